/*
 * Fetches one book's details for the view. The book id comes from the view, the request runs on
 * the IO scheduler, and the reply is delivered on the main thread under the view's auto-dispose
 * scope. A reply with code "100000" is rendered, and any other code or a thrown error goes to
 * showError.
 */
package com.calroren.core.app.presenter;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.calroren.core.api.IBookApi;
import com.calroren.core.app.base.BasePresenter;
import com.calroren.core.app.contract.BookDetailContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BookDetailPresenter extends BasePresenter<BookDetailContract.View> implements BookDetailContract.Presenter {
    private static final String TAG = BookDetailPresenter.class.getSimpleName();
    public BookDetailPresenter(BookDetailContract.View view, AppCompatActivity activity) {
        super(view, activity);
    }

    /*获取书籍详情*/
    @Override
    public void getDetail() {
        retrofit.create(IBookApi.class)
                .getDetail(mView.getBookId(),false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(response -> {
                    // A null response is ignored, so the view gets neither render nor showError.
                    if (response!=null){
                        if (response.getCode().equalsIgnoreCase("100000")){
                            mView.render(response.getData());
                        } else {
                            mView.showError(response.getMsg());
                        }
                    }
                },throwable -> {
                    // A failure here is both shown to the view and logged, so the user sees the
                    // throwable's message.
                    mView.showError(throwable.getMessage());
                    Log.e(TAG,throwable.getMessage());
                });
    }
}
