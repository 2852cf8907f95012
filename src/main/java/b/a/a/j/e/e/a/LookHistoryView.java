package b.a.a.j.e.e.a;

import com.calroren.bookteller.base.IView;
import com.calroren.bookteller.vo.book.BookVo;

import java.util.List;

/** View of the watch history (LookHistoryActivity). */
public interface LookHistoryView extends IView {
    /** A page of books: isRefresh true replaces the list, false appends a following page. */
    void showPagedBooks(boolean isRefresh, List<? extends BookVo> list);

    /** A page failed to load. */
    void loadFailed();
}
