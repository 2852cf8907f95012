/*
 * Binds one bookshelf grid cell. It squares the cover after layout, loads the cover and title, and
 * shows a corner badge chosen by the item's model. The edit overlay and selection icon follow the
 * item's edit and selected flags. The selected flag lives on the BookShelfItem itself, so a tap on
 * the selection icon changes the shared list data in place. It then posts SELECT_STATE_CHANGE on
 * the RxBus under the "BookSelfAllFragment" key so the receiver can re-read the selection. A tap
 * anywhere else on the cell opens the detail route for that book.
 */
package com.calroren.jingxuan.binder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.utils.MineImageLoader;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.jingxuan.R;
import com.calroren.jingxuan.bean.bookshelf.BookShelfItem;
import com.calroren.jingxuan.module.bookshelf.all.EditorAction;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.ItemViewBinder;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class BookShelfItemBinder extends ItemViewBinder<BookShelfItem, BookShelfItemBinder.ViewHolder> {
    @NonNull
    @Override
    public BookShelfItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.jx_bookshelf_grid_item_layout,parent,false);
        return new BookShelfItemBinder.ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull BookShelfItemBinder.ViewHolder holder,@NonNull BookShelfItem item) {
        Context context = holder.cover.getContext();
        // The cover's width is only known after layout. This listener waits for a real width, sets
        // the height equal to it so the cover is square, then removes itself so it acts once.
        holder.cover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes that report zero width are skipped, and the listener stays
                // registered until a pass reports a width.
                if (holder.cover.getWidth() > 0) {
                    holder.cover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams lp = holder.cover.getLayoutParams();
                    lp.height = holder.cover.getWidth();
                    holder.cover.requestLayout();
                }
            }
        });
        MineImageLoader.loadCenterCropWithRadius(context, item.getCover(), holder.cover, 10.0F);
        holder.title.setText(item.getTitle());
        // The switch picks its case by value, so listing default first changes nothing. Model 2
        // shows the restriction badge, model 3 the VIP badge, and any other value hides the badge.
        switch (item.getModel()) {
            default:
                holder.act_name.setVisibility(View.GONE);
                break;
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
        }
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
        // throttleFirst passes the first tap and drops any further taps in the next second. After
        // the flip, the icon shows selected only when the item is also in edit mode. The bind
        // above checks the selected flag alone.
        RxView.clicks(holder.select_state).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    item.setSelected(!item.isSelected());
                    // The post happens after the flag is flipped, so a receiver reading the items
                    // sees the new state.
                    RxBus.getInstance().post("BookSelfAllFragment", EditorAction.SELECT_STATE_CHANGE);
                    if (item.isEdit() && item.isSelected()) {
                        holder.select_state.setImageResource(R.mipmap.jx_bookshelf_item_edit_selected);
                    } else {
                        holder.select_state.setImageResource(R.mipmap.jx_bookshelf_item_edit_unselected);
                    }
                });
        // Subscribing with no handler still gives the overlay a click listener, so taps on the
        // visible overlay are handled there and nothing happens.
        RxView.clicks(holder.edit_cover).throttleFirst(1,TimeUnit.SECONDS)
                .subscribe();

        // A tap on the cell body opens the book's detail page, with the same one-second throttle
        // as the other views.
        RxView.clicks(holder.itemView).throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(integer -> {
                        goDetail(item);
                });
    }

    /**
     * Routes to "/details/index" and passes the item's id as the "bookId" string extra.
     */
    private void goDetail(BookShelfItem item) {
        ARouter.getInstance()
                .build("/details/index")
                .withString("bookId", item.getId())
                .navigation();
    }

    /**
     * Looks up the cell's views once when the holder is created; every later bind reuses these
     * references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;//封面
        TextView title;//书籍名
        TextView act_name;//活动名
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
