/*
 * Shows the current user's topics in a two-column grid, loading them through TopicBuyPresenter
 * when data is loaded and again whenever the page becomes visible, in both cases only while
 * DatabaseHelper reports a logged-in user. The presenter answers through render, which refills the
 * list the adapter shares and then notifies the adapter.
 */
package com.calroren.core.app.pages.topicbuy;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.R;
import com.calroren.core.app.base.BaseFgment;
import com.calroren.core.app.contract.TopicBuyContract;
import com.calroren.core.app.presenter.TopicBuyPresenter;
import com.calroren.core.bean.response.book.TopicVo;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class BuyedTopicFragment extends BaseFgment<TopicBuyPresenter> implements TopicBuyContract.View {

    /**
     * Same list instance the adapter reads, so render changes it in place and the adapter never
     * needs a new list.
     */
    private List<TopicVo> datas = new ArrayList<>();
    private MineTopicAdapter adapter;

    @Override
    protected void initPresenter() {
        mPresenter = new TopicBuyPresenter(this, mActivity);
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = find(R.id.recycler_view);
        // Two columns, which matches the adapter's cover height of roughly half the screen width.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2, LinearLayoutManager.VERTICAL, false));
        adapter = new MineTopicAdapter(mActivity, datas);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buyed_topic;
    }

    @Override
    protected void loadData() {
        UserInfo userInfo = DatabaseHelper.getCurrentUser();
        if (userInfo != null && userInfo.isLogin()) mPresenter.getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before initPresenter has set mPresenter, so a null
        // presenter skips the reload.
        if (isVisibleToUser && mPresenter != null) {
            UserInfo userInfo = DatabaseHelper.getCurrentUser();
            if (userInfo != null && userInfo.isLogin()) mPresenter.getData();
        }
    }

    @Override
    public void render(List<TopicVo> topicVos) {
        // Clear-then-add replaces the old items; an empty result leaves an empty grid.
        datas.clear();
        datas.addAll(topicVos);
        // Needed because the shared list was changed in place and the adapter is not told
        // otherwise.
        adapter.notifyDataSetChanged();
    }
}
