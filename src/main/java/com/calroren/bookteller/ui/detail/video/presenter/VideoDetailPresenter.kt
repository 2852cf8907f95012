/*
 * Drives the video detail screen by turning model results and offline downloads into view calls,
 * and user actions into requests, dialogs and playback URLs. Online, loadData asks the model for
 * book detail and video, and the observers registered in observe() store currentBook and
 * currentVideo before updating the view. Offline, currentVideo is built from the stored download
 * instead. switchLanguage, throwScreen and share read this cached state and do nothing until it
 * exists. Progress uploads go out only when the network is available and the user is logged in.
 */
package com.calroren.bookteller.ui.detail.video.presenter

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
import com.calroren.bookteller.dialog.throw_screen.ThrowScreenHelper
import com.calroren.bookteller.helper.download.DownloadHelper
import com.calroren.bookteller.ui.detail.UpPositionReadType
import com.calroren.bookteller.ui.detail.video.contract.VideoDetailContract
import com.calroren.bookteller.ui.detail.video.model.VideoContentModel
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.book.BookVo
import com.calroren.bookteller.vo.book.LanguageType
import com.calroren.bookteller.vo.book.VideoVo
import com.vinsen.org.mylibrary.comm.CommUtils
import com.vinsen.org.mylibrary.manager.ThreadManager

class VideoDetailPresenter: BasePresenter<VideoDetailContract.View,VideoContentModel>(), VideoDetailContract.Presenter {
    /**
     * Set by the video observer or by offline loadData. Its URLs, language code and switch flag
     * drive both playback and casting.
     */
    private var currentVideo: VideoVo? = null
    /**
     * Set only by the book detail observer, so it stays null offline.
     */
    private var currentBook: BookVo? = null

    init {
        mModel = VideoContentModel()
    }

    /**
     * shareHelper gets its activity here, so share() relies on this having run. LiveData delivers
     * the latest stored value to observers added later, so this may run after loadData.
     */
    override fun observe() {
        shareHelper.init(mView.mActivity())
        mModel.videoData.observe(mView.mActivity() as LifecycleOwner, object : Observer<VideoVo> {
            override fun onChanged(vo: VideoVo) {
                currentVideo = vo
                // Any language code other than CH's is treated as EN.
                if (vo.languageCode == LanguageType.CH.code) {
                    mView.defaultLanguage(LanguageType.CH)
                }else {
                    mView.defaultLanguage(LanguageType.EN)
                }
                // Renders right after the default language is set, so the first URL follows
                // whatever language() reports at this point.
                switchLanguage()
            }
        })

        mModel.recommend.observe(mView.mActivity() as LifecycleOwner, object : Observer<List<BookVo>>{
            override fun onChanged(list: List<BookVo>) {
                mView.recommendList(list)
            }
        })

        mModel.bookInfo.observe(mView.mActivity() as LifecycleOwner, object : Observer<BookVo>{
            override fun onChanged(vo: BookVo) {
                currentBook = vo
                mView.bookDetail(vo)
            }
        })
    }

    var shareHelper = ShareHelper()

    override fun loadData() {
        if (mView.isOffLine()) {
            val download = DownloadHelper.getDownload(mView.bookId())
            // With no stored download for this book, nothing is rendered and currentVideo stays as
            // it was.
            if (download != null) {
                // Only these six fields are copied from the download, and every other VideoVo
                // field keeps its default.
                this.currentVideo = VideoVo().apply {
                    this.id = download.id
                    this.cover = download.cover
                    this.url = download.url
                    this.enUrl = download.enUrl
                    this.isSwitch = download.isSwitch
                    this.languageCode = download.languageCode
                }

                if (currentVideo!!.languageCode == LanguageType.CH.code) {
                    mView.defaultLanguage(LanguageType.CH)
                }else {
                    mView.defaultLanguage(LanguageType.EN)
                }
                this.switchLanguage()
            }
        }else {
            // Both requests start together, and their results arrive independently through the
            // observers.
            mModel.bookDetail(mView.bookId())
            val map = HashMap<String, Any>()
            map["hasEmbrave"] = mView.hasEmbrave()
            mModel.loadVideo(map)
        }
    }

