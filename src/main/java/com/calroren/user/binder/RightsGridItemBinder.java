/*
 * Shows a VipRightVo as a grid cell with its icon and name. GridItemBinder registers this binder
 * for each child in its four-column grid. Tapping the cell passes the item's jump page to the
 * app-wide openUrl.
 */
package com.calroren.user.binder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroren.core.BaseApplication;
import com.calroren.core.app.base.BaseBinder;
import com.calroren.core.app.base.CommHolder;
import com.calroren.core.bean.response.user.VipRightVo;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.user.R;

import org.jetbrains.annotations.NotNull;

public class RightsGridItemBinder extends BaseBinder<VipRightVo> {

    public RightsGridItemBinder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_rights_gride_item_layout;
    }

    @Override
    public void onBindViewHolder(@NotNull CommHolder holder, VipRightVo item) {
        super.onBindViewHolder(holder, item);
        TextView textView = holder.getView(R.id.title);
        textView.setText(item.getName());

        ImageView icon = holder.getView(R.id.icon);
        MineImageLoader.loadNormal(mActivity, item.getImgUrl(), icon);

        // The listener is replaced on every bind and captures the current item, so recycled cells
        // open the right page.
        holder.itemView.setOnClickListener(v -> {
            BaseApplication.AppContext.openUrl(item.getJumpPage());
        });
    }

}
