/*
 * Binds a limited-time free activity row. It shows a title and icon, a live hours/minutes/seconds
 * countdown, and a horizontal list of the activity's books. The countdown timer is stored on the
 * holder so that rebinding a recycled holder can stop the timer left from its previous row. The
 * book list gets a new MultiTypeAdapter with BookVO registered to ClassItemBinder on every bind.
 * The "more" icon and text both open the more-books listing for this activity's id and record a
 * TOPIC_MORE event.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.bean.request.BookApiQueryDTO;
import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.core.helper.UmengHelper;
import com.calroren.core.utils.Items;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.core.utils.rxjava.RxTimer;
import com.calroren.jingxuan.R;
import com.calroren.jingxuan.binder.Register;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.ItemViewBinder;
import com.drakeet.multitype.MultiTypeAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.concurrent.TimeUnit;

public class ActivityFreeBinder extends ItemViewBinder<ActivityVO, ActivityFreeBinder.ViewHolder> {
    @NonNull
    @Override
    public ActivityFreeBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.first_free_item_layout, parent, false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ActivityFreeBinder.ViewHolder holder, @NonNull ActivityVO vo) {
        Context context = holder.title.getContext();
        holder.title.setText(vo.getTitle());
        MineImageLoader.loadCenterCrop(context, vo.getIconImg(), holder.title_icon);
        // A new horizontal LinearLayoutManager is set on every bind, so the nested list scrolls
        // sideways.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Ticks every 1000 ms, where l is the number of ticks so far. Remaining seconds are end
        // time minus client time minus l. For example, 3725 is shown as "1", "02", "05". Hours are
        // not padded and do not wrap at 24. The text is set through post() so the views are
        // updated on their own thread. A rebound holder stops the timer of its earlier row first.
        if (holder.timer != null) {
            holder.timer.cancel();
        }
        holder.timer = new RxTimer();
        holder.timer.interval(1000, l -> holder.hour.post(() -> {
            // After the end time passes, time goes negative and Java's / and % keep the sign. For
            // example, -65 shows as "0", "-1", "-5".
            long time = vo.getActivityEndTime()-vo.getClientTime() - l;
            long hour = time / 3600;
            time = time % 3600;
            long minute = time / 60;
            time = time % 60;
            long second = time;
            holder.hour.setText(String.format("%d", hour));
            holder.min.setText(String.format("%02d", minute));
            holder.second.setText(String.format("%02d", second));
        }));

        // The books are wrapped in Items and given a fresh adapter. That adapter maps BookVO to
        // ClassItemBinder, so each book uses the classification cell.
        Items items = new Items(vo.getBooks());
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        Register.registerClassificationItem(adapter);
        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setFocusableInTouchMode(false);
        holder.recyclerView.requestFocus();

        // The icon and text are found by id on each bind and both lead to the same listing.
        RxView.clicks(holder.itemView.findViewById(R.id.jx_more_icon))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(integer -> goClassification(vo.getId(), vo.getTitle()));
        RxView.clicks(holder.itemView.findViewById(R.id.jx_more_text))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(integer -> goClassification(vo.getId(), vo.getTitle()));
    }

    /**
     * Builds a query with the activity id as series and opens "/more_activity/index" at position
     * 1, passing the title and the query. It then logs TOPIC_MORE.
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

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView title_icon;
        private RecyclerView recyclerView;
        private TextView hour, min, second;
        /**
         * Null until the holder's first bind. After that it holds the timer for whichever row the
         * holder last showed, so the next bind can cancel it.
         */
        private RxTimer timer;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.jx_classification_title);
            title_icon = itemView.findViewById(R.id.title_icon);
            recyclerView = itemView.findViewById(R.id.first_recyclerView);
            hour = itemView.findViewById(R.id.jx_title_free_hour);
            min = itemView.findViewById(R.id.jx_title_free_min);
            second = itemView.findViewById(R.id.jx_title_free_second);
        }
    }
}
