/*
 * Binds a grid activity row with a title, an icon, and up to six of the activity's books in three
 * columns, each drawn by ClassItemBinder. Each bind sets a new grid layout manager and a new
 * adapter on the nested list. The "more" text and icon both open the more-books listing filtered
 * by this activity's id and log a TOPIC_MORE event.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.bean.request.BookApiQueryDTO;
import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.core.helper.UmengHelper;
import com.calroren.core.utils.Items;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.jingxuan.R;
import com.calroren.jingxuan.binder.Register;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.ItemViewBinder;
import com.drakeet.multitype.MultiTypeAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ActivityGirdItemBinder extends ItemViewBinder<ActivityVO, ActivityGirdItemBinder.ViewHolder> {
    /**
     * Number of grid columns. It is static and not final, so one value is shared by every instance
     * of this binder.
     */
    private static int SPANCOUNT = 3;

    @NonNull
    @Override
    public ActivityGirdItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.first_gird_item_layout, parent, false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ActivityGirdItemBinder.ViewHolder holder, @NonNull ActivityVO vo) {
        Context context = holder.title.getContext();
        holder.title.setText(vo.getTitle());
        MineImageLoader.loadCenterCrop(context, vo.getIconImg(), holder.title_icon);
        // With three columns, the six-book cap below fills at most two rows.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, SPANCOUNT));
        holder.recyclerView.setFocusableInTouchMode(false);
        holder.recyclerView.requestFocus();

        // Starts as an empty list, so an activity with null books shows an empty grid rather than
        // failing.
        List books = new ArrayList();
        if (vo.getBooks() != null) {
            // Caps the grid at six books. With 8 books, subList(0, 6) gives a view over the first
            // six of the original list. With 4, all four are shown.
            books = vo.getBooks().size() >= 6 ? vo.getBooks().subList(0, 6) : vo.getBooks();
        }
        // Items wraps whichever list was picked, so the adapter reads from it.
        Items items = new Items(books);
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        Register.registerClassificationItem(adapter);
        holder.recyclerView.setAdapter(adapter);

        // Both the "more" text and the "more" icon open the same listing for this activity.
        RxView.clicks(holder.itemView.findViewById(R.id.jx_more_text))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(integer -> goClassification(vo.getId(), vo.getTitle()));
        RxView.clicks(holder.itemView.findViewById(R.id.jx_more_icon))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(integer -> goClassification(vo.getId(), vo.getTitle()));
    }

    /**
     * Builds a query with the activity id as series and opens "/more_activity/index" at position 1
     * with the title and query. It then records TOPIC_MORE.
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

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.jx_classification_title);
            title_icon = itemView.findViewById(R.id.title_icon);
            recyclerView = itemView.findViewById(R.id.first_recyclerView);
        }
    }
}
