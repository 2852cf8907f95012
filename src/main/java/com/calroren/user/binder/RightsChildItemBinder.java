/*
 * Shows a BookVO as a small list cell with a rounded-corner cover, its title and a badge. A
 * throttled tap opens the book's detail route. RightsItemBinder uses this binder for the
 * horizontal book lists it nests.
 */
package com.calroren.user.binder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroren.core.app.base.BaseBinder;
import com.calroren.core.app.base.CommHolder;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.user.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class RightsChildItemBinder extends BaseBinder<BookVO> {
    public RightsChildItemBinder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_right_list_item;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(@NotNull CommHolder holder, BookVO item) {
        super.onBindViewHolder(holder, item);
        ImageView image = holder.getView(R.id.image);
        MineImageLoader.loadCenterCropWithRadius(mActivity, item.getCover(), image, 5);


        ImageView vip_tag = holder.getView(R.id.vip_tag);

        TextView desc = holder.getView(R.id.desc);
        desc.setText(item.getTitle());

        // The badge shows only when the model value equals 3. Both branches set the visibility so
        // a recycled cell does not keep the previous book's badge.
        if (item.getModel() != 3) {
            vip_tag.setVisibility(View.GONE);
        } else {
            vip_tag.setVisibility(View.VISIBLE);
        }

        //防止快速双击
        RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // ARouter resolves the route "/details/index" and passes the book id as a string extra
            // under the key "bookId".
            ARouter.getInstance()
                    .build("/details/index")
                    .withString("bookId", item.getId())
                    .navigation();
        });
    }
}
