/*
 * Declares the three roles of the video detail screen: the View supplies the book id, flags,
 * language and playing time, and receives the book, recommendations and a playable URL. The Model
 * sends requests with loosely typed parameters, and the Presenter exposes the user actions.
 */
package com.calroren.bookteller.ui.detail.video.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.book.BookVo
import com.calroren.bookteller.vo.book.LanguageType

interface VideoDetailContract {
    interface View : IView {
        fun bookId(): String
        fun subject(): String?
        fun hasEmbrave(): Boolean
        fun isFinish(): Boolean
        fun isOffLine(): Boolean
        fun playingTime(): Long
        fun defaultLanguage(language: LanguageType)
        fun language(): LanguageType
        fun bookDetail(book: BookVo)
        fun recommendList(list: List<BookVo>)
        /**
         * VideoDetailPresenter.switchLanguage passes as language the opposite of the one whose URL
         * it passes, for example CH together with the English URL.
         */
        fun render(language: LanguageType, canSwitch: Boolean, playUrl: String)
    }

    interface Model {
        fun loadVideo(param: Any)
        fun recommend(param: Any)
        fun finishTimeUpdate(param: Any)
        fun positionUpdate(param: Any)
        fun bookDetail(bookId: String)
    }

    interface Presenter {
        fun loadData()
        fun uploadLookTime()
        fun recommend()
        fun upLookPosition()
        fun share()
        fun throwScreen()
        fun switchLanguage()
    }
}
