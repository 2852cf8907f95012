/*
 * Binds purchased BookVo items into grid cells: a cover sized to half the usable screen width, the
 * title, a formatted book count, and a click handler on the whole cell. The base CommRyAdapter
 * uses getItemLayoutId to pick the layout and calls convert to fill each recycled holder.
 */
package com.calroren.bookteller.ui.mine.bookshelf.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroren.bookteller.R;

import base.app.core.ui.mine.shelf.listener.BookClickListener;
import com.calroren.bookteller.utils.AppUtils;
import com.vinsen.org.mylibrary.comm.CommUtils;

import com.calroren.bookteller.vo.book.BookVo;
import com.vinsen.org.mylibrary.comm.CommHolder;
import com.vinsen.org.mylibrary.comm.CommRyAdapter;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BuyedTopicAdapter extends CommRyAdapter<BookVo> {
    public BuyedTopicAdapter(@Nullable Activity activity,
            @Nullable List<BookVo> list) {
        super(activity, list);
    }


    @Override
    public void convert(@NotNull CommHolder holder, @Nullable BookVo t, int position) {
        // The cover height follows the column width, so each image is as tall as its column is
        // wide. For example, a 1080px screen at density 3 gives (1080 - 144) / 2 = 468px.
        ImageView cover = holder.getView(R.id.cover);
        // Two columns with 16dp spacing on both sides and between them
        float screenWidth = CommUtils.getScreenWith(mContext) - (CommUtils.getDensity(mContext) * 16 * 3);
        screenWidth /= 2;

        cover.getLayoutParams().height = (int) screenWidth;

        // A null item or a null cover URL throws NullPointerException here, after the height has
        // already been set on the view.
        if (t == null) {
            throw new NullPointerException();
        }
        String coverUrl = t.getCover();
        if (coverUrl == null) {
            throw new NullPointerException();
        }
        AppUtils.INSTANCE.loadImage(mContext, coverUrl, cover, 10.0F);

        TextView titleView = holder.getView(R.id.title);
        titleView.setText(t.getTitle());


        TextView total = holder.getView(R.id.total);

        String format = String.format(Locale.getDefault(),
                mContext.getResources().getString(R.string.total_books), t.getTotal());
        total.setText(format);

        // A new listener holding this row's item is made on every bind, so a recycled holder never
        // keeps the previous book.
        holder.itemView.setOnClickListener(new BookClickListener(t));
    }


    @Override
    public int getItemLayoutId(int position) {
        return R.layout.buyed_topic_item;
    }
}
