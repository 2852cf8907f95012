/*
 * Binds a BookVO to a list row that shows its cover, title, description and a row of tag capsules
 * built from a comma-separated string. Tapping the row opens the details route, but only for books
 * that have a cover.
 */
package com.calroren.jingxuan.binder.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.utils.ImageLoader;
import com.calroren.jingxuan.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.concurrent.TimeUnit;

import com.drakeet.multitype.ItemViewBinder;

public class RestrictionBannerBinder extends ItemViewBinder<BookVO, RestrictionBannerBinder.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.jx_restriction_item, parent, false);

        // ScreenAdapterTools rescales the inflated row; the tag capsules inflated later in
        // onBindViewHolder get the same call.
        ScreenAdapterTools.getInstance().loadView(itemView);
        return new ViewHolder(itemView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BookVO bookBean) {
        Context context = holder.cover.getContext();
        if (bookBean.getCover() != null) {
            ImageLoader.loadCenterCropWithRadius(context, bookBean.getCover(), holder.cover, 9);
            // throttleFirst keeps only the first tap in each one-second window, so a double tap
            // opens the details page once. RxView.clicks installs the view's click listener,
            // replacing the one set by the previous bind.
            RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> goDetail(bookBean));
        } else {
            holder.cover.setImageDrawable(null);
            // Without clearing the listener, a recycled holder would keep navigating to the book
            // it showed before.
            holder.itemView.setOnClickListener(null);
        }
        holder.title.setText(bookBean.getTitle());
        holder.desc.setText(bookBean.getDescription());
        // 复用的 holder 先清掉上次绑定的标签
        holder.tags.removeAllViews();
        if (bookBean.getTags() != null) {
            // Tags "a,b" yield two capsules; an empty string still yields one empty capsule,
            // because split returns a single empty element.
            String[] strings = bookBean.getTags().split(",");
            for (String string : strings) {
                // Each capsule is inflated without a parent and then appended to the tags
                // container.
                View view = LayoutInflater.from(context).inflate(R.layout.comm_capsule_item_layout, null, false);
                ScreenAdapterTools.getInstance().loadView(view);
                TextView textView = view.findViewById(R.id.comm_capsule_item_text);
                textView.setText(string);
                holder.tags.addView(view);
            }
        }
    }

    private void goDetail(BookVO bookBean) {
        // The details page reads the book id under the key "bookId".
        ARouter.getInstance().build("/details/index").withString("bookId", bookBean.getId()).navigation();
    }

    /**
     * Holds the four child views, looked up once per created row so that each bind does not search
     * the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView desc;
        LinearLayout tags;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.jx_restriction_cover);
            title = itemView.findViewById(R.id.jx_item_restriction_title);
            desc = itemView.findViewById(R.id.jx_item_restriction_desc);
            tags = itemView.findViewById(R.id.jx_item_restriction_type_container);
        }
    }
}
