/*
 * Contract between the picture-book screen and its presenter: the presenter loads a book's content
 * and its view-log value, and hands each result back through the nested view callbacks.
 */
package com.calroren.player.module.picture;

import com.calroren.core.bean.response.book.BookContentWapperVo;
import com.uber.autodispose.AutoDisposeConverter;

public interface IPicture {
    void loadBookContent(String bookId, boolean hasEmbrav);

    void loadBookViewLog(String bookId);

    interface IView<T> {

        <X> AutoDisposeConverter<X> bindAutoDispose();

        void onLoadBookContentSuccess(BookContentWapperVo result);

        void onLoadBookContentFailed();

        void setPresenter(T presenter);

        void onLoadBookViewLog(Integer data);
    }
}
