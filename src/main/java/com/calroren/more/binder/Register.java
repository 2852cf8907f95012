/*
 * Binds `BookVO` items to `ClassItemBinder` in a multi-type list adapter.
 */
package com.calroren.more.binder;

import com.calroren.commview.binder.classificationitem.ClassItemBinder;
import com.calroren.core.bean.response.book.BookVO;
import com.drakeet.multitype.MultiTypeAdapter;

public class Register {

    public static void registerClassificationItem(MultiTypeAdapter adapter) {
        adapter.register(BookVO.class, new ClassItemBinder());
    }
}
