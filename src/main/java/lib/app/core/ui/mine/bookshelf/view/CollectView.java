package lib.app.core.ui.mine.bookshelf.view;

import com.calroren.bookteller.base.IView;
import com.calroren.bookteller.vo.book.BookVo;

import java.util.List;

/** View of the collection shelf. */
public interface CollectView extends IView {
    /** isRefresh true: a first page that replaces the list; false: a following page. */
    void showPagedBooks(boolean isRefresh, List<? extends BookVo> list);

    /** Selected book ids joined with ",". */
    String getSelectedIds();
}
