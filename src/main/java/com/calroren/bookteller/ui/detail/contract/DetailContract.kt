/*
 * Declares the MVP contract for the book detail screen. Model issues the load, collect and
 * uncollect requests. View supplies the book id and receives rendered data and collect results.
 * Presenter coordinates the two and also handles sharing and downloads.
 */
package com.calroren.bookteller.ui.detail.contract

import android.widget.ImageView
import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.book.BookVo

interface DetailContract {
    interface Model {
        fun loadBook(bookId: String)
        fun collect(param: Any)
        fun uncollect(param: Any)
    }

    interface View : IView {
        fun bookId(): String
        fun render(vo: BookVo) // 渲染页面数据
        fun currentBook(): BookVo? // 当前书籍详情
        fun start()
        fun startDownload()
        /**
         * Reports whether the book is now collected.
         */
        fun collect(success: Boolean)
        fun lookAdToLook()
    }

    interface Presenter {
        fun start()
        fun getData()
        fun collect()
        fun uncollect()
        fun share()
        fun download()
        fun handleDownloadAndPlay(download: ImageView, play: ImageView)
    }
}
