/*
 * Registers the item binders of the best-selling list on a MultiTypeAdapter: book rows use
 * ListItemBinder, and the loading and end footer rows use the shared core binders.
 */
package com.calroren.bestselling.binder;

import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.binder.LoadingEndViewBinder;
import com.calroren.core.binder.LoadingViewBinder;
import com.calroren.core.module.bean.loading.LoadingBean;
import com.calroren.core.module.bean.loading.LoadingEndBean;
import com.drakeet.multitype.MultiTypeAdapter;

/**
 * The best-selling list: ranked book rows, then the loading or end row.
 */
public class Register {
    /**
     * Call this before the adapter gets items, since an item whose class has no registered binder
     * cannot be bound.
     */
    public static void registerBookClassificationItem(MultiTypeAdapter adapter) {
        adapter.register(BookVO.class, new ListItemBinder());
        adapter.register(LoadingBean.class, new LoadingViewBinder());
        adapter.register(LoadingEndBean.class, new LoadingEndViewBinder());
    }
}
