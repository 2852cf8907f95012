/*
 * Declares the three roles of the download screen: the view renders lists and reports the ticked
 * ids, the presenter drives loading and deletion, and the model loads, deletes or clears
 * downloads.
 */
package com.calroren.bookteller.ui.mine.bookshelf.download.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.database.entity.DownloadEntity

interface DownloadContract {
    interface Model {
        fun downloaded()
        fun delete(bookIds: List<String>)
        fun clear()
    }

    interface View: IView {
        fun render(list: List<DownloadEntity>)
        fun editBookIds(): List<String>
    }

    interface Presenter {
        fun loadData()
        fun edit()
        fun delete()
        fun clear()
    }
}
