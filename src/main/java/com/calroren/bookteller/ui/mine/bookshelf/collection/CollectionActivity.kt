/*
 * Builds one collection page per BookType, in enum order, and adds an edit toggle to the title
 * bar. Each tap flips isEdit, swaps the label and posts a MessageEvent that names the new mode.
 */
package com.calroren.bookteller.ui.mine.bookshelf.collection

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calroren.bookteller.R
import com.calroren.bookteller.base.TabHostActivity
import com.calroren.bookteller.message.MessageEvent
import com.calroren.bookteller.ui.mine.bookshelf.BookType

/**
 * The user's collection, one page per book type; "edit" puts the pages into edit mode.
 */
class CollectionActivity : TabHostActivity() {

    override val titleRes = R.string.mine_collect

    override fun pages(): List<Pair<String, Fragment>> = BookType.values().map { it.desc to CollectContentFragment(it) }

    /**
     * A plain field, so a recreated screen starts again in normal mode.
     */
    private var isEdit = false

    override fun initView() {
        super.initView()
        val edit = find<TextView>(R.id.end_title)
        edit.setText(R.string.edit)
        edit.setOnClickListener {
            isEdit = !isEdit
            edit.setText(if (isEdit) R.string.finish else R.string.edit)
            post(MessageEvent(if (isEdit) MessageEvent.bookshelf_edit else MessageEvent.bookshelf_edit_finish))
        }
    }
}
