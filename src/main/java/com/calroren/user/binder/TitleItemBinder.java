/*
 * Shows a VipRightVo as a section heading with only the item's name, using the center title
 * layout.
 */
package com.calroren.user.binder;

import android.content.Context;
import android.widget.TextView;

import com.calroren.core.app.base.BaseBinder;
import com.calroren.core.app.base.CommHolder;
import com.calroren.core.bean.response.user.VipRightVo;
import com.calroren.user.R;

import org.jetbrains.annotations.NotNull;

public class TitleItemBinder extends BaseBinder<VipRightVo> {

    public TitleItemBinder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_center_title_item_layout;
    }

    @Override
    public void onBindViewHolder(@NotNull CommHolder holder, VipRightVo item) {
        super.onBindViewHolder(holder, item);
        // No other field is read and no click handling is attached, so the heading is
        // display-only.
        TextView title = holder.getView(R.id.title);
        title.setText(item.getName());
    }
}
