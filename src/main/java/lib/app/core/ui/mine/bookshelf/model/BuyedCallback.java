/*
 * Receives the bought-books response and passes the book list inside it to the model's view. That
 * view is looked up from the model when the answer arrives, not when the callback is built.
 */
package lib.app.core.ui.mine.bookshelf.model;

import com.calroren.bookteller.apis.ApiObjectRes;
import com.calroren.bookteller.apis.res.ApiObserver;
import com.calroren.bookteller.apis.ArrayVo;
import com.calroren.bookteller.vo.book.BookVo;

/** Hands the bought-books answer to the model's view. */
public class BuyedCallback extends ApiObserver<ApiObjectRes<ArrayVo<BookVo>>> {
    private final BuyedModel model;

    public BuyedCallback(BuyedModel model) {
        this.model = model;
    }

    @Override
    public void success(ApiObjectRes<ArrayVo<BookVo>> data) {
        model.getMView().showBuyedBooks(data.getData().getObject());
    }
}
