/*
 * Loads best-selling books page by page for the view and keeps the books gathered so far. Each
 * doLoadData call requests page pageNo with a page size of 20, runs the request on the io
 * scheduler, and handles the reply on the main thread, bound to the view's lifecycle. It merges
 * new books into dataList and hands the whole list to the view. An empty page ends paging through
 * doShowNoMore, and any other response code or an error shows the network error.
 */
package com.calroren.bestselling.module.bestselling;

import com.calroren.core.api.IBookApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.module.bean.PageVo;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BestSellingPresenter implements IBestSelling.Presenter {
    private static final String TAG = "BestSellingPresenter";

    /**
     * Next page to request. It starts at 1, goes up by one for each response received, and is
     * reset only by doRefresh.
     */
    private int pageNo = 1;
    private List<BookVO> dataList = new ArrayList<>();
    private IBestSelling.View view;
    private String categoryID;

    public BestSellingPresenter(IBestSelling.View view) {
        this.view = view;
    }

    @Override
    public void doLoadData(String... objects) {
        // Only the first argument is read, as the category id. It is stored so that doLoadMoreData
        // and doRefresh can repeat it.
        categoryID = objects[0];
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", "20");
        // The category id is sent under the languageCode key.
        params.put("languageCode", categoryID);
        RetrofitFactory.getRetrofit().create(IBookApi.class)
               .getBesetSale(params)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<ApiObjectResponse<PageVo<BookVO>>>() {
                    @Override
                    public void accept(ApiObjectResponse<PageVo<BookVO>> pageVoApiObjectResponse) throws Exception {
                        pageNo = pageNo + 1;
                        // Only the code "100000", compared ignoring case, takes the data path; a
                        // null response or any other code goes to doShowNetError.
                        if (pageVoApiObjectResponse!=null && pageVoApiObjectResponse.getCode().equalsIgnoreCase("100000")){
                            PageVo<BookVO> pageVo = pageVoApiObjectResponse.getData();
                            if (pageVo!=null && pageVo.getList()!=null && pageVo.getList().size()>0){
                                for (BookVO bookVO:pageVo.getList()) {
                                    // contains relies on BookVO.equals, so a book repeated across
                                    // pages is added once, and the view receives the full list
                                    // rather than just this page.
                                    if (!dataList.contains(bookVO)){
                                        dataList.add(bookVO);
                                    }
                                 }
                                view.onSetAdapter(dataList);
                            }else {
                                doShowNoMore();
                            }
                        }else {
                            doShowNetError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        doShowNetError();
                        LogAction.print(throwable);
                    }
                });
    }

    @Override
    public void doLoadMoreData() {
        doLoadData(categoryID);
    }

    @Override
    public void doSetAdapter(List<BookVO> dataList) {
        this.dataList.addAll(dataList);
        view.onHideLoading();
    }

    @Override
    public void doRefresh() {
        if (dataList.size() != 0) {
            dataList.clear();
        }
        pageNo = 1;
        view.onShowLoading();
        doLoadData(categoryID);
    }

    @Override
    public void doShowNetError() {
        view.onHideLoading();
        view.onShowNetError();
    }

    @Override
    public void doShowNoMore() {
        view.onHideLoading();
        view.onShowNoMore();
    }
}
