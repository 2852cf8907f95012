/*
 * Builds a full-width dialog anchored at the bottom from pay_dialog and fills in the product name
 * and price. payWay holds the chosen pay type; choose() sets it and shows the matching "selected"
 * mark. The close button and the pay button both dismiss the dialog before calling the listener,
 * and pay passes the type chosen at that moment. The constructor is private, so showPayDialog is
 * the only way to create and show it.
 */
package com.calroren.pay3rd;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calroren.bookteller.R;
import com.calroren.core.bean.response.user.ProductVO;
import com.calroren.core.constant.PayType;

/**
 * Bottom dialog to pay for a VIP product: its name and price (the discount price while it is
 * discounted), a choice of Alipay (first) or WeChat Pay, a pay button and a close button.
 */
public class PayWayDialog extends Dialog {

    /**
     * Both callbacks run after the dialog has been dismissed.
     */
    public interface ClickListener {
        void close();

        void pay(PayType type);
    }

    /**
     * Set to ALIPAY in the constructor and changed only by taps on the two pay rows, so pay()
     * never receives null.
     */
    private PayType payWay;

    private PayWayDialog(Activity activity, ProductVO item, ClickListener listener) {
        super(activity, R.style.recharge_pay_dialog);
        setContentView(R.layout.pay_dialog);
        // Prices arrive as strings. The discount price is used only when the product is flagged as
        // discounted and that price is not null. A null or non-numeric string makes parseFloat
        // throw, and the dialog is then not created.
        float price = Float.parseFloat(item.isDiscount() && item.getDiscountPrice() != null ? item.getDiscountPrice() : item.getPrice());
        ((TextView) findViewById(R.id.pay_item_name)).setText(item.getName());
        ((TextView) findViewById(R.id.pay_item_price)).setText(String.format(getContext().getString(R.string.pay_price_holder), price));
        ((TextView) findViewById(R.id.pay_confirm_pay)).setText(String.format(getContext().getString(R.string.pay_final_price_holder), price));
        findViewById(R.id.pay_item_active_desc).setVisibility(View.GONE);
        findViewById(R.id.pay_alipay).setOnClickListener(v -> choose(PayType.ALIPAY));
        findViewById(R.id.pay_wx).setOnClickListener(v -> choose(PayType.WXPAY));
        // Preselects Alipay before any tap.
        choose(PayType.ALIPAY);
        findViewById(R.id.pay_close).setOnClickListener(v -> {
            dismiss();
            listener.close();
        });
        findViewById(R.id.pay_confirm_pay).setOnClickListener(v -> {
            dismiss();
            listener.pay(payWay);
        });
        // Bottom gravity plus MATCH_PARENT width makes the dialog sit across the bottom of the
        // screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * At most one mark is visible. A type other than ALIPAY or WXPAY hides both marks.
     */
    private void choose(PayType type) {
        payWay = type;
        findViewById(R.id.pay_ali_selected).setVisibility(type == PayType.ALIPAY ? View.VISIBLE : View.GONE);
        findViewById(R.id.pay_wx_selected).setVisibility(type == PayType.WXPAY ? View.VISIBLE : View.GONE);
    }

    public static void showPayDialog(Activity activity, ProductVO item, ClickListener listener) {
        new PayWayDialog(activity, item, listener).show();
    }
}
