/*
 * Shows a VipRightVo as a benefit row with an icon, a name and an optional status, plus a
 * horizontal list of the item's books drawn by RightsChildItemBinder. The status text decides
 * whether the status label shows and what colour the title takes.
 */
package com.calroren.user.binder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.app.base.BaseBinder;
import com.calroren.core.app.base.CommHolder;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.bean.response.user.VipRightVo;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.user.R;
import com.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

public class RightsItemBinder extends BaseBinder<VipRightVo> {
    public RightsItemBinder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_right_item_layout;
    }

    @Override
    public void onBindViewHolder(@NotNull CommHolder holder, VipRightVo item) {
        super.onBindViewHolder(holder, item);
        ImageView icon = holder.getView(R.id.icon);
        MineImageLoader.loadNormal(mActivity, item.getImgUrl(), icon);

        TextView title = holder.getView(R.id.title);
        title.setText(item.getName());

        TextView status = holder.getView(R.id.status);
        // A null or empty status hides the label and keeps the title dark. Any non-empty status
        // shows the label and turns the title grey, marking the row differently.
        if (TextUtils.isEmpty(item.getStatus())) {
            status.setVisibility(View.GONE);
            title.setTextColor(Color.parseColor("#242424"));
        } else {
            status.setText(item.getStatus());
            status.setVisibility(View.VISIBLE);
            title.setTextColor(Color.parseColor("#999999"));
        }

        RecyclerView list = holder.getView(R.id.right_child_list);
        // Only a null book list hides the nested list. An empty list leaves it visible with no
        // cells.
        if (item.getBookList() == null) {
            list.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.VISIBLE);
            // A new adapter and a horizontal layout manager are set on each bind, replacing
            // whatever a recycled holder had before.
            MultiTypeAdapter adapter = new MultiTypeAdapter(item.getBookList());
            adapter.register(BookVO.class, new RightsChildItemBinder(mActivity));
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            list.setLayoutManager(layoutManager);
            list.setAdapter(adapter);
        }


    }
}
