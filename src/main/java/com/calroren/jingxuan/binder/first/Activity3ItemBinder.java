/*
 * Binds an activity row made of a title, a title icon and three image tiles taken from the
 * activity's first three children. Each tile opens the more-books listing filtered by that child's
 * id as series, and logs a TOPIC_MORE analytics event. The click lambdas read vo when tapped, so a
 * tile opens the child that was bound into it last.
 */
package com.calroren.jingxuan.binder.first;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.bean.request.BookApiQueryDTO;
import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.core.helper.UmengHelper;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.jingxuan.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.ItemViewBinder;
import com.jakewharton.rxbinding2.view.RxView;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.concurrent.TimeUnit;

public class Activity3ItemBinder extends ItemViewBinder<ActivityVO, Activity3ItemBinder.ViewHolder> {
    @NonNull
    @Override
    public Activity3ItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.first_3items_item_layout, parent, false);
        // The freshly inflated view goes through ScreenAdapterTools before the holder is built.
        // This runs once per created view, not on each bind.
        ScreenAdapterTools.getInstance().loadView(view);
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull Activity3ItemBinder.ViewHolder holder, @NonNull ActivityVO vo) {
        Context context = holder.title.getContext();
        holder.title.setText(vo.getTitle());
        MineImageLoader.loadCenterCrop(context, vo.getIconImg(), holder.title_icon);
        // Tiles are filled only when there are at least three children. With fewer, this bind clears
        // the tile images and clicks, and any children past the third are ignored.
        if (vo.getChildList().size() >= 3) {
            MineImageLoader.loadCenterCrop(context, vo.getChildList().get(0).getCover(), holder.class1);
            MineImageLoader.loadCenterCrop(context, vo.getChildList().get(1).getCover(), holder.class2);
            MineImageLoader.loadCenterCrop(context, vo.getChildList().get(2).getCover(), holder.class3);
            // Each tile gets its own throttled click stream. The id and title are passed so the
            // listing can filter by series and show the child's title.
            RxView.clicks(holder.class1)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(integer -> goClassification(vo.getChildList().get(0).getId(), vo.getChildList().get(0).getTitle()));
            RxView.clicks(holder.class2)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(integer -> goClassification(vo.getChildList().get(1).getId(), vo.getChildList().get(1).getTitle()));
            RxView.clicks(holder.class3)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(integer -> goClassification(vo.getChildList().get(2).getId(), vo.getChildList().get(2).getTitle()));
        } else {
            holder.class1.setImageDrawable(null);
            holder.class2.setImageDrawable(null);
            holder.class3.setImageDrawable(null);
            holder.class1.setOnClickListener(null);
            holder.class2.setOnClickListener(null);
            holder.class3.setOnClickListener(null);
        }
    }

    /**
     * Builds a query whose series is the given id, then opens "/more_activity/index" with position
     * 1, the title, and the query as an object extra. The analytics event is recorded after
     * navigation is started.
     */
    private void goClassification(int id, String title) {
        BookApiQueryDTO dto = new BookApiQueryDTO();
        dto.setSeries(id);
        ARouter.getInstance()
                .build("/more_activity/index")
                .withInt("position", 1)
                .withString("title", title)
                .withObject("dto", dto)
                .navigation();
        UmengHelper.event(UmengHelper.TOPIC_MORE);
    }

    /**
     * Holds the title, the icon and the three tile views found once per created view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView title_icon;
        private ImageView class1, class2, class3;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.jx_classification_title);
            title_icon = itemView.findViewById(R.id.title_icon);
            class1 = itemView.findViewById(R.id._item1);
            class2 = itemView.findViewById(R.id._item2);
            class3 = itemView.findViewById(R.id._item3);
        }
    }
}
