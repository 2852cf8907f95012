/*
 * Renders the activity's shared CateSearchVo list as two kinds of row, chosen by each item's type.
 * Type 1 inflates a category row with a nested flexbox tag list, and any other type inflates a
 * book cell. Selection state lives on the CateBean objects. The click handlers here rewrite those
 * flags and then pass the category to itemOnclick, which reads them. When attached to a
 * GridLayoutManager, a span lookup gives category rows 3 spans.
 */
package com.calroren.core.app.pages.catesearch;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.R;
import com.calroren.core.app.base.CommHolder;
import com.calroren.core.module.bean.catesearch.BookBean;
import com.calroren.core.module.bean.catesearch.CateBean;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.MineImageLoader;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.MultiTypeAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 分类 adapter
 */
public class CateSearchAdapter extends RecyclerView.Adapter<CommHolder> {


    private Activity mActivity;
    /**
     * The empty default is replaced by the constructor argument. The activity keeps the same list
     * object, so its edits need notify calls on this adapter.
     */
    private List<CateSearchVo> datas = new ArrayList<>();
    /**
     * Must be set before any category row is clicked, because the handlers call it without a null
     * check.
     */
    private CateItemOnclick itemOnclick;

    public CateSearchAdapter(Activity activity, List<CateSearchVo> datas) {
        this.mActivity = activity;
        this.datas = datas;
    }


    public void setItemOnclick(CateItemOnclick itemOnclick) {
        this.itemOnclick = itemOnclick;
    }

    @NonNull
    @Override
    public CommHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // viewType is the item's type, and any value other than 1 is drawn as a book.
        if (viewType == 1) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.cate_search_item, parent, false);
        } else {
            view = LayoutInflater.from(mActivity).inflate(R.layout.cate_result_item_layout, parent, false);
        }

        return new CommHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommHolder holder, int position) {
        int itemType = getItemViewType(position);
        if (itemType == 1) {
            handleCates(holder, position);
        } else  {
            handleBooks(holder, position);
        }
    }

    private void handleBooks(CommHolder holder, int position) {
        BookBean book = datas.get(position).getBookBean();
        ImageView cover = holder.getView(R.id.cover);
        // Cover height is a third of the screen width minus 64 dp. For example, 1080 px at density
        // 3 gives (1080 - 192) / 3 = 296 px.
        cover.getLayoutParams().height = (int) ((AndroidUtil.getScreenWith(mActivity) - AndroidUtil.getDensity(mActivity) * 64.0F) / 3.0F);
        MineImageLoader.loadCenterCropWithRadius(mActivity, book.getCover(),cover, 9.0F);
        holder.setText(R.id.title, book.getTitle());
        ImageView activity = holder.getView(R.id.activity);
        // The activity image shows only when the book's model equals 3.
        if (book.getModel()!=3) {
            activity.setVisibility(View.GONE);
        } else {
            activity.setVisibility(View.VISIBLE);
        }
        // Each bind subscribes a throttled click stream. Clicks within one second of the first are
        // dropped, and the first opens the details route with this book's id.
        RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> ARouter.getInstance().build("/details/index")
                        .withString("bookId", book.getId())
                        .navigation());

    }


    /**
     * 处理 分类
     */
    private void handleCates(CommHolder holder, int position) {
        CateBean cateBean = datas.get(position).getCateBean();

        TextView tv = holder.getView(R.id.cate);
        tv.setText(cateBean.getName());
        if (cateBean.isSelect()) {
            tv.setTextColor(mActivity.getResources().getColor(R.color.selected));
            tv.setBackgroundResource(R.drawable.cate_item_select_shape);
        } else {
            tv.setBackgroundResource(R.color.colorPrimary);
            tv.setTextColor(mActivity.getResources().getColor(R.color.font_hint));
        }
        RecyclerView cate_list = holder.getView(R.id.cate_list);
        // A new layout manager and tag adapter are built on each bind, so the nested list shows
        // the tags of whichever category is bound now.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mActivity);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.FLEX_START);//水平开始位置
        cate_list.setLayoutManager(manager);

        // The tag adapter wraps the category's own tag list, so flag changes made below show when
        // it redraws.
        MultiTypeAdapter adapter = new MultiTypeAdapter(cateBean.getTagVOS());
        adapter.register(CateBean.class, new CateItemBinder(mActivity, new CateItemOnclick() {
            @Override
            public void result(CateBean cateItem) {
                // A tag click deselects the category and all its tags, then selects only the
                // clicked tag, which leaves at most one selected tag in this category.
                cateBean.setSelect(false);
                for (CateBean cateItem1 : cateBean.getTagVOS()) {
                    cateItem1.setSelect(false);
                }

                cateItem.setSelect(true);
                itemOnclick.result(cateBean);
            }
        }));
        cate_list.setAdapter(adapter);

        holder.itemView.setOnClickListener(v -> {
            // A row click selects the whole category and clears its tags, so this category then
            // adds nothing to the activity's filter map.
            cateBean.setSelect(true);
            for (CateBean cateItem1 : cateBean.getTagVOS()) {
                cateItem1.setSelect(false);
            }
            itemOnclick.result(cateBean);
        });

    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder, onBindViewHolder and the span lookup all branch on this same type
        // field.
        return datas.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 处理 对应 recyclerview 布局
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Type 1 takes 3 spans and books take 1, so in the activity's three-column
                    // grid each category fills a row and books sit three to a row.
                    CateSearchVo vo = datas.get(position);
                    if (vo.getType() == 1) {
                        return 3;
                    } else {
                        return 1;
                    }
                }

            });
        }

    }
}
