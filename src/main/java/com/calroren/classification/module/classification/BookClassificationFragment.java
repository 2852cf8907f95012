/*
 * Shows the category list in a two-column grid. fetchData starts a load through the presenter, and
 * the presenter hands the mapped beans back to onSetAdapter. That method diffs them against the
 * items already shown and replaces them in place.
 */
package com.calroren.classification.module.classification;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calroren.classification.R;
import com.calroren.classification.binder.Register;
import com.calroren.core.module.base.BaseListNoSwipeFragment;
import com.calroren.core.utils.DiffCallback;
import com.calroren.core.utils.Items;
import com.drakeet.multitype.MultiTypeAdapter;

import java.util.List;

public class BookClassificationFragment extends BaseListNoSwipeFragment<IClassification.Presenter> implements IClassification.View {
    private static final int mColumnCount = 2;
    public static BookClassificationFragment newInstance() {
        return new BookClassificationFragment();
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_classification_list_layout;
    }

    @Override
    protected void initData() throws NullPointerException {
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // Two columns, set by mColumnCount.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), mColumnCount));
        // The adapter keeps oldItems itself, which is why onSetAdapter changes that list in place
        // instead of replacing it.
        adapter = new MultiTypeAdapter(oldItems);
        Register.registerBookClassificationItem(adapter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void fetchData() {
        super.fetchData();
        onLoadData();
    }




    @Override
    public void onLoadData() {
        onShowLoading();
        presenter.doLoadData();
    }




    /**
     * Builds the new list, passes the old list, the new list and the adapter to
     * DiffCallback.create, then copies the new items into oldItems. An empty result clears the
     * grid.
     */
    @Override
    public void onSetAdapter(List items) {
        final Items classDetailListItems = new Items(items);
        DiffCallback.create(oldItems, classDetailListItems, adapter);
        oldItems.clear();
        oldItems.addAll(classDetailListItems);


        canLoadMore = true;
        onHideLoading();

        recyclerView.stopScroll();
    }


    @Override
    public void setPresenter(IClassification.Presenter presenter) {
        // The presenter field is assigned here only when the argument is null, using a new
        // ClassificationPresenter bound to this view.
        if (presenter == null) {
            this.presenter = new ClassificationPresenter(this);
        }
    }
}
