/*
 * Binds a list of BookVO items into RecyclerView cards, each with a cover, a title and an optional
 * badge, and opens the details route with the book id on tap. The activity passed in is used for
 * inflating, screen measurements and image loading. The list is held by reference, so the caller
 * must notify the adapter after changing it.
 */
package com.calroren.core.app.pages.en_level.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.R;
import com.calroren.core.app.base.CommHolder;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.MineImageLoader;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class EnLevelContentAdapter extends RecyclerView.Adapter<CommHolder> {

    private AppCompatActivity mActivity;
    private List<BookVO> mData;

    public EnLevelContentAdapter(AppCompatActivity mActivity, List<BookVO> data) {
        this.mActivity = mActivity;
        this.mData = data;
    }

    @NonNull
    @Override
    public CommHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mActivity)
                .inflate(R.layout.en_level_content_item, viewGroup, false);
        return new CommHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommHolder commHolder, int i) {
        BookVO book = mData.get(i);
        ImageView imageView = commHolder.getView(R.id.cover);
        // Cover height is half of the screen width less 48 times the density. On a 1080-pixel
        // screen at density 3 that is (1080 - 144) / 2 = 468 pixels, and the cast drops any
        // fraction.
        imageView.getLayoutParams().height = (int) ((AndroidUtil.getScreenWith(mActivity) - 48 * AndroidUtil.getDensity(mActivity)) / 2);
        MineImageLoader.loadCenterCropWithRadius(mActivity, book.getCover(), imageView, 10);
        TextView textView = commHolder.getView(R.id.title);
        textView.setText(book.getTitle());

        TextView model = commHolder.getView(R.id.model);
        // Any model other than 2 or 3 hides the badge. The GONE branch matters because holders are
        // recycled and a view may still show a badge from an earlier book.
        switch (book.getModel()) {
            // restricted book
            case 2:
                model.setBackgroundResource(R.drawable.corner_restriction_bg);
                model.setText(R.string.restriction);
                model.setVisibility(View.VISIBLE);
                break;
            // vip book
            case 3:
                model.setBackgroundResource(R.drawable.vip_corner_bg);
                model.setText(R.string.vip);
                model.setVisibility(View.VISIBLE);
                break;
            default:
                model.setVisibility(View.GONE);
                break;
        }
        // The lambda captures this position's book, so each rebind replaces the listener and a tap
        // opens the book now shown.
        commHolder.itemView.setOnClickListener(v ->
                ARouter.getInstance()
                        .build("/details/index")
                        .withString("bookId", book.getId())
                        .navigation());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

}
