/*
 * The view shows categories, a first page of books and further pages. The presenter calls take no
 * arguments, so the query comes from the view's getCateParams map.
 */
package com.calroren.core.app.contract;

import com.calroren.core.app.base.BaseView;
import com.calroren.core.module.bean.catesearch.BookBean;
import com.calroren.core.module.bean.catesearch.CateBean;

import java.util.List;
import java.util.Map;

public interface CateSearchContract {
    interface View extends BaseView {
        Map<String, Object> getCateParams();

        void renderCate(List<CateBean> cates);

        void renderContent(List<BookBean> books);

        void renderMoreContent(List<BookBean> books);
    }

    interface Presenter {
        void getCates();

        void getContent();

        void getMoreContent();
    }
}
