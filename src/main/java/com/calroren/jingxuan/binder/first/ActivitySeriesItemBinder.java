/*
 * MultiType binder for ActivityVO rows: it inflates the image layout and rescales it with
 * ScreenAdapterTools, loads the cover through MineImageLoader, and turns a tap into an ARouter
 * jump to "/series/index" carrying the activity id as "type_id".
 */
package com.calroren.jingxuan.binder.first;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.jingxuan.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.ItemViewBinder;
import com.jakewharton.rxbinding2.view.RxView;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.concurrent.TimeUnit;

/**
 * Topic (series) row: the activity's cover image; a tap opens the series screen of that topic.
 */
public class ActivitySeriesItemBinder extends ItemViewBinder<ActivityVO, ActivitySeriesItemBinder.ViewHolder> {
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.jx_banner_item_image_new, parent, false);
        // Scaling happens once per created view; recycled holders are not scaled again on bind.
        ScreenAdapterTools.getInstance().loadView(view);
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ActivityVO vo) {
        MineImageLoader.loadNormal(holder.image.getContext(), vo.getCover(), holder.image);
        // throttleFirst drops taps within one second of an accepted one, so a double tap opens one
        // screen. Each bind subscribes anew without keeping the result.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> ARouter.getInstance()
                        .build("/series/index")
                        .withInt("type_id", vo.getId())
                        .navigation());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The layout must contain a view with id image, or image is null.
            image = itemView.findViewById(R.id.image);
        }
    }
}
