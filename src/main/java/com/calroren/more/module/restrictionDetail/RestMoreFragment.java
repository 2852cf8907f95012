/*
 * Shows the results of one book query as a three-column grid, with a toolbar title and a back
 * button. initView builds the grid, adapter and scroll listener, initData restores the query and
 * title from the arguments, and fetchData asks the presenter for the first page. The presenter
 * answers through onSetAdapter with its accumulated list, which is diffed into oldItems and
 * reopens paging. onShowNoMore closes paging. initData writes to titleTv, which initView assigns,
 * so it depends on initView having run first.
 */
package com.calroren.more.module.restrictionDetail;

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

public class RestMoreFragment extends BaseListNoSwipeFragment<IRestMore.Presenter> implements IRestMore.View {
    private static final String TAG = RestMoreFragment.class.getSimpleName();

    private static final int mColumnCount = 3;
    private static Gson gson = new Gson();
    private BookApiQueryDTO dto;
    private String title;

    /**
     * The query travels as a Gson JSON string under the TAG key, and initData parses it back with
     * the same key and class.
     */
    public static RestMoreFragment newInstance(BookApiQueryDTO dto, String title) {
        Bundle args = new Bundle();
        args.putString(TAG,gson.toJson(dto));
        args.putString("title",title);
        RestMoreFragment fragment = new RestMoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() throws NullPointerException {
        // A fragment created without arguments throws here, because getArguments() returns null.
        dto = gson.fromJson(getArguments().getString(TAG),BookApiQueryDTO.class);
        title = getArguments().getString("title");
        titleTv.setText(title);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.more_more_fragment_layout;
    }



    private TextView titleTv;
    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), mColumnCount));
        // The adapter wraps oldItems itself, so the grid shows whatever onSetAdapter copies into
        // that list.
        adapter = new MultiTypeAdapter(oldItems);
        Register.registerClassificationItem(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag is cleared before the request so that further scroll events cannot
                // start duplicate page loads; onSetAdapter sets it again once the page arrives.
                if(canLoadMore) {
                    canLoadMore = false;
                    presenter.doLoadMoreData();
                }
            }
        });
        // throttleFirst ignores repeat taps within one second, and bindAutoDispose ends the
        // subscription with the fragment's lifecycle.
        RxView.clicks(view.findViewById(R.id.more_toolbar_back)).throttleFirst(1,TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o ->
                        UActivityManager.getInstance().getCurrentActivity().finish()
                );
        titleTv = view.findViewById(R.id.more_toolbar_title);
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
    public void onSetAdapter(List bestList) {
        onHideLoading();
        // The list is copied, so oldItems never aliases the presenter's list, which keeps growing.
        Items newItems = new Items(bestList);
        DiffCallback.create(oldItems, newItems, adapter);
        oldItems.clear();
        oldItems.addAll(newItems);
        canLoadMore = true;
        recyclerView.stopScroll();
    }

    @Override
    public void setPresenter(IRestMore.Presenter presenter) {
        if(presenter == null)
        this.presenter = new RestMorePresenter(this);
    }

    @Override
    public void onShowNoMore() {
        // Work is posted to the UI thread. Only when nothing was ever loaded is an empty-to-empty
        // diff dispatched to the adapter, and paging stays off from then on.
        getActivity().runOnUiThread(()->{
            if(oldItems.size() == 0){
                DiffCallback.create(oldItems,oldItems,adapter);
            }
            canLoadMore = false;
        });

    }
}
