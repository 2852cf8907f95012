/*
 * Copies the launching intent's extras into a SeriesActivity's fields. The integer extras
 * categoryId and type_id fall back to the field's current value (2 and 1) when absent, while title
 * becomes null when absent.
 */
package com.calroren.series;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SeriesActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SeriesActivity substitute = (SeriesActivity)target;
    substitute.categoryId = substitute.getIntent().getIntExtra("categoryId", substitute.categoryId);
    substitute.type_id = substitute.getIntent().getIntExtra("type_id", substitute.type_id);
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
