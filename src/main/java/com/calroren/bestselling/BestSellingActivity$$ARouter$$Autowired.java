/*
 * Copies the categoryId and title string extras from the target activity's intent into its fields.
 * A missing extra sets the field to null, which replaces categoryId's initial "1".
 */
package com.calroren.bestselling;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BestSellingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a BestSellingActivity, otherwise the cast throws.
    BestSellingActivity substitute = (BestSellingActivity)target;
    substitute.categoryId = substitute.getIntent().getStringExtra("categoryId");
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
