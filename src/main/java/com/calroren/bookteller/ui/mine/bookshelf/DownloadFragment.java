/*
 * Lists downloaded books, held as DownloadEntity rows, in a two-column grid with an edit bar of
 * select-all and delete buttons. loadData is empty. Instead, onResume asks the presenter's model
 * to query downloads on every resume, and showDownloads replaces the list contents. Both edit-bar
 * buttons go to a DownloadClickListener built with the presenter and are told apart by codes 0 and
 * 1. getSelectedIds reports which rows are selected.
 */
package com.calroren.bookteller.ui.mine.bookshelf;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.app.core.ui.mine.bookshelf.view.DownloadView;
import lib.app.core.ui.mine.bookshelf.presenter.DownloadPresenter;

import com.calroren.bookteller.R;
import com.calroren.bookteller.base.BaseFragment;
import com.calroren.bookteller.message.MessageEvent;
import com.calroren.bookteller.database.entity.DownloadEntity;
import com.calroren.bookteller.ui.mine.bookshelf.adapter.DownItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.DownloadClickListener;

/**
 * <p>已下载</p>
 */
public final class DownloadFragment extends BaseFragment<DownloadPresenter> implements DownloadView {

    /**
     * Shown on bookshelf_edit and hidden on bookshelf_edit_finish by handlerEvent.
     */
    public View editLayout;

    /** 是否在编辑模式 */
    public boolean editMode;

    /** 列表数据源 */
    public ArrayList<DownloadEntity> mData = new ArrayList<>();

    /** 列表适配器 */
    public DownItemAdapter adapter;

    @Override public int getLayoutRes() {
        return R.layout.frag_download;
    }

    @Override public void initPresenter() {
        setMPresenter(new DownloadPresenter());
        getMPresenter().attachView(this);
    }

    @Override public void initView() {
        final RecyclerView recyclerView = find(R.id.recyclerView);

        recyclerView.setLayoutManager(new GridLayoutManager(getMActivity(),2, GridLayoutManager.VERTICAL,false));
        // The adapter is given this mData instance, so showDownloads clears and refills it rather
        // than assigning a new list.
        adapter = new DownItemAdapter(getMActivity(), mData);
        recyclerView.setAdapter(adapter);

        editLayout = find(R.id.editLayout);
        find(R.id.selectAllBtn).setOnClickListener(new DownloadClickListener(0, getMPresenter()));
        find(R.id.deleteBtn).setOnClickListener(new DownloadClickListener(1, getMPresenter()));
    }

    /**
     * bookshelf_edit enters edit mode and clears all selections first. bookshelf_edit_finish
     * leaves edit mode without clearing them.
     */
    @Override public void handlerEvent(@NotNull MessageEvent event) {
        if (event.getType() == MessageEvent.bookshelf_edit) {
            editLayout.setVisibility(View.VISIBLE);
            adapter.setEditMode(true);
            for (DownloadEntity item : mData) item.setSelect(false);
            adapter.notifyDataSetChanged();
        }
        if (event.getType() == MessageEvent.bookshelf_edit_finish) {
            editLayout.setVisibility(View.GONE);
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override public void loadData() {}

    @Override public void showDownloads(@NotNull List<? extends DownloadEntity> list) {
        mData.clear();
        mData.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override public void onResume() {
        super.onResume();
        // Runs after super.onResume, so the query is made each time the fragment resumes, not only
        // on first load.
        getMPresenter().getMModel().queryDownloads();
    }

    /**
     * Returns ids in list order. For example, with three rows where the first and third are
     * selected, it returns those two ids in that order. It returns an empty list when none is
     * selected.
     */
    @Override @NotNull public List<String> getSelectedIds() {
        final ArrayList<String> ids = new ArrayList<>();
        for (DownloadEntity item : mData) {
            if (item.isSelect()) ids.add(item.getId());
        } // 过滤所有被选中的书籍
        return ids;
    }
}
