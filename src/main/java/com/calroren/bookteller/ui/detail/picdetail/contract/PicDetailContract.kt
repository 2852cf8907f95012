/*
 * Defines the MVP contract for the picture-book detail screen. View supplies the screen's state
 * (book id, subject, auto-play, last reading position, start time, language) and receives results:
 * book detail, per-language content, bottom recommendations and the end of playback. Model issues
 * the network calls. Presenter drives loading, playback, language switching, recommendations and
 * uploads of reading position and time.
 */
package com.calroren.bookteller.ui.detail.picdetail.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.book.BookVo
import com.calroren.bookteller.vo.book.LanguageType
import com.calroren.bookteller.vo.book.pic.BookContentVo

interface PicDetailContract {
    interface View : IView {
        // 书籍ID
        fun bookId(): String
        // 书籍主题
        fun subject(): String?
        // 是否自动播放
        fun isAutoPlay(): Boolean
        // 上一次退出时阅读位置
        fun lastLookPosition(): Long

        // 开始时间
        fun startTime(): Long

        fun currentIndex(): Int

        // 已阅读结束,即最后一条内容
        fun isFinish(): Boolean

        fun hasEmbrave(): Boolean

        // 默认播放语言
        fun defaultLanguage(language: String)

        fun currentLanguage(): String

        fun playUrl(): String?

        // 播放结束
        fun playAudioFinish()

        // 书籍详情
        fun detail(book: BookVo)

        /**
         * Receives the page content together with the language it belongs to.
         */
        fun render(language: LanguageType, content: List<BookContentVo>)

        // 底部推荐渲染
        fun renderBottom(list: MutableList<out BookVo>)

        // 设置是否可以切换语言
        fun canSwitchLanguage(canSwitch: Boolean)
    }

    interface Model {
        fun bookDetail(bookId: String)

        /**
         * param is untyped and passed through unchanged to the content request.
         */
        fun content(bookId: String, param: Any)

        // 查询书籍底部推荐
        fun bottomRecommend(param: Any)

        // 实时更新阅读进度
        fun finishTimeUpdate(param: Any)

        // 记录书籍阅读位置
        fun positionUpdate(param: Any)
    }

    interface Presenter {
        fun loadData()

        // 播放
        fun play()

        // 切换语言
        fun switchLanguage()

        // 查询推荐
        fun recommend()

        // 上传阅读位置
        fun upLookPosition()

        // 实时更新阅读时长
        fun uploadLookTime()
    }
}
