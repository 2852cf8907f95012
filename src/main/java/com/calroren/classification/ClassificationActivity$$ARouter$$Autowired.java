/*
 * Copies navigation extras into a ClassificationActivity. inject stores the "categoryId" string
 * extra directly. When a SerializationService is registered with ARouter, it also parses the
 * "item" extra string into a BookClassificationBean; otherwise item is left as it was and only an
 * error is logged.
 */
package com.calroren.classification;

import android.util.Log;

import com.calroren.classification.bean.BookClassificationBean;
import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClassificationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call, so a service registered later is picked
    // up by the next screen that opens.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClassificationActivity substitute = (ClassificationActivity)target;
    substitute.categoryId = substitute.getIntent().getStringExtra("categoryId");
    if (null != serializationService) {
      substitute.item = serializationService.parseObject(substitute.getIntent().getStringExtra("item"), new TypeWrapper<BookClassificationBean>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'item' in class 'ClassificationActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
