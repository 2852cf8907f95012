/*
 * Shows a ProductVO as a purchase card with a corner badge, name, discount price, struck-through
 * original price and description. Recommended products get a highlighted background. Taps are
 * throttled and passed to the listener set through setItemClickListener.
 */
package com.calroren.user.binder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroren.core.app.base.BaseBinder;
import com.calroren.core.app.base.CommHolder;
import com.calroren.core.bean.response.user.ProductVO;
import com.calroren.core.interfaces.RyItemClickListener;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.user.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import me.grantland.widget.AutofitHelper;

import org.jetbrains.annotations.NotNull;

public class ProductItemBinder extends BaseBinder<ProductVO> {

    /**
     * Optional. It is read at click time, so it can be set before or after items are bound.
     */
    private RyItemClickListener<ProductVO> itemClickListener;

    public void setItemClickListener(RyItemClickListener<ProductVO> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ProductItemBinder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_item_card_layout;
    }


    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(@NotNull CommHolder holder, ProductVO item) {
        super.onBindViewHolder(holder, item);
        ImageView tag = holder.getView(R.id.tag);
        MineImageLoader.loadNormal(mActivity, item.getSubscriptImg(), tag);
        // The badge is hidden when the subscript image URL is null or empty and shown otherwise.
        // Both cases are set because the view may still carry the state of a previous item.
        if (TextUtils.isEmpty(item.getSubscriptImg())) {
            tag.setVisibility(View.GONE);
        } else {
            tag.setVisibility(View.VISIBLE);
        }


        View root = holder.getView(R.id.root);
        if (item.isRecommend()) {
            root.setBackgroundResource(R.drawable.vip_item_choose_bg);
        } else {
            root.setBackgroundColor(Color.parseColor("#E9F1FF"));
        }

        TextView title = holder.getView(R.id.name);
        title.setText(item.getName());

        TextView money = holder.getView(R.id.money);
        AutofitHelper.create(money);
        money.setText(String.valueOf(item.getDiscountPrice()));

        TextView line_money = holder.getView(R.id.line_money);
        AutofitHelper.create(line_money);
        line_money.setText("￥" + item.getPrice());
        // setFlags replaces the paint's whole flag set, so anti-aliasing is set again next to the
        // strike-through.
        line_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


        TextView tips = holder.getView(R.id.tips);
        tips.setText(item.getDes());

        // throttleFirst lets through only the first click in each one-second window, so clicks at
        // 0.0s, 0.4s and 1.2s give two callbacks. The returned Disposable is not kept, which is
        // why the CheckResult lint check is suppressed.
        RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (itemClickListener != null) {
                itemClickListener.onClick(item);
            }

        });

    }

}
