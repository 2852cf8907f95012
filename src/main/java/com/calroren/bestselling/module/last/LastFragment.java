/*
 * Shows a paged list of books for the category id in its arguments, ending in a footer row.
 * initData reads the id, initView sets up the adapter and the scroll listener, and fetchData asks
 * the presenter for the first page. onSetAdapter receives each result, diffs it into the shown
 * list and sets canLoadMore again; until then the flag keeps scrolling from asking for another
 * page. upDateData moves to a different category through a new LastPresenter.
 */
package com.calroren.bestselling.module.last;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calroren.bestselling.binder.NoIndexListItemBinder;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.binder.LoadingEndViewBinder;
import com.calroren.core.binder.LoadingViewBinder;
import com.calroren.core.module.base.BaseListNoSwipeFragment;
import com.calroren.core.module.bean.loading.LoadingBean;
import com.calroren.core.module.bean.loading.LoadingEndBean;
import com.calroren.core.utils.DiffCallback;
import com.calroren.core.utils.Items;
import com.calroren.core.utils.OnLoadMoreListener;
import com.drakeet.multitype.MultiTypeAdapter;

import java.util.List;

/**
 * The newest books ("2") or the English books ("5") as book rows, paged while scrolling.
 */
public class LastFragment extends BaseListNoSwipeFragment<ILast.Presenter> implements ILast.View {
    /**
     * TAG doubles as the argument key for the category id written by newInstance.
     */
    private static final String TAG = "LastFragment";

    private String categoryId;

    public static LastFragment newInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putString(TAG, categoryId);
        LastFragment fragment = new LastFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() throws NullPointerException {
        // getArguments() is null when the fragment was not built by newInstance, and the resulting
        // exception is the one the throws clause names.
        categoryId = getArguments().getString(TAG);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // oldItems is the adapter's own backing list, so later updates edit it in place rather
        // than replacing it.
        adapter = new MultiTypeAdapter(oldItems);
        adapter.register(BookVO.class, new NoIndexListItemBinder());
        adapter.register(LoadingBean.class, new LoadingViewBinder());
        adapter.register(LoadingEndBean.class, new LoadingEndViewBinder());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Clearing the flag first means only the first scroll callback in a burst reaches
                // the presenter; a result arriving in onSetAdapter sets it again.
                if (canLoadMore) {
                    canLoadMore = false;
                    presenter.doLoadMoreData();
                }
            }
        });
    }

    @Override
    public void fetchData() {
        super.fetchData();
        onLoadData();
    }

    @Override
    public void onLoadData() {
        onShowLoading();
        presenter.doLoadData(categoryId);
    }

    @Override
    public void onSetAdapter(List dataList) {
        Items newItems = new Items(dataList);
        // the footer row, which onShowNoMore turns into the end row
        newItems.add(new LoadingBean());
        // The diff compares against oldItems, so it has to run before that list is cleared and
        // refilled.
        DiffCallback.create(oldItems, newItems, adapter);
        oldItems.clear();
        oldItems.addAll(newItems);
        canLoadMore = true;
        onHideLoading();
        recyclerView.stopScroll();
    }

    @Override
    public void setPresenter(ILast.Presenter presenter) {
        // Only a null argument leads to a LastPresenter being created for this view.
        if (presenter == null) {
            this.presenter = new LastPresenter(this);
        }
    }

    /**
     * Shows the list of categoryId from its first page.
     */
    public void upDateData(String categoryId) {
        this.categoryId = categoryId;
        // A new presenter is created before the load, so the new category starts from a presenter
        // with no earlier requests.
        presenter = new LastPresenter(this);
        onLoadData();
    }
}
