/*
 * Static helpers that attach item binders to a MultiTypeAdapter: SearchHistory rows get
 * SearchHistoryBinder, while both the hot list and the result list map BookVO to ClassItemBinder.
 */
package com.calroren.search.binder;

import android.annotation.SuppressLint;

import com.calroren.commview.binder.classificationitem.ClassItemBinder;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.search.bean.SearchHistory;
import com.drakeet.multitype.MultiTypeAdapter;

public class Register {

    @SuppressLint("CheckResult")
    public static void registerHistoryItem(MultiTypeAdapter adapter){
        // Call this before the adapter binds items of the type, because an item class with no
        // registered binder cannot be bound.
        adapter.register(SearchHistory.class, new SearchHistoryBinder());
    }

    @SuppressLint("CheckResult")
    public static void registerHotItem(MultiTypeAdapter adapter) {
        adapter.register(BookVO.class, new ClassItemBinder());
    }

    @SuppressLint("CheckResult")
    public static void registerResultItem(MultiTypeAdapter adapter) {
        adapter.register(BookVO.class, new ClassItemBinder());
    }
}
