/*
 * Grid of book results for a keyword, acting as the view side of a presenter pair. The keyword
 * arrives in the arguments bundle. onCreateView reads it, creates a BookShelfSearchResultPresenter
 * and asks it to load, and later keywords come in through upDateData. onLoadSearchData replaces
 * the adapter's backing list after handing old and new items to DiffCallback.
 */
package com.calroren.search.module.bookshelfsearch;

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

public class BookShelfSearchResultFragment extends Fragment implements IBookShelfSearchResult.View<IBookShelfSearchResult> {


    private static final String KEYWORDS = "keywords";

    private String keywords;

    /**
     * The adapter shares this backing list. It is changed in place and never reassigned, so the
     * adapter keeps seeing the current rows.
     */
    private Items oldItems = new Items();
    private RecyclerView recyclerView;
    MultiTypeAdapter adapter = new MultiTypeAdapter(oldItems);

    private IBookShelfSearchResult mPresenter;

    public static BookShelfSearchResultFragment newInstance(String keyword) {
        BookShelfSearchResultFragment fragment = new BookShelfSearchResultFragment();
        Bundle args = new Bundle();
        args.putString(KEYWORDS, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also writes the keyword into the arguments so a recreated view reads the latest one.
     * mPresenter is only set in onCreateView, so this must be called after the view has been
     * created.
     */
    public void upDateData(String keyword) {
        keywords = keyword;
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putString(KEYWORDS, keyword);
        }
        if (keywords != null && !keywords.isEmpty()) {
			mPresenter.loadSearchData(keywords);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search_result_fragment_layout, container, false);
        ScreenAdapterTools.getInstance().loadView(root);
        initView(root);
        initData();
        // Passing null makes setPresenter build the default presenter. This must happen before the
        // load call below.
        setPresenter(null);
        if (keywords != null && !keywords.isEmpty()) {
			mPresenter.loadSearchData(keywords);
        }
        return root;
    }


    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            keywords = arguments.getString(KEYWORDS);
        }
    }

    private void initView(View root) {
        recyclerView = root.findViewById(R.id.search_result);
        // Three books per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        Register.registerResultItem(adapter);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onLoadDataError() {
    }

    @Override
    public void onLoadSearchData(List<BookVO> bookVOS) {
        Items newItems = new Items(bookVOS);
        // DiffCallback.create gets oldItems before it is overwritten, so the comparison sees the
        // previous rows against the new ones.
        DiffCallback.create(oldItems, newItems, adapter);
        oldItems.clear();
        oldItems.addAll(newItems);
        recyclerView.stopScroll();
    }

    @Override
    public void setPresenter(IBookShelfSearchResult search) {
        if (search == null) {
			mPresenter = new BookShelfSearchResultPresenter(this);
        } else {
			mPresenter = search;
        }
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
