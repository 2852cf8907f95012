/*
 * The view supplies its level through getEnLevel and shows books with render. The presenter loads
 * data and then more content, with no arguments.
 */
package com.calroren.core.app.contract;

import com.calroren.core.app.base.BaseView;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.module.bean.en_level.EnLevelBean;

import java.util.List;

public interface EnContentContract {
    interface View extends BaseView {
        EnLevelBean getEnLevel();

        void render(List<BookVO> books);
    }

    interface Presenter {
        void loadData();

        void getMoreContent();
    }
}
