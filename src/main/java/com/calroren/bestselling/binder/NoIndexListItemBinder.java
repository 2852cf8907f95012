/*
 * Binds a BookVO to a list row like the ranked binder but without any rank marker. Each bind loads
 * the cover, sets or hides the model badge, fills the title and description, rebuilds the tag
 * capsules from the comma-separated tags, and wires a throttled click that opens
 * BestSellingActivity with the book. Everything touched is reset on each bind because holders are
 * recycled.
 */
package com.calroren.bestselling.binder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.bestselling.BestSellingActivity;
import com.calroren.bestselling.R;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.constant.Constants;
import com.calroren.core.utils.MineImageLoader;
import com.drakeet.multitype.ItemViewBinder;
import com.jakewharton.rxbinding2.view.RxView;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.concurrent.TimeUnit;

public class NoIndexListItemBinder extends ItemViewBinder<BookVO, NoIndexListItemBinder.ViewHolder> {

    @NonNull
    @Override
    public NoIndexListItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The parent is passed only to resolve layout params; the RecyclerView does the attaching,
        // hence attachToRoot false.
        View v = layoutInflater.inflate(R.layout.comm_list_item_no_index_layout, viewGroup, false);
        ScreenAdapterTools.getInstance().loadView(v);
        return new NoIndexListItemBinder.ViewHolder(v);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull NoIndexListItemBinder.ViewHolder viewHolder, @NonNull BookVO bookVO) {
        Context context = viewHolder.itemView.getContext();
        MineImageLoader.loadCenterCropWithRadius(context, bookVO.getCover(), viewHolder.cover, 9);

        // The model value indexes BOOK_MODELS.values() directly, so an out-of-range value throws.
        // Any model other than VIP or RESTRICTION hides the badge with GONE.
        switch (Constants.BOOK_MODELS.values()[bookVO.getModel()]) {
            case VIP:
                viewHolder.bookModel.setBackgroundResource(R.drawable.vip_corner_bg);
                viewHolder.bookModel.setText(R.string.vip);
                viewHolder.bookModel.setVisibility(View.VISIBLE);
                break;
            case RESTRICTION:
                viewHolder.bookModel.setBackgroundResource(R.drawable.corner_restriction_bg);
                viewHolder.bookModel.setText(R.string.restriction);
                viewHolder.bookModel.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.bookModel.setVisibility(View.GONE);
                break;
        }
        // Emptied before refilling so a recycled holder keeps no capsules from its previous book.
        viewHolder.tagsContainer.removeAllViews();
        viewHolder.title.setText(bookVO.getTitle());
        viewHolder.desc.setText(bookVO.getDescription());
        if (bookVO.getTags() != null) {
            // Given "a,,b,", split yields "a", "", "b" because trailing empties are dropped, and
            // the empty piece is skipped. Pieces are not trimmed.
            String[] tagsStrings = bookVO.getTags().split(",");
            for (int i = 0; i < tagsStrings.length; i++) {
                if (!tagsStrings[i].isEmpty()) {
                    // No root is given, so the capsule gets the container's default layout params
                    // on addView rather than those of its XML root.
                    View view = LayoutInflater.from(context).inflate(R.layout.comm_capsule_item_layout, null, false);
                    ScreenAdapterTools.getInstance().loadView(view);
                    TextView textView = view.findViewById(R.id.comm_capsule_item_text);
                    textView.setText(tagsStrings[i]);
                    viewHolder.tagsContainer.addView(view);
                }
            }
        }
        // Only the first click in each second reaches the launch. The subscription's Disposable is
        // discarded, as the CheckResult suppression allows.
        RxView.clicks(viewHolder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> BestSellingActivity.launch(bookVO));
    }

    /**
     * Caches the row views found by id at creation; this layout has no rank views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        // 封面
        ImageView cover;
        // 书籍类型标记
        TextView bookModel;

        // 标题
        TextView title;
        // 简介
        TextView desc;

        // 标签容器
        LinearLayout tagsContainer;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.comm_grid_item_icon);
            bookModel = itemView.findViewById(R.id.comm_grid_item_activity);
            title = itemView.findViewById(R.id.comm_list_item_text_title);
            desc = itemView.findViewById(R.id.comm_list_item_text_desc);
            tagsContainer = itemView.findViewById(R.id.comm_list_item_capsule_item_container);
        }
    }
}
