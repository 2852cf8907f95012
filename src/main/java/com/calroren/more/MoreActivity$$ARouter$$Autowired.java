/*
 * Copies launch-intent extras into the matching fields of a `MoreActivity`. Plain strings and the
 * int are read directly. `dto` arrives as a JSON string and is decoded through the router's
 * `SerializationService`. When no such service is registered, `dto` is left untouched and only an
 * error is logged.
 */
package com.calroren.more;

import android.util.Log;

import com.calroren.core.bean.request.BookApiQueryDTO;
import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MoreActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MoreActivity substitute = (MoreActivity)target;
    // A missing "position" extra keeps the field's current value, which is 0 on a fresh activity.
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
    substitute.url = substitute.getIntent().getStringExtra("url");
    if (null != serializationService) {
      substitute.dto = serializationService.parseObject(substitute.getIntent().getStringExtra("dto"), new TypeWrapper<BookApiQueryDTO>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'dto' in class 'MoreActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.userId = substitute.getIntent().getStringExtra("userId");
    substitute.rightTitle = substitute.getIntent().getStringExtra("rightTitle");
    substitute.rightUrl = substitute.getIntent().getStringExtra("rightUrl");
  }
}
