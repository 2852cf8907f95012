/*
 * Copies the "path" and "query" string extras of the launching Intent into the matching public
 * fields of a Main2Activity each time inject runs.
 */
package com.calroren.bookteller.app;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Main2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be a Main2Activity, or the cast throws ClassCastException. An absent extra
    // leaves its field null, because getStringExtra returns null.
    Main2Activity substitute = (Main2Activity)target;
    substitute.path = substitute.getIntent().getStringExtra("path");
    substitute.query = substitute.getIntent().getStringExtra("query");
  }
}
