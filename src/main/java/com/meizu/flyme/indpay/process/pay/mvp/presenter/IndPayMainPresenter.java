/*
 * Drives the standalone payment screen. init stores the view and its pay process, and startPay
 * asks the controller for the order. In the onShow callback, startPay appends the caller's extra
 * pay ways, sorts all ways and hands them to the view. confirm either runs an extra pay way's own
 * listener, sends the user to download Weixin, or passes the chosen id to the controller. The
 * cancel, failure and success paths of startPay, confirm's success path and cancelPay each close
 * the activity through finishPage. init must run before startPay and confirm, since both pass
 * mProcess and onShow writes to mView.
 */
package com.meizu.flyme.indpay.process.pay.mvp.presenter;

import android.app.Activity;

import com.meizu.flyme.indpay.process.R;
import com.meizu.flyme.indpay.process.base.util.AppDownloader;
import com.meizu.flyme.indpay.process.base.util.IndPayHistoryRestorer;
import com.meizu.flyme.indpay.process.pay.IConfirmListener;
import com.meizu.flyme.indpay.process.pay.IndPayDisplayOrderInfo;
import com.meizu.flyme.indpay.process.pay.OtherPayWay;
import com.meizu.flyme.indpay.process.pay.mvp.IIndPayMainPresenter;
import com.meizu.flyme.indpay.process.pay.mvp.IIndPayMainView;
import com.meizu.flyme.indpay.process.pay.sdk.BaseIndPayController;
import com.meizu.flyme.indpay.process.pay.sdk.IDoIndPayListener;
import com.meizu.flyme.indpay.process.pay.sdk.PayWayComparator;
import com.meizu.flyme.indpay.process.usagestats.ChargeUsageCollector;
import com.meizu.flyme.indpay.process.usagestats.UsageCollectHelper;
import com.meizu.pay.base.util.InvokeTooFastHelper;
import com.meizu.pay.base.util.PackageHelper;
import com.meizu.pay.channel.thirdparty.IPayProcess;
import com.meizu.pay.channel.thirdparty.ThirdPartyChargeType;
import com.meizu.weixin_sdk_wrapper.LocalTencentWXComponent;

import java.util.Collections;

public class IndPayMainPresenter implements IIndPayMainPresenter {

    public IIndPayMainView mView;
    public Activity mActivity;
    public BaseIndPayController mController;
    public IPayProcess mProcess;
    public int mOrientation;
    /**
     * Null until startPay's onShow fills it, so getOrderAmount and getOrderTitle throw, and
     * getPayDisplayInfo returns null, if called earlier.
     */
    public IndPayDisplayOrderInfo mDisplayOrder;
    public IndPayHistoryRestorer mHistoryRestorer;

    /**
     * Checked in confirm just before chooseConfirm; when isInvokeTooFast returns true, the tap is
     * dropped.
     */
    public InvokeTooFastHelper mInvokeTooFast;

    public IndPayMainPresenter(Activity activity, BaseIndPayController controller, int orientation) {
        mActivity = activity;
        mController = controller;
        mOrientation = orientation;
        mHistoryRestorer = new IndPayHistoryRestorer(activity);
        mInvokeTooFast = new InvokeTooFastHelper();
    }

    @Override
    public void cancelPay() {
        mController.cancelProcess();
        finishPage();
    }

    @Override
    public void confirm(final Activity activity, String payType) {
        // A non-numeric payType makes Integer.valueOf throw NumberFormatException. onShow gives
        // each extra pay way the id index - 10000, and adding 10000 recovers the index: index 2
        // has id -9998, which maps back to 2.
        int chooseId = Integer.valueOf(payType);
        // for other pay way
        if (chooseId < 0 && null != mController.getOtherPayWays()
                && (chooseId + 10000) < mController.getOtherPayWays().size()
                && null != mController.getOtherPayWays().get(chooseId + 10000)
                && null != mController.getOtherPayWays().get(chooseId + 10000).payWayChooseListener) {
            // An extra pay way is handled only by its own listener. The choice is logged as a
            // cancel, returnCancel(true) goes to the controller and the page closes, so
            // chooseConfirm is never reached.
            mController.getOtherPayWays().get(chooseId + 10000).payWayChooseListener.onChoose();
            onUsageAction(ChargeUsageCollector.UsageAction.ACTION_PAY_CANCEL);
            mController.returnCancel(true);
            finishPage();
            return;
        }
        // Ids outside the mapping below give the charge-way property a null type.
        onUsageAction(ChargeUsageCollector.UsageAction.CLICK_PAY_OK,
                new ChargeUsageCollector.PropertyChargeWay(channelId2ThirdPartyType(payType))
        );
        // A Weixin id without Weixin installed opens a store download prompt and starts no
        // payment; a later confirm checks again.
        boolean needDownload = needDownloadWx(chooseId, activity);
        if (needDownload) {
            // 弹框提示去下载微信应用
            AppDownloader.downloadFromMStore(activity,
                    activity.getString(R.string.downloadWeixinTitle),
                    activity.getString(R.string.weixinNeeded),
                    "com.tencent.mm");
            return;
        } else {
            if (mInvokeTooFast.isInvokeTooFast()) {
                return;
            }
            // Only onSuccess acts, reporting success to the controller and closing the page; on
            // error or cancel the page stays open.
            mController.chooseConfirm(activity, payType, new IConfirmListener() {
                @Override
                public void onSuccess() {
                    mController.returnSuccess();
                    finishPage();
                }

                @Override
                public void onError(int errorCode, String msg) {
                }

                @Override
                public void onCancel() {
                }
            }, mProcess);
        }
    }

