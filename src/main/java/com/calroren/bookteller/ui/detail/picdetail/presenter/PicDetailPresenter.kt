/*
 * Drives the picture-book detail screen. observe() binds three model LiveData streams to the view.
 * loadData() and recommend() start the model requests whose results arrive through those
 * observers. When content arrives, the per-language lists are stored and switchLanguage() renders
 * straight away.
 */
package com.calroren.bookteller.ui.detail.picdetail.presenter

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.ui.detail.UpPositionReadType
import com.calroren.bookteller.ui.detail.picdetail.MediaPlayerHelper
import com.calroren.bookteller.ui.detail.picdetail.contract.PicDetailContract
import com.calroren.bookteller.ui.detail.picdetail.model.PicDetailModel
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.book.BookVo
import com.calroren.bookteller.vo.book.LanguageType
import com.calroren.bookteller.vo.book.pic.BookContentVo
import com.calroren.bookteller.vo.book.pic.BookPicVo
import com.calroren.bookteller.vo.book.pic.PicContent
import com.vinsen.org.mylibrary.comm.CommUtils

class PicDetailPresenter : BasePresenter<PicDetailContract.View, PicDetailModel>(), PicDetailContract.Presenter {
    /**
     * Holds the per-language page lists from the last content response. It stays null until that
     * response arrives, and getContent() dereferences it with !!, so switchLanguage() must not run
     * before then.
     */
    var mContent: List<PicContent>? = null

    init {
        mModel = PicDetailModel()
    }

    override fun observe() {
        // mActivity() must return a LifecycleOwner or this cast throws; each observer is bound to
        // that activity's lifecycle.
        mModel.bookInfo.observe(mView.mActivity() as LifecycleOwner, Observer {
            mView.detail(it)
        })
        mModel.content.observe(mView.mActivity() as LifecycleOwner, Observer {
            mView.canSwitchLanguage(it.isSwitch)
            mView.defaultLanguage(it.languageCode)
            mContent = it.content
            switchLanguage()
        })
        mModel.bottomRecommend.observe(mView.mActivity() as LifecycleOwner, Observer {
            mView.renderBottom(it)
        })
    }

    /**
     * Returns the list of the first entry whose type equals languageCode, or a new empty list when
     * none matches. A matching entry whose list is null throws.
     */
    private fun getContent(languageCode: String): List<BookContentVo> {
        mContent!!.forEach {
            if (it.type == languageCode) {
                return it.list!!
            }
        }
        return mutableListOf()
    }

    override fun loadData() {
        // A null bookId() throws here, before either request is made.
        mModel.bookDetail((mView.bookId())!!)
        val params = HashMap<String, Any?>()
        params["hasEmbrave"] = mView.hasEmbrave()
        mModel.content(mView.bookId()!!, params)
    }

    override fun recommend() {
        val params = HashMap<String, Any?>()
        params["bookId"] = mView.bookId()!!
        params["subject"] = mView.subject()
        mModel.bottomRecommend(params)
    }

    override fun play() {
        // The finish listener is set on MediaPlayerHelper before play() starts, so the end of this
        // playback calls playAudioFinish() on this view.
        MediaPlayerHelper.finishListener = (object : MediaPlayerHelper.FinishListener {
            override fun playFinish() {
                mView.playAudioFinish()
            }
        })
        MediaPlayerHelper.play(mView.bookId(), mView.playUrl(), mView.lastLookPosition().toInt())
    }

    override fun switchLanguage() {
        val type = mView.currentLanguage()
        // Each current code renders the next language in the cycle CH → Pin → EN → CH, with the
        // list looked up by the current code. Any other code renders nothing.
        if (type == LanguageType.CH.code) {//切换为拼音
            mView.render(LanguageType.Pin, getContent(LanguageType.CH.code))
        } else if (type == LanguageType.EN.code) {//切换为中文
            mView.render(LanguageType.CH, getContent(LanguageType.EN.code))
        } else if (type == LanguageType.Pin.code) {//切换为英文
            mView.render(LanguageType.EN, getContent(LanguageType.Pin.code))
        }
    }

    override fun uploadLookTime() {
        // The report is sent only when a network is available and the user is logged in; otherwise
        // nothing is sent.
        if (CommUtils.isNetworkAvailable(mView.mActivity() as Context?) && AppUtils.isLogin()) {
            val params = HashMap<String, Any?>()
            params["bookId"] = mView.bookId()!!
            params["readType"] = UpPositionReadType.Pic.type
            params["position"] = mView.currentIndex()
            mModel.positionUpdate(params)
        }
    }

    override fun upLookPosition() {
        if (CommUtils.isNetworkAvailable(mView.mActivity() as Context?) && AppUtils.isLogin()) {
            // Elapsed milliseconds since the view's start time, sent in seconds: 125000 ms becomes
            // 125.
            val startTime = System.currentTimeMillis() - mView.startTime()
            val params = HashMap<String, Any?>()
            params["bookId"] = mView.bookId()!!
            params["finish"] = mView.isFinish()
            params["readType"] = UpPositionReadType.Pic.type
            params["time"] = startTime / 1000
            mModel.finishTimeUpdate(params)
        }
    }
}
