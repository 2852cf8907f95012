/*
 * Plays one book's video in a JzvdStd player and hands the data work to VideoDetailPresenter,
 * which calls back through bookDetail, render, recommendList and defaultLanguage. The presenter
 * reads the shared fields through the View getters: bookId, hasEmbrave, isOffLine, the language
 * label, finished and the play position. Picking a recommendation changes bookId and reloads, and
 * bookDetail then uploads watch data for the previous book before switching to the new one.
 * Casting to another device depends on both the saved "isThrowingScreen" flag and
 * ThrowScreenHelper.currentLinkInfo. While the flag is set, render does not start local playback.
 */
package com.calroren.bookteller.ui.detail.video

import android.Manifest.permission
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.App
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.dialog.throw_screen.ThrowScreenHelper
import com.calroren.bookteller.listener.StringResListener
import com.calroren.bookteller.message.MessageEvent
import com.calroren.bookteller.pay.MiHelper
import com.calroren.bookteller.ui.detail.adapter.PlayRecommendAdapter
import com.calroren.bookteller.ui.detail.picdetail.MediaPlayerHelper
import com.calroren.bookteller.ui.detail.video.contract.VideoDetailContract
import com.calroren.bookteller.ui.detail.video.presenter.VideoDetailPresenter
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.book.BookVo
import com.calroren.bookteller.vo.book.LanguageType
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.jzvd.Jzvd
import com.jzvd.JzvdStd
import com.vinsen.org.mylibrary.comm.PreUtils
import com.vinsen.org.mylibrary.manager.ThreadManager
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class VideoDetailActivity : BaseActivity<VideoDetailPresenter>(), VideoDetailContract.View {

    /**
     * This is filled from the intent extra, which may leave it null, and bookId() then throws.
     * bookDetail and the recommendation click both reassign it.
     */
    @JvmField
    var bookId: String? = ""

    /**
     * The ad callback sets this to true just before loadData, and render sets it back to false. A
     * granted ad therefore covers only one load.
     */
    @JvmField
    var hasEmbrave = false

    /**
     * When this is true, render plays playUrl as given instead of passing it through App.videoUrl.
     */
    @JvmField
    var isOffLine = false


    /**
     * Runs the same cast step the click handler runs when permissions are already held: start
     * casting, then pause local playback.
     */
    override fun permissionsSuccess() {
        super.permissionsSuccess()
        mPresenter.throwScreen()
        Jzvd.goOnPlayOnPause()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_video_detail
    }

    private lateinit var videoPlayer: JzvdStd

    private lateinit var adapter: PlayRecommendAdapter


    /**
     * The eye timer adds the wall-clock time since this moment to the watchTime read at startup.
     * For example, a stored 600000 plus 30 s open saves 630000. Each save overwrites the last, so
     * the time is not counted twice.
     */
    private var enterTime = 0L


    /**
     * Its task runs off the main thread, so the dialog is posted through ThreadManager. The timer
     * is cancelled once the limit is reached, or in onDestroy.
     */
    private val eyeTimer = Timer()


    private lateinit var throwingLayout: View
    private lateinit var throwingTv: TextView

    private lateinit var throwTitle: TextView


    override fun initPresenter() {
        mPresenter = VideoDetailPresenter()
        mPresenter.attachView(this)
    }


    override fun initView() {
        MediaPlayerHelper.onDestroy()
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        enterTime = System.currentTimeMillis()

        val watchTime = PreUtils.getLong("watchTime", 0)
        videoPlayer = find(R.id.player)

        // Accumulates watch time while playing and shows the eye-protection dialog once the limit is reached
        if (PreUtils.getBool("isOpenEyeProtect", false)) {
            // A delay of 0 and a period of 1000 mean the first check runs at once and then every
            // second. Only ticks with state 5 save time.
            eyeTimer.schedule(object : TimerTask() {
                override fun run() {
                    if (videoPlayer.state == 5) {
                        PreUtils.saveLong(
                            "watchTime",
                            watchTime + (System.currentTimeMillis() - enterTime)
                        )
                        if (AppUtils.eyeProtectTime()) {
                            ThreadManager.doInMainThread {
                                CommDialog.instance(mActivity).protectEye()
                                Jzvd.goOnPlayOnPause()
                                eyeTimer.cancel()
                            }
                        }
                    }
                }
            }, 0, 1000)
        }

        videoPlayer.backButton.setOnClickListener { killSelf() }

        ThrowScreenHelper.init(mActivity)

        // Below M nothing is checked at runtime. M to below O needs READ_PHONE_STATE, O to below Q
        // adds coarse and fine location, and Q and above also add background location. Missing
        // permissions are requested, and permissionsSuccess finishes the cast.
        videoPlayer.throwScreen.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (isHavePermission(
                                arrayOf(
                                    permission.READ_PHONE_STATE, permission.ACCESS_COARSE_LOCATION,
                                    permission.ACCESS_BACKGROUND_LOCATION,
                                    permission.ACCESS_FINE_LOCATION
                                )
                            )
                        ) {
                            mPresenter.throwScreen()
                            Jzvd.goOnPlayOnPause()
                        } else {
                            requestPermissions(
                                permission.READ_PHONE_STATE, permission.ACCESS_COARSE_LOCATION,
                                permission.ACCESS_BACKGROUND_LOCATION,
                                permission.ACCESS_FINE_LOCATION
                            )
                        }
                    } else {
                        if (isHavePermission(
                                arrayOf(
                                    permission.READ_PHONE_STATE,
                                    permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION
                                )
                            )
                        ) {
                            mPresenter.throwScreen()
                            Jzvd.goOnPlayOnPause()
                        } else {
                            requestPermissions(
                                permission.READ_PHONE_STATE,
                                permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION
                            )
                        }
                    }
                } else {
                    if (isHavePermission(arrayOf(permission.READ_PHONE_STATE))) {
                        mPresenter.throwScreen()
                        Jzvd.goOnPlayOnPause()
                    } else {
                        requestPermissions(permission.READ_PHONE_STATE)
                    }
                }
            } else {
                mPresenter.throwScreen()
                Jzvd.goOnPlayOnPause()
            }
        }

        videoPlayer.shareImage.setOnClickListener {
            mPresenter.share()
        }

        videoPlayer.switchLangue.setOnClickListener {
            // The position is kept so that render can seek back to it after the language reload.
            currentPosition = videoPlayer.currentPositionWhenPlaying
            mPresenter.switchLanguage()
        }

        videoPlayer.recommendList.layoutManager =
            LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        // The adapter is given mData itself, so the clear and addAll in recommendList reach it
        // before notifyDataSetChanged.
        adapter = PlayRecommendAdapter(mActivity, mData)
        MiHelper.loadAd(mActivity)
        adapter.nextItemClickListener = (object :
            com.vinsen.org.mylibrary.comm.OnRyClickListener<BookVo> {
            override fun onClick(view: View?, vo: BookVo, i: Int) {
                // Clears the replay mode that the finish listener turned on.
                adapter.isReplay = false
                // Books already read, or the current one, load directly. Others need the VIP
                // dialog, and the ad callback sets hasEmbrave before loading. bookId is set just
                // before loadData() so that it uses the new id.
                if (vo.read || bookId == vo.id) {
                    bookId = vo.id
                    mPresenter.loadData()
                } else {
                    CommDialog.newDailog(mActivity).openVip {
                        MiHelper.showAd(object : StringResListener {
                            override fun result(result: String) {
                                bookId = vo.id
                                hasEmbrave = true
                                mPresenter.loadData()
                            }
                        })
                    }
                }
            }
        })
        videoPlayer.recommendList.adapter = adapter


        // isFinish() reports this flag to the presenter. The adapter is switched to replay mode
        // and redrawn.
        videoPlayer.setOnFinishListener {
            finished = true
            adapter.isReplay = true
            adapter.notifyDataSetChanged()
        }


        throwingLayout = find(R.id.throwing_layout)
        throwingTv = find(R.id.throwing_tv)

        throwTitle = find(R.id.throwing_title)

        // Restores the casting banner only while a link is held. A saved flag without a link is
        // cleared.
        if (PreUtils.getBool("isThrowingScreen", false) && ThrowScreenHelper.currentLinkInfo != null) {
            throwingLayout.visibility = View.VISIBLE
            throwingTv.text = ThrowScreenHelper.currentLinkInfo!!.name
        } else {
            PreUtils.saveBool("isThrowingScreen", false)
            throwingLayout.visibility = View.GONE
        }

        // Stop and disconnect only when a link exists. Local playback then restarts if the state
        // is neither 5 (playing) nor 6 (paused), and resumes otherwise.
        find<View>(R.id.quit_throwing).setOnClickListener {
            if (ThrowScreenHelper.currentLinkInfo != null) {
                PreUtils.saveBool("isThrowingScreen", false)
                // Playback on the remote device is stopped before the link is disconnected.
                LelinkSourceSDK.getInstance().stopPlay()
                LelinkSourceSDK.getInstance()
                    .disConnect(ThrowScreenHelper.currentLinkInfo)
            }
            throwingLayout.visibility = View.GONE
            if (videoPlayer.state != 5 && videoPlayer.state != 6) {
                videoPlayer.startVideo()
            } else Jzvd.goOnPlayOnResume()
        }

    }

    override fun loadData() {
        mPresenter.loadData()
    }

    private var mData = ArrayList<BookVo>()


    /**
     * After the first book (startTime > 0), bookId is pointed back at the previous book while its
     * time and position are uploaded. For example, when moving from A to B, the uploads run with A
     * and then bookId becomes B. startTime restarts for the new book.
     */
    override fun bookDetail(book: BookVo) {
        if (startTime > 0) {
            bookId = currentBook.id
            mPresenter.uploadLookTime()
            mPresenter.upLookPosition()
        }
        bookId = book.id
        currentBook = book
        startTime = System.currentTimeMillis()
        throwTitle.text = currentBook.title
        adapter.currentBookId = bookId
        // Recommendations are fetched only while the list is empty. Later books only redraw it so
        // the adapter can mark currentBookId.
        if (mData.size > 0) {
            adapter.notifyDataSetChanged()
        } else {
            mPresenter.recommend()
        }
    }

    /**
     * This is assigned only in bookDetail. subject() needs bookDetail to have run, and the upload
     * branch is guarded by startTime > 0.
     */
    private lateinit var currentBook: BookVo

    /**
     * This holds the position from the language switch. render reads it once and resets it to 0,
     * so a later load starts at the beginning.
     */
    private var currentPosition = 0L

    private var defaultLanguage: LanguageType = LanguageType.CH


    /**
     * Resets both the replay mode and hasEmbrave before playing. canSwitch shows or hides the
     * language button.
     */
    override fun render(language: LanguageType, canSwitch: Boolean, playUrl: String) {
        var path = playUrl
        adapter.isReplay = false
        hasEmbrave = false
        if (!isOffLine) {
            path = App.instance().videoUrl(playUrl)
        }
        videoPlayer.setUp(path)
        if (canSwitch) {
            videoPlayer.switchLangue.visibility = View.VISIBLE
        } else {
            videoPlayer.switchLangue.visibility = View.GONE
        }
        videoPlayer.switchLangue.text = language.desc
        // While casting, local playback is not started. The seek waits 100 ms after startVideo()
        // and uses the saved position once, which is then cleared to 0.
        if (!PreUtils.getBool("isThrowingScreen", false)) {
            val position = currentPosition
            currentPosition = 0L
            videoPlayer.startVideo()
            ThreadManager.postDelayInMainThread({
                videoPlayer.mediaInterface.seekTo(position)
            }, 100)
        }
        // A new load always starts as not finished, including while casting.
        finished = false
    }

    override fun defaultLanguage(language: LanguageType) {
        this.defaultLanguage = language
        videoPlayer.switchLangue.text = language.desc
    }

    /**
     * The language is read from the button text. Only an exact match with EN.desc gives EN, and
     * any other text, including empty, gives CH.
     */
    override fun language(): LanguageType {
        if (videoPlayer.switchLangue.text == LanguageType.EN.desc) return LanguageType.EN
        else return LanguageType.CH
    }

    override fun isOffLine(): Boolean {
        return isOffLine
    }

    private var finished = false


    override fun hasEmbrave(): Boolean {
        return hasEmbrave
    }

    override fun isFinish(): Boolean {
        return finished
    }

    override fun subject(): String? {
        return currentBook.subjectCode
    }

    override fun bookId(): String {
        // Throws a NullPointerException when bookId is null, for example when the intent had no
        // "bookId" extra.
        return bookId!!
    }

    /**
     * Stays 0 until the first bookDetail, and bookDetail uses that 0 as its "no previous book"
     * signal.
     */
    private var startTime = 0L

    override fun playingTime(): Long {
        // Converts milliseconds to whole seconds with integer division, so 90500 becomes 90.
        return videoPlayer.getCurrentPositionWhenPlaying() / 1000
    }


    /**
     * Replaces the shared list in place instead of assigning a new one, so the adapter keeps the
     * same reference.
     */
    override fun recommendList(list: List<BookVo>) {
        mData.clear()
        mData.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        Jzvd.goOnPlayOnResume()
    }


    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    /**
     * The cast check is separate from the pause and resume chain, so each event is tested against
     * both.
     */
    override fun handlerEvent(event: MessageEvent) {
        super.handlerEvent(event)
        // start_throw_screen shows the banner and persists the casting flag. playPause pauses and
        // playResume resumes.
        if (event.type == MessageEvent.start_throw_screen) {
            throwingLayout.visibility = View.VISIBLE
            PreUtils.saveBool("isThrowingScreen", true)
            // Throws if the start event arrives while currentLinkInfo is null.
            throwingTv.text = ThrowScreenHelper.currentLinkInfo!!.name
            Jzvd.goOnPlayOnPause()
        }
        if (event.type == MessageEvent.playPause) {
            Jzvd.goOnPlayOnPause()
        } else if (event.type == MessageEvent.playResume) {
            Jzvd.goOnPlayOnResume()
        }
    }

    /**
     * Position and watch time are uploaded while the player and currentBook are still alive. The
     * players are released only after super.onDestroy.
     */
    override fun onDestroy() {
        mPresenter.upLookPosition()
        mPresenter.uploadLookTime()
        eyeTimer.cancel()
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }

}
