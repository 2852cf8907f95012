package com.calroren.user.binder;

import com.calroren.core.bean.response.ProductVO;

import me.drakeet.multitype.MultiTypeAdapter;

public class Register {
    /**
     * Binds ProductVO items to ProductItemBinder; call before the adapter shows products.
     */
    public static void registerProductItem(MultiTypeAdapter adapter) {
        adapter.register(ProductVO.class, new ProductItemBinder());
    }
}
