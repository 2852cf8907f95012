/*
 * Shows a right-side dialog that lists screen-cast receivers found by LelinkSourceSDK, casts a
 * book's media URL to the one the user taps, and chains to the next book when each playback
 * completes. init must run first to build the dialog and record its owner Activity; showDialog
 * then resets the list to a single searching row, binds the SDK and starts browsing. Browse
 * results replace the rows in mScreenVoData on the main thread, and tapping a device row stores it
 * in currentLinkInfo and calls startPlay. startPlay sends the media to that device and calls
 * loadNext, whose reply sets nextBookVo and nextBookId for the completion listener.
 */
package com.calroren.bookteller.dialog.throw_screen

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.vinsen.org.mylibrary.comm.OnRyClickListener
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.R
import com.calroren.bookteller.apis.api.IBook
import com.calroren.bookteller.apis.api.RetrofitHolder
import com.calroren.bookteller.helper.ToastHelper
import com.calroren.bookteller.message.MessageEvent
import com.calroren.bookteller.vo.throwscreen.NextBookVo
import com.calroren.bookteller.vo.throwscreen.ThrowScreenVo
import com.hpplay.sdk.source.api.IBindSdkListener
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.vinsen.org.mylibrary.comm.CommUtils
import com.vinsen.org.mylibrary.comm.PreUtils
import com.vinsen.org.mylibrary.manager.ThreadManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

object ThrowScreenHelper {
    /**
     * The receiver that startPlay targets; it is set only when a device row is tapped, so chained
     * plays keep using the same device.
     */
    var currentLinkInfo: LelinkServiceInfo? = null
    /**
     * Rows read by the adapter, shared by showDialog and the browse callback; each refill clears
     * it first, so old rows never stay.
     */
    private val mScreenVoData = ArrayList<ThrowScreenVo>()
    var mDialog: Dialog? = null
    /**
     * Id of the book now casting; loadNext sends it as "id", and onCompletion replaces it with
     * nextBookId so each fetch moves one book forward.
     */
    var bookId: String? = null
    var url: String? = null
    /**
     * Null means no next book is known, and onCompletion then does nothing.
     */
    private var nextBookVo: NextBookVo? = null
    private var nextBookId: String? = null


    /**
     * Must be called before showDialog, otherwise mDialog stays null and showDialog only stores
     * bookId and url.
     */
    fun init(mActivity: Activity) {

        mDialog = Dialog(mActivity, R.style.right_dialog)
        mDialog!!.setOwnerActivity(mActivity)
        val rootView = LayoutInflater.from(mActivity)
            .inflate(R.layout.dialog_throw_screen_layout, null)
        mDialog!!.setContentView(rootView)
        val window = mDialog!!.window!!
        window.setGravity(Gravity.END)
        val wl = window.attributes
        // Height -1 is MATCH_PARENT, so the panel fills the screen height; the width is a third of
        // the screen, e.g. 360 px on a 1080 px wide screen.
        wl.height = -1
        wl.width = CommUtils.getScreenWith(mActivity) / 3
        wl.y = 0
        window.attributes = wl

        // Closing without picking a device posts playResume before dismissing.
        rootView.findViewById<View>(R.id.close).setOnClickListener {
            EventBus.getDefault().post(MessageEvent(MessageEvent.playResume))
            mDialog!!.dismiss()
        }


    }

    /**
     * bookId and url are stored even when the dialog is missing, so the click handler and loadNext
     * still read the latest values.
     */
    fun showDialog(bookId: String, url: String) {
        this.url = url
        this.bookId = bookId
        if (mDialog == null) {
            return
        }
        // Takes the Activity recorded in init; a new adapter and click listener are built on each
        // call, both bound to the shared list.
        val owner = mDialog!!.ownerActivity!!
        val wifiName = mDialog!!.findViewById<TextView>(R.id.wifi_name)
        wifiName.text = CommUtils.getWIFISSID(owner)
        val recyclerView = mDialog!!.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(owner, RecyclerView.VERTICAL, false)
        val adapter = ThrowScreenAdapter(owner, mScreenVoData)
        recyclerView.adapter = adapter
        adapter.onItemClickListener = OnRyClickListener { _, vo, position ->
            if (mScreenVoData[position].type > 0) {//已连接设备启动
                currentLinkInfo = vo.itemInfo
                startPlay(ThrowScreenHelper.url!!)
                EventBus.getDefault().post(MessageEvent(MessageEvent.start_throw_screen))
                mDialog!!.dismiss()
            } else {//搜索中
                LelinkSourceSDK.getInstance().startBrowse()
            }

        }
        // Seed row shown until the first browse result arrives.
        val vo = ThrowScreenVo()
        vo.title = owner.getString(R.string.on_searching)
        vo.type = 0
        mScreenVoData.clear()
        mScreenVoData.add(vo)
        adapter.notifyDataSetChanged()
        initSearch(owner, adapter)


        mDialog!!.show()
    }

