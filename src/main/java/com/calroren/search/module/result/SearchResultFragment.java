/*
 * Shows book search results in a three-column grid and drives a presenter that it creates itself.
 * Keywords arrive through the newInstance arguments or through upDateData. onCreateView reads them
 * back from the arguments, builds the presenter and runs the first search. The presenter then
 * calls onLoadSearchData on the main thread. That method diffs the new books against oldItems, the
 * list the adapter was built on, and copies the new books into that list.
 */
package com.calroren.search.module.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.utils.DiffCallback;
import com.calroren.core.utils.Items;
import com.calroren.search.R;
import com.calroren.search.binder.Register;
import com.drakeet.multitype.MultiTypeAdapter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class SearchResultFragment extends Fragment implements ISearchResult.View<ISearchResult> {
    /**
     * Key under which the keywords are kept in the fragment arguments, so a recreated fragment can
     * read them again in initData.
     */
    private static final String KEYWORDS = "keywords";
    private ISearchResult mPresenter;
    private String keywords;
    private RecyclerView recyclerView;
    /**
     * The adapter below is constructed on this same list. Clearing and refilling it in
     * onLoadSearchData therefore changes what the adapter shows, and the list is never replaced.
     */
    private Items oldItems = new Items();
    MultiTypeAdapter adapter = new MultiTypeAdapter(oldItems);

    public static SearchResultFragment newInstance(String keywords) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        // Android keeps fragment arguments across recreation, so the keywords set here are still
        // available after the activity is restored.
        bundle.putString(KEYWORDS, keywords);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the keywords and starts a search. Null or empty keywords are only stored. Before
     * onCreateView has run (a fragment restored with its activity) they are only stored, and
     * onCreateView searches them from the arguments.
     */
    public void upDateData(String keywords) {
        this.keywords = keywords;
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString(KEYWORDS, keywords);
        }
        if (keywords != null && !keywords.isEmpty() && mPresenter != null) {
            mPresenter.loadSearchData(keywords);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_result_fragment_layout, container, false);
        ScreenAdapterTools.getInstance().loadView(view);
        initView(view);
        initData();
        // Passing null makes setPresenter create a SearchResultPresenter. This call has to come
        // before the search below, which dereferences mPresenter.
        setPresenter(null);

        // Here keywords holds whatever initData read from the arguments, so a null or empty value
        // skips the first search.
        if (keywords != null && !keywords.isEmpty()) {
            mPresenter.loadSearchData(keywords);
        }

        return view;
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            keywords = bundle.getString(KEYWORDS);
        }
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.search_result);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        Register.registerResultItem(adapter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadSearchData(List<BookVO> data) {
        // The diff has to see the previous contents of oldItems, so the list is cleared and
        // refilled only after DiffCallback.create has run.
        Items newItems = new Items(data);
        DiffCallback.create(oldItems, newItems, adapter);
        oldItems.clear();
        oldItems.addAll(newItems);
        recyclerView.stopScroll();
    }

    @Override
    public void setPresenter(ISearchResult presenter) {
        if (presenter == null) {
            mPresenter = new SearchResultPresenter(this);
        } else {
            mPresenter = presenter;
        }
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Requests subscribed through this converter are disposed when the fragment reaches
        // ON_DESTROY, so later results are not delivered to it.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onLoadDataError() {

    }
}
