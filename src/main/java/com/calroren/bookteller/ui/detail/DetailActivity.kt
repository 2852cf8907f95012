/*
 * Shows one book's detail screen: the presenter loads the book for bookId and hands it to render,
 * which fills the texts, cover, collection icon and switch state. Clicks go back to the presenter
 * for play, collect, download and share, and the contract callbacks start, lookAdToLook, collect
 * and startDownload update the UI or open a player. Download progress comes from the shared
 * DownloadHelper through a listener registered in initView and removed in onDestroy. The play-type
 * switch chooses picture-book or video playback and swaps the cover between the book's cover and
 * its gifUrl image.
 */
package com.calroren.bookteller.ui.detail

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.constants.BookModel
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.helper.download.DownloadHelper
import com.calroren.bookteller.ui.detail.contract.DetailContract
import com.calroren.bookteller.ui.detail.presenter.BookDetailPresenter
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.view.RateTextCircularProgressBar
import com.calroren.bookteller.vo.book.BookVo
import java.util.Locale

/**
 * 详情页
 */
class DetailActivity : BaseActivity<BookDetailPresenter>(), DetailContract.View {

    /**
     * Ring that takes the download button's place while this book downloads; always shown opposite
     * to download.
     */
    private lateinit var progressBar: RateTextCircularProgressBar
    /**
     * Kept so onDestroy removes exactly this listener from DownloadHelper.
     */
    private var downloadListener: DownloadHelper.BKDownloadListener? = null

    /**
     * Empty until the injector fills it from the intent extra; render later overwrites it with the
     * loaded book's id.
     */
    override fun bookId(): String {
        return bookId
    }

    /**
     * When a download begins, the progress ring takes the download button's place.
     */
    override fun startDownload() {
        download.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
    }

    @JvmField
    var bookId: String = ""

    private lateinit var coverImg: ImageView
    private lateinit var title: TextView
    private lateinit var desc: TextView
    private lateinit var ageLevel: TextView
    private lateinit var cate: TextView
    private lateinit var collection: ImageView
    private lateinit var download: ImageView
    private lateinit var play: ImageView
    private lateinit var video: TextView
    private lateinit var pic: TextView
    private lateinit var playType: Switch
    /**
     * Shelf state; decides whether tapping collection collects or uncollects, and is set by render
     * and collect.
     */
    private var isCollect = false
    /**
     * Null until render runs; the switch listener changes nothing visible while it is null.
     */
    private var currentBook: BookVo? = null
    private lateinit var model: ImageView


    override fun getLayoutRes(): Int {
        return R.layout.activity_detail
    }

    override fun initPresenter() {
        mPresenter = BookDetailPresenter()
        mPresenter.attachView(this)
    }

