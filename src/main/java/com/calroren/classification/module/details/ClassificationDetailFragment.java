/*
 * Shows the books of one category, whose id arrives in the arguments, and pages them in through
 * the presenter. newInstance stores the id under TAG, initData reads it back, and fetchData starts
 * the first load. Later pages are asked for by the scroll listener, which canLoadMore limits to
 * one request at a time. The presenter answers with onSetAdapter, which diffs the received list
 * plus a loading footer against oldItems, replaces the rows and opens paging again.
 */
package com.calroren.classification.module.details;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calroren.classification.R;
import com.calroren.commview.binder.classificationitem.ClassItemBinder;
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
 * The books of one category in a three-column grid, paged while scrolling.
 */
public class ClassificationDetailFragment extends BaseListNoSwipeFragment<IClassificationDetail.Presenter> implements IClassificationDetail.View {
    private static final String TAG = "ClassificationDetailFragment";
    private static final int mColumnCount = 3;

    private String categoryId;

    public static ClassificationDetailFragment newInstance(String categoryId) {
        Bundle args = new Bundle();
        // The id is keyed by TAG, and initData reads the same key, so the two must change
        // together.
        args.putString(TAG, categoryId);
        ClassificationDetailFragment fragment = new ClassificationDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_classification_list_layout;
    }

    @Override
    protected void initData() throws NullPointerException {
        // getArguments is null for an instance not made through newInstance, and this line then
        // throws.
        categoryId = getArguments().getString(TAG);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), mColumnCount);
        // a book takes one column, the loading and end rows the whole width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads oldItems, the list the adapter was built on, so spans match the
                // rows on screen. With three columns, a book takes 1 span, and a LoadingBean
                // footer takes 3 and fills its own row.
                return oldItems.get(position) instanceof BookVO ? 1 : mColumnCount;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(oldItems);
        adapter.register(BookVO.class, new ClassItemBinder());
        adapter.register(LoadingBean.class, new LoadingViewBinder());
        adapter.register(LoadingEndBean.class, new LoadingEndViewBinder());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag is cleared before the request and set again in onSetAdapter, so
                // scrolling during a load sends no second request.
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
        // The diff is computed while oldItems still holds the previous rows.
        DiffCallback.create(oldItems, newItems, adapter);
        // oldItems is cleared and refilled rather than replaced, because the adapter and the span
        // lookup both hold this same list object.
        oldItems.clear();
        oldItems.addAll(newItems);
        // A page has arrived, so the scroll listener may ask for the next one.
        canLoadMore = true;
        onHideLoading();
        // Halts a fling that may still be running over the changed rows.
        recyclerView.stopScroll();
    }

    @Override
    public void setPresenter(IClassificationDetail.Presenter presenter) {
        if (presenter == null) {
            // With null, the fragment builds its own presenter around itself.
            this.presenter = new ClassificationDetailPresenter(this);
        }
    }
}
