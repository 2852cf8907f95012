/*
 * Hosts one of four full-screen content pages, chosen by the `position` value delivered with the
 * launch route. Startup runs in a fixed order: status bar styling, layout inflation, screen
 * adaptation, field injection from the intent, then page selection. After a recreation, fragments
 * already in the manager are found again by their class-name tags. This lets `showPage` show those
 * fragments instead of adding duplicates. Each page type is held in its own field and created at
 * most once per activity instance.
 */
package com.calroren.more;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.calroren.core.bean.request.BookApiQueryDTO;
import com.calroren.core.module.base.BaseActivity;
import com.calroren.more.module.detail.MoreFragment;
import com.calroren.more.module.restrictionDetail.RestMoreFragment;
import com.calroren.more.module.web.ActivityWebFragment;
import com.calroren.more.module.web.WebFragment;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

@Route(path = "/more_activity/index")
public class MoreActivity extends BaseActivity {

    /**
     * Valid `position` values. Any other value, including the default 0, hides every page and adds
     * none.
     */
    private static final int MORE_FRAGMENT = 1;
    private static final int WEB_FRAGMENT = 2;
    private static final int RESTRICTION_FRAGMENT = 3;
    private static final int ACTIVITY_FRAGMENT = 4;
    private MoreFragment moreFragment;
    private WebFragment webFragment;
    private RestMoreFragment restMoreFragment;
    private ActivityWebFragment activityWebFragment;

    @Autowired
    int position;
    @Autowired
    BookApiQueryDTO dto;
    @Autowired
    String userId;
    @Autowired
    String url;
    @Autowired
    String title;
    @Autowired
    String rightTitle;
    @Autowired
    String rightUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatus();
        setContentView(R.layout.activity_more);
        ScreenAdapterTools.getInstance().reset(this);
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
        // Injection must come before `showPage`, which reads `position`, `dto`, `title`, `url`,
        // `userId` and the right-side fields.
        ARouter.getInstance().inject(this);
        ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(true).init();
        // The spacer view takes the status bar height, because `initStatus` lets content draw
        // underneath the status bar.
        findViewById(R.id.status_bar).getLayoutParams().height = ImmersionBar.getStatusBarHeight(this);
        // Re-binds fragments restored by the system. Without this the fields would be null, and
        // `showPage` would add a second copy over the restored one.
        if (savedInstanceState != null) {
            moreFragment = (MoreFragment) getSupportFragmentManager().findFragmentByTag(MoreFragment.class.getSimpleName());
            webFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag(WebFragment.class.getSimpleName());
            restMoreFragment = (RestMoreFragment) getSupportFragmentManager().findFragmentByTag(RestMoreFragment.class.getSimpleName());
            activityWebFragment = (ActivityWebFragment) getSupportFragmentManager().findFragmentByTag(ActivityWebFragment.class.getSimpleName());
        }
        showPage(position);
    }

    /**
     * Lays the window out behind the status bar. From Marshmallow up it also asks for dark status
     * bar icons, and from Lollipop up it makes the bar transparent.
     */
    protected void initStatus() {
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        getWindow().getDecorView().setSystemUiVisibility(visibility);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Runs as one transaction: first hide every existing page, then add or show the one for
     * `position`. The new fragment is tagged with its class simple name, which is the same tag
     * `onCreate` uses to find it after recreation. The list pages get `dto`; the web pages get
     * `url`. The activity page additionally gets the right-side title, URL and user id.
     */
    private void showPage(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);
        switch (position) {
            case MORE_FRAGMENT:
                if (moreFragment == null) {
                    moreFragment = MoreFragment.newInstance(dto, title);
                    moreFragment.setUserVisibleHint(true);
                    transaction.add(R.id.more_container, moreFragment, MoreFragment.class.getSimpleName());
                } else {
                    transaction.show(moreFragment);
                }
                break;
            case WEB_FRAGMENT:
                if (webFragment == null) {
                    webFragment = WebFragment.newInstance(url, title);
                    webFragment.setUserVisibleHint(true);
                    transaction.add(R.id.more_container, webFragment, WebFragment.class.getSimpleName());
                } else {
                    transaction.show(webFragment);
                }
                break;
            case RESTRICTION_FRAGMENT:
                if (restMoreFragment == null) {
                    restMoreFragment = RestMoreFragment.newInstance(dto, title);
                    restMoreFragment.setUserVisibleHint(true);
                    transaction.add(R.id.more_container, restMoreFragment, RestMoreFragment.class.getSimpleName());
                } else {
                    transaction.show(restMoreFragment);
                }
                break;
            case ACTIVITY_FRAGMENT:
                if (activityWebFragment == null) {
                    activityWebFragment = ActivityWebFragment.newInstance(url, title, rightUrl, rightTitle, userId);
                    activityWebFragment.setUserVisibleHint(true);
                    transaction.add(R.id.more_container, activityWebFragment, ActivityWebFragment.class.getSimpleName());
                } else {
                    transaction.show(activityWebFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Only fragments that have been created or restored are hidden, so null fields are skipped.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (moreFragment != null) {
            transaction.hide(moreFragment);
        }
        if (restMoreFragment != null) {
            transaction.hide(restMoreFragment);
        }
        if (webFragment != null) {
            transaction.hide(webFragment);
        }
        if (activityWebFragment != null) {
            transaction.hide(activityWebFragment);
        }
    }

}