    /**
     * Maps a channel id to the usage-stats type: 11 and 13 give Alipay, 37 gives UnionPay, and 32,
     * 35 and 3211 give Weixin. Any other id, including a negative extra-way id, gives null.
     */
    private ThirdPartyChargeType channelId2ThirdPartyType(String payType) {
        int chooseId = Integer.valueOf(payType);
        switch (chooseId) {
            case 11:
            case 13:
                return ThirdPartyChargeType.ALIPAY;
            case 37:
                return ThirdPartyChargeType.UNIONPAY;
            case 35:
            case 32:
            case 3211:
                return ThirdPartyChargeType.WEIXIN;
            default:
                return null;
        }
    }

    /**
     * Uses the same three Weixin ids as PayWayComparator; because && short-circuits, the install
     * check runs only for those ids.
     */
    private boolean needDownloadWx(int chooseId, Activity context) {
        return (35 == chooseId || 32 == chooseId || 3211 == chooseId)
                && !new LocalTencentWXComponent(context).isWeixinInstalled();
    }

    @Override
    public double getOrderAmount() {
        // Double.valueOf throws on a null or non-numeric total_fee.
        return Double.valueOf(mDisplayOrder.total_fee);
    }

    @Override
    public String getOrderTitle() {
        return mDisplayOrder.subject;
    }

    @Override
    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public ChargeUsageCollector.UsagePage getPage() {
        return ChargeUsageCollector.UsagePage.PAGE_PAY_IND_MAIN;
    }

    @Override
    public void destroy() {

    }

    @Override
    public IndPayDisplayOrderInfo getPayDisplayInfo() {
        return mDisplayOrder;
    }

    @Override
    public void init(IIndPayMainView view) {
        UsageCollectHelper.updateTaskId(mActivity);
        UsageCollectHelper.initUUID();
        mView = view;
        mProcess = view.getProcess();
    }

    public void onUsageAction(ChargeUsageCollector.UsageAction action, ChargeUsageCollector.PropertyBase ...properties) {
        ChargeUsageCollector.getInstance().onAction(action, getPage(), properties);
    }

    @Override
    public void savePayType(IndPayDisplayOrderInfo.IndPayOrderPayType data) {
        // The next startPay reads this id back through getLastPayType, both for sorting and for
        // choosing the default index. A non-numeric payType throws here.
        mHistoryRestorer.saveLastPayType(Integer.valueOf(data.payType));
    }

    @Override
    public void startPay() {
        mController.doIndPay(mActivity, new IDoIndPayListener() {

            @Override
            public void onCancel() {
                // Cancel and error are logged only when the controller has order info, but the
                // page closes either way.
                if (mController != null && mController.getOrderInfo() != null) {
                    onUsageAction(ChargeUsageCollector.UsageAction.ACTION_PAY_CANCEL);
                }
                finishPage();
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (mController != null && mController.getOrderInfo() != null) {
                    onUsageAction(ChargeUsageCollector.UsageAction.ACTION_PAY_FAILED);
                }
                finishPage();
            }

            @Override
            public void onShow(IndPayDisplayOrderInfo data) {
                // Extra ways are appended with ids i - 10000, which confirm reverses. They join
                // the list before sorting.
                if (null != data && null != mController.getOtherPayWays()) {
                    for (int i = 0; i < mController.getOtherPayWays().size(); ++i) {
                        OtherPayWay one = mController.getOtherPayWays().get(i);
                        data.payTypes.add(new IndPayDisplayOrderInfo.IndPayOrderPayType(one.enable, one.icon, one.name, one.desc, (i - 10000), null));
                    }
                }
                mDisplayOrder = updateDisplayOrderInfo(data);
                mView.showOrder(mDisplayOrder);
            }

            private IndPayDisplayOrderInfo updateDisplayOrderInfo(IndPayDisplayOrderInfo indPayDisplayOrderInfo) {
                // The installed apps and the last used id drive the comparator, which puts higher
                // priorities first.
                boolean hasWefhatInstalled = new LocalTencentWXComponent(mActivity).isWeixinInstalled();
                boolean hasAlipayInstalled = PackageHelper.hasAliPayInstalled(mActivity);
                int lastPayWayType = mHistoryRestorer.getLastPayType();
                Collections.sort(indPayDisplayOrderInfo.payTypes,
                        new PayWayComparator(hasAlipayInstalled, hasWefhatInstalled, lastPayWayType));
                // At most two ways are shown at first: three entries give 2, and one entry gives
                // 1.
                indPayDisplayOrderInfo.displayCount = Math.min(2, indPayDisplayOrderInfo.payTypes.size());

                // True whenever a second entry exists, which guards the get(1) below.
                boolean isFirstSupported = indPayDisplayOrderInfo.payTypes.size() > 1;
                // 如果上次选择的支付方式在排在第一位之后，则显示上次支付方式，否则默认显示第一个支付方式
                if (isFirstSupported && lastPayWayType == Integer.valueOf(indPayDisplayOrderInfo.payTypes.get(1).payType)) {
                    indPayDisplayOrderInfo.defaultIndex = 1;
                } else {
                    indPayDisplayOrderInfo.defaultIndex = 0;
                }
                return indPayDisplayOrderInfo;
            }

            @Override
            public void onSuccess() {
                onUsageAction(ChargeUsageCollector.UsageAction.ACTION_PAY_SUCCESS);
                finishPage();
            }

        }, mProcess);
    }

    private void finishPage(){
        mActivity.finish();
    }

}
