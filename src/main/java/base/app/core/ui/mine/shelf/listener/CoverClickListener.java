/*
 * Sends a tap on a collected book's cover to the detail page that matches the book's type, through
 * JumpHelper.
 */
package base.app.core.ui.mine.shelf.listener;

import android.text.TextUtils;
import android.view.View;

import com.calroren.bookteller.helper.JumpHelper;
import com.calroren.bookteller.ui.mine.bookshelf.BookType;
import com.calroren.bookteller.vo.book.BookVo;

/** A collected book's cover: opens the page for its kind (picture book, story, story topic). */
public class CoverClickListener implements View.OnClickListener {
    private final BookVo book;

    public CoverClickListener(BookVo book) {
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        // A type matching none of the three BookType values leaves the tap without effect.
        int type = book.getType();
        if (type == BookType.Books.getType()) {
            // The second argument is true only when the book's series is neither null nor empty.
            JumpHelper.INSTANCE.detail(book.getBookId(), !TextUtils.isEmpty(book.getSeries()));
        } else if (type == BookType.Listen.getType()) {
            JumpHelper.INSTANCE.listenDetail(book.getBookId());
        } else if (type == BookType.ListenTopic.getType()) {
            JumpHelper.INSTANCE.listenTopic(book.getBookId());
        }
    }
}
