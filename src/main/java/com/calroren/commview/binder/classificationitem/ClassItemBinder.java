/*
 * Binds a book item into a grid cell: the cover is loaded center-cropped with rounded corners, the
 * title is set, and two extra markers are shown or hidden from the item's fields. Taps on the
 * cell, limited to one per second, open the item's activity URL for type 1 items or navigate to
 * the book details route with the book's id.
 */
package com.calroren.commview.binder.classificationitem;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.commview.R;
import com.calroren.core.BaseApplication;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.utils.MineImageLoader;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.ItemViewBinder;
import com.jakewharton.rxbinding2.view.RxView;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.concurrent.TimeUnit;

public class ClassItemBinder extends ItemViewBinder<BookVO, ClassItemBinder.ViewHolder> {

    @NonNull
    @Override
    public ClassItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root;
            root = inflater.inflate(R.layout.comm_grid_item_layout, parent, false);
            // The inflated root goes through the screen adaptation tool before the holder looks up
            // its child views.
            ScreenAdapterTools.getInstance().loadView(root);
            return new ClassItemBinder.ViewHolder(root);
    }

    /**
     * CheckResult is suppressed because the Disposable returned by the click subscription is not
     * kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ClassItemBinder.ViewHolder holder, @NonNull BookVO item) {
        MineImageLoader.loadCenterCropWithRadius(holder.cover.getContext(),item.getCover(),holder.cover,9.0F);
        // Type 1 items show their count followed by the book measure word, e.g. 5 becomes "5本";
        // other types hide the count.
        if (item.getType()==1){
            holder.total.setVisibility(View.VISIBLE);
            holder.total.setText(item.getActivityTotal()+"本");
        }else {
            holder.total.setVisibility(View.GONE);
        }
        holder.title.setText(item.getTitle());

        // The activity marker is visible only when the model is 3.
        if (item.getModel() != 3) {
            holder.act_name.setVisibility(View.GONE);
        } else {
            holder.act_name.setVisibility(View.VISIBLE);
        }
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o->{
                    if (item.getType()==1){
                        //跳转活动页面
                        BaseApplication.AppContext.openUrl(item.getActivityUrl());
                    }else {
                        //跳转图书详情
                        goDetail(item);
                    }
                });
    }

    private void goDetail(BookVO item) {
        ARouter.getInstance().build("/details/index")
                .withString("bookId",item.getId())
                .navigation();

    }


    /**
     * Holds the four child views, looked up once per inflated cell so binding does not search the
     * layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView total;
        ImageView act_name;
        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.comm_grid_item_icon);
            title = itemView.findViewById(R.id.comm_grid_item_title);
            total = itemView.findViewById(R.id.total);
            act_name = itemView.findViewById(R.id.activity);
        }
    }
}