    override fun initView() {
        find<View>(R.id.status_bar).layoutParams.height = statusBarHeight
        find<View>(R.id.back_img).setOnClickListener(this)

        find<View>(R.id.share).setOnClickListener(this)

        coverImg = find<ImageView>(R.id.cover)
        model = find(R.id.model)
        play = find(R.id.play)
        play.setOnClickListener(this)
        collection = find<ImageView>(R.id.collection)
        collection.setOnClickListener(this)
        download = find<ImageView>(R.id.download)
        download.setOnClickListener(this)
        progressBar = find(R.id.download_progress)
        // Shows the button unless DownloadHelper is mid-download of this very book, so reopening
        // the screen during that download shows the ring again.
        if (DownloadHelper.isComplete || DownloadHelper.bookId != bookId) {
            download.visibility = View.VISIBLE
            progressBar.visibility = View.INVISIBLE
        } else {
            download.visibility = View.INVISIBLE
            progressBar.visibility = View.VISIBLE
        }

        downloadListener = object : DownloadHelper.BKDownloadListener {
            override fun progress(progress: Int) {
                progressBar.progress = progress
                // At 100 the ring gives way to the button again.
                if (progress == 100) {
                    download.visibility = View.VISIBLE
                    progressBar.visibility = View.INVISIBLE
                }
            }

        }
        DownloadHelper.setBkDownloadListener(downloadListener!!)

        video = find(R.id.video)
        pic = find(R.id.pic)
        title = find<TextView>(R.id.title)
        ageLevel = find<TextView>(R.id.age_level)
        cate = find<TextView>(R.id.cate)
        desc = find<TextView>(R.id.desc)

        playType = find(R.id.play_type)
        // Checked means picture-book mode: pic gets the icon and highlight and the plain cover is
        // loaded; unchecked highlights video and loads gifUrl. The flag is stored even before a
        // book loads, so start and lookAdToLook still pick the right player.
        playType.setOnCheckedChangeListener { buttonView, isChecked ->
            isSwitchChecked = isChecked
            currentBook?.let {
                if (isSwitchChecked) {
                    val videoDrawable = resources.getDrawable(R.mipmap.tab_item_star)
                    pic.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        videoDrawable,
                        null,
                        null
                    )
                    pic.setTextColor(resources.getColor(R.color.comm_text_color))
                    video.setTextColor(resources.getColor(R.color.tips))
                    video.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                    // cover is asserted non-null; a book without one throws here.
                    AppUtils.loadNormal(mActivity, it.cover!!, coverImg, 20f)
                } else {
                    val videoDrawable = resources.getDrawable(R.mipmap.tab_item_star)
                    pic.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                    pic.setTextColor(resources.getColor(R.color.tips))
                    video.setTextColor(resources.getColor(R.color.comm_text_color))
                    video.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        videoDrawable,
                        null,
                        null
                    )
                    // gifUrl is asserted non-null, as in render.
                    AppUtils.loadNormal(mActivity, it.gifUrl!!, coverImg, 20f)
                }
            }
        }
    }

    /**
     * True for books of type 2; passed to the picture player when it is opened.
     */
    private var isHideRightText = false

    /**
     * Mirrors the switch; false, meaning the video player, until the user toggles it.
     */
    private var isSwitchChecked = false

    override fun loadData() {
        mPresenter.getData()
    }

    override fun onDestroy() {
        // Only this screen's listener is dropped: the screen shown next (e.g. the downloads list)
        // may already have set its own when this runs.
        downloadListener?.let { DownloadHelper.removeBkDownloadListener(it) }
        super.onDestroy()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.back_img -> {
                killSelf()
            }

            R.id.play -> {
                mPresenter.start()
            }

            // Picks the request from the local flag; the outcome returns through collect.
            R.id.collection -> if (isCollect) mPresenter.uncollect() else mPresenter.collect()
            R.id.download -> {
                // From API 23 the storage permissions are checked at runtime; if missing they are
                // requested and permissionsSuccess starts the download after the grant, while
                // older versions download directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isHavePermission(
                            arrayOf(
                                "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"
                            )
                        )
                    ) {
                        mPresenter.download()
                    } else {
                        requestPermissions(
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                        )
                    }
                } else {
                    mPresenter.download()
                }
            }
            R.id.share -> {
                mPresenter.share()
            }
        }
    }

    override fun permissionsSuccess() {
        super.permissionsSuccess()
        mPresenter.download()
    }

    override fun start() {
        // The switch decides the player: picture player when checked, otherwise video.
        if (isSwitchChecked) {
            JumpHelper.picPlayer(bookId, false, isHideRightText)
        } else {
            JumpHelper.videoPlayer(bookId)
        }
    }

    /**
     * Same routing as start, but passes true to either player, where start passes false or
     * nothing.
     */
    override fun lookAdToLook() {
        if (isSwitchChecked) {
            JumpHelper.picPlayer(bookId, true, isHideRightText)
        } else {
            JumpHelper.videoPlayer(bookId, true)
        }
    }

    override fun collect(success: Boolean) {
        // The argument becomes the new shelf state: true shows the filled icon and the collect
        // tip, false the empty icon and the cancel tip.
        isCollect = success
        if (isCollect) {
            collection.setImageResource(R.mipmap.collection_p)
            CommDialog.newDailog(mActivity)
                .tipsWithIcon(getString(R.string.collect_success), R.mipmap.collection_p)
        } else {
            collection.setImageResource(R.mipmap.collection_n)
            CommDialog.newDailog(mActivity)
                .tipsWithIcon(getString(R.string.cancel_collect_success), R.mipmap.collection_n)
        }
    }

    override fun currentBook(): BookVo? {
        return currentBook
    }

    /**
     * vo.id and vo.gifUrl are asserted non-null, so a book missing either throws here.
     */
    override fun render(vo: BookVo) {
        bookId = vo.id!!
        currentBook = vo
        AppUtils.loadNormal(mActivity, vo.gifUrl!!, coverImg, 20f)
        // The presenter sets up the download and play buttons for this book.
        mPresenter.handleDownloadAndPlay(download, play)
        title.text = vo.title
        desc.text = vo.description
        // Fills the can_read_age pattern with vo.ageLevel, formatted for the device locale.
        ageLevel.text = String.format(Locale.getDefault(), resources.getString(R.string.can_read_age), vo.ageLevel)
        // Type 2 hides the picture player's right text; type 3 locks the switch, making it
        // unclickable and drawing the disabled thumb.
        isHideRightText = vo.type == 2
        playType.isClickable = vo.type != 3
        playType.setThumbResource(if (vo.type == 3) R.drawable.detail_can_not_switch_thumb else R.drawable.detail_switch_thumb)
        vo.tags?.let {
            // Comma-separated tags show slash-separated, e.g. "a,b" becomes "a/b"; null tags leave
            // the old text.
            cate.text = it.replace(",", "/")
        }
        // Seeds isCollect and the icon from the loaded book without the tip dialog that collect
        // shows.
        if (vo.isOnBookShelf) {
            isCollect = true
            collection.setImageResource(R.mipmap.collection_p)
        } else {
            isCollect = false
            collection.setImageResource(R.mipmap.collection_n)
        }
        // The badge is visible only when the book's model equals BookModel.VIP's code.
        model.visibility = if (currentBook!!.model == BookModel.VIP.code) View.VISIBLE else View.GONE
    }
}
