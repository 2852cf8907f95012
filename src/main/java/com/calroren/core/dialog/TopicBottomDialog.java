/*
 * showDialog builds and shows the dialog. onCreate fills in the title, description and price, and
 * wires the two channel buttons to the orderType field. Tapping confirm calls pay, which creates
 * an order on the server off the main thread, stamps the chosen channel onto it, serialises it to
 * JSON and hands it to PayManager. The pay SDK's callback either dismisses the dialog or shows a
 * toast, and in both cases reports the outcome to the optional listener.
 */
package com.calroren.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.calroren.core.R;
import com.calroren.core.api.IOrder;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.OrderType;
import com.calroren.core.bean.request.OrderDTO;
import com.calroren.core.bean.response.order.Order;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.calroren.pay3rd.plugin.IPayListener;
import com.calroren.pay3rd.services.PayManager;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Bottom dialog that buys one product (a topic or a series) with Alipay or WeChat and reports
 * whether the payment went through.
 */
public class TopicBottomDialog extends Dialog {
    private final Activity activity;
    private final int productId;
    private final String title;
    private final String desc;
    private final String price;
    private final PayResultListener listener;
    /**
     * Stays Alipay until the user taps the WeChat option; its ordinal becomes the order's pay
     * type.
     */
    private OrderType orderType = OrderType.ALIPAY;

    /**
     * Private, so instances are only created and shown together through showDialog.
     */
    private TopicBottomDialog(Activity activity, int productId, String title, String desc, String price, PayResultListener listener) {
        super(activity, R.style.comm_share_dialog);
        this.activity = activity;
        this.productId = productId;
        this.title = title;
        this.desc = desc;
        this.price = price;
        this.listener = listener;
    }

    public static void showDialog(Activity activity, int productId, String title, String desc, String price, PayResultListener listener) {
        new TopicBottomDialog(activity, productId, title, desc, price, listener).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_end_pay_center);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.total)).setText(desc);
        ((TextView) findViewById(R.id.price)).setText(price);
        TextView surePay = findViewById(R.id.sure_pay);
        surePay.setText("确认付款" + price);
        View alipay = findViewById(R.id.alipay_pay);
        View wechat = findViewById(R.id.wechat_pay);
        // Each click handler swaps the selected background and sets orderType; the last tap wins,
        // and with no tap Alipay is used.
        alipay.setOnClickListener(v -> {
            wechat.setBackgroundResource(R.drawable.pay_unselect_shape);
            alipay.setBackgroundResource(R.drawable.alipay_select_shape);
            orderType = OrderType.ALIPAY;
        });
        wechat.setOnClickListener(v -> {
            wechat.setBackgroundResource(R.drawable.wechat_pay_select);
            alipay.setBackgroundResource(R.drawable.pay_unselect_shape);
            orderType = OrderType.WXPAY;
        });
        surePay.setOnClickListener(v -> pay());
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
        // Window sizing runs after setContentView; it pins the dialog to the bottom and stretches
        // it to the full screen width.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @SuppressLint("CheckResult")
    private void pay() {
        OrderDTO orderDTO = new OrderDTO();
        // The channel travels as the enum ordinal, so reordering OrderType's constants changes
        // what the server receives.
        orderDTO.setPayType(orderType.ordinal());
        orderDTO.setProductId(productId);
        // The request runs on the io scheduler and results arrive on the main thread, where toasts
        // and dismiss are allowed. The returned Disposable is dropped, which is why CheckResult is
        // suppressed.
        RetrofitFactory.getRetrofit().create(IOrder.class)
                .create(orderDTO)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only code "100000" counts as a created order; any other code shows an
                    // order-creation failure toast and stops before paying.
                    if (!"100000".equals(response.getCode())) {
                        Toast.makeText(activity, "创建订单失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Order order = response.getData();
                    // The server's Order is given the same ordinal pay type that was sent, then
                    // the whole object goes to the pay SDK as JSON.
                    order.setPayType(orderDTO.getPayType());
                    PayManager.getInstance().payWithOrder(activity, new Gson().toJson(order), new IPayListener() {
                        @Override
                        public void onSuccess(String tradeNo) {
                            // Success closes the dialog before reporting. Failure leaves it open,
                            // so the user can switch channel and tap confirm again.
                            dismiss();
                            if (listener != null) listener.result(true);
                        }

                        @Override
                        public void onFailed(int code) {
                            Toast.makeText(activity, "购买失败", Toast.LENGTH_SHORT).show();
                            if (listener != null) listener.result(false);
                        }
                    });
                }, Throwable::printStackTrace);
    }

    /**
     * Receives true after a successful payment and false after a failed one; the listener may be
     * null.
     */
    public interface PayResultListener {
        void result(boolean isSuccess);
    }
}
