/*
 * Copies the "onlySearch" boolean extra from the launching intent into SearchActivity.onlySearch,
 * keeping the field's current value when the extra is absent.
 */
package com.calroren.bookteller.ui.home.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object object) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The object passed in must be a SearchActivity, or the cast throws.
        SearchActivity substitute = (SearchActivity)object;
        substitute.onlySearch = substitute.getIntent().getBooleanExtra("onlySearch", substitute.onlySearch);
    }
}
