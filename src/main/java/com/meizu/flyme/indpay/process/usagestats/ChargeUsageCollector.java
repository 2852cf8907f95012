/*
 * Builds usage-statistics events for the payment flow and hands them to a UsageCollectHelper.
 * Callers get the shared instance from getInstance and report actions, page starts and page stops
 * using the enums below; each enum constant carries the string name that is actually sent.
 * Properties are key/value pairs built by the PropertyBase subclasses, and each subclass fixes its
 * own key. onAction folds the properties into a map, adds the current UUID under pay_uuid and
 * forwards the result. Nothing reaches a proxy unless UsageCollectHelper.init has installed one
 * beforehand.
 */
package com.meizu.flyme.indpay.process.usagestats;

import android.text.TextUtils;
import android.util.Pair;

import com.meizu.pay.base.util.UUIDUtil;
import com.meizu.pay.channel.thirdparty.ThirdPartyChargeType;

import java.util.HashMap;

public class ChargeUsageCollector {

    public static final String KEY_OUT_ORDER_ID = "out_order_id";

    public static final String KEY_CHARGE_TYPE = "charge_type";

    public static final String KEY_THIRD_PARTY_TYPE = "third_party_type";

    public static final String KEY_AMOUNT = "amount";

    public static final String KEY_TARGET_PACKAGE = "target_package";

    public static final String KEY_UUID = "pay_uuid";

    public static final String KEY_CHARGE_ORDER_ID = "charge_order_id";

    public enum UsageChargeWay {
        ALIPAY("alipay"), WEIXIN("weixin"), UNIONPAY("unionpay"), UNKNOWN("unknown");

        public String mName;

        private UsageChargeWay(String name) {
            mName = name;
        }

        /**
         * Maps a ThirdPartyChargeType to its reporting name; null, or any type other than ALIPAY,
         * UNIONPAY and WEIXIN, falls back to UNKNOWN, so callers never get null.
         */
        public final static UsageChargeWay fromChargeType(ThirdPartyChargeType type) {
            if (type == null) {
                return UNKNOWN;
            }
            switch (type) {
                case ALIPAY:
                    return ALIPAY;
                case UNIONPAY:
                    return UNIONPAY;
                case WEIXIN:
                    return WEIXIN;
                default:
                    return UNKNOWN;
            }
        }
    }

    public enum UsageThirdPartyType {
        ALIPAY("alipay"), UNIONPAY("unionpay"), WX_NOWPAY("wx_nowpay"), WX_TENCENT(
                "wx_tencent"), WX_H5("wx_h5");

        public String mName;

        private UsageThirdPartyType(String name) {
            mName = name;
        }
    }

    public enum UsageAction {
        CLICK_PAY_OK("click_pay_ok"), CLICK_PAY_CANCEL("click_pay_cancel"), CLICK_PAY_ABANDON_OK(
                "click_pay_abandon_ok"), CLICK_PAY_ABANDON_CANCEL(
                "click_pay_abandon_cancel"), ACTION_THIRD_PAY_START(
                "action_third_pay_start"), ACTION_THIRD_PAY_SUCCESS(
                "action_third_pay_success"), ACTION_THIRD_PAY_FAILED(
                "action_third_pay_failed"), ACTION_THIRD_PAY_CANCEL(
                "action_third_pay_cancel"), ACTION_PAY_REQUEST_START(
                "action_pay_request_start"), ACTION_PAY_SUCCESS("action_pay_success"), ACTION_PAY_CANCEL(
                "action_pay_cancel"), ACTION_PAY_FAILED("action_pay_failed");

        public String mName;

        private UsageAction(String name) {
            mName = name;
        }
    }

    public enum UsagePage {
        PAGE_PAY_IND_MAIN("page_pay_ind_main");

        public String mName;

        private UsagePage(String name) {
            mName = name;
        }
    }

    /**
     * Created lazily by getInstance; that method is synchronized, so concurrent first calls build
     * only one instance.
     */
    public static ChargeUsageCollector sInstance;

    /**
     * Each collector has its own helper, but the helper forwards to a static proxy, so every
     * instance reports to the same place.
     */
    public UsageCollectHelper mHelper = new UsageCollectHelper();

    /**
     * The constructor is private, so properties can only be made through the nested subclasses,
     * and each subclass fixes the key.
     */
    public static class PropertyBase extends Pair<String, String> {
        private PropertyBase(String k, String s) {
            super(k, s);
        }
    }

    public static class PropertyChargeWay extends PropertyBase {

        public PropertyChargeWay(ThirdPartyChargeType type) {
            super(KEY_CHARGE_TYPE, UsageChargeWay.fromChargeType(type).mName);
        }

    }

    public static class PropertyAmount extends PropertyBase {

        /**
         * Uses Double's string form, so 12.5 becomes "12.5" and 10 becomes "10.0"; use the String
         * constructor to keep a caller's own format.
         */
        public PropertyAmount(double amount) {
            super(KEY_AMOUNT, String.valueOf(amount));
        }

        public PropertyAmount(String amountStr) {

            super(KEY_AMOUNT, amountStr);
        }
    }

    public static class PropertyThirdParty extends PropertyBase {
        public PropertyThirdParty(UsageThirdPartyType type) {
            // type must not be null, because its name is read directly.
            super(KEY_THIRD_PARTY_TYPE, type.mName);
        }
    }

    public static class PropertyTargetPackage extends PropertyBase {
        public PropertyTargetPackage(String packageName) {
            super(KEY_TARGET_PACKAGE, packageName);
        }
    }

    public static class PropertyOutOrderId extends PropertyBase {
        public PropertyOutOrderId(String outOrderId) {
            super(KEY_OUT_ORDER_ID, outOrderId);
        }
    }

    public static class PropertyChargeOrderId extends PropertyBase {
        public PropertyChargeOrderId(String orderId) {
            super(KEY_CHARGE_ORDER_ID, orderId);
        }
    }

    public static final synchronized ChargeUsageCollector getInstance() {
        if (sInstance == null) {
            sInstance = new ChargeUsageCollector();
        }
        return sInstance;
    }

    /**
     * Properties with a null key or value are dropped, and a later property with the same key
     * overwrites an earlier one. For example, PropertyAmount(3.0) with PropertyTargetPackage(null)
     * gives {amount=3.0}, plus pay_uuid when a UUID is set.
     */
    public void onAction(UsageAction action, UsagePage page, PropertyBase... property) {
        // Stays null when no properties are given and no UUID is available; in that case the
        // helper receives a null map.
        HashMap<String, String> propertyMap = null;
        if (property != null && property.length > 0) {
            propertyMap = new HashMap<>(property.length);
            for (PropertyBase pb : property) {
                if (pb.first != null && pb.second != null) {
                    propertyMap.put(pb.first, pb.second);
                }
            }
        }
        // The UUID is added after the caller's properties, so it replaces any caller entry stored
        // under pay_uuid.
        String uuid = UUIDUtil.getUUID();
        if (!TextUtils.isEmpty(uuid)) {
            if (propertyMap == null) {
                propertyMap = new HashMap<>();
            }
            propertyMap.put(KEY_UUID, uuid);
        }

        // action and page must be non-null, because their names are read here.
        mHelper.onEvent(action.mName, page.mName, propertyMap);
    }

    public void onPageStart(UsagePage page) {
        mHelper.onPageStart(page.mName);
    }

    public void onPageStop(UsagePage page) {
        mHelper.onPageStop(page.mName);
    }
}
