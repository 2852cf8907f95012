/*
 * Shows the reading history as a three-column vertical grid and pages in more entries as the user
 * scrolls to the end. The presenter fills it: loadData asks for the first list and
 * renderHistoryList replaces the contents. The scroll listener calls the presenter's
 * loadMoreHistory, whose result is appended through the view method of the same name. The adapter
 * wraps the data list itself, so every change to data is followed by a notify call.
 */
package com.calroren.core.app.pages.history;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.R;
import com.calroren.core.app.base.BaseAc;
import com.calroren.core.app.contract.HistoryContract;
import com.calroren.core.app.presenter.HistoryPresenter;
import com.calroren.core.module.bean.history.HistoryVo;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.drakeet.multitype.MultiTypeAdapter;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录
 */
@Route(path = "/book/history")
public class HistoryActivity extends BaseAc<HistoryPresenter> implements HistoryContract.View {

    private List<HistoryVo> data = new ArrayList<>();
    private MultiTypeAdapter adapter = new MultiTypeAdapter(data);
    /**
     * Set when a load-more request is sent and cleared only when loadMoreHistory delivers items,
     * so at most one such request is pending at a time.
     */
    private boolean isLoading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new HistoryPresenter(this, mActivity);
    }

    @Override
    protected void initView() {
        find(R.id.status_bar).getLayoutParams().height = ImmersionBar.getStatusBarHeight(mActivity);
        find(R.id.back_img).setOnClickListener(v -> mActivity.finish());
        TextView title = find(R.id.title);
        title.setText(resources.getString(R.string.read_history));

        RecyclerView recyclerView = find(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        HistoryBinder binder = new HistoryBinder(mActivity);
        adapter.register(HistoryVo.class, binder);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires only on a downward scroll (dy > 0) once the list can no longer scroll
                // down, and isLoading keeps further scroll events from sending a second request.
                if (!isLoading && dy > 0 && !recyclerView.canScrollVertically(1)) {
                    isLoading = true;
                    mPresenter.loadMoreHistory();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mPresenter.getHistory();
    }


    @Override
    public void renderHistoryList(List<HistoryVo> historyVoList) {
        data.clear();
        data.addAll(historyVoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreHistory(List<HistoryVo> historyVoList) {
        isLoading = false;
        data.addAll(historyVoList);
        // Notifies only the appended range. With 12 rows and 6 new ones the list grows to 18, so
        // the range starts at 18 - 6 = 12 with a count of 6.
        adapter.notifyItemRangeInserted(data.size() - historyVoList.size(), historyVoList.size());
    }
}
