/*
 * Loads book categories for the IClassification view. doLoadData fetches the category list on an
 * io thread and maps each BookCategoryVO to a BookClassificationBean. On the main thread it passes
 * the list to view.onSetAdapter, with the subscription tied to the view's lifecycle through
 * bindAutoDispose. Failures hide loading and show the network error. The refresh and load-more
 * paths reload the whole list.
 */
package com.calroren.classification.module.classification;

import android.annotation.SuppressLint;

import com.calroren.classification.bean.BookClassificationBean;
import com.calroren.core.api.IBookApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.response.book.BookCategoryVO;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ClassificationPresenter implements IClassification.Presenter {

    private static final String TAG = "ClassificationPresenter";

    private IClassification.View view;


    public ClassificationPresenter(IClassification.View view) {
        this.view = view;
    }

    private List<BookClassificationBean> dataList = new ArrayList<>();

    @SuppressLint("CheckResult")
    @Override
    public void doLoadData(String... ids) {



        // A new API proxy is created on each load. The ids argument is not read.
        IBookApi api = RetrofitFactory.getRetrofit().create(IBookApi.class);

        api.getCategoryList()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (response != null){
                        // The list is delivered only when the code equals "100000", ignoring case.
                        // For any other code nothing is sent to the view, so its loading state
                        // stays as it was.
                        if (response.getCode().equalsIgnoreCase("100000")) {
                           List<BookCategoryVO> data = response.getData();
                           List temp = new ArrayList();
                            for (Object obj: data) {
                                BookClassificationBean temBean = new BookClassificationBean();
                                BookCategoryVO bookCategoryVO = (BookCategoryVO) obj;

                                temBean.setTitle(bookCategoryVO.getName());
                                // The category code must be a decimal integer string, for example
                                // "12" becomes 12.
                                temBean.setBookType(Integer.valueOf(bookCategoryVO.getCode()));
                                temBean.setSmallBackImage(bookCategoryVO.getCover());
                                temBean.setBigBackImage(bookCategoryVO.getDetailCover());
                                temBean.setDesc(bookCategoryVO.getDesc());

                                temp.add(temBean);

                            }
                            view.onSetAdapter(temp);
                        }
                    }
                }, throwable -> {
                    doShowNetError();
                    LogAction.print(throwable);
                });
    }

    /**
     * There is no paging, so loading more fetches the full list again.
     */
    @Override
    public void doLoadMoreData() {
        doLoadData();
    }

    @Override
    public void doSetAdapter(List<BookClassificationBean> books) {
        dataList.addAll(books);
        view.onHideLoading();
    }

    @Override
    public void doRefresh() {
        if (dataList.size() != 0) {
            dataList.clear();
        }
        view.onShowLoading();
        doLoadData();
    }

    @Override
    public void doShowNetError() {
        // Loading is hidden before the error is shown.
        view.onHideLoading();
        view.onShowNetError();
    }

    @Override
    public void doShowNoMore() {
        view.onHideLoading();
    }

}
