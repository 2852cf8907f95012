/*
 * When ARouter injects a MoreActivity, this copies the "bookId" and "title" string extras from its
 * launching intent into the matching fields.
 */
package com.calroren.bookteller.ui.home.more;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MoreActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        MoreActivity substitute = (MoreActivity) target;
        // getStringExtra returns null for a missing extra, and that null replaces the field's
        // empty-string default.
        substitute.bookId = substitute.getIntent().getStringExtra("bookId");
        substitute.title = substitute.getIntent().getStringExtra("title");
    }
}
