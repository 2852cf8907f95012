/*
 * Lists the user's trade history in a vertical list, fetching it page by page from the presenter.
 * loadData requests page 1, and the scroll listener requests page + 1 when scrolling stops at the
 * bottom. renderView either starts over or appends, depending on isMore. The datas list is shared
 * with TradeHistoryAdapter by reference, so renderView edits it in place and then notifies the
 * adapter.
 */
package com.calroren.core.app.pages.history;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.R;
import com.calroren.core.app.base.BaseAc;
import com.calroren.core.app.contract.TradeHistoryContract;
import com.calroren.core.app.presenter.TradeHistoryPresenter;
import com.calroren.core.module.bean.history.TradeHistoryVo;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/order/trade/history")
public class TradeHistoryActivity extends BaseAc<TradeHistoryPresenter> implements TradeHistoryContract.View {
    private TradeHistoryAdapter adapter;
    /**
     * Number of pages shown so far. It is zero until the first result arrives.
     */
    private int page;
    private boolean isLoading;
    private List<TradeHistoryVo> datas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_history;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new TradeHistoryPresenter(this, mActivity);
    }

    @Override
    protected void initView() {
        find(R.id.status_bar).getLayoutParams().height = ImmersionBar.getStatusBarHeight(mActivity);
        ImageView back = find(R.id.back_img);
        back.setOnClickListener(v -> mActivity.finish());
        TextView title = find(R.id.title);
        title.setText(R.string.trade_history);
        RecyclerView recyclerView = find(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new TradeHistoryAdapter(datas, mActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when scrolling comes to rest and skips while a request is pending,
                // so reaching the bottom sends one request.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                if (isLoading) return;
                if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                    isLoading = true;
                    mPresenter.getData(page + 1);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mPresenter.getData(1);
    }


    @Override
    public void renderView(boolean isMore, List<TradeHistoryVo> tradeHistoryVoList) {
        isLoading = false;
        // A result that is not a continuation resets the count to 0 and empties the list, so the
        // increment below sets page to 1. A continuation after page 1 moves it to 2, and the next
        // scroll asks for page 3.
        if (!isMore) {
            page = 0;
            datas.clear();
        }
        page++;
        datas.addAll(tradeHistoryVoList);
        adapter.notifyItemRangeInserted(datas.size() - tradeHistoryVoList.size(), tradeHistoryVoList.size());
    }
}
