/*
 * Loads the data behind the "mine" page: baby info, reading info and the list of menu entries,
 * each fetched through the IUser API and published through its own LiveData. Every request is
 * bound to the view's autoDispose scope. Server menu entries are merged with a fixed set of local
 * entries by handlerMineItems, and a failed menu request still yields a usable local-only list.
 */
package com.calroren.bookteller.ui.mine.model

import androidx.lifecycle.MutableLiveData
import com.calroren.bookteller.R
import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ArrayVo
import com.calroren.bookteller.apis.ObjectVo
import com.calroren.bookteller.apis.api.IUser
import com.calroren.bookteller.apis.res.ApiErrorModel
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.ui.mine.contract.MineContract
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.user.BabyInfoVo
import com.calroren.bookteller.vo.user.BabyReadInfoVo
import com.calroren.bookteller.vo.user.MineItemVo
import com.uber.autodispose.ObservableSubscribeProxy
import com.vinsen.org.mylibrary.comm.PreUtils
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.Locale

class MineModel : UserModel<MineContract.View>(), MineContract.Model {


    /**
     * These are written with postValue, so results can come from a background thread and are
     * delivered to observers on the main thread.
     */
    var babyInfo: MutableLiveData<ApiObjectRes<BabyInfoVo?>> = MutableLiveData()
    var readInfo: MutableLiveData<ApiObjectRes<ObjectVo<BabyReadInfoVo>>> =
        MutableLiveData()
    var mineItems: MutableLiveData<List<MineItemVo>> = MutableLiveData()

    override fun updateBabyInfo() {
        retrofit.create(IUser::class.java)
            .babyInfo()
            .compose<ApiObjectRes<BabyInfoVo?>>(transformer<ApiObjectRes<BabyInfoVo?>>())
            .`as`<ObservableSubscribeProxy<ApiObjectRes<BabyInfoVo?>>>(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<BabyInfoVo?>>(){
                override fun success(data: ApiObjectRes<BabyInfoVo?>) {
                    babyInfo.postValue(data)
                }
            }.attachView(mView))
    }

    /**
     * Unlike the other two requests, this one uses plain Consumers: any error goes to
     * mView.requestFailed(), and every reply is posted whatever its code.
     */
    override fun updateReadInfo() {
        retrofit.create(IUser::class.java)
            .babyReadInfo()
            .compose<ApiObjectRes<ObjectVo<BabyReadInfoVo>>>(transformer<ApiObjectRes<ObjectVo<BabyReadInfoVo>>>())
            .`as`<ObservableSubscribeProxy<ApiObjectRes<ObjectVo<BabyReadInfoVo>>>>(mView.autoDispose())
            .subscribe(Consumer { res -> readInfo.postValue(res) }, Consumer<Throwable> { mView.requestFailed() })
    }

    override fun loadMineItems() {
        retrofit.create(IUser::class.java)
            .mineItems()
            .compose<ApiObjectRes<ArrayVo<MineItemVo>>>(transformer<ApiObjectRes<ArrayVo<MineItemVo>>>())
            .`as`<ObservableSubscribeProxy<ApiObjectRes<ArrayVo<MineItemVo>>>>(mView.autoDispose())
            .subscribe(
                object : ApiObserver<ApiObjectRes<ArrayVo<MineItemVo>>>() {
                    override fun success(data: ApiObjectRes<ArrayVo<MineItemVo>>) {
                        // A reply whose code is not "100000" posts nothing, so observers keep
                        // their previous list.
                        if ("100000" == data.code) {
                            mineItems.postValue(handlerMineItems(data.data!!.`object`))
                        }
                    }

                    override fun failure(
                        statusCode: Int,
                        apiErrorModel: ApiErrorModel
                    ) {
                        super.failure(statusCode, apiErrorModel)
                        // On a network or API failure, the local-only list (banner plus local
                        // entries) is posted after the base failure handling.
                        mineItems.postValue(handlerMineItems(null))
                    }
                }.attachView(mView)
            )
    }

