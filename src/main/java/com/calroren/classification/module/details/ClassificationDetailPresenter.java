/*
 * Loads a paged book list for one category: each load sends the stored category and page number,
 * fetches on an IO thread, and delivers the result on the main thread, tied to the view's
 * lifecycle. The category, the next page and the list of books loaded so far persist between
 * calls. Load-more repeats the same load; a new category or a refresh resets the page to 1 and
 * clears the list.
 */
package com.calroren.classification.module.details;

import com.calroren.core.api.IBookApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.request.BookApiQueryDTO;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ClassificationDetailPresenter implements IClassificationDetail.Presenter {

    private static final String TAG=ClassificationDetailPresenter.class.getSimpleName();
    private final IClassificationDetail.View view;
    /**
     * Holds every page loaded for the current category; the view is handed this same list each
     * time.
     */
    private List<BookVO> dataList = new ArrayList<>();
    private String category;
    /**
     * Page to request next; it starts at 1 and advances after each accepted response.
     */
    private int pageNo = 1;//当前页

    public ClassificationDetailPresenter(IClassificationDetail.View view) {
        this.view = view;
    }
    @Override
    public void doLoadData(String... args) {
        try {
            // The first call takes args[0]; with no arguments this throws, is caught and logged,
            // and the request goes out with a null subject.
            if (category==null){
                category = args[0];
            }else if (args!=null && args.length>0 && !args[0].isEmpty() && !category.equalsIgnoreCase(args[0])){
                category = args[0];
                pageNo=1;
                if (dataList.size()!=0) {
                    dataList.clear();
                }
            }
        } catch (Exception e) {
            LogAction.print(e);
        }
        BookApiQueryDTO bookApiQueryDTO=new BookApiQueryDTO();
        bookApiQueryDTO.setSubject(category);
        bookApiQueryDTO.setPageNo(pageNo);
        bookApiQueryDTO.setPageSize(9);
        RetrofitFactory.getRetrofit().create(IBookApi.class)
                .getBookList(bookApiQueryDTO)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    // Only code "100000" is handled; any other code reaches the view as nothing at
                    // all.
                    if (response!=null && response.getCode().equalsIgnoreCase("100000")){
                        List<BookVO> data = response.getData();
                        // The page advances even for an empty page, so after page 3 comes back
                        // empty the next load asks for page 4.
                        pageNo++;
                        if (data!=null && data.size()>0){
                            for (BookVO bookVO : data){
                                // Skips items already present by equals, so a repeated page adds
                                // no duplicates.
                                if (!dataList.contains(bookVO)){
                                    dataList.add(bookVO);
                                }
                            }
                            view.onSetAdapter(dataList);
                        }else {
                            view.onShowNoMore();
                        }
                    }

                }, throwable -> {
                    doShowNetError();
                    LogAction.print(throwable);
                });
    }

    @Override
    public void doLoadMoreData() {
        // With no arguments the stored category and page are reused, e.g. after page 1 this
        // requests page 2.
        doLoadData();
    }

    @Override
    public void doSetAdapter(List<BookVO> beans) {
        dataList.addAll(beans);
        view.onHideLoading();
    }

    @Override
    public void doRefresh() {
        if (dataList.size()!=0) {
            dataList.clear();
        }
        pageNo = 1;
        doLoadData();
        // Loading is hidden once the request starts, not when its result arrives.
        view.onHideLoading();
    }

    @Override
    public void doShowNetError() {
       view.onHideLoading();
        view.onShowNetError();
    }

    @Override
    public void doShowNoMore() {
        // Only hides loading; the no-more state is shown by doLoadData calling the view directly.
        view.onHideLoading();
    }
}
