/*
 * Orders pay ways for display by turning each into an int priority made of bit flags and sorting
 * higher values first. getPriority starts from the enable flag and adds the last-used flag. It
 * then adds a base bit for the Alipay, Weixin or UnionPay family, plus install-dependent bits from
 * the constructor's flags.
 */
package com.meizu.flyme.indpay.process.pay.sdk;

import com.meizu.flyme.indpay.log.Loger;
import com.meizu.flyme.indpay.process.pay.IndPayDisplayOrderInfo;

import java.util.Comparator;

/**
 * 支付方式优先级比较
 */

public class PayWayComparator implements Comparator<IndPayDisplayOrderInfo.IndPayOrderPayType> {

    /**基本优先级*/
    public static final int STATE_BASE_ZERO_PRIORITY = 0x000;
    /**
     * Each flag is higher than all lower flags combined. Enabled outranks everything, then Alipay
     * installed, last used, UnionPay after Alipay, Weixin installed, UnionPay with neither app,
     * and finally the family bits.
     */
    public static final int STATE_BASE_ALIPAY = 0x0010;// 0000 0000 0001 0000
    public static final int STATE_BASE_WEIXIN = 0x0004;// 0000 0000 0000 0100
    public static final int STATE_BASE_BANK_CARD_UNIONPAY = 0x008;// 0000 0000 0000 1000

    /**状态选项*/
    public static final int STATE_ENABLE = 0x400;// 0100 0000 0000
    public static final int STATE_LAST_TIME = 0x100;// 0001 0000 0000
    public static final int STATE_ALIPAY_INSTALL = 0x200;// 0010 0000 0000
    public static final int STATE_WEIXIN_INSTALL = 0x0040;// 0000 0000 0100 0000
    public static final int STATE_ALIPAY_WEIXIN_UNINSTALL_BANKCARD = 0x0020;// 0000 0000 0010 0000
    public static final int STATE_FIRST_PAY_ALIPAY_INSTALL_BANKCARD = 0x0080; // 0000 0000 1000 0000

    /**是否安装支付宝*/
    public final boolean mAlipayInstalled;
    /**是否安装微信*/
    public final boolean mWxInstalled;
    /**上次选择的支付方式类型*/
    public final int mLastPayWayType;

    public PayWayComparator(boolean alipayInstalled, boolean wxInstalled, int lastPayWayType) {
        mAlipayInstalled = alipayInstalled;
        mWxInstalled = wxInstalled;
        mLastPayWayType = lastPayWayType;
    }

    @Override
    public int compare(IndPayDisplayOrderInfo.IndPayOrderPayType lhs, IndPayDisplayOrderInfo.IndPayOrderPayType rhs) {
        int lhsPriority = getPriority(lhs);
        int rhsPriority = getPriority(rhs);
        // Gives descending order. Priorities stay below 0x800, so the subtraction cannot overflow.
        // Example: installed, enabled Weixin is 0x444, and enabled, last-used Alipay that isn't
        // installed is 0x510, so Alipay sorts first.
        return rhsPriority - lhsPriority;
    }

    private int getPriority(IndPayDisplayOrderInfo.IndPayOrderPayType payType) {
        int priority = payType.enable ? STATE_ENABLE : STATE_BASE_ZERO_PRIORITY;
        // -1 is excluded so it never matches. The parse here and below throws
        // NumberFormatException for a non-numeric payType.
        if ((mLastPayWayType != -1) && mLastPayWayType == Integer.valueOf(payType.payType)) {
            priority |= STATE_LAST_TIME;
        }

        int payTypeId = Integer.valueOf(payType.payType);
        switch (payTypeId) {
            case 11:// 支付宝
            case 13:
                priority |= STATE_BASE_ALIPAY;
                if (mAlipayInstalled) {
                    priority |= STATE_ALIPAY_INSTALL;
                }
                break;
            case 32:// 微信wechat
            case 35:
            case 3211:
                priority |= STATE_BASE_WEIXIN;
                if (mWxInstalled) {
                    priority |= STATE_WEIXIN_INSTALL;
                }
                break;
            case 37:// 银联unionpay
                priority |= STATE_BASE_BANK_CARD_UNIONPAY;
                if (!mAlipayInstalled && !mWxInstalled) {
                    priority |= STATE_ALIPAY_WEIXIN_UNINSTALL_BANKCARD;
                }
                // Adds 0x80 when the last choice was Alipay and Alipay is installed; that Alipay
                // entry still ranks higher through 0x200.
                if ((11 == mLastPayWayType || 13 == mLastPayWayType) && mAlipayInstalled) {
                    priority |= STATE_FIRST_PAY_ALIPAY_INSTALL_BANKCARD;
                }
                break;
            default:
                Loger.e("compare error !!!");
                // Unknown ids, such as the negative extra-way ids, get 1 with no enable bit, so
                // they sort after every known way, enabled or not.
                return 1;
        }
        return priority;
    }

}