    private fun handlerMineItems(items: ArrayList<MineItemVo>?): List<MineItemVo> {
        val data = ArrayList<MineItemVo>()
        // A null list, whether from a failure or from a success reply with a null object, triggers
        // the local banner. An empty list adds no banner.
        if (null != items) {
            data.addAll(items)
        } else {
            // Without server items, show the local VIP banner
            val buyTips = MineItemVo()
            buyTips.isLocal = true
            buyTips.type = 2
            buyTips.localRes = R.mipmap.user_center_buy_vip_banner
            buyTips.path = AppUtils.getRouter("/app/vip/center")
            data.add(0, buyTips)
        }

        // Local entries are inserted after all type-2 items
        var group2Index = 0
        // This counts type-2 items rather than finding where they end, so the insert position is
        // only correct when the type-2 items lead the list.
        for (item in data) {
            if (item.type == 2) {
                group2Index++
            }
        }
        val orderItem = MineItemVo()
        orderItem.isLocal = true
        orderItem.title = resource.getString(R.string.mine_order)
        orderItem.type = 5
        orderItem.path = AppUtils.getRouter("/app/vip/center")
        orderItem.localRes = R.drawable.mine_order
        orderItem.path = AppUtils.getRouter("/app/user/order")
        // With server items [type 2, type 2, type 1], group2Index is 2. Order goes to 2, collect
        // to 3, download to 4, history to 5, VIP to 6 and eye to 7, which pushes the server type-1
        // item to 8.
        data.add(group2Index, orderItem)

        val collectItem = MineItemVo()
        collectItem.isLocal = true
        collectItem.title = resource.getString(R.string.mine_collect)
        collectItem.type = 5
        collectItem.path = AppUtils.getRouter("/app/vip/center")
        collectItem.localRes = R.drawable.mine_collect
        collectItem.path = AppUtils.getRouter("/app/user/collect")
        data.add(group2Index + 1, collectItem)

        val downloadItem = MineItemVo()
        downloadItem.isLocal = true
        downloadItem.title = resource.getString(R.string.mine_download)
        downloadItem.type = 5
        downloadItem.path = AppUtils.getRouter("/app/vip/center")
        downloadItem.localRes = R.drawable.mine_download
        downloadItem.path = AppUtils.getRouter("/app/user/download")
        data.add(group2Index + 2, downloadItem)

        val historyItem = MineItemVo()
        historyItem.isLocal = true
        historyItem.title = resource.getString(R.string.play_history)
        historyItem.type = 5
        historyItem.path =
            AppUtils.getRouter("/app/vip/center")
        historyItem.localRes = R.drawable.mine_history
        historyItem.path = AppUtils.getRouter("/app/look/history")
        data.add(group2Index + 3, historyItem)

        val buy = MineItemVo()
        buy.isLocal = true
        buy.title = resource.getString(R.string.vip)
        buy.description = resource.getString(R.string.un_open)
        // This is the only entry built with isVipItem set, and its description defaults to the
        // "not opened" text.
        buy.isVipItem = true
        buy.type = 1
        buy.path = AppUtils.getRouter("/app/vip/center")
        buy.localRes = R.drawable.user_center_vip
        data.add(group2Index + 4, buy)

        val eyeItem = MineItemVo()
        eyeItem.isLocal = true
        eyeItem.title = resource.getString(R.string.defend_eye_setting)
        // A value of 1,800,000 is shown as 30 minutes; integer division drops any partial minute.
        val time = PreUtils.getInt("eyeProtectTime", 0)
        if (time > 0) {
            // Stored time is in milliseconds, shown in minutes
            eyeItem.description = String.format(
                Locale.getDefault(),
                resource.getString(R.string.time_min_with_holder),
                time / 60000
            )
        } else {
            // When the stored time is 0 or less, the saved watchTime is also reset to 0 each time
            // the list is rebuilt.
            PreUtils.saveLong("watchTime", 0L)
            eyeItem.description = resource.getString(R.string.close)
        }
        eyeItem.type = 3
        eyeItem.localRes = R.drawable.user_center_eye
        data.add(group2Index + 5, eyeItem)

        val settingItem = MineItemVo()
        settingItem.isLocal = true
        settingItem.title = resource.getString(R.string.setting)
        settingItem.type = 4
        settingItem.path = AppUtils.getRouter("/app/setting")
        settingItem.localRes = R.drawable.setting
        // Setting is appended rather than inserted, so it always stays last, after every server
        // item.
        data.add(settingItem)

        return data
    }

}
