/*
 * Bookshelf presenter that only keeps the view passed to its constructor; each contract method
 * returns without acting.
 */
package com.calroren.jingxuan.module.bookshelf;

import com.calroren.core.bean.response.book.BookVO;

import java.util.List;

public class BookShelfPresenter implements IBookShelf.Presenter {

    private static final String TAG = "BookShelfPresenter";
    private final IBookShelf.View view;

    /**
     * The view is stored as given and never replaced.
     */
    public BookShelfPresenter(IBookShelf.View view) {
        this.view = view;
    }

    @Override
    public void doLoadData(String... params) {
    }

    @Override
    public void doRefresh() {

    }

    @Override
    public void doSetAdapter(List<BookVO> books) {

    }

    @Override
    public void doShowNetError() {

    }

    @Override
    public void doShowNoMore() {

    }
}
