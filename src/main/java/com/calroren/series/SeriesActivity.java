/*
 * Shows the series screen, which hosts one CommSeriesFragment in the series_container view. The
 * category id comes from the intent, from saved state or from a new intent, and showFragment turns
 * it into a fragment transaction. Category 2 adds the fragment once and afterwards only shows it
 * again. Any other category leaves it hidden. The category is written to the saved state so that a
 * recreated activity makes the same choice.
 */
package com.calroren.series;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.module.base.BaseActivity;
import com.calroren.series.module.comm.CommSeriesFragment;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/series/index")
public class SeriesActivity extends BaseActivity {

    private static final String CATEGORY_ID = "FRAGMENT_CATEGORY";

    private static final String CATEGORY_TITLE = "FRAGMENT_CATEGORY_TITLE";

    private CommSeriesFragment commSeriesFragment;
    private View buy_btn;

    /**
     * Opens the details route for the given book with isSeries set to true; this never starts
     * SeriesActivity itself.
     */
    public static void launch(BookVO bookVO){
        ARouter.getInstance().build("/details/index").
                withString("bookId", bookVO.getId())
                .withBoolean("isSeries", true)
                .navigation();
    }

    /**
     * Keeps 2 when the intent has no categoryId extra, which selects the fragment branch in
     * showFragment.
     */
    @Autowired
    int categoryId = 2;
    @Autowired
    int type_id=1;
    @Autowired
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        initView();
        if (null != savedInstanceState) {
            // A missing key restores 1, a category that adds no fragment.
            categoryId = savedInstanceState.getInt(CATEGORY_ID, 1);
            // The fragment manager restores the fragment under its class-name tag, so it is looked
            // up again here; leaving the field null would make showFragment add a second copy.
            commSeriesFragment = (CommSeriesFragment) getSupportFragmentManager()
                    .findFragmentByTag(CommSeriesFragment.class.getName());
            showFragment();
        } else {
            showFragment();
        }
    }

    private void initView() {
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reads the FRAGMENT_CATEGORY keys, not the keys read on first launch. A missing category
        // gives 1.
        title = intent.getStringExtra(CATEGORY_TITLE);
        categoryId = intent.getIntExtra(CATEGORY_ID, 1);
        showFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CATEGORY_ID, categoryId);
    }

    /**
     * Always hides the current fragment first, then shows or adds one only for category 2.
     */
    private void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);

        switch (categoryId) {
            case 1:
                break;
            case 2:
                if (null == commSeriesFragment) {
                    // type_id is passed as text, so for example 1 becomes "1".
                    commSeriesFragment = CommSeriesFragment.newInstance(type_id+"");
                    transaction.add(R.id.series_container, commSeriesFragment, CommSeriesFragment.class.getName());
                    commSeriesFragment.setUserVisibleHint(true);
                } else {
                    transaction.show(commSeriesFragment);
                }
                break;
        }
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (null != commSeriesFragment) {
            transaction.hide(commSeriesFragment);
        }
    }
}
