/*
 * Search screen reached through the route "/search/index" that switches one container between a
 * searching (index) fragment and a result fragment. A non-empty key, from the key field, saved
 * state or a new intent, opens the result fragment; otherwise the index fragment is shown.
 * Pressing enter, or tapping the button while it reads "search", stores the key in a Realm history
 * database and shows results. Both fragments are added once, found again by their class-name tags,
 * and afterwards only hidden or shown.
 */
package com.calroren.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.calroren.core.helper.UmengHelper;
import com.calroren.core.module.base.BaseActivity;
import com.calroren.core.utils.screen.ViewAdapter;
import com.calroren.search.bean.SearchHistory;
import com.calroren.search.database.SearchDataBase;
import com.calroren.search.module.result.SearchResultFragment;
import com.calroren.search.module.searching.SearchingFragment;
import com.calroren.search.view.SearchEditText;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.concurrent.TimeUnit;

@Route(path = "/search/index")
public class SearchActivity extends BaseActivity {

    /**
     * Position values read by showFragment and setToolbar; searchWithKey sends 1 in the
     * "FRAGMENT_INDEX" extra to ask for the result fragment.
     */
    private static final int FRAGMENT_INDEX = 0;
    private static final int FRAGMENT_RESULT = 1;
    /**
     * Filled from the "key" extra by the generated injector class; it can be null when the screen
     * is opened without a key.
     */
    @Autowired
    String key;


    private SearchEditText input;
    private TextView search;

    private SearchingFragment searchingFragment;
    private SearchResultFragment searchResultFragment;
    /**
     * Index of the fragment currently shown, written to saved state under "FRAGMENT_INDEX".
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_serach);
        initView();
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The top padding becomes the status bar height, which pushes the toolbar content below
        // the status bar.
        toolbar.setPadding(toolbar.getPaddingLeft(),
                (int) ViewAdapter.getStatusBarHeight(this),
                toolbar.getPaddingRight(),
                toolbar.getPaddingBottom());
        setSupportActionBar(toolbar);


        // After recreation the FragmentManager has already restored the fragments, so they are
        // looked up by tag; without this, showFragment would add a second copy of each.
        if (savedInstanceState != null) {
            key = savedInstanceState.getString("key");
            searchingFragment = (SearchingFragment) getSupportFragmentManager()
                    .findFragmentByTag(SearchingFragment.class.getName());
            searchResultFragment = (SearchResultFragment) getSupportFragmentManager()
                    .findFragmentByTag(SearchResultFragment.class.getName());
        }
        //直接启动
        if (key != null && !key.isEmpty()) {
            showFragment(FRAGMENT_RESULT);
        } else { //首页搜索
            showFragment(FRAGMENT_INDEX);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras; a missing "FRAGMENT_INDEX"
        // extra gives 0, which shows the index fragment.
        setIntent(intent);
        position = intent.getIntExtra("FRAGMENT_INDEX", 0);
        key = intent.getStringExtra("key");
        showFragment(position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("FRAGMENT_INDEX", position);
        outState.putString("key", key);
    }

    /**
     * Opens the search route with the key and position 1; when an existing instance receives it,
     * onNewIntent reads both extras.
     */
    public static void searchWithKey(String key) {
        ARouter.getInstance().build("/search/index")
                .withString("key", key)
                .withInt("FRAGMENT_INDEX", 1)
                .navigation();
    }


    private void initView() {
        input = findViewById(R.id.search_input);
        // Clearing the text returns to the index fragment; non-empty input relabels the button to
        // "search", and empty input shows the index fragment, which also sets the label back to
        // "cancel".
        input.setOnClearTextListener(new SearchEditText.OnClearTextListener() {
            @Override
            public void onClearText() {
                showFragment(0);
            }

            @Override
            public void onInputText(Editable editable) {
                if (editable.length() > 0) {
                    search.setText(R.string.search);
                } else {
                    showFragment(FRAGMENT_INDEX);
                }
            }
        });
        input.setOnKeyListener((v, keyCode, event) -> {
            // Acting only on ACTION_DOWN keeps one enter press from searching twice; returning
            // false on empty input leaves the key event to other handlers.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (input.getText() == null || input.getText().length() <= 0) return false;
                key = input.getText().toString();
                upDateHistoryDatabase(key);
                showFragment(FRAGMENT_RESULT);
                return true;
            }
            return false;
        });

        search = findViewById(R.id.search_search);
        search.setText(R.string.cancel);
        // throttleFirst drops taps that come within one second of the last accepted tap, and the
        // subscription is disposed at ON_DESTROY.
        RxView.clicks(search)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o->{
                    // The button's action is chosen by comparing its current label with the search
                    // string, ignoring case; any other label finishes the activity.
                    if (search.getText().toString().equalsIgnoreCase(getString(R.string.search))) {
                        if (input.getText() == null || input.getText().length() <= 0) return;
                        key = input.getText().toString();
                        upDateHistoryDatabase(key);
                        showFragment(FRAGMENT_RESULT);
                        UmengHelper.event(UmengHelper.SEARCH_CLICK);
                    } else {
                        finish();
                    }
                });
    }

    private void upDateHistoryDatabase(String key) {
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setKey(key);
        searchHistory.setTime(System.currentTimeMillis());
        // copyToRealmOrUpdate inserts the entry inside the transaction, or updates the stored
        // object that has the same primary key.
        SearchDataBase.getInstance().executeTransaction(
                realm -> {
                    SearchHistory realmObject = realm.copyToRealmOrUpdate(searchHistory);
                });
    }

    /**
     * Records the position, hides both fragments and updates the toolbar before showing the
     * target. Because setToolbar shortens the key first, the result fragment always receives the
     * shortened key.
     */
    private void showFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        this.position = position;
        hideFragment(transaction);
        setToolbar(position);
        switch (position) {
            case FRAGMENT_INDEX:
                if (searchingFragment == null) {
                    searchingFragment = SearchingFragment.newInstance();
                    transaction.add(R.id.search_container, searchingFragment, SearchingFragment.class.getName());
                    // The fragment is just being added, so it is marked visible directly.
                    searchingFragment.setUserVisibleHint(true);
                } else {
                    transaction.show(searchingFragment);
                }
                break;
            case FRAGMENT_RESULT:
                if (searchResultFragment == null) {
                    searchResultFragment = SearchResultFragment.newInstance(key);
                    transaction.add(R.id.search_container, searchResultFragment, SearchResultFragment.class.getName());
                    searchResultFragment.setUserVisibleHint(true);
                } else {
                    // An existing result fragment is reused and given the new key instead of being
                    // created again.
                    searchResultFragment.upDateData(key);
                    transaction.show(searchResultFragment);
                }
                break;
        }
        transaction.commit();
    }

    private void setToolbar(int position) {
        switch (position) {
            case FRAGMENT_INDEX:
                search.setText(R.string.cancel);
                break;
            case FRAGMENT_RESULT:
                // Requires a non-null key. Keys longer than 10 characters are cut: "abcdefghijkl"
                // becomes "abcdefghij", and that cut value is also the one searched.
                if (key.length() > 10) {
                    key = key.substring(0, 10);
                }
                input.setText(key);
                // Puts the cursor after the last character of the key.
                input.setSelection(key.length());
                search.setText(R.string.cancel);
                break;
        }
    }

    /**
     * Hides whichever fragments exist and skips those not yet created, so the caller can then show
     * only the target.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (searchingFragment != null) {
            transaction.hide(searchingFragment);
        }
        if (searchResultFragment != null) {
            transaction.hide(searchResultFragment);
        }
    }
}
