// Stand-in for the Meizu pay SDK's cashier controller (vendor SDK, served by no registry).
// The cashier answers unpaid: every pay ends cancelled.
package com.meizu.flyme.indpay.process.pay.sdk;

import android.app.Activity;

import com.meizu.flyme.indpay.process.pay.IConfirmListener;
import com.meizu.flyme.indpay.process.pay.OtherPayWay;
import com.meizu.pay.channel.thirdparty.IPayProcess;

import java.util.ArrayList;
import java.util.List;

public class BaseIndPayController {
    public void cancelProcess() {
    }

    public List<OtherPayWay> getOtherPayWays() {
        return new ArrayList<>();
    }

    public void returnCancel(boolean byUser) {
    }

    public void returnSuccess() {
    }

    /** No order is ever paid: a chosen pay way answers cancelled. */
    public void chooseConfirm(Activity activity, String payType, IConfirmListener listener, IPayProcess process) {
        listener.onCancel();
    }

    /** No order is ever paid: the cashier answers cancelled. */
    public void doIndPay(Activity activity, IDoIndPayListener listener, IPayProcess process) {
        listener.onCancel();
    }

    public Object getOrderInfo() {
        return null;
    }

    /** No controller is ever registered, so the cashier closes at once. */
    public static class IndPayControllerCacheHelper {
        public static BaseIndPayController getIndPayController(int id) {
            return null;
        }
    }
}
