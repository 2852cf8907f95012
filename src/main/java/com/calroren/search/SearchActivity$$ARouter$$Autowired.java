/*
 * Copies the "key" string extra from the target SearchActivity's launching Intent into its key
 * field; the target must be a SearchActivity or the cast throws.
 */
package com.calroren.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchActivity substitute = (SearchActivity)target;
    substitute.key = substitute.getIntent().getStringExtra("key");
  }
}
