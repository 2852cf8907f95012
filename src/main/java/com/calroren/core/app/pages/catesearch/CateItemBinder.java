/*
 * Binds one tag CateBean to a text cell in a category's nested tag list. Its selected flag picks
 * either the highlighted colour and shape or the plain background and hint colour. A click hands
 * the tag to the supplied callback.
 */
package com.calroren.core.app.pages.catesearch;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calroren.core.R;
import com.calroren.core.app.base.BaseBinder;
import com.calroren.core.app.base.CommHolder;
import com.calroren.core.module.bean.catesearch.CateBean;

public class CateItemBinder extends BaseBinder<CateBean> {

    CateItemOnclick itemOnclick;


    public CateItemBinder(Context context, CateItemOnclick itemOnclick) {
        super(context);
        this.itemOnclick = itemOnclick;
    }

    @Override
    public void onBindViewHolder(@NonNull CommHolder holder, @NonNull CateBean item) {
        TextView tv = holder.getView(R.id.name);
        tv.setText(item.getName());
        // Both branches set both colour and background because holders are reused, and a recycled
        // cell would otherwise keep the previous tag's look.
        if (item.isSelect()) {
            tv.setTextColor(mActivity.getResources().getColor(R.color.selected));
            tv.setBackgroundResource(R.drawable.cate_item_select_shape);
        } else {
            tv.setBackgroundResource(R.color.colorPrimary);
            tv.setTextColor(mActivity.getResources().getColor(R.color.font_hint));
        }

        if (itemOnclick != null) {
            holder.itemView.setOnClickListener(v -> itemOnclick.result(item));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cate_inner_item;
    }
}
