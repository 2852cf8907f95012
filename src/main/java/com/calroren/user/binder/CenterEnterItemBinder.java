/*
 * Shows a VipRightVo as a one-line entry row, with its name as the title and its remark at the
 * end. Tapping the row passes the item's jump page to the app-wide openUrl.
 */
package com.calroren.user.binder;

import android.content.Context;
import android.widget.TextView;

import com.calroren.core.BaseApplication;
import com.calroren.core.app.base.BaseBinder;
import com.calroren.core.app.base.CommHolder;
import com.calroren.core.bean.response.user.VipRightVo;
import com.calroren.user.R;

import org.jetbrains.annotations.NotNull;

public class CenterEnterItemBinder extends BaseBinder<VipRightVo> {
    public CenterEnterItemBinder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_center_enter_item_layout;
    }

    @Override
    public void onBindViewHolder(@NotNull CommHolder holder, VipRightVo item) {
        super.onBindViewHolder(holder, item);
        TextView title = holder.getView(R.id.title);
        title.setText(item.getName());
        TextView end_title = holder.getView(R.id.end_title);
        end_title.setText(item.getRemark());
        // Each bind sets a new listener that captures this item, so a recycled row opens the page
        // of the item it now shows.
        holder.itemView.setOnClickListener(v -> {
            BaseApplication.AppContext.openUrl(item.getJumpPage());
        });
    }
}
