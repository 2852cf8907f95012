/*
 * Binds a BookVO to a ranked list row for MultiType, filling the cover, model badge, title,
 * description and tag capsules from the book, plus a rank marker from the adapter position. Rows
 * are recycled, so each bind first resets what it touches: it empties the tag container and hides
 * both rank views before it shows one of them. Tapping a row opens BestSellingActivity for that
 * book, at most once per second.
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

public class ListItemBinder extends ItemViewBinder<BookVO, ListItemBinder.ViewHolder> {

    @NonNull
    @Override
    public ListItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Passing the parent lets the row's layout params resolve against the RecyclerView, while
        // attachToRoot false leaves the attaching to the RecyclerView itself.
        View v = layoutInflater.inflate(R.layout.comm_list_item_with_index_layout, viewGroup, false);
        ScreenAdapterTools.getInstance().loadView(v);
        return new ListItemBinder.ViewHolder(v);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ListItemBinder.ViewHolder viewHolder, @NonNull BookVO bookVO) {
        Context context = viewHolder.itemView.getContext();
        MineImageLoader.loadCenterCropWithRadius(context, bookVO.getCover(), viewHolder.cover, 9);
        // getModel() is used as an ordinal into BOOK_MODELS.values(), so it must lie in range or
        // the array lookup throws. Only VIP and RESTRICTION show the badge, and every other model
        // hides it with GONE.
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
        viewHolder.title.setText(bookVO.getTitle());
        viewHolder.desc.setText(bookVO.getDescription());

        // Clearing first stops capsules from an earlier bind of this recycled holder from piling
        // up.
        viewHolder.tagsContainer.removeAllViews();
        if (bookVO.getTags() != null) {
            // String.split drops trailing empty pieces but keeps inner ones, so "a,,b," gives "a",
            // "", "b" and the check below skips the empty one. Pieces are not trimmed, so "a, b"
            // yields " b".
            String[] tagsStrings = bookVO.getTags().split(",");
            for (int i = 0; i < tagsStrings.length; i++) {
                if (!tagsStrings[i].isEmpty()) {
                    // With no root, the capsule layout's root layout_ attributes are not applied,
                    // and addView gives it the container's default params.
                    View view = LayoutInflater.from(context).inflate(R.layout.comm_capsule_item_layout, null, false);
                    ScreenAdapterTools.getInstance().loadView(view);
                    TextView textView = view.findViewById(R.id.comm_capsule_item_text);
                    textView.setText(tagsStrings[i]);
                    viewHolder.tagsContainer.addView(view);
                }
            }
        }
        // Both rank views are hidden up front because a recycled holder may still show the other
        // one from its last position.
        viewHolder.indexImage.setVisibility(View.INVISIBLE);
        viewHolder.indexText.setVisibility(View.INVISIBLE);
        // Rank is one-based: position 0 shows the first icon, position 3 gives 4 and the text
        // "04", and position 11 gives "12". %02d only pads, so 100 prints as "100".
        int index = getPosition(viewHolder) + 1;
        switch (index) {
            case 1:
                viewHolder.indexImage.setImageResource(R.mipmap.comm_icon_one);
                viewHolder.indexImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.indexImage.setImageResource(R.mipmap.comm_icon_two);
                viewHolder.indexImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewHolder.indexImage.setImageResource(R.mipmap.comm_icon_three);
                viewHolder.indexImage.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.indexText.setText(String.format("%02d", index));
                viewHolder.indexText.setVisibility(View.VISIBLE);
                break;
        }

        // The Disposable from subscribe is not kept, which the CheckResult suppression covers.
        // throttleFirst passes the first click in each one-second window and drops the rest, so a
        // quick double tap launches only once.
        RxView.clicks(viewHolder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> BestSellingActivity.launch(bookVO));
    }

    /**
     * Holds the row's views, looked up once at creation so that binds need no findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        // 封面
        ImageView cover;
        // 书籍类型标记
        TextView bookModel;

        // 序号图标
        ImageView indexImage;
        // 序号Text
        TextView indexText;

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
            indexImage = itemView.findViewById(R.id.comm_list_item_index_img);
            indexText = itemView.findViewById(R.id.comm_list_item_index_text);
            title = itemView.findViewById(R.id.comm_list_item_text_title);
            desc = itemView.findViewById(R.id.comm_list_item_text_desc);
            tagsContainer = itemView.findViewById(R.id.comm_list_item_capsule_item_container);
        }
    }
}
