/*
 * Binds one HistoryVo into a history grid cell: a square cover image, a title, a badge chosen by
 * the book's model code, and a click that opens the details route with the book id.
 * HistoryActivity registers it with its MultiTypeAdapter, and getLayoutId names the cell layout.
 */
package com.calroren.core.app.pages.history;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroren.core.R;
import com.calroren.core.app.base.BaseBinder;
import com.calroren.core.app.base.CommHolder;
import com.calroren.core.module.bean.history.HistoryVo;
import com.calroren.core.utils.MineImageLoader;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * 历史记录item控制器
 */
public class HistoryBinder extends BaseBinder<HistoryVo> {

    public HistoryBinder(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NotNull CommHolder holder, HistoryVo vo) {
        super.onBindViewHolder(holder, vo);
        ImageView cover = holder.getView(R.id.icon);
        // The cell width is not known until layout, so a global layout listener waits for a
        // non-zero width and sets the height equal to it to make the cover square. It then removes
        // itself, so the resize runs once per registration.
        cover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (cover.getWidth() > 0) {
                    cover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    cover.getLayoutParams().height = cover.getWidth();
                    cover.invalidate();
                }
            }
        });
        MineImageLoader.loadCenterCropWithRadius(mActivity, vo.getCover(), cover, 10);
        TextView model = holder.getView(R.id.vip_tag);
        TextView title = holder.getView(R.id.title);
        title.setText(vo.getTitle());

        // Values other than 2 and 3 hide the badge, which also clears a badge left over from a
        // recycled cell.
        switch (vo.getModel()) {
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
        // throttleFirst passes the first click and drops any further click within the following
        // second, so a quick double tap opens the details page once.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> ARouter.getInstance()
                        .build("/details/index")
                        .withString("bookId", vo.getId())
                        .navigation());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.history_item;
    }
}
