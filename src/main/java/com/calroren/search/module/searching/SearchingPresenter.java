/*
 * Supplies the search landing screen: history comes from the SearchDataBase Realm store, hot books
 * come from the network, and clearing deletes all stored history. Realm queries run asynchronously
 * and emit through a Flowable, and the filter lets only loaded results through. The history and
 * hot-book subscriptions end with the view's lifecycle. The clear subscription is kept in the
 * clear field, and its own handler disposes it once records have been deleted.
 */
package com.calroren.search.module.searching;

import android.util.Log;

import com.calroren.core.api.IBookApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.calroren.search.bean.SearchHistory;
import com.calroren.search.database.SearchDataBase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class SearchingPresenter implements ISearching {
    private View<ISearching> view;
    /**
     * Holds the clearHistory subscription so that its success handler can dispose it after a
     * deletion.
     */
    private Disposable clear;

    public SearchingPresenter(View<ISearching> view) {
        this.view = view;
    }

    @Override
    public void loadHistoryData() {
        // findAllAsync returns before the query has run. The isLoaded filter drops that first
        // unloaded emission, and the subscriber sees the results once Realm has loaded them.
        SearchDataBase.getInstance().where(SearchHistory.class).findAllAsync().asFlowable()
                .filter(RealmResults::isLoaded)
                .subscribeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose()).subscribe(searchHistories -> {
            // The history is sorted newest first by the time field, and SearchingFragment keeps
            // only the first six entries.
            RealmResults<SearchHistory> result = searchHistories.sort("time",Sort.DESCENDING);
            if (result.size() > 0) {
                view.onLoadHistoryData(result);
            } else {
                // When no history is stored, the view hides the history section and empties its
                // list.
                view.onNoHistoryData();
            }
        }, throwable -> {

        });
    }

    @Override
    public void loadHotData() {
        RetrofitFactory.getRetrofit().create(IBookApi.class)
                .getSearchHot()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    // Only code 100000 is handled. A null data list is ignored, while an empty one
                    // is passed on.
                    if (response != null && response.getCode().equalsIgnoreCase("100000")) {
                        List<BookVO> data = response.getData();
                        if (data != null) {
                            view.onLoadHotData(data);
                        }
                    }
                }, throwable -> {
                    view.onLoadDataError();
                });
    }

    @Override
    public void clearHistory() {
        clear = SearchDataBase.getInstance().where(SearchHistory.class).findAllAsync().asFlowable()
                .filter(RealmResults::isLoaded)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(searchHistories -> {
                    // When no records are found, nothing is deleted and the subscription stays
                    // active.
                    if (searchHistories.size() > 0) {
                        // The deletion runs inside a write transaction on the Realm that produced
                        // these results. Only after that transaction is the view told the history
                        // is gone.
                        searchHistories.getRealm().executeTransaction(realm -> searchHistories.deleteAllFromRealm());
                        view.onNoHistoryData();
                        if (clear != null) {
                            clear.dispose();
                            clear = null;
                        }
                    }
                }, throwable -> {
                    // Query or deletion failures are only logged under the Search tag, and the
                    // view is not notified.
                    Log.e("Search", throwable.getMessage());
                });
    }
}
