/*
 * Sends web links and images to WeChat and QQ through their SDKs. init must run first: it stores
 * the activity and creates the QQ and WeChat handles that the share methods dereference with !!,
 * so a share before init throws. WeChat shares wrap a WXMediaMessage in a SendMessageToWX request,
 * and isFriend picks the scene. QQ shares fill a Bundle with QQShare keys and post shareToQQ to
 * the main thread. A big QQ image is first written as a PNG under FILE_PATH and passed by its
 * local path.
 */
package com.calroren.bookteller.dialog.share

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import com.calroren.bookteller.R
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.vinsen.org.mylibrary.comm.CommUtils
import com.vinsen.org.mylibrary.comm.Logger
import com.vinsen.org.mylibrary.manager.ThreadManager
import java.io.File

/**
 * 分享工具类
 *
 */
class ShareHelper {
    companion object {
        /**
         * Dot-prefixed folder at the root of external storage, ending in a slash so file names can
         * be appended directly.
         */
        val FILE_PATH = Environment.getExternalStorageDirectory().absolutePath + "/.bktt/"

        /**
         * Tags a request with its type and send time, e.g. "webpage" at 1234 ms gives
         * "webpage1234"; null gives "1234".
         */
        private fun buildTransaction(type: String?): String {
            return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
        }
    }

    /**
     * Set only by init; supplies the context for QQ shares and the app name string.
     */
    private var mActivity: Activity? = null

    private var wxapi: IWXAPI? = null
    private var mTencent: Tencent? = null

    fun init(mActivity: Activity) {
        this.mActivity = mActivity
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity)

        wxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", false)
        // Registers with the same id passed to createWXAPI, before any sendReq on this handle.
        wxapi!!.registerApp("YOUR_WECHAT_APP_ID")
    }


    /**
     * web方式分享
     */
    @Throws(Exception::class)
    fun shareWeChat(isFriend: Boolean, entity: ShareEntity) {
        val webPage = WXWebpageObject()
        webPage.webpageUrl = entity.shareUrl
        val msg = WXMediaMessage(webPage)
        msg.title = entity.title
        msg.description = entity.description
        // The !! throws if the cover cannot be loaded, which the @Throws declaration passes on to
        // the caller.
        val bmp = CommUtils.getImage(entity.cover)!!
        // Shrinks the cover to a 150 by 150 thumbnail; the full bitmap is recycled at once because
        // only the thumbnail's bytes are sent.
        val thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
        bmp.recycle()
        msg.thumbData = CommUtils.bmpToByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        // True sends to a chat session, false posts to the timeline.
        req.scene = if (isFriend) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        wxapi!!.sendReq(req)
    }

    /**
     * 发送长图
     */
    fun shareBigImage(isFriend: Boolean, bitmap: Bitmap) {
        // The whole bitmap is sent as the image object, with no thumbnail set.
        val imageObj = WXImageObject(bitmap)
        val mediaMsg = WXMediaMessage()
        mediaMsg.mediaObject = imageObj
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = mediaMsg
        req.scene = if (isFriend) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        wxapi!!.sendReq(req)
    }


    /**
     * 分享QQ
     */
    fun shareBigImgQQ(bitmap: Bitmap) {
        // Any failure while saving the file or building the request is only logged, so the caller
        // gets no signal.
        try {
            val desktop = File(FILE_PATH)
            if (!desktop.exists())
                desktop.mkdirs()

            // A fixed file name means each share overwrites the image saved by the previous one.
            val fileName = FILE_PATH + "share_app_qq.png"
            CommUtils.saveFile(bitmap, fileName)

            val params = Bundle()
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, fileName)
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mActivity!!.resources.getString(R.string.app_name))

            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
            // shareToQQ runs on the main thread, and every listener callback ignores its result.
            ThreadManager.doInMainThread({ mTencent!!.shareToQQ(mActivity, params, object : IUiListener {
                override fun onCancel() {
                }

                override fun onComplete(`object` : Any?) {}

                override fun onError(uiError: UiError) {
                }
            }) })
        } catch (e: Exception) {
            Logger.error("JZVD", e.message)
        }
    }

    /**
     * 分享QQ
     */
    fun shareQQ(entity: ShareEntity) {
        val params = Bundle()
        params.putString(QQShare.SHARE_TO_QQ_TITLE, entity.title)
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, entity.shareUrl)
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, entity.description)
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, entity.cover)
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mActivity!!.resources.getString(R.string.app_name))
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)

        // Posted to the main thread; the null check skips the share silently when init never ran.
        ThreadManager.doInMainThread({
            if (mTencent != null)
                mTencent!!.shareToQQ(mActivity, params, object : IUiListener {
                    override fun onCancel() {}

                    override fun onComplete(value: Any?) {
                    }

                    override fun onError(error: UiError?) {
                    }
                })
        })
    }

}
