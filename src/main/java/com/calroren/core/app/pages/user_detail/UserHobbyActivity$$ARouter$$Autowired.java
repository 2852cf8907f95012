/*
 * Copies the "isEdit" boolean extra from the launching intent into a UserHobbyActivity's public
 * field.
 */
package com.calroren.core.app.pages.user_detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserHobbyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserHobbyActivity substitute = (UserHobbyActivity)target;
    // The field's current value is the default, so a missing extra leaves isEdit at its
    // initializer, true.
    substitute.isEdit = substitute.getIntent().getBooleanExtra("isEdit", substitute.isEdit);
  }
}
