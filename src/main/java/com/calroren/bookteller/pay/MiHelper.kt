/*
 * Wraps two SDKs in one singleton: MiCommplatform handles login and purchase, and MimoSdk serves a
 * rewarded video ad. init must run first. login and pay go ahead only after the init callback has
 * set isInit; otherwise they start init and return. Ads take two steps: loadAd creates and loads
 * the worker kept in adWorker, then showAd stores a dismiss listener and shows the ad. When the ad
 * closes, that listener gets reward_ad_id.
 */
package com.calroren.bookteller.pay

import android.app.Activity
import android.app.Application
import com.calroren.bookteller.listener.StringResListener
import com.miui.zeus.mimo.sdk.MimoSdk
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener
import com.xiaomi.ad.common.pojo.AdType
import com.xiaomi.gamecenter.sdk.MiCommplatform
import com.xiaomi.gamecenter.sdk.OnInitProcessListener
import com.xiaomi.gamecenter.sdk.OnPayProcessListener
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo

object MiHelper {
    private const val mi_app_id = "YOUR_MI_APP_ID"
    private const val mi_app_key = "YOUR_MI_APP_KEY"
    private const val reward_ad_id = "YOUR_REWARD_AD_ID"

    /**
     * Shared with showAd, which overwrites it. The ad listener reads it only on dismissal, so the
     * latest showAd caller is the one notified.
     */
    var adDismissListener: StringResListener? = null

    /**
     * Set inside the init callback whatever code it reports, so it stays false until
     * MiCommplatform answers.
     */
    private var isInit: Boolean = false
    private var isADInit: Boolean = false

    /**
     * Replaced on each loadAd call. While it is null, showAd does nothing.
     */
    private var adWorker: IRewardVideoAdWorker? = null

    fun init(mContext: Application) {
        val userInfo = MiAppInfo().also {
            it.appId = mi_app_id
            it.appKey = mi_app_key
        }
        MiCommplatform.Init(mContext, userInfo, object : OnInitProcessListener {
            override fun finishInitProcess(code: Int, message: String?) {
                isInit = true
            }
        })
        MimoSdk.init(
            mContext,
            "YOUR_MI_APP_ID",
            "fake_app_key",
            "fake_app_token",
            object : IMimoSdkListener {
                override fun onSdkInitSuccess() = run {
                    isADInit = true
                }

                override fun onSdkInitFailed() = run {
                    isADInit = false
                }
            })
        MimoSdk.setDebug(false)
        MiCommplatform.getInstance().setAlertDialogDisplay(false)
        MiCommplatform.getInstance().setToastDisplay(false)
    }

    fun login(mContext: Activity, uid: String?, listener: MiLoginListener) {
        // If init has not finished, this only starts init, and the caller must call login again
        // later.
        if (!isInit) return init(mContext.application)

        // The listener fires only for result code 0. The type string is "mi_sdk" when uid is null
        // and "app" otherwise.
        MiCommplatform.getInstance()
            .miLogin(mContext, { i, info -> if (i == 0) listener.result(info!!) }, 0, if(uid == null) "mi_sdk" else "app" ,  uid)
    }

    fun pay(mContext: Activity, orderId: String, appleCode: String) {
        if (!isInit) return init(mContext.application)

        val miBuyInfo = MiBuyInfo().also {
            it.cpOrderId = orderId
            it.productCode = appleCode
            it.quantity = 1
        }

        // Exceptions from miUniPay are printed and swallowed, so the caller gets no failure
        // signal.
        try {
            MiCommplatform.getInstance()
                .miUniPay(mContext, miBuyInfo, OnPayProcessListener { i, s -> })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadAd(mContext: Activity) {
        try {
            val rewardVideoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(
                mContext,
                reward_ad_id,
                AdType.AD_REWARDED_VIDEO)
            // Stored before the listener is set and load runs, so showAd can reach a worker that
            // is still loading.
            this.adWorker = rewardVideoAdWorker
            rewardVideoAdWorker!!.setListener(object : MimoRewardVideoListener {
                override fun onAdLoaded(randomInt: Int) {}

                override fun onAdFailed(msg: String?) {}

                override fun onAdPresent() {}

                override fun onAdClick() {}

                override fun onAdDismissed() {
                    if (adDismissListener != null) adDismissListener?.result(reward_ad_id)
                }

                override fun onVideoStart() {}

                override fun onVideoPause() {}

                override fun onVideoComplete() {}

                override fun onStimulateSuccess() {}
            })
            adWorker!!.load()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showAd(adDismissListener: StringResListener) {
        // Stored before the null check, so the listener is kept even with no ad and fires on a
        // later dismissal.
        this.adDismissListener = adDismissListener

        if (adWorker != null) adWorker?.show()
    }

    interface MiLoginListener{
        fun result(account: MiAccountInfo)
    }
}
