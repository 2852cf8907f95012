/*
 * Shows the logged-in user's bookshelf as a two-column grid, with an edit mode for selecting and
 * deleting entries. Login state comes from a database query for UserInfo rows with isLogin true.
 * When such a row exists, the list is loaded through the presenter, which answers with
 * onSetAdapter, onNoBook or onShowNoMore. Edit commands arrive as EditorAction values posted on
 * the RxBus under TAG, and the fragment posts NOBOOK, HASBOOK and POST under "BookSelfFragment".
 * Deletion either sends a comma-separated id list built in selected or, when every item is
 * selected, clears the whole shelf.
 */
package com.calroren.jingxuan.module.bookshelf.all;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calroren.commview.dialog.CommDialog;
import com.calroren.core.api.IBookShelfApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.helper.UmengHelper;
import com.calroren.core.module.base.BaseListNoSwipeFragment;
import com.calroren.core.utils.DiffCallback;
import com.calroren.core.utils.Items;
import com.calroren.core.utils.OnLoadMoreListener;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.calroren.jingxuan.R;
import com.calroren.jingxuan.bean.bookshelf.BookShelfItem;
import com.calroren.jingxuan.binder.Register;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.MultiTypeAdapter;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AllFragment extends BaseListNoSwipeFragment<IAll.Presenter> implements IAll.View {
    public static final String TAG = "BookSelfAllFragment";
    private static final int mColumnCount = 2;
    /**
     * Stays false until the first onResume, so the first resume does not reload and every later
     * resume reloads from page one.
     */
    private boolean isReFresh = false;
    private View hangout, login, noBookView, noLoginView;
    private View bottomView, selectAll, delete;
    private ImageView selectAllState, deleteState;
    /**
     * True when every item is selected; doPost then clears the shelf with one request instead of
     * sending ids.
     */
    private boolean isSelectAll = false;
    // Comma-separated ids of the selected items, sent to the delete request
    private StringBuilder selected = new StringBuilder();
    private Observable<EditorAction> editorObservable;

    /**
     * Set by subscribeUserInfo; onRefresh does nothing while this is false.
     */
    private boolean isLogin = false;

    public static AllFragment newInstance() {
        return new AllFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isReFresh) {
            // Re-enables paging, which onShowNoMore or an in-flight load may have turned off.
            canLoadMore = true;
            onRefresh();
        } else {
            isReFresh = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Presenter can still be null here; a visible refresh also records the SHELF_FAV analytics
        // event.
        if (isVisibleToUser && presenter != null) {
            onRefresh();
            UmengHelper.event(UmengHelper.SHELF_FAV);
        }
    }

    @Override
    public void onRefresh() {
        if (isLogin)
            presenter.doRefresh();
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.jx_bookshelf_all_content;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        bottomView = root.findViewById(R.id.bookshelf_editor_bottom_btn);
        // Results are delivered with observeOn on the main thread, so the callback touches
        // noLoginView and the other views after initView has assigned them.
        subscribeUserInfo();
        editorObservable = RxBus.getInstance().register(TAG);
        // Only these six actions are handled; NOBOOK, HASBOOK and the download actions are ignored
        // by this fragment.
        editorObservable.as(bindAutoDispose()).subscribe(action -> {
            switch (action) {
                case SELECT_STATE_CHANGE:
                    changeSelectAll();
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
                case ALL_SELECT:
                    selectAll(true);
                    break;
                case CANCEL_ALL:
                    selectAll(false);
                    break;
            }
        });
        noBookView = root.findViewById(R.id.bookshelf_no_book_content);
        noLoginView = root.findViewById(R.id.bookshelf_no_login_content);
        login = noLoginView.findViewById(R.id.bookshelf_login);
        hangout = noBookView.findViewById(R.id.bookshelf_hangout);
        // throttleFirst drops further clicks for one second after an accepted one, so a double tap
        // cannot navigate twice.
        RxView.clicks(login).throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose()).subscribe(o -> login());

        RxView.clicks(hangout).throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose()).subscribe(o -> hangout());

        selectAll = bottomView.findViewById(R.id.jx_bookshelf_edit_btn_select_all);
        delete = bottomView.findViewById(R.id.jx_bookshelf_edit_btn_delete);
        RxView.clicks(selectAll).throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose()).subscribe(o -> {
            // Toggles select-all for the whole list and updates the icon to match.
            isSelectAll = !isSelectAll;
            selectAll(isSelectAll);
            changeSelectAllState();
        });
        RxView.clicks(delete).throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose()).subscribe(o -> {
            // Delete goes through the bus rather than calling post() directly, so it reaches
            // post() via the POST case above.
            RxBus.getInstance().post(TAG, EditorAction.POST);
        });
        selectAllState = bottomView.findViewById(R.id.jx_bookshelf_edit_btn_select_all_icon);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), mColumnCount));
        adapter = new MultiTypeAdapter(oldItems);
        Register.registerBookShelfItem(adapter);
        recyclerView.setAdapter(adapter);
        // canLoadMore is cleared before the request so further scroll events cannot start
        // duplicate page loads; onSetAdapter or onResume turns it back on.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    canLoadMore = false;
                    presenter.doLoadMoreData();
                }
            }
        });
    }

    @Override
    public void onShowNoMore() {
        // Presenter callbacks may arrive off the UI thread, so the adapter and flag are touched
        // inside runOnUiThread.
        getActivity().runOnUiThread(() -> {
            if (oldItems.size() == 0) {
                DiffCallback.create(oldItems, oldItems, adapter);
            }
            // Paging stays off until a refresh or new data resets canLoadMore.
            canLoadMore = false;
        });
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    private void hangout() {
        ARouter.getInstance().build("/cate/search").navigation();
    }

    private void login() {
        ARouter.getInstance().build("/user/index").navigation();
    }

    /**
     * Sets isSelectAll true only if every item is selected, stopping at the first unselected one.
     * For example, with items [selected, unselected, selected] it becomes true and then false on
     * the second item, and the loop ends. An empty list leaves the flag as it was.
     */
    private void changeSelectAll() {
        Iterator iterator = oldItems.iterator();
        while (iterator.hasNext()) {
            BookShelfItem item = (BookShelfItem) iterator.next();
            if (item.isSelected()) isSelectAll = true;
            else {
                isSelectAll = false;
                break;
            }
        }
        changeSelectAllState();
    }

    private void changeSelectAllState() {
        if (isSelectAll) {
            selectAllState.setImageResource(R.mipmap.jx_bookshelf_item_edit_selected);
        } else {
            selectAllState.setImageResource(R.mipmap.jx_bookshelf_item_edit_unselected);
        }
    }

    /**
     * Marks every item and redraws all rows; isSelectAll and the icon are left to the caller.
     */
    private void selectAll(boolean is) {
        oldItems.forEach(o -> {
            ((BookShelfItem) o).setSelected(is);
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Entering or leaving edit mode both clear every item's selection and the select-all state.
     */
    private void startEdit(boolean is) {
        if (is) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
        oldItems.forEach(o -> {
            BookShelfItem item = (BookShelfItem) o;
            item.setEdit(is);
            item.setSelected(false);
        });
        isSelectAll = false;
        changeSelectAllState();
        adapter.notifyDataSetChanged();
    }

    /**
     * The bar is hidden and the parent is told POST before the dialog opens. Edit flags are
     * cleared below whatever the user answers. When isSelectAll is true, checkSelected is skipped
     * by the short-circuit and selected stays empty, because doPost then uses clear().
     */
    private void post() {
        bottomView.setVisibility(View.GONE);
        RxBus.getInstance().post("BookSelfFragment", EditorAction.POST);
        if (isSelectAll || checkSelected()) {
            CommDialog.showDialog(getActivity(), "", "确定要删除收藏吗？", b -> {
                if (b) {
                    doPost();
                } else {
                    // Cancelling drops the ids gathered by checkSelected so the next attempt
                    // starts from an empty buffer.
                    isSelectAll = false;
                    selected.delete(0, selected.length());
                    changeSelectAllState();
                }
            });
        }
        oldItems.forEach(o -> {
            ((BookShelfItem) o).setEdit(false);
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends ",id" for each selected item, so the buffer always starts with a comma; ids 5 and 9
     * give ",5,9". It also turns off each item's edit flag and returns whether anything was
     * collected.
     */
    private boolean checkSelected() {
        Iterator iterator = oldItems.iterator();
        while (iterator.hasNext()) {
            BookShelfItem item = (BookShelfItem) iterator.next();
            item.setEdit(false);
            if (item.isSelected()) {
                selected.append(",").append(item.getId());
            }
        }
        adapter.notifyDataSetChanged();
        return selected.length() > 0;
    }

    private void doPost() {
        // Everything is selected, so the shelf is cleared in one request and no id list is needed.
        if (isSelectAll) {
            RetrofitFactory.getRetrofit().create(IBookShelfApi.class).clear()
                    .compose(RxUtils.handleGlobalError())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindAutoDispose())
                    .subscribe(response -> onRefresh(), LogAction::print);
            isSelectAll = false;
            return;
        }
        // Strips the leading comma added by checkSelected, turning ",5,9" into "5,9".
        selected.deleteCharAt(0);
        RetrofitFactory.getRetrofit().create(IBookShelfApi.class).delete(selected.toString())
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(bookShelfItemApiResponse -> {
                    onRefresh();
                }, LogAction::print);
        // selected.toString() was already passed to the request, so the buffer can be emptied for
        // the next deletion.
        selected.delete(0, selected.length());
    }

    private void subscribeUserInfo() {
        // Each emission of the login query switches between the list and the login prompt. An
        // empty result also tells the parent there are no books.
        DatabaseHelper.DBInstance().where(UserInfo.class)
            .equalTo("isLogin", true)
            .findAll().asFlowable()
            .observeOn(AndroidSchedulers.mainThread())
            .as(bindAutoDispose())
            .subscribe(results -> {
                if (results != null && results.size() > 0) {
                    UserInfo info = results.get(0);
                    noLoginView.setVisibility(View.GONE);
                    noBookView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // recyclerView was made visible just above, which onLoadData requires before
                    // it will load.
                    onLoadData();
                    isLogin = true;
                } else {
                    RxBus.getInstance().post("BookSelfFragment", EditorAction.NOBOOK);
                    noLoginView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    noBookView.setVisibility(View.GONE);
                    isLogin = false;
                }
            });
    }

    @Override
    public void onLoadData() {
        // Loads only while the list is shown, that is, after a login was found.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            onShowLoading();
            presenter.doLoadData();
        }
    }

    @Override
    public void onNoBook() {
        noBookView.setVisibility(View.VISIBLE);
        noLoginView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        RxBus.getInstance().post("BookSelfFragment", EditorAction.NOBOOK);
    }

    @Override
    public void onSetAdapter(List models) {
        onHideLoading();
        RxBus.getInstance().post("BookSelfFragment", EditorAction.HASBOOK);
        recyclerView.setVisibility(View.VISIBLE);
        noBookView.setVisibility(View.GONE);
        final Items newItems = new Items(models);
        // The diff has to see the old contents, so oldItems is replaced only after it is computed.
        DiffCallback.create(oldItems, newItems, adapter);
        oldItems.clear();
        canLoadMore = true;
        oldItems.addAll(newItems);
        recyclerView.stopScroll();
    }

    @Override
    public void setPresenter(IAll.Presenter pre) {
        // A presenter is created only when null is passed; a non-null argument is ignored.
        if (pre == null) presenter = new AllPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
