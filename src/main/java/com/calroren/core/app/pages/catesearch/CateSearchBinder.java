/*
 * Binder for a category row that matches CateSearchAdapter's category branch. It shows the
 * category name, highlighted when selected, and nests a flexbox list of its tags, each bound by
 * CateItemBinder. Tag and row clicks rewrite the selection flags on the shared CateBean objects
 * and then report the category through itemOnclick.
 */
package com.calroren.core.app.pages.catesearch;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.R;
import com.calroren.core.app.base.BaseBinder;
import com.calroren.core.app.base.CommHolder;
import com.calroren.core.module.bean.catesearch.CateBean;
import com.drakeet.multitype.MultiTypeAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

/**
 * 分类布局
 */
public class CateSearchBinder extends BaseBinder<CateBean> {


    public void setItemOnclick(CateItemOnclick itemOnclick) {
        this.itemOnclick = itemOnclick;
    }

    /**
     * Null until setItemOnclick is called. Both click handlers call it without a null check, so it
     * must be set before any click.
     */
    CateItemOnclick itemOnclick;

    public CateSearchBinder(AppCompatActivity context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull CommHolder holder, @NonNull CateBean item) {
        TextView tv = holder.getView(R.id.cate);
        tv.setText(item.getName());
        if (item.isSelect()) {
            tv.setTextColor(mActivity.getResources().getColor(R.color.selected));
            tv.setBackgroundResource(R.drawable.cate_item_select_shape);
        } else {
            tv.setBackgroundResource(R.color.colorPrimary);
            tv.setTextColor(mActivity.getResources().getColor(R.color.font_hint));
        }
        RecyclerView cate_list = holder.getView(R.id.cate_list);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mActivity);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        cate_list.setLayoutManager(manager);

        // The nested adapter wraps the category's own tag list, so the flags changed below are
        // what it redraws.
        MultiTypeAdapter adapter = new MultiTypeAdapter(item.getTagVOS());
        adapter.register(CateBean.class, new CateItemBinder(mActivity, new CateItemOnclick() {
            @Override
            public void result(CateBean cate) {
                // For example, with tags A, B and C and A selected, clicking C clears the category
                // and all three tags, then leaves only C selected.
                item.setSelect(false);
                for (CateBean cateItem : item.getTagVOS()) {
                    cateItem.setSelect(false);
                }

                cate.setSelect(true);
                itemOnclick.result(item);
            }
        }));
        cate_list.setAdapter(adapter);

        holder.itemView.setOnClickListener(v -> {
            // A click on the row itself selects the whole category and clears every tag.
            item.setSelect(true);
            for (CateBean cateItem : item.getTagVOS()) {
                cateItem.setSelect(false);
            }
            itemOnclick.result(item);
        });
    }

    @Override
    protected int getLayoutId() {
        // Same layout as the adapter's type-1 rows, so it must contain the cate and cate_list
        // views.
        return R.layout.cate_search_item;
    }
}
