/*
 * Flips the selected flag of one collected book and sets its tick image to match.
 */
package base.app.core.ui.mine.shelf.listener;

import android.view.View;
import android.widget.ImageView;

import com.calroren.bookteller.R;
import com.calroren.bookteller.vo.book.BookVo;

/** Edit mode of the collection shelf: flips one book's selection and its tick. */
public class SelectClickListener implements View.OnClickListener {
    private final BookVo book;
    private final ImageView select;

    public SelectClickListener(BookVo book, ImageView select) {
        this.book = book;
        this.select = select;
    }

    @Override
    public void onClick(View v) {
        book.setSelect(!book.isSelect());
        // The image follows the flag alone; unlike the downloads shelf's listener, there is no
        // edit-mode check.
        select.setImageResource(book.isSelect() ? R.mipmap.item_edit_selected : R.mipmap.item_edit_unselected);
    }
}