    private fun initSearch(owner: Activity, adapter: ThrowScreenAdapter) {
        // Binding reports back through a callback; listeners are set and browsing starts only on
        // success, so a failed bind leaves the searching row in place.
        LelinkSourceSDK.getInstance().bindSdk(
            owner.applicationContext,
            "YOUR_LELINK_APP_ID",
            "YOUR_LELINK_APP_SECRET",
            object :
                IBindSdkListener {
                override fun onBindCallback(success: Boolean) {
                    if (success) {
                        LelinkSourceSDK.getInstance().setBrowseResultListener(object : IBrowseListener {
                            override fun onBrowse(resultCode: Int, list: List<LelinkServiceInfo>) {
                                // The list change and notify are posted to the main thread, where
                                // the adapter reads mScreenVoData.
                                ThreadManager.doInMainThread {
                                    mScreenVoData.clear()
                                    // E.g. two receivers found give two type 1 rows; an empty
                                    // result gives one type 0 click-to-search row.
                                    if (list.size > 0) {
                                        for (info in list) {
                                            val vo = ThrowScreenVo()
                                            vo.title = info.name
                                            vo.itemInfo = info
                                            vo.type = 1
                                            mScreenVoData.add(vo)
                                        }
                                        adapter.notifyDataSetChanged()
                                    } else {
                                        val vo = ThrowScreenVo()
                                        vo.title = owner.getString(R.string.click_search)
                                        vo.type = 0
                                        mScreenVoData.add(vo)
                                        adapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        })
                        LelinkSourceSDK.getInstance()
                            .setConnectListener(object : IConnectListener {
                                override fun onDisconnect(info: LelinkServiceInfo, i: Int, i1: Int) {
                                    // Clears the stored isThrowingScreen flag whenever a receiver
                                    // disconnects.
                                    PreUtils.saveBool("isThrowingScreen", false)
                                }

                                override fun onConnect(info: LelinkServiceInfo, i: Int) {

                                }
                            })
                        LelinkSourceSDK.getInstance()
                            .setPlayListener(object : ILelinkPlayerListener {
                                override fun onCompletion() {
                                    // Auto-advance happens only if the last loadNext reply
                                    // supplied a next book.
                                    if (nextBookVo == null) return
                                   ThreadManager.doInMainThread{
                                       // A next book that needs VIP is not played; a toast is
                                       // shown and casting stops at the current book.
                                       if (nextBookVo!!.isOpenVip) {
                                           val msg = owner.getString(R.string.please_open_vip)
                                           ToastHelper.toast(msg)
                                       } else {
                                           // bookId is updated before startPlay because
                                           // startPlay's loadNext queries with bookId to find the
                                           // book after this one.
                                           this@ThrowScreenHelper.bookId = nextBookId
                                           startPlay(nextBookVo!!.url!!)
                                       }
                                   }
                                }

                                override fun onInfo(i: Int, i1: Int) {

                                }

                                override fun onLoading() {

                                }

                                override fun onPositionUpdate(l: Long, l1: Long) {

                                }

                                override fun onError(i: Int, i1: Int) {

                                }

                                override fun onPause() {

                                }

                                override fun onStart() {

                                }

                                override fun onSeekComplete(i: Int) {

                                }

                                override fun onStop() {

                                }

                                override fun onVolumeChanged(v: Float) {

                                }
                            })
                        LelinkSourceSDK.getInstance().startBrowse()
                    }
                }
            })

    }

    /**
     * 开始播放
     *
     * @param mCurrentUrl
     */
    internal fun startPlay(mCurrentUrl: String) {
        // Sends the URL to currentLinkInfo; every call also triggers loadNext, so a run of
        // completions advances one book at a time.
        val mLelinkPlayerInfo = LelinkPlayerInfo()
        mLelinkPlayerInfo.url = mCurrentUrl
        mLelinkPlayerInfo.type = 102
        mLelinkPlayerInfo.lelinkServiceInfo = ThrowScreenHelper.currentLinkInfo
        mLelinkPlayerInfo.loopMode = 0
        LelinkSourceSDK.getInstance().startPlayMedia(mLelinkPlayerInfo)
        EventBus.getDefault().post(MessageEvent(MessageEvent.start_throw_screen))
        // Runs after playback is requested; until its reply arrives, nextBookVo still holds the
        // result of the previous fetch.
        loadNext()

    }

    private fun loadNext() {
        // Requests page 1 with size 1, so the reply carries at most one candidate, and only its
        // first entry is used.
        val params = HashMap<String, Any>()
        params["id"] = bookId!!
        params["pageSize"] = 1
        params["pageNo"] = 1

        val api = RetrofitHolder.get().create(IBook::class.java)

        val observable = api.autoNextScreenBook(params)
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only code "100000" with a non-empty list sets nextBookVo; any other reply
                // leaves no next book.
                nextBookVo = null
                if (it.code == "100000") {
                    // When the code matches, both data and its object list are asserted non-null.
                    val list = it.data!!.`object`!!
                    if (list.size > 0) {
                        nextBookVo = list[0]
                        nextBookId = nextBookVo!!.id
                    }
                }
            }, {
                // On any request or parse error the next book is cleared, so onCompletion will not
                // advance.
                nextBookVo = null
            })


    }
}
