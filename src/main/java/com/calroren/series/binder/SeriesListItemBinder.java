/*
 * Binds BookVO items into square cover cells for a MultiTypeAdapter list, with a VIP badge and a
 * throttled click. The click has two paths. When purchase mode is on and the book is model 3, it
 * opens a purchase dialog filled from the activity data. Otherwise it opens the book's details
 * page. The activity, the activity data and the purchase flag are set through setters before
 * binding, and they are shared by every cell.
 */
package com.calroren.series.binder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.constant.Constants;
import com.calroren.core.dialog.TopicBottomDialog;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.series.R;
import com.calroren.series.SeriesActivity;
import com.drakeet.multitype.ItemViewBinder;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class SeriesListItemBinder extends ItemViewBinder<BookVO, SeriesListItemBinder.ViewHolder> {

    private Activity mActivity;
    private ActivityVO activityVO;
    /**
     * Purchase mode also needs setActivityVO and setmActivity, because the click reads both.
     */
    private boolean isBuy = false;

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setActivityVO(ActivityVO activityVO) {
        this.activityVO = activityVO;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.cate_result_item_layout, parent, false);

        return new ViewHolder(itemView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BookVO item) {
        MineImageLoader.loadCenterCropWithRadius(holder.itemView.getContext(), item.getCover(), holder.cover, 9);
        // Waits for the first layout pass that gives the cover a real width, makes the height
        // equal to that width, then removes itself so it runs once.
        holder.cover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (holder.cover.getWidth() > 0) {
                    holder.cover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
                    params.height = holder.cover.getWidth();
                    holder.cover.invalidate();
                }
            }
        });
        // The model is used as an index into BOOK_MODELS, so a value outside its range throws
        // ArrayIndexOutOfBoundsException; only VIP shows the badge.
        switch (Constants.BOOK_MODELS.values()[item.getModel()]) {
            default:
                holder.bookModel.setVisibility(View.GONE);
                break;
            case VIP:
                holder.bookModel.setVisibility(View.VISIBLE);
                break;
        }
        holder.title.setText(item.getTitle());
        RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe((o -> {
            // The count suffix is built from the total, for example 12 gives "（12本)".
            if (isBuy && item.getModel() == 3) {
                TopicBottomDialog.showDialog(mActivity, activityVO.getProductId()
                        , activityVO.getTitle(), "（" + activityVO.getTotal() + "本)"
                        , activityVO.getDiscountPrice(), bugSuc -> {
                        });
            } else {
                SeriesActivity.launch(item);
            }

        }));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        ImageView bookModel;
        TextView title;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            bookModel = itemView.findViewById(R.id.activity);
            title = itemView.findViewById(R.id.title);
        }
    }

}
