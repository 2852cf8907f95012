/*
 * Lists categories and books in one RecyclerView, choosing each row's layout and binding from the
 * item's type. Type 1 rows are category chips. Any other type is a book cell with a cover, a
 * title, an optional activity badge and a click that opens the book's details. When the view uses
 * a GridLayoutManager, the adapter sets a span lookup so categories take three spans and books
 * one.
 */
package com.calroren.series.binder;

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
import com.calroren.core.app.pages.catesearch.CateSearchVo;
import com.calroren.core.module.bean.catesearch.BookBean;
import com.calroren.core.module.bean.catesearch.CateBean;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.MineImageLoader;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class SeriesItemAdapter extends RecyclerView.Adapter<CommHolder> {

    /**
     * The constructor replaces this with the caller's list itself, so later changes to that list
     * need notify calls.
     */
    private List<CateSearchVo> datas = new ArrayList<>();

    private Activity mActivity;

    public SeriesItemAdapter(Activity mActivity,List<CateSearchVo> list) {
        this.mActivity = mActivity;
        this.datas = list;
    }

    @NonNull
    @Override
    public CommHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // Must match onBindViewHolder: type 1 gets the category layout and every other value the
        // book layout.
        if (viewType == 1) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.cate_search_item, parent, false);
        } else {
            view = LayoutInflater.from(mActivity).inflate(R.layout.cate_result_item_layout, parent, false);
        }

        return new CommHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            handleCates(holder, position);
        } else {
            handleBooks(holder, position);
        }
    }

    private void handleBooks(CommHolder holder, int position) {
        BookBean bookBean = datas.get(position).getBookBean();
        ImageView imageView = holder.getView(R.id.cover);
        // Cover height is (screen width − 64dp) / 3, for example (1080 − 64×3) / 3 = 296 px on a
        // 1080 px screen at density 3.
        imageView.getLayoutParams().height = (int) (((AndroidUtil.getScreenWith(mActivity) - 64 * AndroidUtil.getDensity(mActivity))) / 3);
        MineImageLoader.loadCenterCropWithRadius(mActivity, bookBean.getCover(), imageView, 9);
        holder.setText(R.id.title, bookBean.getTitle());

        ImageView activity = holder.getView(R.id.activity);
        // Only model 3 shows the activity badge.
        if (bookBean.getModel() != 3) {
            activity.setVisibility(View.GONE);
        } else {
            activity.setVisibility(View.VISIBLE);
        }

        // throttleFirst ignores further taps within one second of the first one.
        RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ARouter.getInstance().build("/details/index")
                        .withString("bookId", bookBean.getId())
                        .navigation();
            }
        });
    }

    private void handleCates(CommHolder holder, int position) {
        CateBean cateBean = datas.get(position).getCateBean();
        TextView cate = holder.getView(R.id.cate);
        cate.setText(cateBean.getName());
        // Selected categories get the selected colour and shape, others the primary background
        // with hint-coloured text.
        if (cateBean.isSelect()) {
            cate.setTextColor(mActivity.getResources().getColor(R.color.selected));
            cate.setBackgroundResource(R.drawable.cate_item_select_shape);
        } else {
            cate.setBackgroundResource(R.color.colorPrimary);
            cate.setTextColor(mActivity.getResources().getColor(R.color.font_hint));
        }


    }


    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager manager1 = (GridLayoutManager) manager;
            // A category spans 3 and a book 1, so in a three-span grid each category takes a full
            // row and books sit three to a row.
            manager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (datas.get(position).getType() == 1) {
                        return 3;
                    }
                    return 1;
                }
            });
        }
    }
}
