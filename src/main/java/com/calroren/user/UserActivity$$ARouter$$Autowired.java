/*
 * Copies the launch intent's extras into UserActivity's @Autowired fields when inject receives
 * that activity. Missing int and boolean extras keep the field's current value, and missing
 * strings become null. buy_item is parsed from a JSON string by ARouter's SerializationService and
 * stays null when no such service is registered.
 */
package com.calroren.user;

import com.calroren.core.bean.response.user.ProductVO;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserActivity substitute = (UserActivity)target;
    substitute.target = substitute.getIntent().getStringExtra("target");
    // For example, with no "position" extra the field keeps its -1 initializer.
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
    // buy_item is read as an object/JSON string extra and parsed by serializationService.
    substitute.buy_item = serializationService == null ? null : serializationService.parseObject(substitute.getIntent().getStringExtra("buy_item"), ProductVO.class);
    substitute.target_position = substitute.getIntent().getIntExtra("target_position", substitute.target_position);
    substitute.data = substitute.getIntent().getStringExtra("data");
    substitute.isSkip = substitute.getIntent().getBooleanExtra("isSkip", substitute.isSkip);
  }
}
