/*
 * Shows either a grid of book categories or the detail view of one category in a single container,
 * with a collapsing header used only by the detail view. showFragment swaps the two in one
 * transaction and records the visible one in position, which back press, header fading and state
 * saving all read. The category reaches it as a BookClassificationBean plus a categoryId, through
 * the Autowired fields, onNewIntent extras or the saved Bundle.
 */
package com.calroren.classification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calroren.classification.bean.BookClassificationBean;
import com.calroren.classification.module.classification.BookClassificationFragment;
import com.calroren.classification.module.details.ClassificationDetailFragment;
import com.calroren.core.module.base.BaseActivity;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.core.utils.rxjava.RxTimer;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

@Route(path = "/classification/index", name = "ClassificationActivity")
public class ClassificationActivity extends BaseActivity {
    private static final String TAG = "ClassificationActivity";
    private static final int FRAGMENT_INDEX = 0;
    private static final int FRAGMENT_DETAIL = 1;

    @Autowired
    BookClassificationBean item;

    /**
     * A null item does nothing. The extras match what onNewIntent reads: FRAGMENT_INDEX is 1
     * (detail), FRAGMENT_DETAIL is the book type, and FRAGMENT_DETAIL_ITEM is the bean as Gson
     * JSON, so a bookType of 7 becomes categoryId "7".
     */
    public static void launch(BookClassificationBean item) {
        if (item != null) {
            ARouter.getInstance().build("/classification/index")
                    .withInt("FRAGMENT_INDEX", ClassificationActivity.FRAGMENT_DETAIL)
                    .withObject("item", item)
                    .withInt("FRAGMENT_DETAIL", item.getBookType())
                    .withString("FRAGMENT_DETAIL_ITEM", new Gson().toJson(item))
                    .navigation();
        }
    }

    //header
    private AppBarLayout mAppBarLayout;
    private RelativeLayout headerLayout;
    private ImageView headerImage;
    private TextView headerTitle;
    private TextView headerDesc;
    private TextView toolbarTitle;

    private BookClassificationFragment indexFragment;
    private ClassificationDetailFragment detailFragment;

    @Autowired
    String categoryId;

    /**
     * Either FRAGMENT_INDEX or FRAGMENT_DETAIL. Only showFragment and onNewIntent write it.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification);
        initView();
        if (savedInstanceState != null) {
            // The fragment manager has already restored these fragments, so they are found by the
            // class-name tags given in showFragment instead of being created again. This keeps
            // showFragment from adding a second index fragment.
            indexFragment = (BookClassificationFragment) getSupportFragmentManager().findFragmentByTag(BookClassificationFragment.class.getName());
            detailFragment = (ClassificationDetailFragment) getSupportFragmentManager().findFragmentByTag(ClassificationDetailFragment.class.getName());
            // Keys match onSaveInstanceState, where FRAGMENT_DETAIL holds the categoryId string
            // rather than an int.
            categoryId = savedInstanceState.getString("FRAGMENT_DETAIL");
            item = new Gson().fromJson(savedInstanceState.getString("FRAGMENT_DETAIL_ITEM"), BookClassificationBean.class);
            showFragment(savedInstanceState.getInt("FRAGMENT_INDEX"));
        } else {
            showFragment(FRAGMENT_INDEX);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the extras read below. categoryId is rebuilt from the int
        // book type, and a missing extra gives "0".
        setIntent(intent);
        position = intent.getIntExtra("FRAGMENT_INDEX", 0);
        categoryId = intent.getIntExtra("FRAGMENT_DETAIL", 0) + "";
        item = new Gson().fromJson(intent.getStringExtra("FRAGMENT_DETAIL_ITEM"), BookClassificationBean.class);
        showFragment(position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("FRAGMENT_DETAIL_ITEM", new Gson().toJson(item));
        outState.putInt("FRAGMENT_INDEX", position);
        outState.putString("FRAGMENT_DETAIL", categoryId);
    }

    private void initView() {
        mAppBarLayout = findViewById(R.id.classification_activity_appbar);
        findViewById(R.id.classification_toolbar_back).setOnClickListener(v -> onBackPressed());


        //header
        headerLayout = findViewById(R.id.detail_header_img);
        headerImage = findViewById(R.id.detail_header_img_bg);
        headerTitle = findViewById(R.id.detail_header_title);
        headerDesc = findViewById(R.id.detail_header_desc);
        toolbarTitle = findViewById(R.id.classification_toolbar_title);

        setSupportActionBar(findViewById(R.id.toolbar));

        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // percent goes from 0 when expanded to 1 when collapsed; an offset of -150 over a
            // range of 300 gives 0.5, a half-faded header. On the index screen the title stays
            // fully opaque.
            float percent = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
            headerLayout.setAlpha(1f - percent);
            if(position!=FRAGMENT_INDEX)
                toolbarTitle.setAlpha(percent);
        });
    }

    private void showFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Updated before the transaction so the offset listener and back press already see the new
        // screen.
        this.position = position;
        hideFragment(ft);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        switch (position) {
            case FRAGMENT_INDEX: {
                // Created once and afterwards only hidden and shown, so its loaded list survives
                // visits to the detail screen.
                if (indexFragment == null) {
                    indexFragment = BookClassificationFragment.newInstance();
                    ft.add(R.id.classification_container, indexFragment, BookClassificationFragment.class.getName());
                    indexFragment.setUserVisibleHint(true);
                } else {
                    ft.show(indexFragment);
                }
                toolbarTitle.setText(R.string.title_activity_classification);
                toolbarTitle.setAlpha(1);
                mAppBarLayout.setExpanded(false);
                // After 300 ms the header is hidden on the UI thread, because the RxTimer callback
                // may not run there.
                new RxTimer().timer(300, number -> runOnUiThread(() -> headerLayout.setVisibility(View.GONE)));
                break;
            }
            case FRAGMENT_DETAIL: {
                // hideFragment removes the previous detail fragment, so a new one is always added
                detailFragment = ClassificationDetailFragment.newInstance(categoryId);
                ft.add(R.id.classification_container, detailFragment, ClassificationDetailFragment.class.getName());
                detailFragment.setUserVisibleHint(true);
                headerLayout.setVisibility(View.VISIBLE);
                mAppBarLayout.setExpanded(true);
                // Requires a non-null item, since its title, big image and description fill the
                // toolbar and header.
                toolbarTitle.setText(item.getTitle());
                headerTitle.setText(item.getTitle());
                MineImageLoader.loadNormal(this, item.getBigBackImage(), headerImage);
                headerDesc.setText(item.getDesc());
                break;
            }
        }
        ft.commit();
    }

    private void hideFragment(FragmentTransaction ft) {
        if (indexFragment != null) {
            ft.hide(indexFragment);
        }
        if (detailFragment != null) {
            ft.hide(detailFragment);
            ft.remove(detailFragment);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the detail screen returns to the grid instead of finishing the activity.
        switch (position) {
            case FRAGMENT_DETAIL:
                showFragment(FRAGMENT_INDEX);
                return;
            default:
                super.onBackPressed();
                return;
        }
    }
}
