/*
 * Drives the book detail screen. observe() prepares sharing and the ad, then binds the model's
 * book and collect results to the view; the other methods act on the book the view currently
 * holds. Download, start and the play and download icons share one access rule, the book's canRead
 * flag or VIP status, and download and its icon also need a login. share() builds its payload from
 * the current book and routes it by the channel picked in a dialog.
 */
package com.calroren.bookteller.ui.detail.presenter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.constants.BKConstants
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.dialog.share.ShareEntity
import com.calroren.bookteller.dialog.share.ShareHelper
import com.calroren.bookteller.dialog.share.ShareListener
import com.calroren.bookteller.dialog.share.ShareType
import com.calroren.bookteller.helper.ToastHelper
import com.calroren.bookteller.helper.UMHelper
import com.calroren.bookteller.helper.download.DownloadHelper
import com.calroren.bookteller.listener.StringResListener
import com.calroren.bookteller.pay.MiHelper
import com.calroren.bookteller.ui.detail.contract.DetailContract
import com.calroren.bookteller.ui.detail.model.BookDetailModel
import com.calroren.bookteller.ui.mine.bookshelf.BookType
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.book.BookVo
import com.vinsen.org.mylibrary.manager.ThreadManager

class BookDetailPresenter : BasePresenter<DetailContract.View, BookDetailModel>(), DetailContract.Presenter {
    /**
     * This is initialized with the activity in observe(), so observe() must run before share()
     * uses it.
     */
    private var shareHelper = ShareHelper()

    init {
        mModel = BookDetailModel()
    }

    override fun observe() {
        shareHelper.init(mView.mActivity())
        // These casts require mActivity() to return both an Activity and a LifecycleOwner.
        MiHelper.loadAd(mView.mActivity() as Activity)
        mModel.bookInfo.observe(mView.mActivity() as LifecycleOwner, Observer {
            mView.render(it)
        })
        mModel.collect.observe(mView.mActivity() as LifecycleOwner, Observer {
            mView.collect(it)
        })
    }

    override fun getData() {
        mModel.loadBook(mView.bookId())
    }

    override fun download() {
        val bookId = mView.bookId()
        val vo = mView.currentBook()
        if (vo != null) {
            // A book that is already downloaded returns here, so the analytics event below is
            // skipped too.
            if (DownloadHelper.isDownloaded(bookId)) {
                return
            }
            if (AppUtils.isLogin() && (vo.canRead || AppUtils.isVip())) {
                // When isComplete is false, only a toast is shown and no download starts for this
                // book.
                if (DownloadHelper.isComplete) {
                    DownloadHelper.download(bookId)
                    mView.startDownload()
                } else {
                    val msg = resources.getString(R.string.book_downloading)
                    ToastHelper.toast(msg)
                }
            }
            // This is recorded for any current book that is not yet downloaded, even when the
            // login or access check failed.
            UMHelper.event(UMHelper.BOOK_DOWNLOAD)
        }
    }

    override fun share() {
        if ((mView.currentBook()) == null) return
        val entity = ShareEntity()
        // The title is the app name, " | ", then the book title; the share URL is share_page with
        // the book id appended.
        entity.title = (resources.getString(R.string.app_name) + " | " + (mView.currentBook()!!).title)
        entity.description = (mView.currentBook()!!).description
        entity.shareUrl = BKConstants.share_page + (mView.currentBook()!!).id
        entity.cover = (mView.currentBook()!!).cover
        CommDialog.newDailog(mView.mActivity()).shareDialog(object : ShareListener {
            override fun share(type: ShareType) {
                when (type) {
                    ShareType.QQ -> {
                        // QQ sharing runs on the calling thread, while both WeChat targets go to a
                        // background thread. The boolean is true for Wechat and false for Friend,
                        // and any other type does nothing.
                        shareHelper.shareQQ(entity)
                    }
                    ShareType.Wechat -> {
                        ThreadManager.doInBackGround(Runnable { shareHelper.shareWeChat(true, entity) })
                    }
                    ShareType.Friend -> {
                        ThreadManager.doInBackGround(Runnable { shareHelper.shareWeChat(false, entity) })
                    }
                    else -> {
                    }
                }
            }
        })

    }

    override fun collect() {
        val params = HashMap<String, Any?>()
        params["bookId"] = mView.bookId()
        params["bookType"] = BookType.Books.type
        mModel.collect(params)
    }

    /**
     * Uses the same parameters as collect(); only the model call differs.
     */
    override fun uncollect() {
        val params = HashMap<String, Any?>()
        params["bookId"] = mView.bookId()
        params["bookType"] = BookType.Books.type
        mModel.uncollect(params)
    }

    override fun start() {
        if (mView.currentBook() == null) return
        // Without read access or VIP, clicking in the VIP dialog shows an ad, and any ad result,
        // whatever its string, opens reading through lookAdToLook().
        if ((mView.currentBook()!!).canRead || AppUtils.isVip()) {
            mView.start()
        } else {
            CommDialog.newDailog(mView.mActivity() as Activity).openVip(object : View.OnClickListener {
                override fun onClick(v: View) {
                    MiHelper.showAd(object : StringResListener {
                        override fun result(result: String) {
                            mView.lookAdToLook()
                        }
                    })
                }
            })
        }
    }

    override fun handleDownloadAndPlay(download: ImageView, play: ImageView) {
        if ((mView.currentBook()) == null) return
        if (DownloadHelper.isDownloaded(mView.bookId())) {
            // A downloaded book gets the success icon as its background rather than its image, so
            // the image resource stays as it was.
            download.setBackgroundResource(R.mipmap.download_success)
        } else {
            // The icon is disabled when the user is logged out, or has neither read access nor
            // VIP, which is the same rule download() checks.
            if (!AppUtils.isLogin() || !((mView.currentBook()!!).canRead || AppUtils.isVip())) {
                download.setImageResource(R.mipmap.download_disabled)
            } else {
                download.setImageResource(R.mipmap.download_n)
            }
            if (DownloadHelper.isDownloaded(mView.bookId())) {
                download.setImageResource(R.mipmap.download_success)
            }
        }
        // Play is locked under the same canRead-or-VIP rule as start(), whatever the login state.
        if (!(mView.currentBook()!!).canRead && !AppUtils.isVip()) {
            play.setImageResource(R.mipmap.play_lock)
        } else {
            play.setImageResource(R.mipmap.detail_play)
        }
    }
}
