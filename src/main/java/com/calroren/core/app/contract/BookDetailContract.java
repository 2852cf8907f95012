/*
 * getDetail takes no arguments, which leaves getBookId as the view's way to name the book shown by
 * render.
 */
package com.calroren.core.app.contract;

import com.calroren.core.app.base.BaseView;
import com.calroren.core.bean.response.book.BookDetailVO;

public interface BookDetailContract {
    interface View extends BaseView {
        String getBookId();

        void render(BookDetailVO detail);
    }

    interface Presenter {
        void getDetail();
    }
}
