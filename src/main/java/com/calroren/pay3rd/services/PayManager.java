/*
 * A single shared instance owns the one WXPayPlugin, so WeChat's later answer can be routed
 * through getPayPlugin back to the plugin that sent the request. payWithOrder reads the order JSON
 * and dispatches on payType. Alipay runs on a background thread and reports on the UI thread;
 * WeChat reports through the plugin. Each failure path ends in onFailed, with -1 when the order
 * itself is unusable.
 */
package com.calroren.pay3rd.services;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.calroren.pay3rd.constants.PayPlatformType;
import com.calroren.pay3rd.impl.weixin.WXPayPlugin;
import com.calroren.pay3rd.plugin.IPayListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Pays an order created by the server. The order JSON carries payType (1 WeChat, 2 Alipay),
 * orderNo and orderInfo, the signed request the pay SDK takes.
 */
public class PayManager {
    private static final PayManager instance = new PayManager();
    private final WXPayPlugin wxPayPlugin = new WXPayPlugin();

    public static PayManager getInstance() {
        return instance;
    }

    /**
     * The result has to be cast by the caller. Only WEIXIN has a plugin; ALIPAY and null give
     * null.
     */
    public Object getPayPlugin(PayPlatformType type) {
        return type == PayPlatformType.WEIXIN ? wxPayPlugin : null;
    }

    public void payWithOrder(Activity activity, String orderJson, IPayListener listener) {
        // Malformed or non-object JSON throws here, to the caller, instead of reaching the
        // listener.
        JsonObject order = JsonParser.parseString(orderJson).getAsJsonObject();
        // A missing payType becomes 0, which ends in the failure branch.
        int payType = order.has("payType") ? order.get("payType").getAsInt() : 0;
        String orderNo = text(order.get("orderNo"));
        String orderInfo = text(order.get("orderInfo"));
        // Without orderInfo there is nothing to send. orderNo may still be null and is passed
        // through as is.
        if (orderInfo == null) {
            listener.onFailed(-1);
        } else if (payType == 2) {
            aliPay(activity, orderInfo, orderNo, listener);
        } else if (payType == 1) {
            wxPayPlugin.pay(activity, orderInfo, orderNo, listener);
        } else {
            listener.onFailed(-1);
        }
    }

    /**
     * Alipay's answer "9000" is paid; any other status fails with that status.
     */
    private void aliPay(Activity activity, String orderInfo, String orderNo, IPayListener listener) {
        // payV2 blocks until the Alipay flow finishes, so it runs off the main thread.
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            String status = result == null ? null : result.get("resultStatus");
            // The listener is always called on the UI thread, whatever the result.
            activity.runOnUiThread(() -> {
                if ("9000".equals(status)) {
                    listener.onSuccess(orderNo);
                } else {
                    int code;
                    // A status such as "6001" becomes code 6001. A null or non-numeric status
                    // makes parseInt throw and gives -1.
                    try {
                        code = Integer.parseInt(status);
                    } catch (NumberFormatException e) {
                        code = -1;
                    }
                    listener.onFailed(code);
                }
            });
        }).start();
    }

    private static String text(JsonElement element) {
        // An absent key and a JSON null both give null; a number gives its text, so 123 becomes
        // "123".
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
