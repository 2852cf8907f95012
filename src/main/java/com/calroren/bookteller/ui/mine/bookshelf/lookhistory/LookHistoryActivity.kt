/*
 * Builds one history page per BookType, in enum order, each titled by the type's desc.
 */
package com.calroren.bookteller.ui.mine.bookshelf.lookhistory

import androidx.fragment.app.Fragment
import com.calroren.bookteller.R
import com.calroren.bookteller.base.TabHostActivity
import com.calroren.bookteller.ui.mine.bookshelf.BookType

/**
 * Watch history, one page per book type.
 */
class LookHistoryActivity : TabHostActivity() {

    override val titleRes = R.string.play_history

    override fun pages(): List<Pair<String, Fragment>> = BookType.values().map { it.desc to LookHistoryFragment(it) }
}
