/*
 * Declares the bookshelf view/presenter contract; the view receives its presenter and supplies a
 * lifecycle-bound AutoDispose converter.
 */
package com.calroren.jingxuan.module.bookshelf;

import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.module.base.IBasePresenter;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;

public interface IBookShelf {

    /**
     * T is the presenter type that setPresenter accepts.
     */
    interface View<T> {
        void setPresenter(T t);

        void onLoadData();

        /**
         * 绑定Activity/Fragment 生命周期
         */
        <X> AutoDisposeConverter<X> bindAutoDispose();
    }

    interface Presenter extends IBasePresenter {

        void doLoadData(String... params);

        void doSetAdapter(List<BookVO> newBooks);

        void doShowNoMore();
    }
}
