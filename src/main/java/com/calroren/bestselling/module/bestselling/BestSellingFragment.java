/*
 * Shows the best-selling books for one category id and drives paging through its presenter.
 * fetchData shows loading and requests the first page. Each result arrives in onSetAdapter as the
 * presenter's whole accumulated list, which is diffed into oldItems with a loading footer
 * appended. Scrolling near the end asks for the next page, gated by canLoadMore so that only one
 * request is in flight, and onShowNoMore swaps the footer for an end marker.
 */
package com.calroren.bestselling.module.bestselling;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calroren.bestselling.binder.Register;
import com.calroren.core.module.base.BaseListNoSwipeFragment;
import com.calroren.core.module.bean.loading.LoadingBean;
import com.calroren.core.module.bean.loading.LoadingEndBean;
import com.calroren.core.utils.DiffCallback;
import com.calroren.core.utils.Items;
import com.calroren.core.utils.OnLoadMoreListener;
import com.drakeet.multitype.MultiTypeAdapter;

import java.util.List;

public class BestSellingFragment extends BaseListNoSwipeFragment<IBestSelling.Presenter> implements IBestSelling.View {
    private static final String TAG = "BestSellingFragment";

    private String categoryId;

    public static BestSellingFragment newInstance(String categoryId) {
        Bundle args = new Bundle();
        // TAG doubles as the argument key, and initData reads the id back with the same key.
        args.putString(TAG, categoryId);
        BestSellingFragment fragment = new BestSellingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() throws NullPointerException {
        // This throws if no arguments were set; newInstance always sets them.
        categoryId = getArguments().getString(TAG);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter(oldItems);
        Register.registerBookClassificationItem(adapter);
        recyclerView.setAdapter(adapter);
        
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag is cleared before the request, so further scroll callbacks do nothing
                // until onSetAdapter sets it again. After onShowNoMore it stays false.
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
        // Example: 40 accumulated books become 41 items with the LoadingBean footer, diffed
        // against the previous 21.
        Items newItems = new Items(dataList);
        newItems.add(new LoadingBean());
        DiffCallback.create(oldItems, newItems, adapter);
        oldItems.clear();
        oldItems.addAll(newItems);
        canLoadMore = true;
        onHideLoading();
        recyclerView.stopScroll();
    }

    @Override
    public void onShowNoMore() {
        getActivity().runOnUiThread(() -> {
            if (oldItems.size() > 0) {
                Items newItems = new Items(oldItems);
                // Drops the last item, expected to be the LoadingBean footer from onSetAdapter,
                // and puts the end marker in its place, so 41 items stay 41.
                newItems.remove(newItems.size() - 1);
                newItems.add(new LoadingEndBean());
                DiffCallback.create(oldItems, newItems, adapter);
                oldItems.clear();
                oldItems.addAll(newItems);
            } else {
                if (oldItems.size() == 0) {
                    Items newItems = new Items();
                    newItems.add(new LoadingEndBean());
                    DiffCallback.create(oldItems, newItems, adapter);
                    oldItems.clear();
                    oldItems.addAll(newItems);
                }
            }
            canLoadMore = false;
        });
    }

    @Override
    public void setPresenter(IBestSelling.Presenter presenter) {
        if (presenter == null) {
            this.presenter = new BestSellingPresenter(this);
        }
    }

    public void upDateData(String categoryId){
        // No loading indicator is shown here, and the presenter keeps its page counter and list,
        // so results merge with those already held.
        presenter.doLoadData(categoryId);
    }
}
