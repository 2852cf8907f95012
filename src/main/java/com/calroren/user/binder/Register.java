package com.calroren.user.binder;

import android.content.Context;

import com.calroren.core.bean.response.user.ProductVO;

import com.drakeet.multitype.MultiTypeAdapter;

public class Register {
    /**
     * Binds ProductVO items to ProductItemBinder; call before the adapter shows products.
     */
    public static void registerProductItem(MultiTypeAdapter adapter, Context context) {
        adapter.register(ProductVO.class, new ProductItemBinder(context));
    }
}
