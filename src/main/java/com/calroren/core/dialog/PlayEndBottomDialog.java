/*
 * Shows a full-width bottom sheet that loads the series detail and displays the title, the count,
 * the original price struck through and the discounted price. One entry opens PayCenterDialog for
 * the same series on top of this sheet; the other jumps to the VIP center and closes the sheet. A
 * static field tracks the open instance for showDialog.
 */
package com.calroren.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.calroren.core.R;
import com.calroren.core.api.IActivityApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.core.helper.JumpHelper;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PlayEndBottomDialog extends Dialog {

    private static PlayEndBottomDialog sDialog;
    private int seriesId;
    /**
     * Kept so that the purchase entry can open PayCenterDialog from the same activity.
     */
    private Activity activity;

    private TextView topicTitle;
    private TextView topicTotal;
    private TextView price;
    private TextView discount_price;

    private PlayEndBottomDialog(Activity activity, int themeResId, int seriesId) {
        super(activity, themeResId);
        this.seriesId = seriesId;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_end_pay_bottom);
        initView();
        getDetail(seriesId);
        Window window = getWindow();
        // Zero decor padding together with a MATCH_PARENT width lets the sheet reach both screen
        // edges along the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        window.setAttributes(lp);
    }

    private void initView() {
        View buy_series_container = findViewById(R.id.buy_series_container);
        buy_series_container.setOnClickListener(view -> {
            // This sheet is not dismissed here, so the payment dialog opens over it.
            PayCenterDialog.showShareDialog(activity,seriesId);
        });
        View open_vip_tips_container =  findViewById(R.id.open_vip_tips_container);
        open_vip_tips_container.setOnClickListener(view -> {
            JumpHelper.vipCenter();
            dismiss();
        });

        topicTitle = (TextView) findViewById(R.id.topic_title);
        topicTotal = (TextView) findViewById(R.id.topic_total);
        price = (TextView) findViewById(R.id.price);
        // setFlags replaces every existing paint flag, so anti-aliasing is set again alongside the
        // strike-through.
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        discount_price = (TextView) findViewById(R.id.discount_price);
    }

    @SuppressLint("CheckResult")
    private void getDetail(int seriesId) {
        RetrofitFactory.getRetrofit().create(IActivityApi.class)
                .topicDetail(seriesId)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.getCode().equalsIgnoreCase("100000")) {
                        ActivityVO obj = response.getData();
                        topicTitle.setText(obj.getTitle());
                        topicTotal.setText("(" + obj.getTotal() + "本)");
                        price.setText(obj.getPrice() + "元");
                        discount_price.setText(obj.getDiscountPrice() + "元购买");
                    }
                }, LogAction::print);
    }


    /**
     * If an instance is already showing, the call clears the reference and returns; otherwise it
     * creates a new sheet with the shared dialog style.
     */
    public static void showDialog(Activity activity, int seriesId) {
        hideSoftInput(activity);
        if (sDialog != null && sDialog.isShowing()) {
            sDialog = null;
            return;
        }
        sDialog = new PlayEndBottomDialog(activity, R.style.comm_share_dialog, seriesId);
        sDialog.show();
    }

    private static void hideSoftInput(Activity activity) {
        View v = activity.getWindow().getDecorView();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
