/*
 * Registers ClassificationItemBinder for BookClassificationBean items on the caller's adapter; it
 * must run before the adapter binds such items.
 */
package com.calroren.classification.binder;

import com.calroren.classification.bean.BookClassificationBean;
import com.drakeet.multitype.MultiTypeAdapter;

/**
 * The category grid: one tile per category.
 */
public class Register {
    public static void registerBookClassificationItem(MultiTypeAdapter adapter) {
        adapter.register(BookClassificationBean.class, new ClassificationItemBinder());
    }
}
