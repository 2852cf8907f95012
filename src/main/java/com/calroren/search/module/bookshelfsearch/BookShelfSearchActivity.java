/*
 * Bookshelf search screen built from a SearchEditText and a button whose label switches between
 * cancel and search. Typing non-empty text relabels the button to search, and clearing relabels it
 * to cancel. Pressing Enter, or tapping the button while it reads search, stores the text in key
 * and shows the result fragment, while tapping it as cancel closes the activity. The result
 * fragment is created once, then reused and refreshed with each new key.
 */
package com.calroren.search.module.bookshelfsearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.calroren.core.module.base.BaseActivity;
import com.calroren.search.R;
import com.calroren.search.view.SearchEditText;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.concurrent.TimeUnit;

/**
 * 书架搜索
 */
@Route(path = "/bookshelf_search/index")
public class BookShelfSearchActivity extends BaseActivity {

    private SearchEditText input;
    private TextView search;

    private BookShelfSearchResultFragment searchResultFragment;

    /**
     * The generated injector fills this from the intent's "key" extra. Each submitted search
     * overwrites it, and onSaveInstanceState saves it.
     */
    @Autowired
    String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new extras.
        setIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key", key);
    }

    private void initView() {
        input = findViewById(R.id.search_input);
        input.setOnClearTextListener(new SearchEditText.OnClearTextListener() {
            @Override
            public void onClearText() {
                search.setText(R.string.cancel);
            }

            @Override
            public void onInputText(Editable editable) {
                // An empty editable leaves the label as it is, so only onClearText sets it back to
                // cancel.
                if (editable.length() > 0) {
                    search.setText(R.string.search);
                }
            }
        });
        input.setOnKeyListener((v, keyCode, event) -> {
            // Acts only on ACTION_DOWN, so one Enter press, which also sends ACTION_UP, submits
            // once. Returning true consumes the key, and returning false lets empty input pass
            // through.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (input.getText() != null && input.getText().length() > 0) {
                    key = input.getText().toString();
                    showFragment(0);

                    return true;
                }
            }
            return false;
        });
        // 搜索
        search = findViewById(R.id.search_search);
        // The button starts as cancel, so tapping it before anything is typed closes the screen.
        search.setText(R.string.cancel);
        RxView.clicks(search)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    // The visible label, compared ignoring case with the localized search string,
                    // is the state that decides between searching and finishing.
                    if (search.getText().toString().equalsIgnoreCase(getString(R.string.search))) {
                        if (input.getText() != null && input.getText().length() > 0) {
                            key = input.getText().toString();
                            showFragment(0);
                        }
                    } else {
                        finish();
                    }
                });

    }

    /**
     * from 0 means a search the user submitted. The fragment is first looked up by its class-name
     * tag, so an instance the FragmentManager restored is reused instead of a duplicate being
     * added.
     */
    private void showFragment(int from) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        setToolbar(from);
        if (searchResultFragment == null) {
            searchResultFragment = (BookShelfSearchResultFragment) getSupportFragmentManager()
                    .findFragmentByTag(BookShelfSearchResultFragment.class.getName());
        }
        if (searchResultFragment == null) {
            searchResultFragment = BookShelfSearchResultFragment.newInstance(key);
            fragmentTransaction.add(R.id.search_container, searchResultFragment, BookShelfSearchResultFragment.class.getName());
            searchResultFragment.setUserVisibleHint(true);
        } else {
            // An existing fragment reloads with the new key and is shown in case it was hidden.
            searchResultFragment.upDateData(key);
            fragmentTransaction.show(searchResultFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * from 1 copies key into the input and puts the caret at its end, so key must be non-null
     * there.
     */
    private void setToolbar(int from) {
        if (from == 0) {
            search.setText(R.string.search);
        } else if (from == 1) {
            input.setText(key);
            input.setSelection(key.length());
            search.setText(R.string.cancel);
        }
    }

    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (searchResultFragment != null) {
            fragmentTransaction.hide(searchResultFragment);
        }
    }

}
