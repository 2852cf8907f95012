/*
 * Binds downloaded bookshelf entries in a grid: a local cover with rounded corners, the title, a
 * badge for models 2 and 3, and edit-mode selection state. The selection toggle mutates the item
 * and posts a change event on the bus keyed by DownloadFragment.TAG so that screen can react.
 * Tapping the cell opens the player in offline mode, while in edit mode a covering mask takes the
 * taps.
 */
package com.calroren.jingxuan.module.bookshelf.download;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.utils.ImageLoader;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.jingxuan.R;
import com.calroren.jingxuan.bean.bookshelf.BookShelfItem;
import com.calroren.jingxuan.module.bookshelf.all.EditorAction;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.ItemViewBinder;
import com.jakewharton.rxbinding2.view.RxView;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.concurrent.TimeUnit;

public class DownItemBinder extends ItemViewBinder<BookShelfItem, DownItemBinder.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.jx_bookshelf_grid_item_layout, parent, false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BookShelfItem item) {
        // getCover() is treated as a local file path; 9 is passed to GlideRoundTransform as is,
        // without dp conversion.
        ImageLoader.loadLocal(holder.cover.getContext(), item.getCover(), holder.cover,9);
        holder.title.setText(item.getTitle());
        //2 限免, 3 vip
        switch (item.getModel()) {
            case 2:
                holder.act_name.setBackgroundResource(R.drawable.corner_restriction_bg);
                holder.act_name.setText(R.string.restriction);
                holder.act_name.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.act_name.setBackgroundResource(R.drawable.vip_corner_bg);
                holder.act_name.setText(R.string.vip);
                holder.act_name.setVisibility(View.VISIBLE);
                break;
            // Every other model hides the badge so a recycled holder does not keep an earlier
            // item's badge.
            default:
                holder.act_name.setVisibility(View.GONE);
                break;
        }
        // The mask and selection icon are reset on every bind because holders are reused across
        // items.
        if (item.isEdit()) {
            holder.edit_cover.setVisibility(View.VISIBLE);
        } else {
            holder.edit_cover.setVisibility(View.GONE);
        }
        if (item.isSelected()) {
            holder.select_state.setImageResource(R.mipmap.jx_bookshelf_item_edit_selected);
        } else {
            holder.select_state.setImageResource(R.mipmap.jx_bookshelf_item_edit_unselected);
        }

        // Toggles selection on the item itself, notifies listeners on the DownloadFragment.TAG bus
        // key, then redraws the icon. The icon shows selected only when the item is both in edit
        // mode and selected, so outside edit mode it stays unselected even though the flag
        // flipped.
        RxView.clicks(holder.select_state)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    item.setSelected(!item.isSelected());
                    RxBus.getInstance().post(DownloadFragment.TAG, EditorAction.SELECT_STATE_CHANGE);

                    if (item.isEdit() && item.isSelected()) {
                        holder.select_state.setImageResource(R.mipmap.jx_bookshelf_item_edit_selected);
                    } else {
                        holder.select_state.setImageResource(R.mipmap.jx_bookshelf_item_edit_unselected);
                    }
                });

        // 编辑遮罩拦截点击，不进入详情
        RxView.clicks(holder.edit_cover)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {

                });

        // Taps on the cell open the offline player, throttled to one per second.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    goDetail(item);
                });
    }

    /**
     * Starts the player route with the book id, position 2 and isOffLine set to true.
     */
    private void goDetail(BookShelfItem item) {
        ARouter.getInstance()
                .build("/player/index")
                .withString("bookId", item.getId())
                .withInt("position", 2)
                .withBoolean("isOffLine", true)
                .navigation();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView title, act_name;
        View edit_cover;
        ImageView select_state;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.comm_grid_item_icon);
            title = itemView.findViewById(R.id.bookshelf_item_title);
            act_name = itemView.findViewById(R.id.comm_grid_item_activity);
            edit_cover = itemView.findViewById(R.id.jx_bookshelf_item_cover);
            select_state = itemView.findViewById(R.id.bookshelf_select_btn);
        }
    }
}
