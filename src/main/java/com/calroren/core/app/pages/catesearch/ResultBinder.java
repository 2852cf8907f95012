/*
 * Binds one book result row: it loads the cover with rounded corners, sets the title, shows or
 * hides the activity badge from the book's model, and opens the details route on a click.
 */
package com.calroren.core.app.pages.catesearch;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.calroren.core.R;
import com.calroren.core.app.base.BaseBinder;
import com.calroren.core.app.base.CommHolder;
import com.calroren.core.module.bean.catesearch.BookBean;
import com.calroren.core.utils.MineImageLoader;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class ResultBinder extends BaseBinder<BookBean> {

    public ResultBinder(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void onBindViewHolder(@NonNull CommHolder holder, @NonNull final BookBean data) {
        // The trailing 9 is the corner radius passed to the loader for the cover image.
        MineImageLoader.loadCenterCropWithRadius(mActivity, data.getCover(), (ImageView) holder.getView(R.id.cover), 9);

        holder.setText(R.id.title, data.getTitle());

        ImageView activity = holder.getView(R.id.activity);
        // Visibility is set in both branches because holders may be reused, so a row could
        // otherwise keep the badge state of an earlier book.
        if (data.getModel() != 3){
            activity.setVisibility(View.GONE);
        }else {
            activity.setVisibility(View.VISIBLE);
        }

        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap opens details once.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(ignore -> goDetail(data));
    }

    /**
     * Navigates to the details route and passes the book's id under the key "bookId".
     */
    private void goDetail(BookBean result) {
        ARouter.getInstance()
                .build("/details/index")
                .withString("bookId", result.getId())
                .navigation();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.cate_result_item_layout;
    }
}
