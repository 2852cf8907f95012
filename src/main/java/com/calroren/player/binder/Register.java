/*
 * Registers MoreItemBinder as the binder for BookVO items on the given MultiType adapter.
 */
package com.calroren.player.binder;

import com.calroren.core.bean.response.book.BookVO;
import com.drakeet.multitype.MultiTypeAdapter;

/**
 * 描述: 全局注册
 */

public class Register {
    public static void registerMoreItem(MultiTypeAdapter adapter) {
        adapter.register(BookVO.class, new MoreItemBinder());
    }
}
