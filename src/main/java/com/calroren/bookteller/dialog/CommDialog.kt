/*
 * Shows the app's modal dialogs from one shared Dialog kept in a singleton object. A caller first
 * calls instance or newDailog with an Activity, which builds a fresh Dialog with the
 * comm_share_dialog style and stores it. The caller then calls one show method, which inflates a
 * layout, wires its buttons and calls show. Most show methods return at once if the stored dialog
 * is already showing, so a second request made while one is visible is dropped, not queued.
 * Bottom-sheet style methods change the window's gravity and size first. Button handlers act
 * through the listeners passed in, preferences, EventBus or helpers, and usually dismiss.
 */
package com.calroren.bookteller.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.App
import com.calroren.bookteller.R
import com.calroren.bookteller.constants.BKConstants
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.dialog.adapter.ListenBookProtectAdapter
import com.calroren.bookteller.dialog.share.ShareBigImgListener
import com.calroren.bookteller.dialog.share.ShareHelper
import com.calroren.bookteller.dialog.share.ShareListener
import com.calroren.bookteller.dialog.share.ShareType
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.helper.ToastHelper
import com.calroren.bookteller.install.DownloadTaskUtil
import com.calroren.bookteller.listener.StringResListener
import com.calroren.bookteller.message.MessageEvent
import com.calroren.bookteller.pay.PayListener
import com.calroren.bookteller.pay.PayType
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.SplashVo
import com.calroren.bookteller.vo.UpdateVo
import com.calroren.bookteller.vo.listen.ListenProtectVo
import com.calroren.bookteller.vo.vipcenter.VipProductVo
import com.aigestudio.wheelpicker.WheelPicker
import com.vinsen.org.mylibrary.comm.CommUtils
import com.vinsen.org.mylibrary.comm.OnRyClickListener
import com.vinsen.org.mylibrary.comm.PreUtils
import com.vinsen.org.mylibrary.manager.ActivityManager
import com.vinsen.org.mylibrary.manager.ThreadManager
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Locale

object CommDialog {
    /**
     * Set only by instance or newDailog, and each call replaces it. Calling a show method before
     * either has run throws because the property is lateinit.
     */
    private lateinit var dialog: Dialog
    /**
     * Countdown owned by protectEye. It is set to null both when the countdown finishes and when
     * the rest is ended early, so a leftover reference is never cancelled twice.
     */
    private var timer: CountDownTimer? = null
    /**
     * Builds a dialog that the back key and outside touches cannot dismiss, because
     * setCancelable(false) is set; only the layout's own buttons or timed dismissals close it.
     * Returns the object so a call can be chained, as in instance(activity).tips(text).
     */
    fun instance(mActivity: Activity): CommDialog {
        dialog = Dialog(mActivity, R.style.comm_share_dialog)
        dialog.setCancelable(false)
        dialog.ownerActivity = mActivity
        return this
    }

    /**
     * Same as instance but keeps the Dialog's default cancelable setting, so the back key can
     * close what it shows.
     */
    fun newDailog(mActivity: Activity):CommDialog{
        dialog = Dialog(mActivity, R.style.comm_share_dialog)
        dialog.ownerActivity = mActivity
        return this
    }

