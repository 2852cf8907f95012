/*
 * Shows a picture book as a horizontal pager, one page per screen, with tap-to-show controls, a
 * lock, a language switch, an auto-next toggle and a strip of recommended books. It is the View
 * side of PicDetailContract: the presenter pushes data in through detail, render, renderBottom and
 * playAudioFinish, and reads the book id, page index, language, start time and play URL back
 * through the getters. A swipe, auto-next or a book picked from the strip each update
 * currentPageIndex and the page label, then call mPresenter.play(). When eye protection is on, a
 * timer keeps a running total of watch time in storage. onDestroy uploads the time and position
 * and cancels the timers.
 */
package com.calroren.bookteller.ui.detail.picdetail

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.listener.StringResListener
import com.calroren.bookteller.message.MessageEvent
import com.calroren.bookteller.ui.detail.adapter.PlayRecommendAdapter
import com.calroren.bookteller.ui.detail.picdetail.adapter.PicContentAdapter
import com.calroren.bookteller.ui.detail.picdetail.contract.PicDetailContract
import com.calroren.bookteller.ui.detail.picdetail.presenter.PicDetailPresenter
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.book.BookVo
import com.calroren.bookteller.vo.book.LanguageType
import com.calroren.bookteller.vo.book.pic.BookContentVo
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.vinsen.org.mylibrary.comm.OnRyClickListener
import com.vinsen.org.mylibrary.comm.PreUtils
import com.vinsen.org.mylibrary.manager.ThreadManager
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

class PicDetailActivity : BaseActivity<PicDetailPresenter>(),PicDetailContract.View {


    @JvmField
    @Autowired
    var bookId = ""

    /**
     * Set true after a watched ad unlocks an unread book, and cleared on every render. The
     * presenter reads it through hasEmbrave().
     */
    @JvmField
    @Autowired
    var hasEmbrave = false
    /**
     * Copied into adapter.hideText once in initView, so changing it later does not reach the
     * adapter.
     */
    @JvmField
    @Autowired
    var hideRightText = false


    private lateinit var pageTv: TextView
    private lateinit var lockImg: ImageView
    private lateinit var backImg:ImageView
    private lateinit var autoIcon:ImageView
    private lateinit var  languageTv:TextView
    /**
     * When true, the end of a page's audio moves to the next page. The auto icon toggles it.
     */
    private var isAutoNext = true
    private lateinit var recyclerView:RecyclerView

    private var currentLanguage = LanguageType.CH.code

    private lateinit var adapter: PicContentAdapter

    private lateinit var bottomAdapter :PlayRecommendAdapter
    private lateinit var recommendList: RecyclerView

    /**
     * This is the list handed to PicContentAdapter. render refills it in place and then notifies
     * the adapter.
     */
    private var mData: ArrayList<BookContentVo> = ArrayList()
    private var recommendData :ArrayList<BookVo> = ArrayList()
    private var currentPageIndex = 0

    /**
     * Stays zero until the first detail(). detail uses a nonzero value to know that the previous
     * book's time must be uploaded.
     */
    private var startTime = 0L

    private var lastLookPosition = 0L

    private var currentBook:BookVo? = null

    /**
     * While true, the lock layout swallows touches and a tap on the pager does not bring the
     * controls back.
     */
    var isLock = false
    var enterTime :Long = 0
    /**
     * The stored total is read at entry, and the timer adds this session's elapsed time to it, so
     * the saved figure grows across visits.
     */
    private var watchTime :Long = 0
    /**
     * Runs on its own background thread. It is cancelled when the limit is reached or in
     * onDestroy, and a cancelled Timer cannot be scheduled again.
     */
    val eyeTimer = Timer()

     /**
      * Pauses or resumes audio on the app-wide playPause and playResume messages. Any other type
      * only reaches the base class.
      */
     override fun handlerEvent(event: MessageEvent) {
        super.handlerEvent(event)
        event.run {
            when(event.type){
                MessageEvent.playPause-> MediaPlayerHelper.onPause()
                MessageEvent.playResume-> MediaPlayerHelper.onResume()
            }
        }
    }

