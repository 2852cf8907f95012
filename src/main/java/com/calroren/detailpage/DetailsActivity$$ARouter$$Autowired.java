/*
 * Copies DetailsActivity's route arguments from its launching intent. bookId comes from the string
 * extra and is null when absent. isSeries comes from the boolean extra and keeps the field's
 * current value, false by default, when absent.
 */
package com.calroren.detailpage;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DetailsActivity substitute = (DetailsActivity)target;
    substitute.bookId = substitute.getIntent().getStringExtra("bookId");
    substitute.isSeries = substitute.getIntent().getBooleanExtra("isSeries", substitute.isSeries);
  }
}
