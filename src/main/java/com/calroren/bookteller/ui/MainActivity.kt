/*
 * Runs the main screen: three bottom tabs hand fragment switching to MainPresenter, and a floating
 * "now listening" bar mirrors the shared MediaPlayerHelper state. initPresenter attaches the
 * presenter and opens url if one was set; initView binds the float views and hides the float;
 * onResume refills and rewires the float each time the screen returns. loadData starts an update
 * check whose result either shows an update dialog or goes on to floatWin, whose result comes back
 * through renderFloatWin. Back must be pressed twice within two seconds to exit.
 */
package com.calroren.bookteller.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.calroren.bookteller.App
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.message.MessageEvent
import com.calroren.bookteller.ui.contract.MainContract
import com.calroren.bookteller.ui.detail.picdetail.MediaPlayerHelper
import com.calroren.bookteller.ui.presenter.MainPresenter
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.SplashVo
import com.calroren.bookteller.vo.UpdateVo
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.vinsen.org.mylibrary.comm.CommUtils
import com.vinsen.org.mylibrary.manager.ThreadManager
import kotlin.system.exitProcess

class MainActivity : BaseActivity<MainPresenter>(), MainContract.View {

    /**
     * Root of the listening float, assigned in initView; later code dereferences it with !!, so it
     * relies on initView having run first.
     */
    private var listenFloat: View? = null
    private lateinit var listenFloatCover: ImageView
    private lateinit var listenFloatTitle: TextView
    internal lateinit var listenFloatTime: TextView
    private lateinit var listenFloatPlayStatus: ImageView
    /**
     * Set from the launching intent's "url" string extra by
     * MainActivity$$ARouter$$Autowired.inject; initPresenter opens it only when non-null and
     * non-empty.
     */
    @Autowired
    @JvmField
    var url: String? = null

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private var lastPassBackTime: Long = 0
    /**
     * Reacts only while the home listening float is enabled. showListenFloatPop shows it and any
     * other event type hides it.
     */
    override fun handlerEvent(event: MessageEvent) {
        // While the float flag is off, the event leaves the float's visibility untouched.
        super.handlerEvent(event)
        if (MediaPlayerHelper.isShowHomeListenFloat) {
            if (event.type == MessageEvent.showListenFloatPop) {
                listenFloat!!.visibility = View.VISIBLE
            } else {
                listenFloat!!.visibility = View.GONE
            }
        }
    }

    override fun initPresenter() {
        mPresenter = MainPresenter()
        mPresenter.attachView(this)
        if (url != null && url!!.isNotEmpty()) {
            App.instance().openUrl(url!!)
        }
    }