    override fun initView() {

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        //护眼模式：累计观看时长
        enterTime = System.currentTimeMillis()
        watchTime = PreUtils.getLong("watchTime", 0)
        val isOpenEyeProtect = PreUtils.getBool("isOpenEyeProtect",false)
        if(isOpenEyeProtect) {
            // Fires at once and then every 1000 ms. Example: with 600000 ms stored and 30000 ms
            // into the session, it saves 630000.
            eyeTimer.schedule(object : TimerTask() {
                override fun run() {
                    //每隔一秒执行
                    val duration = System.currentTimeMillis() - enterTime
                    PreUtils.saveLong("watchTime", watchTime + duration)
                    if (AppUtils.eyeProtectTime()) {
                        //关闭计时器
                        ThreadManager.doInMainThread(Runnable {
                            CommDialog.instance(mActivity).protectEye()
                            MediaPlayerHelper.onPause()
                            eyeTimer.cancel()
                        })
                    }
                }
            }, 0, 1000)
        }


        val statusBar = find<View>(R.id.status_bar)
        val lp = statusBar.layoutParams
        // Sizes the placeholder to the status bar height, so the content below it is not covered.
        lp.height = statusBarHeight
        backImg = find<ImageView>(R.id.back_img)
        backImg.setOnClickListener(this)

        autoIcon = find<ImageView>(R.id.auto_icon)
        autoIcon.setOnClickListener(this)

        lockImg = findViewById(R.id.lock)
        languageTv= findViewById(R.id.language)
        languageTv.setOnClickListener(this)

        val lockLayout = findViewById<View>(R.id.lock_layout)
        // The new image shows the state the tap moves to. A tap while locked shows the unlock
        // image and unlocks, and a tap while unlocked shows the lock image and locks.
        lockImg.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if(isLock){
                    lockImg.setImageResource(R.drawable.jz_screen_unlock)
                }else{
                    lockImg.setImageResource(R.drawable.jz_screen_lock)
                    // Locking also hides the other controls, leaving only the lock icon.
                    dismissAllView()
                    lockImg.visibility = View.VISIBLE
                }
                isLock = !isLock
            }
        })
        // Returning isLock consumes every touch on this layout while locked and lets touches
        // through otherwise.
        lockLayout.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                return isLock
            }

        })

        pageTv = find<TextView>(R.id.current_page)


        recommendList = find<RecyclerView>(R.id.recommend_list)
        val linearLayoutManager = LinearLayoutManager(mActivity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recommendList.layoutManager = linearLayoutManager
        bottomAdapter = PlayRecommendAdapter(mActivity,recommendData)

        //预加载广告
        com.calroren.bookteller.pay.MiHelper.loadAd(mActivity)

        bottomAdapter.nextItemClickListener = (object : OnRyClickListener<BookVo> {
            override fun onClick(view: View?, vo: BookVo, position: Int) {
                // Only an unread book other than the one on screen needs the VIP dialog and an ad.
                // The current book or a read book reloads at once.
                if(!vo.read && bookId != vo.id){
                    // The new id and first page are set on the ad result, so the load after it
                    // fetches this book.
                    CommDialog.newDailog(mActivity as Activity).openVip(object : View.OnClickListener{
                        override fun onClick(p0: View?) {
                            com.calroren.bookteller.pay.MiHelper.showAd(object : StringResListener{
                                override fun result(result: String) {
                                    hasEmbrave = true;
                                    // Restarts the chosen book from its first page before the load.
                                    bookId = vo.id!!
                                    currentPageIndex = 0
                                    mPresenter.loadData()
                                }
                            })
                        }

                    })
                }else{
                    // Restarts the chosen book from its first page before the load.
                    currentPageIndex = 0
                    bookId = vo.id!!
                    mPresenter.loadData()
                }
            }

        })

        recommendList.adapter = bottomAdapter

        recyclerView = find<RecyclerView>(R.id.recycle_view)

        val layoutManager = LinearLayoutManager(mActivity)
        //设置为水平方向
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        adapter = PicContentAdapter(mActivity, mData)
        adapter.hideText = hideRightText
        val snap = object : PagerSnapHelper() {


            // Runs on a fling. Example: a target of 4 with 12 pages shows "5/12", makes 4 the
            // current page and plays it.
            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
                val targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                // With no pages loaded nothing is updated, so the label never reads "x/0".
                if(mData.size==0){
                    return targetSnapPosition
                }
                pageTv.text = "${targetSnapPosition+1}/${mData.size}"
                currentPageIndex =  targetSnapPosition
                mPresenter.play()
                return targetSnapPosition
            }

            // Called when a drag settles without a fling; updates the page and audio if it changed.
            override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
                val snapView = super.findSnapView(layoutManager)
                if(snapView != null && mData.size > 0){
                    val position = layoutManager.getPosition(snapView)
                    // The index check stops the same page's audio from restarting when the drag
                    // settles on the page already playing.
                    if(position != RecyclerView.NO_POSITION && position != currentPageIndex){
                        pageTv.text = "${position+1}/${mData.size}"
                        currentPageIndex = position
                        mPresenter.play()
                    }
                }
                return snapView
            }
        }
        snap.attachToRecyclerView(recyclerView)

        //监听屏幕点击事件
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener{
            private var startY:Float = 0f
            private var offsetY:Float = 0f
            // Tells a tap from a swipe by comparing the finger's y position at down and at up.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                //事件分发中，重写这个方法来监听是否有人触摸这个事件
                when(e.action){
                    MotionEvent.ACTION_DOWN-> {
                        //手指按下屏幕时 聚焦时
                        startY = e.y
                    }
                    MotionEvent.ACTION_UP-> {
                        // Only vertical movement is measured. Down at y=300 and up at y=303 gives
                        // 3, which is under 5, so it counts as a tap.
                        offsetY = e.y - startY //偏移量
                        //点击效果
                        if(abs(offsetY)<5) {
                            //展现上下功能界面
                            if(!isLock)
                            // The lock guard covers only showAllView. The 4-second hide is posted
                            // on every tap, locked or not, and earlier posts are not removed.
                            showAllView()
                            ThreadManager.postDelayInMainThread({
                                dismissAllView()
                            }, 4000)
                        }
                    }
                }
                // Returning false leaves scrolling and snapping to the RecyclerView as usual.
                return false
            }
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

            }
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

            }

        })


        recyclerView.adapter = adapter
    }

    override fun initPresenter() {
        mPresenter = PicDetailPresenter()
        mPresenter.attachView(this)
    }

    override fun loadData() {
        mPresenter.loadData()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.back_img->killSelf()
            R.id.language->mPresenter.switchLanguage()
            R.id.auto_icon->{
                // The icon and tip are chosen from the old value before it flips, so they show the
                // new state.
                if(isAutoNext){
                    autoIcon.setImageResource(R.drawable.close_auto_next_page)
                    CommDialog.newDailog(mActivity).tipsWithIcon(resources.getString(R.string.close_auto_next_page),R.drawable.close_auto_next_page)
                }else{
                    autoIcon.setImageResource(R.drawable.auto_next_page)
                    CommDialog.newDailog(mActivity).tipsWithIcon(resources.getString(R.string.auto_next_page),R.drawable.auto_next_page)
                }
                isAutoNext =!isAutoNext
            }
        }
    }


     /**
      * The lock icon stays visible while locked so the user can still unlock. The page label and
      * the language text are not touched.
      */
     fun dismissAllView(){
         recommendList.visibility = View.GONE
         backImg.visibility = View.GONE
         autoIcon.visibility = View.GONE
         if(!isLock) lockImg.visibility = View.GONE
    }

     /**
      * This also shows the lock icon, but the tap handler calls it only while unlocked.
      */
     fun showAllView(){
         recommendList.visibility = View.VISIBLE
         backImg.visibility = View.VISIBLE
         autoIcon.visibility = View.VISIBLE
         lockImg.visibility = View.VISIBLE
    }

    override fun detail(book: BookVo) {
        // A nonzero startTime means a book was already open. Its time and position are uploaded
        // under its own id before bookId and startTime move to the new book.
        if(startTime>0) {
            bookId = currentBook!!.id!!
            //上传停留时长
            mPresenter.uploadLookTime()
            //上传观看位置
            mPresenter.upLookPosition()
        }
        bookId = book.id!!
        currentBook = book
        startTime = System.currentTimeMillis()
        // The strip gets the new id. Recommendations are fetched only while the list is empty;
        // once it is filled, later books just refresh it.
        bottomAdapter.currentBookId = bookId
        if(recommendData.size>0){
            //手动刷新
            bottomAdapter.notifyDataSetChanged()
        }else
        mPresenter.recommend()

    }

    override fun render(language: LanguageType, content: List<BookContentVo>) {

        // The label shows the language description, while currentLanguage keeps the code that the
        // presenter reads.
        languageTv.text = language.desc
        currentLanguage = language.code



        // A new render clears the ad unlock and the replay state that playAudioFinish sets on the
        // strip.
        hasEmbrave = false
        bottomAdapter.isReplay = false
        // EN also turns pinyin on. Every language replaces the pages with the new content.
        if(language==LanguageType.EN){
            adapter.showPinyin = true
            mData.clear()
            mData.addAll(content)
        }
        else {
            adapter.showPinyin = false
            mData.clear()
            mData.addAll(content)

        }


        adapter.notifyDataSetChanged()
        // Index 2 with 10 pages shows "3/10", and the list goes to that page (page 1 after a
        // replay or another book from the strip).
        pageTv.text = "${currentPageIndex+1}/${mData.size}"
        recyclerView.scrollToPosition(currentPageIndex)
        // The controls hide 4 seconds after new content appears.
        ThreadManager.postDelayInMainThread({
            dismissAllView()
        },4000L)


        mPresenter.play()
    }
    override fun lastLookPosition() :Long {
        return lastLookPosition
    }

    /**
     * Example with 10 pages and auto-next on: when index 8 ends, index 9 is shown as "10/10" and
     * played. When index 9 ends, isFinish is true and the strip switches to replay. With auto-next
     * off, nothing moves.
     */
    override fun playAudioFinish() {
        if(isFinish()){
            bottomAdapter.isReplay = true
            bottomAdapter.notifyDataSetChanged()
        }else{
            if(isAutoNext){
                currentPageIndex++
                pageTv.text = "${currentPageIndex+1}/${mData.size}"
                recyclerView.scrollToPosition(currentPageIndex)
                mPresenter.play()
            }
        }
    }


    override fun currentLanguage(): String {
        return currentLanguage
    }

    override fun canSwitchLanguage(canSwitch: Boolean) {
        if(canSwitch){
            languageTv.visibility = View.VISIBLE
        }else{
            languageTv.visibility = View.GONE
        }

    }

    /**
     * Replaces the strip's contents in place, since the adapter was built with recommendData.
     */
    override fun renderBottom(list: MutableList<out BookVo>) {
        recommendData.clear()
        recommendData.addAll(list)
        bottomAdapter.notifyDataSetChanged()
    }

    override fun playUrl(): String? {
        // Reads the audio of the page at currentPageIndex, so mData must be loaded and the index
        // in range.
        return mData[currentPageIndex].audioUrl
    }

    override fun currentIndex(): Int {
        return currentPageIndex
    }

    override fun startTime(): Long {
        return startTime
    }

    override fun bookId(): String {
        return bookId
    }

    override fun subject(): String? {
        // Needs detail() to have run first. Before that, currentBook is null and !! throws.
        return currentBook!!.subjectCode
    }

    override fun hasEmbrave(): Boolean {
        return hasEmbrave
    }

    override fun defaultLanguage(language: String) {
        currentLanguage = language
        // Shows the raw language code as the label, unlike render, which shows the description.
        languageTv.text = language
    }

    override fun isFinish(): Boolean {
       // True only on the last page, for example index 9 of 10. With no pages, 0+1 never equals 0,
       // so it is false.
       return currentPageIndex+1 == mData.size
    }

    override fun isAutoPlay(): Boolean {
        return isAutoNext
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_pic_detail
    }


    /**
     * Audio follows the screen's lifecycle: it pauses when the screen leaves the foreground and
     * resumes when it returns.
     */
    override fun onPause() {
        super.onPause()
       MediaPlayerHelper.onPause()
    }

    override fun onResume() {
        super.onResume()
        MediaPlayerHelper.onResume()
    }

    override fun onDestroy() {
        // Uploads run before super.onDestroy, while the presenter is still attached. The timers are
        // cancelled so they stop saving watchTime and scrolling the texts after the screen closes.
        mPresenter.upLookPosition()
        mPresenter.uploadLookTime()
        eyeTimer.cancel()
        adapter.cancel()
        super.onDestroy()
        MediaPlayerHelper.onDestroy()
    }
}
