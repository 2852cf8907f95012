/*
 * Binds a recommendation row: the activity's title and icon, plus the cover, title and description
 * of its first book. Tapping the cell opens that book's detail page through the "/details/index"
 * route. A recycled holder is reset to empty text, image and click when the new activity has no
 * books.
 */
package com.calroren.jingxuan.binder.first;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.jingxuan.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.ItemViewBinder;
import com.jakewharton.rxbinding2.view.RxView;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.concurrent.TimeUnit;

public class ActivityRecommendBinder extends ItemViewBinder<ActivityVO, ActivityRecommendBinder.ViewHolder> {
    @NonNull
    @Override
    public ActivityRecommendBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.first_recommend_layout, parent, false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ActivityRecommendBinder.ViewHolder holder, @NonNull ActivityVO vo) {
        // The icon is loaded with the book image view's context. Every view in one holder shares
        // the same context, so either view would give the same one.
        MineImageLoader.loadCenterCrop(holder.imageView.getContext(), vo.getIconImg(), holder.title_icon);
        holder.title.setText(vo.getTitle());
        // With null or empty books, this bind clears the book text, image and click. Books after the
        // first are ignored.
        if (vo.getBooks() != null && vo.getBooks().size() >= 1) {
            BookVO bookVO = vo.getBooks().get(0);
            holder.book_title.setText(bookVO.getTitle());
            holder.book_desc.setText(bookVO.getDescription());
            MineImageLoader.loadNormal(holder.imageView.getContext(), bookVO.getCover(), holder.imageView);
            // The whole cell is the click target, throttled to one tap per second, and it captures
            // the first book bound here.
            RxView.clicks(holder.itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(integer -> goDetail(bookVO));
        } else {
            holder.book_title.setText(null);
            holder.book_desc.setText(null);
            holder.imageView.setImageDrawable(null);
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Opens "/details/index" with the book's id as the "bookId" string extra.
     */
    @SuppressLint("CheckResult")
    private void goDetail(BookVO bookVO) {
        ARouter.getInstance()
                .build("/details/index")
                .withString("bookId", bookVO.getId())
                .navigation();
    }

    /**
     * Holds the header views and the first book's image, title and description, found once per
     * created view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView title_icon;
        private ImageView imageView;
        private TextView book_desc;
        private TextView book_title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.jx_classification_title);
            title_icon = itemView.findViewById(R.id.title_icon);
            imageView = itemView.findViewById(R.id.jx_topic_activity_img);
            book_desc = itemView.findViewById(R.id.first_recommend_book_desc);
            book_title = itemView.findViewById(R.id.first_recommend_book_title);
        }
    }
}
