/*
 * Shows the user's bought books in a two-column vertical grid. initPresenter creates and attaches
 * a BuyedPresenter. loadData then uses that presenter's model to build the buyedTopic request and
 * subscribe it with a BuyedCallback. showBuyedBooks, the view method, replaces the grid's contents
 * with a given list.
 */
package com.calroren.bookteller.ui.mine.bookshelf;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.app.core.ui.mine.bookshelf.view.BuyedView;
import lib.app.core.ui.mine.bookshelf.model.BuyedCallback;
import lib.app.core.ui.mine.bookshelf.model.BuyedModel;
import lib.app.core.ui.mine.bookshelf.presenter.BuyedPresenter;

import lib.common.util.helper.RouterHelper;

import com.calroren.bookteller.R;
import com.calroren.bookteller.apis.api.IBook;
import com.calroren.bookteller.base.BaseFragment;
import com.calroren.bookteller.ui.mine.bookshelf.adapter.BuyedTopicAdapter;
import com.calroren.bookteller.vo.book.BookVo;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * <p>已购书</p>
 */
public final class BuyedFragment extends BaseFragment<BuyedPresenter> implements BuyedView {

    public BuyedTopicAdapter adapter;

    /**
     * The same list object is given to the adapter in initView, so it is changed in place and
     * never reassigned.
     */
    public List<BookVo> mData = new ArrayList<>();

    @Override public int getLayoutRes() {
        return R.layout.frag_buyed;
    }

    @Override public void initPresenter() {
        setMPresenter(new BuyedPresenter());
        getMPresenter().attachView(this);
    }

    @Override public void initView() {
        final RecyclerView recyclerView = find(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getMActivity(), 2, GridLayoutManager.VERTICAL, false));
        adapter = new BuyedTopicAdapter(getMActivity(), mData);
        recyclerView.setAdapter(adapter);
    }

    @Override public void loadData() {
        // 请求已购书列表
        BuyedModel model = getMPresenter().getMModel();
        // The request goes through the model's transformer and is bound with autoDispose to the
        // model's view, so the subscription is disposed with that view's scope.
        ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) model.getRetrofit().create(IBook.class).buyedTopic()
                .compose(model.transformer()).as(model.getMView().autoDispose());
        RouterHelper.subscribe(model, new BuyedCallback(model), proxy);
    }

    @Override public void showBuyedBooks(@NotNull List<? extends BookVo> list) {
        // Clearing before adding replaces the items rather than appending. An empty list empties
        // the grid.
        mData.clear();
        mData.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
