/*
 * Shows the books of one sub-level in a two-column grid and asks for more when the user scrolls to
 * the bottom. newInstance stores the level bean in the arguments under "data". initView reads it
 * back and exposes it through getEnLevel. loadData starts the first request. Each render appends
 * the returned books and clears isLoading, which gates the next load-more request.
 */
package com.calroren.core.app.pages.en_level;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.R;
import com.calroren.core.app.base.BaseFgment;
import com.calroren.core.app.contract.EnContentContract;
import com.calroren.core.app.pages.en_level.adapter.EnLevelContentAdapter;
import com.calroren.core.app.presenter.EnLevelContentPresenter;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.module.bean.en_level.EnLevelBean;

import java.util.ArrayList;
import java.util.List;

public class EnLevelContentFragment extends BaseFgment<EnLevelContentPresenter> implements EnContentContract.View {

    private List<BookVO> mData = new ArrayList<>();
    private EnLevelContentAdapter adapter;
    private EnLevelBean enLevelBean;

    /**
     * Packs the level bean into the arguments, so it can be read back when the fragment's view is
     * set up.
     */
    public static EnLevelContentFragment newInstance(EnLevelBean enLevelBean) {
        Bundle args = new Bundle();
        args.putSerializable("data", enLevelBean);
        EnLevelContentFragment fragment = new EnLevelContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new EnLevelContentPresenter(this, mActivity);
    }

    @Override
    protected void initView() {
        // With no bean, the host activity is finished and setup stops early, which leaves the
        // adapter null.
        this.enLevelBean = (EnLevelBean)getArguments().getSerializable("data");
        if(enLevelBean == null){
            mActivity.finish();
            return;
        }
        adapter = new EnLevelContentAdapter(mActivity, mData);
        RecyclerView recyclerView = find(R.id.recycler_view);

        // Two columns, scrolling vertically, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only once scrolling has stopped; canScrollVertically with direction 1
                // returns false when the list cannot move further down, which means the bottom has
                // been reached.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){//判断滑动到达底部
                    // The isLoading check keeps a second bottom-stop from firing another request
                    // while one is still pending.
                    if(!isLoading && !ViewCompat.canScrollVertically(recyclerView, 1)){
                        isLoading = true;
                        mPresenter.getMoreContent();
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_en_level_content;
    }

    @Override
    protected void loadData() {
        mPresenter.loadData();
    }

    /**
     * Set true when a load-more request starts and cleared only in render, so further requests
     * wait until render runs.
     */
    private boolean isLoading;

    @Override
    public EnLevelBean getEnLevel() {
        return enLevelBean;
    }

    @Override
    public void render(List<BookVO> bookVOList) {
        // Appends rather than replaces, so the first page and later pages build up in one list;
        // nothing removes duplicates.
        mData.addAll(bookVOList);
        adapter.notifyDataSetChanged();
        isLoading = false;
    }
}