    override fun recommend() {
        // Offline, no recommendations are requested. subject may be null, which is why this map
        // allows null values.
        if (mView.isOffLine()) return
        val map = HashMap<String, Any?>()
        map["bookId"] = mView.bookId()
        map["subject"] = mView.subject()
        mModel.recommend(map)
    }

    override fun uploadLookTime() {
        // Sends the current playing time as position through the model's positionUpdate.
        if (CommUtils.isNetworkAvailable(mView.mActivity()) && AppUtils.isLogin()){
            val map = HashMap<String, Any>()
            map["bookId"] = mView.bookId()
            map["position"] = mView.playingTime()
            map["readType"] = UpPositionReadType.Video.type
            mModel.positionUpdate(map)
        }
    }

    override fun upLookPosition() {
        // Unlike uploadLookTime, this sends the finish flag plus the playing time as time, through
        // finishTimeUpdate.
        if (CommUtils.isNetworkAvailable(mView.mActivity()) && AppUtils.isLogin()){
            val map = HashMap<String, Any>()
            map["bookId"] = mView.bookId()
            map["finish"] = mView.isFinish()
            map["readType"] = UpPositionReadType.Video.type
            map["time"] = mView.playingTime()
            mModel.finishTimeUpdate(map)
        }
    }

    override fun share() {
        if (mView.isOffLine()) return
        // Needs bookInfo to have arrived. Before that, share does nothing.
        if (currentBook == null) return
        val entity = ShareEntity().apply {
            // For a book titled "Tale" the title becomes the app name, then " | ", then "Tale".
            // The link is share_page with the book id appended.
            this.title = resources.getString(R.string.app_name) + " | " + currentBook!!.title
            this.description = currentBook!!.description
            this.shareUrl = BKConstants.share_page + currentBook!!.id
            this.cover = currentBook!!.cover
        }
        CommDialog.newDailog(mView.mActivity()).shareDialog(object :
            ShareListener {
            override fun share(type: ShareType) {
                when (type) {
                    ShareType.QQ -> {
                        shareHelper.shareQQ(entity)
                    }
                    ShareType.Wechat -> {
                        // Both WeChat targets share on a background thread and differ only by the
                        // boolean passed. QQ shares on the calling thread, and other types are
                        // ignored.
                        ThreadManager.doInBackGround {
                            shareHelper.shareWeChat(true,entity)
                        }
                    }
                    ShareType.Friend -> {
                        ThreadManager.doInBackGround {
                            shareHelper.shareWeChat(false,entity)
                        }
                    }
                    else -> { }
                }
            }
        })
    }

    override fun throwScreen() {
        // The English URL is used only when EN is selected and enUrl is non-empty; otherwise url
        // is used. Nothing happens if no video has loaded yet.
        if (currentVideo == null) return
        // This uses the same URL choice as switchLanguage, but the selected language is not
        // flipped.
        val url =if (mView.language() == LanguageType.EN && !currentVideo!!.enUrl.isNullOrEmpty()) {
            currentVideo!!.enUrl
        } else {
            currentVideo!!.url
        }
        ThrowScreenHelper.showDialog(mView.bookId(), url!!)
    }

    override fun switchLanguage() {
        // The language button does nothing until a video has loaded.
        if (currentVideo == null) return
        val newLanguage: LanguageType
        // If language() is EN and enUrl is set, this renders CH with enUrl. If language() is CH,
        // or EN with an empty enUrl, it renders EN with url.
        val url = if (mView.language() == LanguageType.EN && !currentVideo!!.enUrl.isNullOrEmpty()) {
            newLanguage = LanguageType.CH
            currentVideo!!.enUrl
        } else {
            newLanguage = LanguageType.EN
            currentVideo!!.url
        }
        mView.render(newLanguage,currentVideo!!.isSwitch,url!!)
    }
}
