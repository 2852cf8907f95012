/*
 * Opens the link of a bought topic when its row is tapped, through App.openUrl, which starts a
 * view intent for that link.
 */
package base.app.core.ui.mine.shelf.listener;

import android.view.View;

import com.calroren.bookteller.App;
import com.calroren.bookteller.vo.book.BookVo;

/** A bought topic: opens its page. */
public class BookClickListener implements View.OnClickListener {
    private final BookVo book;

    public BookClickListener(BookVo book) {
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        App.Companion.instance().openUrl(book.getActivityUrl());
    }
}
