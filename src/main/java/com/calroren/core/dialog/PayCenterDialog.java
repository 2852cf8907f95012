/*
 * Shows a centered purchase dialog for one series: on creation it requests the series detail,
 * fills in the title, count and discounted price, and keeps the product id from that detail. The
 * two payment options only switch the selected payType and repaint the option backgrounds. The
 * confirm button creates an order for the kept product and passes the returned order, serialized
 * to JSON, to PayManager together with the current activity. A static field tracks the open
 * instance, which showShareDialog creates.
 */
package com.calroren.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calroren.core.BaseApplication;
import com.calroren.core.R;
import com.calroren.core.api.IActivityApi;
import com.calroren.core.api.IOrder;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.OrderType;
import com.calroren.core.bean.request.OrderDTO;
import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.core.bean.response.order.Order;
import com.calroren.core.constant.PayType;
import com.calroren.core.utils.UActivityManager;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.calroren.pay3rd.plugin.IPayListener;
import com.calroren.pay3rd.services.PayManager;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PayCenterDialog extends Dialog{

    /**
     * Instance opened by showShareDialog; it is cleared by the close button, or by showShareDialog
     * when it finds the dialog already showing.
     */
    private static PayCenterDialog sDialog;
    private int seriesId;

    private TextView title;
    private TextView total;
    private TextView price;
    private TextView surePay;
    private ImageView close;
    /**
     * Starts as ALIPAY, so confirming without tapping either option pays that way.
     */
    private PayType payType = PayType.ALIPAY;
    /**
     * Set only when the detail request succeeds; until then it stays 0, and pay sends 0 as the
     * product id.
     */
    private int productId;

    private PayCenterDialog(Context context, int themeResId, int seriesId) {
        super(context, themeResId);
        this.seriesId = seriesId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_end_pay_center);
        initView();
        getDetail(seriesId);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        window.setAttributes(lp);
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
                        title.setText(obj.getTitle());
                        total.setText("(" + obj.getTotal() + "本)");
                        price.setText(obj.getDiscountPrice());
                        surePay.setText("确认付款" + obj.getDiscountPrice());
                        productId = obj.getProductId();
                    }
                }, LogAction::print);
    }

    /**
     * Sends the ordinal of the matching OrderType, so reordering OrderType changes the number
     * sent; any other PayType leaves the DTO's pay type unset.
     */
    @SuppressLint("CheckResult")
    private void pay(){
        OrderDTO orderDTO = new OrderDTO();
        switch (payType){
            case ALIPAY:
                orderDTO.setPayType(OrderType.ALIPAY.ordinal());
                break;
            case WXPAY:
                orderDTO.setPayType(OrderType.WXPAY.ordinal());
                break;
            default:
                break;
        }
        orderDTO.setProductId((long) productId);
        RetrofitFactory.getRetrofit().create(IOrder.class)
                .create(orderDTO)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The returned order gets the same pay type ordinal before it is serialized,
                    // because the payment plugin receives only this JSON.
                    if (response.getCode().equals("100000")) {
                        Order order = response.getData();
                        //添加支付方式
                        order.setPayType(orderDTO.getPayType());
                        String json = new Gson().toJson(order);
                        // The payment runs against whatever activity UActivityManager reports as
                        // current; the outcome shows only as a toast and a log line, and this
                        // dialog stays open either way.
                        PayManager.getInstance().payWithOrder(UActivityManager.getInstance().getCurrentActivity(), json, new IPayListener() {
                            @Override
                            public void onSuccess(String tradeNo) {
                                Log.e("PAY","pay success");
                                Toast.makeText(BaseApplication.AppContext,"支付成功",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailed(int code) {
                                Log.e("PAY","pay failed");
                                Toast.makeText(BaseApplication.AppContext,"购买失败",Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // Any code other than "100000" counts as a failed order; network errors
                        // are only printed.
                        Log.e("PAY","pay create order error");
                        Toast.makeText(BaseApplication.AppContext,"创建订单失败",Toast.LENGTH_SHORT).show();
                    }
                }, Throwable::printStackTrace);
    }

    private void initView() {
        // The two options act as a radio pair: each click paints itself selected and the other
        // unselected, then sets payType.
        View alipayPay = findViewById(R.id.alipay_pay);
        View wechatPay = findViewById(R.id.wechat_pay);
        alipayPay.setOnClickListener(view->{
            wechatPay.setBackgroundResource(R.drawable.pay_unselect_shape);
            alipayPay.setBackgroundResource(R.drawable.alipay_select_shape);
            payType = PayType.ALIPAY;
        });
        wechatPay.setOnClickListener(view->{
            wechatPay.setBackgroundResource(R.drawable.wechat_pay_select);
            alipayPay.setBackgroundResource(R.drawable.pay_unselect_shape);
            payType = PayType.WXPAY;
        });

        title = (TextView) findViewById(R.id.title);
        total = (TextView) findViewById(R.id.total);
        price = (TextView) findViewById(R.id.price);
        surePay = (TextView) findViewById(R.id.sure_pay);
        surePay.setOnClickListener(view->{
            pay();
        });
        close = (ImageView) findViewById(R.id.close);
        // Only this button clears the static reference; other dismissals keep it, but
        // showShareDialog checks isShowing, so a dismissed instance is simply replaced.
        close.setOnClickListener(view->{
            dismiss();
            sDialog = null;
        });
    }


    /**
     * Hides the soft keyboard first. If a dialog is already showing, the call only clears the
     * static reference and returns without opening another, so the next call creates a new dialog.
     */
    public static void showShareDialog(Activity activity,int seriesId){
        hideSoftInput(activity);
        if(sDialog!=null&&sDialog.isShowing()){
            sDialog = null;
            return;
        }
        sDialog = new PayCenterDialog(activity, R.style.comm_share_dialog,seriesId);
        sDialog.show();
    }

    /**
     * Uses the window token of the activity's decor view; if the system returns no
     * InputMethodManager, nothing happens.
     */
    private static void hideSoftInput(Activity activity) {
        View v = activity.getWindow().getDecorView();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
