/*
 * Lets the bought-books answer reach the screen through one callback that carries the loaded
 * books.
 */
package lib.app.core.ui.mine.bookshelf.view;

import com.calroren.bookteller.base.IView;
import com.calroren.bookteller.vo.book.BookVo;

import java.util.List;

/** View of the bought-books shelf. */
public interface BuyedView extends IView {
    void showBuyedBooks(List<? extends BookVo> list);
}
