/*
 * ARouter injector for BookShelfSearchActivity. inject copies the intent's "key" string extra into
 * the activity's key field, which stays null when the extra is absent. It also looks up the
 * SerializationService.
 */
package com.calroren.search.module.bookshelfsearch;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BookShelfSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BookShelfSearchActivity substitute = (BookShelfSearchActivity)target;
    substitute.key = substitute.getIntent().getStringExtra("key");
  }
}
