package com.calroren.bookteller.ui.mine.bookshelf;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.app.core.ui.mine.bookshelf.CollectRefreshListener;
import lib.app.core.ui.mine.bookshelf.view.CollectView;
import lib.app.core.ui.mine.bookshelf.presenter.CollectPresenter;
import lib.common.util.helper.RouterHelper;

import com.calroren.bookteller.R;
import com.calroren.bookteller.base.BaseFragment;
import com.calroren.bookteller.message.MessageEvent;
import com.calroren.bookteller.ui.mine.bookshelf.adapter.CollectAdapter;
import com.calroren.bookteller.vo.book.BookVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.CollectClickListener;

/**
 * <p>收藏</p>
 */
public final class CollectFragment extends BaseFragment<CollectPresenter> implements CollectView {

    /** 适配器 */
    public CollectAdapter adapter;

    /** 列表数据源 */
    public List<BookVo> mData = new ArrayList<>();

    /** 是否在编辑模式 */
    public boolean editMode;

    /** 刷新控件 */
    public SmartRefreshLayout refreshLayout;

    /** 编辑布局 */
    public View editLayout;

    @Override public int getLayoutRes() {
        return R.layout.frag_collect;
    }

    @Override public void initPresenter() {
        setMPresenter(new CollectPresenter());
        getMPresenter().attachView(this);
    }

    @Override public void initView() {
        refreshLayout = find(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new CollectRefreshListener(getMPresenter()));

        final RecyclerView recyclerView = find(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getMActivity(), 2, GridLayoutManager.VERTICAL, false));
        // The adapter keeps this same mData list. Updates change it in place and then notify.
        adapter = new CollectAdapter(getMActivity(), mData);
        recyclerView.setAdapter(adapter);

        editLayout = find(R.id.editLayout);
        // Codes 0 and 1 separate the select-all listener from the delete listener.
        find(R.id.selectAllBtn).setOnClickListener(new CollectClickListener(0, getMPresenter()));
        find(R.id.deleteBtn).setOnClickListener(new CollectClickListener(1, getMPresenter()));
    }

    @Override public void loadData() {
        getMPresenter().refresh();
    }

    @Override public void showPagedBooks(boolean isRefresh, @NotNull List<? extends BookVo> list) {
        // A page shorter than 30 items turns load-more off, and a full page turns it on. For
        // example, 29 items gives off and 30 gives on.
        if (list.size() < 30) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        // When isRefresh is true, the current items are dropped before the new ones are added.
        // When it is false, the items are appended after the load-more footer is finished.
        if (isRefresh) mData.clear(); else refreshLayout.finishLoadMore();
        mData.addAll(list); adapter.notifyDataSetChanged();
    }

    @Override public void handlerEvent(@NotNull MessageEvent event) {
        // bookshelf_edit shows the edit bar and clears every selection, so a new edit session
        // starts with nothing selected. bookshelf_edit_finish hides the bar but leaves the
        // selection flags as they are.
        if (event.getType() == MessageEvent.bookshelf_edit) {
            editLayout.setVisibility(View.VISIBLE);
            adapter.setEditMode(true);
            for (BookVo item : mData) item.setSelect(false); adapter.notifyDataSetChanged();
        }
        if (event.getType() == MessageEvent.bookshelf_edit_finish) {
            editLayout.setVisibility(View.GONE);
            adapter.setEditMode(false); adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the selected ids joined with ",", in list order, for example "5,9". The first id
     * gets no separator. If nothing is selected, the result is an empty string.
     */
    @Override @NotNull public String getSelectedIds() {
        String ids = "";
        for (BookVo item : mData) {
            if (item.isSelect()) {
                if (TextUtils.isEmpty(ids)) {
                    ids = RouterHelper.appendId(ids, item.getId());
                } else {
                    ids = RouterHelper.withSeparator(ids, ",").append(item.getId()) .toString();
                }
            }
        } // 返回选中书籍的id，以逗号“,”连接
        return ids;
    }
}
