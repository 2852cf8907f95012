/*
 * Drives the web screen's sharing and topic purchase flows. share and shareBigImg open a bottom
 * dialog and route the chosen target to ShareHelper, running WeChat shares on a background thread
 * and QQ shares on the calling thread. topicBuy stores the product details, shows a pay dialog and
 * asks WebModel to create an order. observe must run first: it binds the helper to the activity
 * and listens for that order, then starts MiHelper payment with the stored productCode.
 */
package com.calroren.bookteller.ui.web.presenter

import android.app.Activity
import android.graphics.Bitmap

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.dialog.share.ShareBigImgListener
import com.calroren.bookteller.dialog.share.ShareEntity
import com.calroren.bookteller.dialog.share.ShareHelper
import com.calroren.bookteller.dialog.share.ShareListener
import com.calroren.bookteller.dialog.share.ShareType
import com.calroren.bookteller.pay.MiHelper
import com.calroren.bookteller.pay.PayListener
import com.calroren.bookteller.pay.PayType
import com.calroren.bookteller.ui.web.contract.WebContract
import com.calroren.bookteller.ui.web.model.WebModel
import com.vinsen.org.mylibrary.manager.ThreadManager

import java.util.HashMap

class WebPresenter: BasePresenter<WebContract.View,WebModel>(),WebContract.Presenter {

    private var shareHelper =
        ShareHelper()
    private var payType =PayType.XmPay

    /**
     * Filled by topicBuy. productCode is read later by the order observer, so a second topicBuy
     * before the order arrives changes the code used for payment.
     */
    var name:String = ""
    var desc:String =""
    var price:String =""
    var productCode:String =""
    init {
        mModel = WebModel()
    }

    override fun observe() {
        shareHelper.init(mView!!.mActivity())
        // Start the payment as soon as the created order arrives
        mModel.orderInfo.observe(mView!!.mActivity() as LifecycleOwner,
            Observer {
                // orderId must be non-null or !! throws; payment uses the productCode stored by
                // the latest topicBuy.
                MiHelper.pay(mView!!.mActivity() as Activity,it.orderId!!,productCode)
            })
    }

    override fun share(title: String,desc:String,img:String,target:String) {
        val shareInfo = ShareEntity()
        // The title becomes the app name, a " | " separator and the given title; with app name "X"
        // and title "Intro" it reads "X | Intro".
        shareInfo.title = resources.getString(R.string.app_name)+" | "+ title
        shareInfo.description = desc
        shareInfo.shareUrl = target
        shareInfo.cover = img
        CommDialog.newDailog(mView!!.mActivity())
            .shareBottomDialog(object :ShareListener{
                override fun share(type: ShareType) {
                    when(type){
                        ShareType.QQ ->{
                            shareHelper.shareQQ(shareInfo)
                        }
                        ShareType.Wechat ->{
                            // WeChat shares run off the main thread; the boolean is true for
                            // Wechat and false for Friend.
                            ThreadManager.doInBackGround(Runnable {
                                shareHelper.shareWeChat(true,shareInfo)
                            })
                        }
                        ShareType.Friend ->{
                            ThreadManager.doInBackGround(Runnable {
                                shareHelper.shareWeChat(false,shareInfo)
                            })
                        }
                    }
                }
            })
    }

    /**
     * w and h go unchanged to the dialog, which produces the bitmap handed back in share.
     */
    override fun shareBigImg(w: Float, h: Float) {
        CommDialog.newDailog(mView!!.mActivity())
            .shareBigImgDialog(w,h,object :ShareBigImgListener{
                override fun share(bitmap: Bitmap, type: ShareType) {
                    when(type){
                        ShareType.QQ ->{
                            shareHelper.shareBigImgQQ(bitmap)
                        }
                        ShareType.Wechat ->{
                            ThreadManager.doInBackGround(Runnable {
                                shareHelper.shareBigImage(true,bitmap)
                            })
                        }
                        ShareType.Friend ->{
                            ThreadManager.doInBackGround(Runnable {
                                shareHelper.shareBigImage(false,bitmap)
                            })
                        }
                    }
                }
            })
    }

    override fun topicBuy(productId: Int, name: String, desc: String, price: String, productCode: String) {
        this.name = name
        this.desc = desc
        this.price = price
        this.productCode = productCode
        CommDialog.newDailog((mView!!.mActivity() as Activity))
            .topicPayDialog(name, price,object : PayListener {
                override fun pay(type: PayType) {
                    payType = type
                    // The request body carries the chosen PayType's code, the productId, and
                    // payUrlType fixed at 2.
                    var map = HashMap<String,Any>()
                    map["payType"] = type.type
                    map["productId"] = productId
                    map["payUrlType"] = 2
                    // The result arrives asynchronously through orderInfo; the observer set up in
                    // observe then starts payment.
                    mModel.createOrder(map)
                }
            })
    }

}
