/*
 * Binds each BookVO in a MultiType list to a more_item_layout card showing the cover with rounded
 * corners, the title and an activity badge. Taps anywhere on the card are handed to the click
 * listener set on the binder.
 */
package com.calroren.player.binder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.interfaces.RyItemClickListener;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.player.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.ItemViewBinder;

/**
 * 描述: 更多的图书显示的模型
 */
public class MoreItemBinder extends ItemViewBinder<BookVO, MoreItemBinder.ViewHolder> {
    /**
     * May stay null, and taps are then ignored.
     */
    private RyItemClickListener<BookVO> itemClickListener;

    public void setItemClickListener(RyItemClickListener<BookVO> mItemClickListener) {
        itemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.more_item_layout, parent, false);
        return new ViewHolder(root);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final BookVO item) {
        MineImageLoader.loadCenterCropWithRadius(holder.cover.getContext(), item.getCover(), holder.cover, 4.0F);
        holder.title.setText(item.getTitle());
        // Only model 3 shows the badge. Both branches set visibility because holders are reused,
        // so a badge shown for one book would otherwise carry over to the next.
        if (item.getModel() != 3) {
            holder.act_name.setVisibility(View.GONE);
        } else {
            holder.act_name.setVisibility(View.VISIBLE);
        }
        holder.view.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still receives taps.
            if (itemClickListener != null) {
                itemClickListener.onClick(item);
            }
        });
    }


    private void goDetail(BookVO item) {
        ARouter.getInstance().build("/details/index")
                .withString("bookId", item.getId())
                .navigation();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        ImageView act_name;
        TextView title;
        View view;

        /**
         * View lookups happen once per holder and are reused for every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            cover = itemView.findViewById(R.id.comm_grid_item_icon);
            title = itemView.findViewById(R.id.comm_grid_item_title);
            act_name = itemView.findViewById(R.id.activity);
        }
    }
}
