/*
 * Fills SettingActivity's position field from the "position" int extra of the Intent that started
 * it, when ARouter injects the activity.
 */
package com.calroren.setting;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SettingActivity substitute = (SettingActivity)target;
    // If the extra is absent, the field keeps its current value, 0 unless set before, and
    // showFragment sends 0 to the settings page.
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
  }
}
