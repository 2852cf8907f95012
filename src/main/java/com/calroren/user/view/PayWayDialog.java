package com.calroren.user.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroren.core.api.IProductAPI;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.bean.response.ProductVO;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.calroren.user.R;
import com.calroren.user.module.shop.PayType;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Bottom-anchored, full-width dialog for picking Alipay or WeChat Pay. The last one opened is kept
 * in sDialog until it is dismissed.
 */
public class PayWayDialog extends Dialog {

    private static PayWayDialog sDialog;
    private boolean isFirst = true;
    private View.OnClickListener onClickListener;
    /**
     * Static, so the click handler built in showPayDialog reads the current choice. initView
     * resets it for each new dialog.
     */
    private static PayType payWay = PayType.ALIPAY;
    private View  alipay;
    private View  wxpay;
    private ProductVO  item;
    private ImageView close_btn;
    private ImageView ali_select;
    private ImageView wx_select;

    // 商品信息
    private TextView payDesc;
    private TextView payName;
    private TextView payPrice;
    private TextView payBtn;

    /**
     * close() fires for the pay_close view. pay() fires for every other view given the listener,
     * which is only the pay button.
     */
    public interface ClickListener {
        void close();
        void pay(PayType type);
    }
    private PayWayDialog(Context context, int themeResId, ProductVO item, View.OnClickListener onClickListener) {
        super(context, themeResId);
        this.item = item;
        this.onClickListener = onClickListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog);
        initView();
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.y = 0;
        win.setAttributes(layoutParams);
    }

    private void initView() {
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
        payDesc = findViewById(R.id.pay_item_active_desc);
        payName = findViewById(R.id.pay_item_name);
        payPrice = findViewById(R.id.pay_item_price);
        payBtn = findViewById(R.id.pay_confirm_pay);

        // Must stay after the four findViewById calls above, since loadData writes to those views.
        loadData();

        payWay = PayType.ALIPAY;
        alipay = findViewById(R.id.pay_alipay);
        wxpay = findViewById(R.id.pay_wx);

        alipay.setOnClickListener(view -> switchPayType(PayType.ALIPAY));
        wxpay.setOnClickListener(view -> switchPayType(PayType.WXPAY));

        close_btn = findViewById(R.id.pay_close);
        ali_select = findViewById(R.id.pay_ali_selected);
        wx_select = findViewById(R.id.pay_wx_selected);
        close_btn.setOnClickListener(this.onClickListener);
        payBtn.setOnClickListener(this.onClickListener);
    }

    @SuppressLint("CheckResult")
    private void loadData() {
        // The first call fetches product detail. On code "100000" it replaces item and reruns once
        // without fetching, redrawing the views. Any other result leaves the text built from the
        // passed item.
        if(isFirst){
            RetrofitFactory.getRetrofit()
                    .create(IProductAPI.class)
                    .getDetail(item.getId())
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxUtils.handleGlobalError())
                    .subscribe((ApiObjectResponse<ProductVO> response) -> {
                        if(response.getCode().equals("100000")) {
                            item = response.getData();
                            isFirst = false;
                            this.loadData();
                        }
                    }, Throwable::printStackTrace);
        }
        payDesc.setVisibility(View.GONE);
        // A successful response with null data lands here and leaves the description hidden.
        if(item == null) {
            return ;
        }
        // Repeat buyers see the activity text and the regular price. First buyers see
        // firstBuyPrice only.
        if(!item.isFirstBuy()) {
            payDesc.setText(String.format(getContext().getString(R.string.pay_active_desc_holder), item.getDays()));
            payDesc.setVisibility(View.VISIBLE);
            payBtn.setText(String.format( getContext().getString(R.string.pay_final_price_holder), item.getPrice().floatValue()));
            payPrice.setText(String.format( getContext().getString(R.string.pay_price_holder), item.getPrice().floatValue()));

        } else {
            payBtn.setText(String.format( getContext().getString(R.string.pay_final_price_holder), item.getFirstBuyPrice().floatValue()));
            payPrice.setText(String.format( getContext().getString(R.string.pay_price_holder), item.getFirstBuyPrice().floatValue()));
        }
        payName.setText(item.getName());
    }

    private void switchPayType(PayType type) {
        payWay = type;
        switch (type)
        {
            case WXPAY:
                ali_select.setVisibility(View.GONE);
                wx_select.setVisibility(View.VISIBLE);
                break;
            case ALIPAY:
                ali_select.setVisibility(View.VISIBLE);
                wx_select.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    public static void  showPayDialog(Activity activity, ProductVO  item, ClickListener clickListener){
        hideSoftInput(activity);
        // A call made while the tracked dialog is showing opens nothing and only drops the
        // reference.
        if (sDialog != null && sDialog.isShowing()){
            sDialog = null;
            return;
        }

        final PayWayDialog[] self = new PayWayDialog[1];
        sDialog = self[0] = new PayWayDialog(activity, R.style.recharge_pay_dialog, item,  view -> {
            // Close dismisses and clears the reference before notifying. Pay notifies with the
            // current payWay before dismissing.
            if (view.getId() == R.id.pay_close){
                if (sDialog != null && sDialog.isShowing()) {
                    sDialog.dismiss();
                    sDialog = null;
                }
                clickListener.close();
            }else{
                clickListener.pay(payWay);
                self[0].dismiss();
            }
        });

        sDialog.setOnDismissListener(d -> {
            if (sDialog == d) {
                sDialog = null;
            }
        });
        sDialog.show();
    }

    private static void hideSoftInput(Activity activity) {
        // The decor view's token hides the keyboard whichever view holds focus.
        View view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
