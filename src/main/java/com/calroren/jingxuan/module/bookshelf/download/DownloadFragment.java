/*
 * The presenter reloads on every resume; results are copied into items, which the adapter shares,
 * and the "BookSelfFragment" tag hears whether any download exists. EditorAction events on TAG
 * switch edit mode, update select-all or run post(), which deletes through DownloadHelper after a
 * dialog and then reloads.
 */
package com.calroren.jingxuan.module.bookshelf.download;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calroren.commview.dialog.CommDialog;
import com.calroren.core.download.DownloadHelper;
import com.calroren.core.module.base.BaseListNoSwipeFragment;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.jingxuan.R;
import com.calroren.jingxuan.bean.bookshelf.BookShelfItem;
import com.calroren.jingxuan.module.bookshelf.all.EditorAction;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Bookshelf tab of the books downloaded on this device (two-column grid). Edit mode, selection
 * and deletion follow EditorAction events received on the RxBus under TAG, like the collected tab.
 */
public class DownloadFragment extends BaseListNoSwipeFragment<IDownload.Presenter> implements IDownload.View {
    /**
     * Other screens must post EditorAction values under this tag to drive edit mode here.
     */
    public static final String TAG = "DownloadFragment";
    /**
     * The adapter holds this same list, so it is changed in place and then notified.
     */
    private final List<BookShelfItem> items = new ArrayList<>();
    private DownItemAdapter downAdapter;
    private View bottomView;
    private ImageView selectAllState;
    /**
     * post() uses this flag to choose delAll over deleting by id.
     */
    private boolean isSelectAll = false;

    public static DownloadFragment newInstance(String category) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.jx_bookshelf_all_content;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        bottomView = root.findViewById(R.id.bookshelf_editor_bottom_btn);
        selectAllState = bottomView.findViewById(R.id.jx_bookshelf_edit_btn_select_all_icon);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        downAdapter = new DownItemAdapter(items, getActivity());
        recyclerView.setAdapter(downAdapter);
        RxBus.getInstance().<EditorAction>register(TAG).as(bindAutoDispose()).subscribe(action -> {
            switch (action) {
                case SELECT_STATE_CHANGE:
                    // An empty list counts as not all selected, since allMatch on an empty stream
                    // is true.
                    isSelectAll = !items.isEmpty() && items.stream().allMatch(BookShelfItem::isSelected);
                    changeSelectAllState();
                    break;
                case START:
                    startEdit(true);
                    break;
                case POST:
                    post();
                    break;
                case CANCEL:
                    startEdit(false);
                    break;
            }
        });
        RxView.clicks(bottomView.findViewById(R.id.jx_bookshelf_edit_btn_select_all)).throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose()).subscribe(o -> {
            // The toggle sets every item alike: with 3 items, 2 of them selected and the flag
            // false, all 3 become selected.
            isSelectAll = !isSelectAll;
            for (BookShelfItem item : items) item.setSelected(isSelectAll);
            changeSelectAllState();
            downAdapter.notifyDataSetChanged();
        });
        RxView.clicks(bottomView.findViewById(R.id.jx_bookshelf_edit_btn_delete)).throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose()).subscribe(o -> RxBus.getInstance().post(TAG, EditorAction.POST));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up downloads changed while the screen was away.
        onLoadData();
    }

    @Override
    public void onLoadData() {
        presenter.doLoadData();
    }

    @Override
    public void onRefresh() {
        onLoadData();
    }

    @Override
    public void onSetAdapter(List models) {
        items.clear();
        items.addAll(models);
        downAdapter.notifyDataSetChanged();
        // The empty or non-empty state is sent after every load, including the reload after a
        // deletion.
        RxBus.getInstance().post("BookSelfFragment", items.isEmpty() ? EditorAction.NODOWNLOAD : EditorAction.HASDOWNLOAD);
    }

    @Override
    public void setPresenter(IDownload.Presenter pre) {
        // Creates a DownloadPresenter when none is given.
        if (pre == null) presenter = new DownloadPresenter(this);
    }

    private void changeSelectAllState() {
        selectAllState.setImageResource(isSelectAll ? R.mipmap.jx_bookshelf_item_edit_selected
                : R.mipmap.jx_bookshelf_item_edit_unselected);
    }

    /** Entering or leaving edit mode clears every selection. */
    private void startEdit(boolean is) {
        bottomView.setVisibility(is ? View.VISIBLE : View.GONE);
        ((DownloadPresenter) presenter).setEdit(is);
        for (BookShelfItem item : items) {
            item.setEdit(is);
            item.setSelected(false);
        }
        // Every selection was just cleared, so select-all is reset with it.
        isSelectAll = false;
        changeSelectAllState();
        downAdapter.notifyDataSetChanged();
    }

    /** Deletes the selected downloads (records and files) after a confirmation. */
    private void post() {
        // Ids are gathered before startEdit(false), which clears every selection.
        List<String> selected = new ArrayList<>();
        for (BookShelfItem item : items) {
            if (item.isSelected()) selected.add(item.getId());
        }
        // The select-all state is captured before startEdit(false) resets it.
        boolean all = isSelectAll;
        startEdit(false);
        RxBus.getInstance().post("BookSelfFragment", EditorAction.POST);
        // With nothing selected, edit mode ends and no dialog is shown.
        if (!selected.isEmpty()) {
            CommDialog.showDialog(getActivity(), "", "确定要删除下载吗？", b -> {
                if (b) {
                    // When all were selected, delAll is used instead of the id list.
                    if (all) DownloadHelper.getHelper().delAll();
                    else DownloadHelper.getHelper().del(selected);
                    // The list reloads only after a confirmed deletion.
                    onLoadData();
                }
            });
        }
    }
}