    override fun initView() {
        listenFloat = find(R.id.listen_float)
        listenFloat!!.visibility = View.GONE
        listenFloatCover = find(R.id.cover)
        listenFloatTitle = find(R.id.title)
        listenFloatTime = find(R.id.time)
        listenFloatPlayStatus = find(R.id.play_status)
        // The close button clears the shared flag before hiding, so later handlerEvent and
        // onResume calls keep the float hidden, and then releases the player.
        find<View>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MediaPlayerHelper.isShowHomeListenFloat = false
                listenFloat!!.visibility = View.GONE
                MediaPlayerHelper.onDestroy()
            }
        })
        find<View>(R.id.home).setOnClickListener(this@MainActivity)
        find<View>(R.id.book_shelf).setOnClickListener(this@MainActivity)
        find<View>(R.id.mine).setOnClickListener(this@MainActivity)
    }

    override fun getLayoutRes() = R.layout.activity_main

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Each tab only forwards to the presenter, which does the fragment switching.
            R.id.home -> mPresenter.showHomeFragment()
            R.id.book_shelf -> mPresenter.showBookListenFragment()
            R.id.mine -> mPresenter.showMineFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter.currentFragment()
        // The float is shown only when the flag is on, a current book exists and it is playing;
        // returning to a paused book hides it.
        if (MediaPlayerHelper.isShowHomeListenFloat && (MediaPlayerHelper.currentBook != null && MediaPlayerHelper.isPlaying)) {
            listenFloat!!.visibility = View.VISIBLE
            AppUtils.loadCircleImg(mActivity, listenFloatCover, MediaPlayerHelper.currentBook!!.cover!!)
            listenFloatTitle!!.text = MediaPlayerHelper.currentBook!!.title

            // Listeners are reassigned on every resume; each is a single property on
            // MediaPlayerHelper, so the latest assignment replaces the earlier one.
            MediaPlayerHelper.progressListener = (object : MediaPlayerHelper.ProgressListener {
                override fun progress(current: Int, total: Int) {
                    // Progress updates go through doInMainThread before touching the TextView; the
                    // text reads current/total, each formatted by CommUtils.getMs.
                    ThreadManager.doInMainThread(Runnable {
                        var currentPosition:Int = current
                        var totalTime:Int = total
                        listenFloatTime!!.text = CommUtils.getMs(currentPosition) + "/" + CommUtils.getMs(totalTime)
                    })
                }
            })

            MediaPlayerHelper.finishListener = (object : MediaPlayerHelper.FinishListener {
                override fun playFinish() {
                    // Same icon mapping as the initial state below: playing shows
                    // listen_play_pause, otherwise listen_playing.
                    if (MediaPlayerHelper.isPlaying) {
                        listenFloatPlayStatus!!.setImageResource(R.mipmap.listen_play_pause)
                    } else {
                        listenFloatPlayStatus!!.setImageResource(R.mipmap.listen_playing)
                    }
                    // the player takes the next book only after telling this, so read it afterwards
                    listenFloat!!.post {
                        AppUtils.loadCircleImg(mActivity, listenFloatCover, MediaPlayerHelper.currentBook!!.cover!!)
                        listenFloatTitle!!.text = MediaPlayerHelper.currentBook!!.title
                    }
                }
            })
            // Tapping the status icon toggles playback and sets the icon for the new state.
            listenFloatPlayStatus!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (MediaPlayerHelper.isPlaying) {
                        MediaPlayerHelper.onPause()
                        listenFloatPlayStatus!!.setImageResource(R.mipmap.listen_playing)
                    } else {
                        MediaPlayerHelper.onResume()
                        listenFloatPlayStatus!!.setImageResource(R.mipmap.listen_play_pause)
                    }

                }
            })
            if (MediaPlayerHelper.isPlaying) {
                listenFloatPlayStatus!!.setImageResource(R.mipmap.listen_play_pause)
            } else {
                listenFloatPlayStatus!!.setImageResource(R.mipmap.listen_playing)
            }
            // Tapping the float body opens the listening detail for MediaPlayerHelper.bookId.
            listenFloat!!.setOnClickListener({
                JumpHelper.listenDetail(MediaPlayerHelper.bookId!!)
            })
        } else {
            listenFloat!!.visibility = View.GONE
        }
    }

    override fun loadData() {
        mPresenter.update()
    }

    override fun update(updateVo: UpdateVo) {
        // isUpDate equal to 1 shows the update dialog and stops; any other value goes on to the
        // float-window request, so this path opens at most one of the two dialogs.
        if(updateVo != null && updateVo.isUpDate == 1) {
            CommDialog.instance(mActivity).updateDialog(updateVo)
        } else {
            mPresenter.floatWin()
        }
    }

    override fun renderFloatWin(t: SplashVo) {
        // The presenter calls this with the float-window data it fetched after a no-update result.
        CommDialog.newDailog(mActivity).homeFloatWin(t!!)
    }

    override fun onBackPressed() {
        // Example: a press at t=10000 stores 10000; a second press at 11500 gives 1500 <= 2000 and
        // exits, while one at 12500 gives 2500, shows the toast again and restarts the window.
        if((System.currentTimeMillis()-lastPassBackTime) <= 2000) {
            killSelf()
            exitProcess(0) // 应用程序退出
        } else {
            Toast.makeText(mActivity, getString(R.string.once_more_to_exit_app), Toast.LENGTH_SHORT).show()
            lastPassBackTime = System.currentTimeMillis()
        }
    }
}