    /**
     * Has no isShowing guard, so it replaces the content of a dialog that is already visible. The
     * sure button opens the system app-details settings screen for this app's package through a
     * "package:" URI.
     */
    fun permission(){
        val view = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_permission_deni, null)
        view.findViewById<TextView>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.sure).setOnClickListener {
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = Uri.parse("package:${CommUtils.getPkgName(dialog.context)}")
            dialog.context.startActivity(intent)
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Reuses the permission layout but swaps in the caller's message and the sure_text label. The
     * caller's listener runs before the dismiss, so it still sees the dialog as showing.
     */
    fun askTips(message: String,sureListener: View.OnClickListener){
        val view = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_permission_deni, null)
        view.findViewById<TextView>(R.id.message).text = message
        view.findViewById<TextView>(R.id.sure).text =  dialog.context.resources.getText(R.string.sure_text)
        view.findViewById<TextView>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.sure).setOnClickListener {
            sureListener.onClick(it)
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Has no buttons and closes itself after 3500 ms, so it only informs.
     */
    fun tips(message: String) {
        if (dialog.isShowing) return
        val view = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_tips, null)
        view.findViewById<TextView>(R.id.message).text = message
        dialog.setContentView(view)
        // The delayed dismiss holds this local copy, so it closes the dialog shown here even if
        // instance replaces the shared field within the 3.5 seconds.
        val tipsDialog = dialog
        ThreadManager.postDelayInMainThread(Runnable {
            tipsDialog.dismiss()
        }, 3500)
        dialog.show()
    }

    /**
     * A single acknowledge button that only dismisses.
     */
    fun know(message: String){
        if (dialog.isShowing) return
        val view = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_know, null)
        view.findViewById<TextView>(R.id.message).text = message
        view.findViewById<TextView>(R.id.know).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Same timed pattern as tips, but it closes after 2000 ms and shows the given drawable
     * resource beside the text.
     */
    fun tipsWithIcon(message: String, resId: Int) {
        if (dialog.isShowing) return
        val view = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_tips_with_icon, null)
        view.findViewById<TextView>(R.id.message).text = message
        view.findViewById<ImageView>(R.id.icon).setImageResource(resId)
        dialog.setContentView(view)
        val iconDialog = dialog
        ThreadManager.postDelayInMainThread(Runnable {
            iconDialog.dismiss()
        }, 2000)
        dialog.show()
    }

    /**
     * The open button jumps to the VIP center and leaves this dialog up. Only close, or the
     * ad-unlock button after its listener runs, dismisses it.
     */
    fun openVip(adUnClickListener: View.OnClickListener) {
        if (dialog.isShowing) return
        val view = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_open_vip_tip, null)
        view.findViewById<View>(R.id.close).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.open).setOnClickListener {
            JumpHelper.vipCenter()
        }
        view.findViewById<View>(R.id.ad_unlock).setOnClickListener {
            adUnClickListener.onClick(it)
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * When forceUpdate is 1 the close button is hidden and tapping update starts the download
     * without dismissing. Any other value shows close and dismisses after the tap. If the dialog
     * came from instance, a forced update therefore stays on screen.
     */
    fun updateDialog(update: UpdateVo) {
        if (dialog.isShowing) return
        val view = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_app_update, null)
        val close = view.findViewById<View>(R.id.close)
        if (update.forceUpdate == 1) {
            close.visibility = View.GONE
        } else {
            close.visibility = View.VISIBLE
        }
        close.setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.update).setOnClickListener {
            DownloadTaskUtil().execute(update.apkUrl)
            if (update.forceUpdate != 1) {
                dialog.dismiss()
            }
        }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Agreeing runs the caller's listener, then dismisses. Disagreeing dismisses, finishes every
     * activity that ActivityManager tracks, and ends the process with System.exit(0), so nothing
     * after that handler runs.
     */
    fun userScheme(agreeListener: View.OnClickListener) {
        if (dialog.isShowing) return
        val view = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_user_enter_app_scheme, null)
        view.findViewById<View>(R.id.agree).setOnClickListener {
            agreeListener.onClick(it)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.dis_agree).setOnClickListener {
            dialog.dismiss()
            ActivityManager.getManager().killAll()
            System.exit(0)
        }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * imgCloseType 1 shows the top close button; any other value shows the bottom one, so exactly
     * one is visible. imgUrl and activityPath are unwrapped with !!, so a null value throws when
     * the dialog is built or the image is tapped.
     */
    fun homeFloatWin(splashVo: SplashVo) {
        if (dialog.isShowing) return
        val view = LayoutInflater.from(dialog.context).inflate(R.layout.activity_dialog_layout, null)
        val close = view.findViewById<View>(R.id.close)
        val closeBm = view.findViewById<View>(R.id.bm_close)
        if (splashVo.imgCloseType == 1) {
            close.visibility = View.VISIBLE
            closeBm.visibility = View.GONE
        } else {
            close.visibility = View.GONE
            closeBm.visibility = View.VISIBLE
        }
        close.setOnClickListener {
            dialog.dismiss()
        }
        closeBm.setOnClickListener {
            dialog.dismiss()
        }
        val image = view.findViewById<ImageView>(R.id.image)
        // The image is loaded against the activity on top of ActivityManager's stack, not the
        // dialog's context.
        AppUtils.loadNormal(
            ActivityManager.getManager().top, splashVo.imgUrl!!,
            image,5f
        )
        // If the entry needs login and no user is logged in, the tap opens login instead of the
        // activity path. The dialog is dismissed in both cases.
        image.setOnClickListener {
            if (splashVo.isLogin && !AppUtils.isLogin()) {
                JumpHelper.login()
            } else {
                App.instance().openUrl(splashVo.activityPath!!)
            }
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * The share buttons only report the chosen ShareType and leave the dialog open; only the close
     * button dismisses, so the listener decides what happens next.
     */
    fun shareDialog(shareListener: com.calroren.bookteller.dialog.share.ShareListener) {
        if (dialog.isShowing) return
        val view = LayoutInflater.from(dialog.context).inflate(R.layout.comm_share_layout, null)
        view.findViewById<View>(R.id.share_wx).setOnClickListener {
            shareListener.share(ShareType.Wechat)
        }

        view.findViewById<View>(R.id.share_wx_friends).setOnClickListener {
            shareListener.share(ShareType.Friend)
        }

        view.findViewById<ImageView>(R.id.share_qq).setOnClickListener {
            shareListener.share(ShareType.QQ)
        }
        view.findViewById<View>(R.id.comm_share_close).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()
    }
        /**
         * Same buttons as shareDialog, shown as a full-width, wrap-height sheet pinned to the
         * bottom with no decor padding. These window settings stay on this Dialog object for any
         * later show call on it.
         */
        fun shareBottomDialog(shareListener: com.calroren.bookteller.dialog.share.ShareListener) {
        if (dialog.isShowing) return
        val view = LayoutInflater.from(dialog.context).inflate(R.layout.bottom_share_layout, null)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.y = 0
        window.attributes = attributes
        view.findViewById<View>(R.id.share_wx).setOnClickListener {
            shareListener.share(ShareType.Wechat)
        }

        view.findViewById<View>(R.id.share_wx_friends).setOnClickListener {
            shareListener.share(ShareType.Friend)
        }

        view.findViewById<ImageView>(R.id.share_qq).setOnClickListener {
            shareListener.share(ShareType.QQ)
        }
        view.findViewById<View>(R.id.comm_share_close).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * w and h give the poster's aspect ratio. The window fills the screen, and the share layout's
     * width is later made to match the ratio of its measured height.
     */
    fun shareBigImgDialog(w: Float,h: Float,shareListener: ShareBigImgListener) {
        if (dialog.isShowing) return
        val view = LayoutInflater.from(dialog.ownerActivity!!).inflate(R.layout.dialog_share_big_img_layout, null)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.y = 0
        window.attributes = attributes
        // Starting height estimate: screen height minus 270 dp in pixels, for example 2000 - 270 ×
        // 3 = 1190 on a density-3 screen. The layout listener replaces it with the measured height
        // before any width is computed.
        val lp = CommUtils.getScreenHeight(dialog.ownerActivity!!) - 270 * CommUtils.getDensity(dialog.ownerActivity!!)
        var bigImgHeight = lp
        val shareLayout = view.findViewById<View>(R.id.share_layout)
        val qrCode = view.findViewById<ImageView>(R.id.qrCode)
        // Once measured, scale the share layout width and the QR code size to the real layout height
        shareLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                val height = shareLayout.height
                // Height is 0 until the first measure, and those passes are skipped. The listener
                // stays attached and runs on every layout; once the sizes fit the height it sets
                // nothing (setting them requests another layout), so the layout settles.
                if (height>0){
                    bigImgHeight = height.toFloat()
                    // Width follows the ratio: a measured height of 1200 with w = 750 and h = 1334
                    // gives 1200 × 750 / 1334 ≈ 674.7. The QR code width then becomes 182 (× 0.27)
                    // and its bottom margin 10 (× 0.015).
                    val resetW = (bigImgHeight * w/h)
                    if (shareLayout.layoutParams.width == resetW.toInt()) return
                    qrCode.layoutParams.width = (resetW*0.27).toInt()
                    val layoutParams = qrCode.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.bottomMargin = (resetW*0.015).toInt()
                    qrCode.layoutParams = layoutParams
                    shareLayout.layoutParams.width = resetW.toInt()
                }
            }
        })
        val shareImage = view.findViewById<ImageView>(R.id.shareimage)
        AppUtils.loadImageOrigin(dialog.ownerActivity!!,BKConstants.invite_poster,shareImage)

        // The QR code encodes an invite address carrying the current user's id, or an empty id
        // when no user is stored.
        val currentUser = DataBaseHelper.currentUser()
        val content = String.format(Locale.getDefault(), "http://wap.example/receivevip.html?userId=%s", currentUser?.id?:"")
        qrCode.setImageBitmap(CommUtils.createQRCodeBitmap(
            content,
            100,
            100,
            "UTF-8",
            "H",
            "1",
            Color.BLACK,
            Color.WHITE,
            null,
            0.2f
        ))
        // Each share button captures shareLayout as a bitmap at tap time, so the image includes
        // the poster and the resized QR code. It passes the bitmap and the channel to the
        // listener, then dismisses.
        view.findViewById<View>(R.id.wechat_img).setOnClickListener {
            val viewBitmap = CommUtils.getViewBitmap(shareLayout)
            shareListener.share(viewBitmap,ShareType.Wechat)
            dialog.dismiss()
        }

        view.findViewById<View>(R.id.friend_circle_img).setOnClickListener {
            val viewBitmap = CommUtils.getViewBitmap(shareLayout)
            shareListener.share(viewBitmap,ShareType.Friend)
            dialog.dismiss()
        }
        view.findViewById<ImageView>(R.id.qq_img).setOnClickListener {
            val viewBitmap = CommUtils.getViewBitmap(shareLayout)
            shareListener.share(viewBitmap,ShareType.QQ)
            dialog.dismiss()
        }
        // Creates the share directory if it is missing, then saves the captured layout as a PNG
        // named share_ plus the current millisecond time. The toast and dismiss follow the save
        // call.
        view.findViewById<View>(R.id.download_img).setOnClickListener {
            val dir = File(ShareHelper.FILE_PATH)
            if (!dir.exists())
                dir.mkdirs()
            val path = ShareHelper.FILE_PATH + "share_" + System.currentTimeMillis() + ".png"
            CommUtils.saveFile(CommUtils.getViewBitmap(shareLayout), path)
            val str = dialog.ownerActivity!!.getString(R.string.download_finish)
            ToastHelper.toast(str)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Bottom sheet for buying a VIP product. The pay button hands payWay, which is OpPay here, to
     * the listener and does not dismiss, so closing after payment is left to the caller.
     */
    fun payDialog(
        item: VipProductVo,
        payListener: PayListener
    ) {
        if (dialog.isShowing) return
        var payWay = PayType.OpPay
        val view = LayoutInflater.from(dialog.ownerActivity!!).inflate(R.layout.pay_dialog, null)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.y = 0
        window.attributes = attributes
        view.findViewById<TextView>(R.id.pay_item_name).text = item.name
        // discountPrice is converted to Float before being formatted into the string resource's
        // placeholder; the same value fills both the item price and the confirm button.
        view.findViewById<TextView>(R.id.pay_item_price).text = String.format(
            dialog.ownerActivity!!.getString(R.string.pay_price_holder),
            item.discountPrice.toFloat()
        )
        val finalPriceView = view.findViewById<TextView>(R.id.pay_confirm_pay)
        finalPriceView.text = String.format(
            dialog.ownerActivity!!.getString(R.string.pay_final_price_holder),
            item.discountPrice.toFloat()
        )
        finalPriceView.setOnClickListener {
            payListener.pay(payWay)
        }
        view.findViewById<View>(R.id.pay_close).setOnClickListener {
            dialog.dismiss()
        }
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.setContentView(view, layoutParams)
        dialog.show()
    }

    /**
     * Same bottom-sheet pay flow for a topic, reporting XmPay. The price string is parsed with
     * toFloat, so text that is not a number throws NumberFormatException while the dialog is being
     * built.
     */
    fun topicPayDialog(name: String,price: String,payListener: PayListener) {
        if (dialog.isShowing) return
        var payWay = PayType.XmPay
        val view = LayoutInflater.from(dialog.ownerActivity!!).inflate(R.layout.topic_buy_bottom_dialog, null)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.y = 0
        window.attributes = attributes

        view.findViewById<TextView>(R.id.topic_title).text = name
        view.findViewById<TextView>(R.id.price).text = String.format(dialog.ownerActivity!!.getString(R.string.pay_price_holder),
            price.toFloat())

        view.findViewById<TextView>(R.id.pay).setOnClickListener {
            payListener.pay(payWay)
        }
        view.findViewById<View>(R.id.close).setOnClickListener {
            dialog.dismiss()
        }
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.setContentView(view, layoutParams)
        dialog.show()
    }

    /**
     * Returns without showing anything when the dialog has no owner activity. The picker lists the
     * close label first, then 10 to 60 minutes in steps of 10.
     */
    fun protectEyeSet(resultListener: StringResListener) {
        if (dialog.isShowing) return
        val ownerActivity = dialog.ownerActivity ?: return
        val view = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_protect_eye, null)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.y = 0
        window.attributes = attributes
        val picker: WheelPicker = view.findViewById(R.id.time_picker)
        val data: MutableList<String> = java.util.ArrayList()
        data.add(ownerActivity.getString(R.string.close))
        for (index in 1..6) {
            data.add(
                String.format(
                    Locale.getDefault(),
                    ownerActivity.getString(R.string.time_min_with_holder),
                    index * 10
                )
            )
        }
        picker.data = data
        // Starts at 0 and changes only when the picker reports a selection, so confirming without
        // scrolling reports the first entry, close.
        var selectPosition = 0
        picker.setOnItemSelectedListener { picker, data, position -> selectPosition = position }
        view.findViewById<View>(R.id.sure).setOnClickListener {
            // The listener receives the label shown, not the minutes. Position 3 stores the
            // feature as on with 3 × 10 × 60 × 1000 = 1,800,000 ms, and position 0 stores it as
            // off with 0.
            resultListener.result(data[selectPosition])
            if (selectPosition > 0) {
                PreUtils.saveBool("isOpenEyeProtect", true)
                PreUtils.savaInt("eyeProtectTime", selectPosition * 10 * 60 * 1000)
            } else {
                PreUtils.saveBool("isOpenEyeProtect", false)
                PreUtils.savaInt("eyeProtectTime", 0)
            }
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Full-screen rest screen with a five-minute countdown that resumes playback when it ends.
     * Returns without showing anything when there is no owner activity. The stored watchTime is
     * shown in whole minutes, for example 2,700,000 ms / 60000 = 45.
     */
    fun protectEye() {
        if (dialog.isShowing) return
        val ownerActivity = dialog.ownerActivity ?: return
        // The timer and close callbacks dismiss through this local copy, so they close the rest
        // screen even if the shared field is replaced by then.
        val restDialog = dialog
        val view = LayoutInflater.from(ownerActivity).inflate(R.layout.player_protect_eye_dialog, null)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = attributes
        val protectTime = view.findViewById<TextView>(R.id.protect_time)
        val desc = view.findViewById<TextView>(R.id.rest_dialog_desc)
        val userWatchTime = PreUtils.getLong("watchTime", 0L)
        desc.text = String.format(
            Locale.getDefault(),
            ownerActivity.resources.getString(R.string.rest_after_time),
            userWatchTime / 60000
        )
        val playAnim = view.findViewById<ImageView>(R.id.protect_animation)
        AppUtils.loadLocal(ownerActivity,playAnim,R.drawable.player_rest_gif)

        // Ticks once a second for 300,000 ms, rewriting the remaining time through
        // CommUtils.getMs.
        timer = object : CountDownTimer(5 * 60 * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                protectTime.text = CommUtils.getMs(millisUntilFinished)
            }

            override fun onFinish() {
                timer!!.cancel()
                timer = null
                // playResume is posted both when the rest runs out and when it is ended early after
                // authentication.
                EventBus.getDefault().post(MessageEvent(MessageEvent.playResume))
                restDialog.dismiss()
            }
        }
        (timer as CountDownTimer).start()
        // Closing early requires the authentication dialog to succeed. Only that path resets
        // watchTime to 0; a finished countdown leaves watchTime as it was stored. A failed or
        // closed authentication leaves the countdown running.
        view.findViewById<View>(R.id.close).setOnClickListener {
            AuthenticationDialog.Authentication(ownerActivity,object :AuthenticationDialog.CheckListener{
                override fun result(result: Boolean) {
                    if (result){
                        PreUtils.saveLong("watchTime", 0L);
                        timer?.cancel()
                        timer = null
                        EventBus.getDefault().post(MessageEvent(MessageEvent.playResume))
                        restDialog.dismiss()
                    }
                }

                override fun close() { }
            })
        }
        dialog.setContentView(view)
        dialog.show()
    }



    /**
     * Lists the protection time options from mData. Unlike protectEyeSet, it throws rather than
     * returns when the dialog has no owner activity, because of the !! unwrap.
     */
    fun listenBookProtectTimer(mData: ArrayList<ListenProtectVo>,onFinishListener: View.OnClickListener) {
        if (dialog.isShowing) return
        val ownerActivity = dialog.ownerActivity!!
        val view = LayoutInflater.from(ownerActivity).inflate(
            R.layout.dialog_listen_book_protect, null)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.y = 0
        window.attributes = attributes

        val recycleView = view.findViewById<RecyclerView>(R.id.recycle_view)
        recycleView.layoutManager = LinearLayoutManager(ownerActivity,LinearLayoutManager.VERTICAL,false)
        val adapter = ListenBookProtectAdapter(ownerActivity, mData)
        adapter.onItemClickListener = (object : OnRyClickListener<ListenProtectVo>{
            override fun onClick(view: View?, vo: ListenProtectVo?, i: Int) {
                // A tapped item stores its time under both keys, then calls the finish listener
                // with the tapped row view, then dismisses. A null item throws at the !! unwrap.
                PreUtils.savaInt("listenBookProtectTime", vo!!.time)
                PreUtils.savaInt("listenBookProtectTimeItem", vo.time)
                onFinishListener.onClick(view)
                dialog.dismiss()
            }
        })
        recycleView.adapter = adapter
        dialog.setContentView(view)
        dialog.show()
    }
}
