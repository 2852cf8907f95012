/*
 * Shows a three-column grid of books for the query passed in at creation, with a toolbar title and
 * back button. The query is stored in the arguments as JSON and decoded in `initData`. Loading
 * goes through `MorePresenter`, which returns the whole accumulated list each time. `oldItems`
 * backs the adapter and is diffed against each new list. `canLoadMore` is cleared while a page is
 * in flight and set again when results arrive, so scrolling triggers at most one pending request.
 */
package com.calroren.more.module.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calroren.core.bean.request.BookApiQueryDTO;
import com.calroren.core.module.base.BaseListNoSwipeFragment;
import com.calroren.core.utils.DiffCallback;
import com.calroren.core.utils.Items;
import com.calroren.core.utils.OnLoadMoreListener;
import com.calroren.core.utils.UActivityManager;
import com.calroren.more.R;
import com.calroren.more.binder.Register;
import com.drakeet.multitype.MultiTypeAdapter;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MoreFragment extends BaseListNoSwipeFragment<IMore.Presenter> implements IMore.View {

    // 给定的列数
    private static final int mColumnCount = 3;
    private BookApiQueryDTO dto;
    private String title;
    private TextView titleTv;
    private static Gson gson = new Gson();
    private static final String TAG = "MoreFragment";

    /**
     * The query is stored as a JSON string under the key "MoreFragment". A null `dto` is
     * serialised as JSON null.
     */
    public static MoreFragment newInstance(BookApiQueryDTO dto, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("MoreFragment", gson.toJson(dto));
        bundle.putString("title", title);
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() throws NullPointerException {
        dto = gson.fromJson(getArguments().getString("MoreFragment"), BookApiQueryDTO.class);
        title = getArguments().getString("title");
        titleTv.setText(title);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.more_more_fragment_layout;
    }

    @Override
    protected void initView(View holderView) {
        super.initView(holderView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), mColumnCount));
        adapter = new MultiTypeAdapter(oldItems);
        Register.registerClassificationItem(adapter);
        recyclerView.setAdapter(adapter);
        // The flag is cleared before the request, so further scroll events are ignored until
        // `onSetAdapter` sets it back.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    canLoadMore = false;
                    presenter.doLoadMoreData();
                }
            }
        });
        // Back presses are throttled to one per second and finish whatever activity is current.
        RxView.clicks(holderView.findViewById(R.id.more_toolbar_back))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose()).subscribe(o -> UActivityManager.getInstance().getCurrentActivity().finish());
        titleTv = holderView.findViewById(R.id.more_toolbar_title);
    }

    @Override
    public void fetchData() {
        super.fetchData();
        onLoadData();
    }


    @Override
    public void onLoadData() {
        onShowLoading();
        presenter.doLoadData(dto);
    }

    @Override
    public void onSetAdapter(List list) {
        onHideLoading();
        Items items = new Items(list);
        DiffCallback.create(oldItems, items, adapter);
        oldItems.clear();
        oldItems.addAll(items);
        canLoadMore = true;
        recyclerView.stopScroll();
    }

    @Override
    public void setPresenter(IMore.Presenter presenter) {
        // A presenter is only created here when the argument is null.
        if (presenter == null)
            this.presenter = new MorePresenter(this);
    }

    // 显示没有更多数据
    @Override
    public void onShowNoMore() {
        // Disables further page requests. When nothing has been loaded, it diffs the empty list
        // against itself on the UI thread.
        getActivity().runOnUiThread(() -> {
            if (oldItems.size() <= 0 && oldItems.size() == 0) {
                DiffCallback.create(oldItems, oldItems, adapter);
            }
            canLoadMore = false;
        });
    }
}
