/*
 * Activity that shows one of three fragments in a single container, chosen by the categoryId
 * string. "1" selects the best selling list, "2" and "5" select LastFragment, and "3" and "4"
 * select the detail fragment. showFragment hides every fragment it holds, then either adds the
 * chosen one or updates and shows it. The fragments are tagged with their class names, so after
 * recreation onCreate finds them again through the FragmentManager instead of adding duplicates.
 * categoryId is kept across recreation in the saved state and is replaced on each new intent.
 * launch opens the details route for a book.
 */
package com.calroren.bestselling;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calroren.bestselling.module.bestselling.BestSellingFragment;
import com.calroren.bestselling.module.detail.BestSellingDetailFragment;
import com.calroren.bestselling.module.last.LastFragment;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.module.base.BaseActivity;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;

@Route(path = "/bestselling/index")
public class BestSellingActivity extends BaseActivity {
    private static final String CATEGORY_ID = "FRAGMENT_CATEGORY";
    private static final String CATEGORY_TITLE = "FRAGMENT_CATEGORY_TITLE";
    @Autowired
    String categoryId = "1";
    @Autowired
    String title;
    private BestSellingFragment bestSellingFragment;
    private LastFragment lastFragment;
    private BestSellingDetailFragment detailFragment;
    private TextView toolbarTitle;
    public static void launch(BookVO bookVO){
        // Navigates to the "/details/index" route, passing the book's id as "bookId". It does not
        // open this activity.
        ARouter.getInstance().build("/details/index").withString("bookId", bookVO.getId()).navigation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_selling_layout);
        // initView must run before showFragment, because showFragment writes to toolbarTitle.
        initView();
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString(CATEGORY_ID);
            if (categoryId == null) {
                // Falls back to the best selling category when the saved bundle has no value.
                categoryId = "1";
            }
            FragmentManager fm = getSupportFragmentManager();
            // The FragmentManager has already re-attached these fragments after recreation. Taking
            // them back by tag lets showFragment hide or show them rather than stacking new copies
            // in the container.
            bestSellingFragment = (BestSellingFragment) fm.findFragmentByTag(BestSellingFragment.class.getName());
            lastFragment = (LastFragment) fm.findFragmentByTag(LastFragment.class.getName());
            detailFragment = (BestSellingDetailFragment) fm.findFragmentByTag(BestSellingDetailFragment.class.getName());
            showFragment();
        } else {
            showFragment();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // These extras use the FRAGMENT_CATEGORY keys, not the keys read into the fields by
        // injection.
        title = intent.getStringExtra(CATEGORY_TITLE);
        // The category arrives as an int and is turned into the string the switch expects. An
        // extra of 3 becomes "3" and selects the detail fragment. A missing extra gives "0", which
        // matches no case, so every fragment ends up hidden.
        categoryId = intent.getIntExtra(CATEGORY_ID, 0) + "";
        showFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only categoryId is saved. Fragments are restored by the FragmentManager itself.
        outState.putString(CATEGORY_ID, categoryId);
    }


    private void initView() {
        View statusBar = findViewById(R.id.status_bar);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = ImmersionBar.getStatusBarHeight(mContext);
        findViewById(R.id.back_img).setOnClickListener(v -> onBackPressed());
        toolbarTitle = findViewById(R.id.title);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    private void showFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding everything first ensures that at most one fragment is visible once the
        // transaction commits.
        hideFragment(transaction);
        switch (categoryId) {
            case "1":
                if (bestSellingFragment == null) {
                    bestSellingFragment = BestSellingFragment.newInstance(categoryId);
                    transaction.add(R.id.best_selling_container, bestSellingFragment, BestSellingFragment.class.getName());
                    // A newly added fragment is marked visible to the user right away.
                    bestSellingFragment.setUserVisibleHint(true);
                } else {
                    // A fragment that already exists is reused. It receives the new category and
                    // is shown again instead of being rebuilt.
                    bestSellingFragment.upDateData(categoryId);
                    transaction.show(bestSellingFragment);
                }
                break;
            case "2":
            // Categories "2" and "5" share one LastFragment instance, and only the category passed
            // to it changes.
            case "5":
                if (lastFragment == null) {
                    lastFragment = LastFragment.newInstance(categoryId);
                    transaction.add(R.id.best_selling_container, lastFragment, LastFragment.class.getName());
                    lastFragment.setUserVisibleHint(true);
                } else {
                    lastFragment.upDateData(categoryId);
                    transaction.show(lastFragment);
                }
                break;
            case "3":
            // Categories "3" and "4" share one detail fragment in the same way.
            case "4":
                if (detailFragment == null) {
                    detailFragment = BestSellingDetailFragment.newInstance(categoryId);
                    transaction.add(R.id.best_selling_container, detailFragment, BestSellingDetailFragment.class.getName());
                    detailFragment.setUserVisibleHint(true);
                } else {
                    detailFragment.upDateData(categoryId);
                    transaction.show(detailFragment);
                }
                break;
            default:
                break;
        }
        if (title != null) {
            toolbarTitle.setText(title);
        }else {
            // A missing title is shown as the literal "UNKNOWN".
            toolbarTitle.setText("UNKNOWN");
        }
        // All the hide, add and show steps above take effect together in this single commit.
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (bestSellingFragment != null) transaction.hide(bestSellingFragment);
        if (lastFragment != null) transaction.hide(lastFragment);
        if (detailFragment != null) transaction.hide(detailFragment);
    }
}
