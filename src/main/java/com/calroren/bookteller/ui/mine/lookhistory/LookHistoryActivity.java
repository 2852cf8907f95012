/*
 * Shows the user's book viewing history as a three-column grid and adds pages as the user scrolls.
 * The presenter is created and attached in initPresenter, and loadData asks it for the first page.
 * Results come back through showPagedBooks, or loadFailed on error. Those callbacks use
 * refreshLayout and adapter, so they depend on initView having run first.
 */
package com.calroren.bookteller.ui.mine.lookhistory;

import android.widget.TextView;

import com.calroren.bookteller.R;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a.a.j.e.e.a.LookHistoryView;
import b.a.a.j.e.e.LookHistoryRefreshListener;
import b.a.a.j.e.e.c.LookHistoryPresenter;

import com.calroren.bookteller.base.BaseActivity;
import com.calroren.bookteller.ui.home.adapter.AppCommAdapter;
import com.calroren.bookteller.vo.book.BookVo;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 浏览历史
 */
@Route(path = "/app/look/history", extras = 1)
public final class LookHistoryActivity extends BaseActivity<LookHistoryPresenter> implements LookHistoryView{
    /**
     * The adapter is built on this same list instance, so changing mData and then notifying the
     * adapter updates the grid.
     */
    public List<BookVo> mData = new ArrayList<>();
    public AppCommAdapter adapter;

    public SmartRefreshLayout refreshLayout;

    /** Gives the presenter to helpers outside this class. */
    public static final LookHistoryPresenter presenterOf(LookHistoryActivity activity) {
        return activity.getMPresenter();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_look_history;
    }

    @Override
    public void initPresenter() {
        setMPresenter(new LookHistoryPresenter());
        // Attaching lets the presenter call back into showPagedBooks and loadFailed.
        getMPresenter().attachView(this);
    }

    @Override
    public void initView() {

        find(R.id.status_bar).getLayoutParams().height = getStatusBarHeight();
        find(R.id.back_img).setOnClickListener(v -> {
            finish();
        });
        ((TextView) find(R.id.title)).setText(getResources().getString(R.string.play_history));
        refreshLayout = find(R.id.refresh_layout);
        // Pull-to-refresh is off, so the first page only arrives through loadData; the listener
        // handles load-more only.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnLoadMoreListener(new LookHistoryRefreshListener(this));
        RecyclerView recyclerView = find(R.id.recycle_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getMActivity(), 3, RecyclerView.VERTICAL, false));
        // The column count of 3 matches the grid's span count.
        adapter = new AppCommAdapter(getMActivity(),mData, 3);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        getMPresenter().refresh();
    }


    @Override
    public void showPagedBooks(boolean isRefresh, final @NotNull List<? extends BookVo> list) {
        // A page shorter than 30 items is treated as the last one: 12 items (or an empty list)
        // turns load-more off, while exactly 30 keeps it on.
        if (list.size()<30){
            refreshLayout.setEnableLoadMore(false);
        }else{
            refreshLayout.setEnableLoadMore(true);
        }
        if (isRefresh){
            mData.clear();
        }else{
            refreshLayout.finishLoadMore();
        }

        mData.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadFailed() {
        // Passing false ends the loading indicator as failed and leaves the items already shown
        // untouched.
        refreshLayout.finishLoadMore(false);
    }
}
