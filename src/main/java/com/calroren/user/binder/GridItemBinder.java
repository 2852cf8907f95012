/*
 * Draws one VipRightVo as a nested four-column grid of its child items. RightsGridItemBinder draws
 * each child cell.
 */
package com.calroren.user.binder;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.app.base.BaseBinder;
import com.calroren.core.app.base.CommHolder;
import com.calroren.core.bean.response.user.VipRightVo;
import com.calroren.user.R;
import com.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

public class GridItemBinder extends BaseBinder<VipRightVo> {
    public GridItemBinder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_gride_item_layout;
    }

    @Override
    public void onBindViewHolder(@NotNull CommHolder holder, VipRightVo item) {
        super.onBindViewHolder(holder, item);
        RecyclerView list = holder.getView(R.id.recycler_view);
        // A span count of 4 fills the rows from left to right, so six children give a full row of
        // four and a second row of two.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);

        // A new adapter and layout manager are built on every bind. A recycled holder therefore
        // drops the previous item's children instead of showing them.
        MultiTypeAdapter adapter = new MultiTypeAdapter(item.getChildList());
        adapter.register(VipRightVo.class, new RightsGridItemBinder(mActivity));
        list.setAdapter(adapter);
    }
}
