/*
 * Shows the search landing screen: a two-column grid of recent searches, a three-column grid of
 * hot books, and a link to the route /cate/search. onCreateView wires the views, creates a
 * SearchingPresenter and asks it for both lists. Results come back through the View callbacks.
 * Each grid's adapter is built on its own old-items list, and that list is refilled after every
 * diff rather than replaced. The history section starts hidden and appears only when history data
 * arrives.
 */
package com.calroren.search.module.searching;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.utils.DiffCallback;
import com.calroren.core.utils.Items;
import com.calroren.search.R;
import com.calroren.search.bean.SearchHistory;
import com.calroren.search.binder.Register;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.MultiTypeAdapter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class SearchingFragment extends Fragment implements ISearching.View<ISearching> {
    private ISearching mPresenter;
    private RecyclerView historyRecycle;
    private RecyclerView hotRecycle;
    private RelativeLayout historyTitle;
    private Items historyOldItems = new Items();
    private Items hotOldItems = new Items();

    /**
     * Each adapter wraps the list declared above it, so clearing or refilling that list is what
     * changes the grid.
     */
    private MultiTypeAdapter historyAdapter = new MultiTypeAdapter(historyOldItems);
    private MultiTypeAdapter hotAdapter = new MultiTypeAdapter(hotOldItems);

    public static SearchingFragment newInstance() {
        return new SearchingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_searching_fragment_layout, container, false);
        ScreenAdapterTools.getInstance().loadView(view);
        initView(view);
        initData();
        // Passing null creates a SearchingPresenter. This call must come before loadData, which
        // calls the presenter directly.
        setPresenter(null);
        loadData();
        return view;
    }

    private void initData() {

    }

    private void loadData() {
        mPresenter.loadHistoryData();
        mPresenter.loadHotData();
    }

    private void initView(View view) {
        TextView cate = view.findViewById(R.id.search_goto_index);
        cate.setOnClickListener(view1 -> {
            ARouter.getInstance()
                    .build("/cate/search")
                    .navigation();
        });

        historyTitle = view.findViewById(R.id.search_history_title);
        // The history title and grid stay hidden until onLoadHistoryData shows them, and
        // onNoHistoryData hides them again.
        historyTitle.setVisibility(View.GONE);
        historyRecycle = view.findViewById(R.id.search_history);
        historyRecycle.setVisibility(View.GONE);
        historyRecycle.setLayoutManager(new GridLayoutManager(getContext(), 2));
        Register.registerHistoryItem(historyAdapter);
        historyRecycle.setAdapter(historyAdapter);
        Button historyDel = view.findViewById(R.id.search_del);
        // Clearing goes through the presenter, which calls onNoHistoryData once it has deleted
        // stored history.
        historyDel.setOnClickListener(view1 -> mPresenter.clearHistory());
        hotRecycle = view.findViewById(R.id.search_hot);
        hotRecycle.setLayoutManager(new GridLayoutManager(getContext(), 3));
        Register.registerHotItem(hotAdapter);
        hotRecycle.setAdapter(hotAdapter);
    }


    @Override
    public void onLoadHistoryData(List<SearchHistory> data) {
        historyTitle.setVisibility(View.VISIBLE);
        historyRecycle.setVisibility(View.VISIBLE);
        Items newItems = new Items();
        // At most six entries are shown. For example, with ten records the loop adds the first six
        // and stops when total reaches 0. SearchingPresenter passes the records newest first, so
        // those six are the most recent.
        int total = 6;
        for (SearchHistory h : data) {
            if (total <= 0) {
                break;
            }
            newItems.add(h);
            total--;
        }
        // The diff must see the previous history items, so historyOldItems is refilled only
        // afterwards.
        DiffCallback.create(historyOldItems, newItems, historyAdapter);
        historyOldItems.clear();
        historyOldItems.addAll(newItems);
        historyRecycle.stopScroll();
    }

    @Override
    public void onLoadHotData(List<BookVO> data) {
        // An empty list is accepted here too, and it leaves hotOldItems and therefore the hot grid
        // empty.
        Items newItems = new Items(data);
        DiffCallback.create(hotOldItems, newItems, hotAdapter);
        hotOldItems.clear();
        hotOldItems.addAll(newItems);
        hotRecycle.stopScroll();
    }

    @Override
    public void setPresenter(ISearching presenter) {
        if (presenter == null) {
            mPresenter = new SearchingPresenter(this);
        } else {
            mPresenter = presenter;
        }
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
    @Override
    public void onNoHistoryData() {
        historyTitle.setVisibility(View.GONE);
        historyRecycle.setVisibility(View.GONE);
        historyOldItems.clear();
        // Instead of a diff, the adapter is pointed at the now empty list and fully refreshed.
        historyAdapter.setItems(historyOldItems);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadDataError() {

    }
}
