/*
 * Hosts the app's three-tab bottom navigation and swaps the matching fragment into R.id.container.
 * initView builds the tabs and registers a selection listener. That listener restyles the chosen
 * tab's label and gif and calls showFragment, which hides every fragment it knows of and then
 * shows or adds the chosen one. A subscription to logged-in UserInfo rows switches the third tab
 * between its logged-in and logged-out look through setBottomBar. The selected index lives in
 * position; it is saved across recreation and restored together with the fragments the
 * FragmentManager kept.
 */
package com.calroren.bookteller.app;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calroren.bookteller.R;
import com.calroren.commview.custemview.GifImageView;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.module.base.BaseActivity;
import com.calroren.core.utils.SettingUtil;
import com.calroren.jingxuan.module.bookshelf.BookSelfFragment;
import com.calroren.jingxuan.module.jx.JxFragment;
import com.calroren.jingxuan.module.user.UserCenterFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MainActivity extends BaseActivity {
    private static final String SELECT_ITEM = "bottomNavigationSelectItem";

    private static final String TAG = "MainActivity";

    /**
     * Tab indices. They must match both the order in which buildTabLayout adds the tabs and the
     * cases handled by showFragment, so reordering one means reordering the others.
     */
    private static final int FRAGMENT_JX = 0;
    private static final int FRAGMENT_SJ = 1;
    private static final int FRAGMENT_MY = 2;

    /**
     * Cached fragment instances. Each is null until it is first shown or found again by tag after
     * recreation, and showFragment treats null as "not yet added".
     */
    private JxFragment jxFragment;
    private BookSelfFragment bookSelfFragment;
    private UserCenterFragment userCenterFragment;

    private View jx_item;
    private View bookshelf_item;
    private View my_item;

    private GifImageView jx_gif;
    private GifImageView bs_gif;
    private GifImageView my_gif;

    private TextView jx_tv;
    private TextView bs_tv;
    private TextView my_tv;

    private static final String POSITION = "position";

    /**
     * Index of the fragment last passed to showFragment; it is written to the saved state so a
     * recreated activity reopens the same tab.
     */
    private int position;

    private TabLayout tab_layout;

    /**
     * Time in milliseconds of the last back press that only showed the exit hint; starting at 0
     * means the first press always shows it.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run before the restore branch, because that branch selects a tab on
        // tab_layout.
        initView();
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(POSITION);
            FragmentManager manager = getSupportFragmentManager();
            // The FragmentManager re-adds its fragments itself after recreation, so they are
            // looked up here by the class-name tags that showFragment uses; without this,
            // showFragment would add a second copy of each.
            jxFragment = (JxFragment) manager.findFragmentByTag(JxFragment.class.getName());
            bookSelfFragment = (BookSelfFragment) manager.findFragmentByTag(BookSelfFragment.class.getName());
            userCenterFragment = (UserCenterFragment) manager.findFragmentByTag(UserCenterFragment.class.getName());
            showFragment(position);
            // Selecting the saved tab also fires the listener, which restyles the tab and calls
            // showFragment again. For position 0 the tab is already selected, so only the empty
            // reselect callback runs and the styling from buildTabLayout stays.
            tab_layout.getTabAt(position).select();
        } else {
            showFragment(0);
        }

        if (SettingUtil.getInstance().getIsFirstTime()) {
            showTapTarget();
        }
    }

    private boolean isLogin = false;

    @SuppressWarnings("InvalidWrapConditionalExpression")
    @SuppressLint("CheckResult")
    private void subscribeUserInfo() {
        // Queries UserInfo rows flagged isLogin and handles the results on the main thread because
        // the callback changes views; any non-empty result counts as logged in.
        DatabaseHelper.DBInstance().where(UserInfo.class)
                .equalTo("isLogin", true)
                .findAll()
                .asFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.bindAutoDispose())
                .subscribe(results -> {
                    if (results != null && results.size() > 0) {
                        setBottomBar(true);
                    } else setBottomBar(false);
                });
    }

    /*
     * 设置底部栏
     * @param isLogin  true 表示用户已经登录
     */
    @SuppressWarnings("InvalidWrapConditionalExpression")
    private void setBottomBar(boolean isLogin) {
        this.isLogin = isLogin;
        // When logged in, the tab switches to the title_my label and the login gif, coloured by
        // whether the third tab is selected; when logged out, it always shows the title_not_load
        // label in orange. The gif is then paused at percent 1 when the third tab is selected and
        // at 0 otherwise.
        if (isLogin) {
            my_tv.setText(getString(R.string.title_my));
            my_gif.setGifResource(R.drawable.my_login_gif);
            if (tab_layout.getSelectedTabPosition() == FRAGMENT_MY) {
                my_tv.setTextColor(Color.parseColor("#FC766A"));
                my_gif.setPercent(1);
            } else {
                my_tv.setTextColor(Color.parseColor("#242424"));
                my_gif.setPercent(0);
            }
        } else {
            my_tv.setText(getString(R.string.title_not_load));
            my_tv.setTextColor(Color.parseColor("#FFAD77"));
            my_gif.setGifResource(R.drawable.my_nologin_gif);
        }
        my_gif.pause();
        if (tab_layout.getSelectedTabPosition() == FRAGMENT_MY) {
            my_gif.setPercent(1);
        } else {
            my_gif.setPercent(0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the index is stored; the fragments themselves come back through the FragmentManager
        // and are found again by tag in onCreate.
        outState.putInt(POSITION, position);
    }

    /**
     * 初始化控件
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        // Each tab gets its own inflation of the same layout, so the menu_title and gif lookups in
        // buildTabLayout resolve separately per tab.
        bookshelf_item = View.inflate(this, R.layout.bottom_navigation_image_layout, null);
        my_item = View.inflate(this, R.layout.bottom_navigation_image_layout, null);
        jx_item = View.inflate(this, R.layout.bottom_navigation_image_layout, null);

        tab_layout = findViewById(R.id.bottom_navigation_tab);
        buildTabLayout();
        // The listener is registered after buildTabLayout, so the automatic selection of the first
        // added tab never reaches it; that is why buildTabLayout styles the first tab as selected
        // by hand.
        tab_layout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == FRAGMENT_JX) {
                    showFragment(FRAGMENT_JX);
                    jx_gif.setEndLastFrame(true);
                    jx_tv.setTextColor(Color.parseColor("#FC766A"));
                    jx_gif.play(1);
                } else if (tab.getPosition() == FRAGMENT_SJ) {
                    showFragment(FRAGMENT_SJ);
                    bs_gif.setEndLastFrame(true);
                    bs_tv.setTextColor(Color.parseColor("#FC766A"));
                    bs_gif.play(1);
                } else {
                    showFragment(FRAGMENT_MY);
                    my_gif.setEndLastFrame(true);
                    // The logged-out state is detected from the label text that setBottomBar sets,
                    // which keeps that label orange whether or not its tab is selected.
                    if (my_tv.getText().toString().equalsIgnoreCase(getString(R.string.title_not_load))) {
                        my_tv.setTextColor(Color.parseColor("#FFAD77"));
                    } else {
                        my_tv.setTextColor(Color.parseColor("#FC766A"));
                    }
                    my_gif.play(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselecting returns the label to grey and the gif to percent 0, except for the
                // logged-out label, which stays orange.
                if (tab.getPosition() == FRAGMENT_JX) {
                    jx_gif.pause();
                    jx_tv.setTextColor(Color.parseColor("#242424"));
                    jx_gif.setPercent(0);
                } else if (tab.getPosition() == FRAGMENT_SJ) {
                    bs_gif.pause();
                    bs_tv.setTextColor(Color.parseColor("#242424"));
                    bs_gif.setPercent(0);
                } else {
                    my_gif.pause();
                    if (my_tv.getText().toString().equalsIgnoreCase(getString(R.string.title_not_load))) {
                        my_tv.setTextColor(Color.parseColor("#FFAD77"));
                    } else {
                        my_tv.setTextColor(Color.parseColor("#242424"));
                    }
                    my_gif.setPercent(0);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The subscription starts last, after my_tv and my_gif have been looked up, because
        // setBottomBar writes to them.
        subscribeUserInfo();
    }

    private void buildTabLayout() {
        //精选
        TabLayout.Tab first = tab_layout.newTab();
        first.setCustomView(jx_item);
        first.view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The first tab added becomes index 0 and is selected automatically, so its label starts
        // in the selected colour and its gif is started here.
        tab_layout.addTab(first);
        jx_tv = jx_item.findViewById(R.id.menu_title);
        jx_tv.setTextColor(Color.parseColor("#FC766A"));
        jx_tv.setText(getString(R.string.title_jx));
        jx_gif = jx_item.findViewById(R.id.gif);
        jx_gif.setEndLastFrame(true);
        jx_gif.play();
        jx_gif.setGifResource(R.drawable.jx_gif);
        //书架
        TabLayout.Tab two = tab_layout.newTab();
        two.setCustomView(bookshelf_item);
        two.view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tab_layout.addTab(two);
        bs_tv = bookshelf_item.findViewById(R.id.menu_title);
        bs_tv.setText(getString(R.string.title_sj));
        bs_gif = bookshelf_item.findViewById(R.id.gif);
        bs_gif.setGifResource(R.drawable.bookshelf_gif);

        TabLayout.Tab four = tab_layout.newTab();
        four.setCustomView(my_item);
        four.view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tab_layout.addTab(four);
        my_tv = my_item.findViewById(R.id.menu_title);
        // The third tab starts in its logged-out look until the user subscription reports a
        // logged-in row.
        my_tv.setText(getString(R.string.title_not_load));
        my_tv.setTextColor(Color.parseColor("#FFAD77"));
        my_gif = my_item.findViewById(R.id.gif);
        my_gif.setGifResource(R.drawable.my_nologin_gif);
    }

    /**
     * 显示Fragment
     */
    private void showFragment(int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every known fragment is hidden first in the same transaction, so only the target is
        // visible after commit; a position outside the three cases leaves all of them hidden.
        hideFragment(transaction);
        this.position = position;
        switch (position) {
            case FRAGMENT_JX:
                if (jxFragment == null) {
                    jxFragment = JxFragment.getInstance();
                    // The fragment is added with its class name as tag so that onCreate can find
                    // it again after recreation; the other two cases follow the same pattern.
                    transaction.add(R.id.container, jxFragment, JxFragment.class.getName());
                } else {
                    transaction.show(jxFragment);
                }
                break;
            case FRAGMENT_SJ:
                if (bookSelfFragment == null) {
                    bookSelfFragment = BookSelfFragment.newInstance();
                    transaction.add(R.id.container, bookSelfFragment, BookSelfFragment.class.getName());
                } else {
                    transaction.show(bookSelfFragment);
                }
                break;
            case FRAGMENT_MY:
                if (userCenterFragment == null) {
                    userCenterFragment = UserCenterFragment.newInstance();
                    transaction.add(R.id.container, userCenterFragment, UserCenterFragment.class.getName());
                } else {
                    transaction.show(userCenterFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * 隐藏Fragment
     *
     * @param transaction 当前事务
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (jxFragment != null) {
            transaction.hide(jxFragment);
        }
        if (bookSelfFragment != null) {
            transaction.hide(bookSelfFragment);
        }
        if (userCenterFragment != null) {
            transaction.hide(userCenterFragment);
        }
    }

    @SuppressLint("CheckResult")
    private void showTapTarget() {
    }


    @SuppressLint("DefaultLocale")
    @Override
    public void onBackPressed() {
        long tt = System.currentTimeMillis();

        // Two presses less than 2000 ms apart exit. For example, a press at 10000 ms with exitTime
        // 0 shows the hint and sets exitTime to 10000. A press at 11500 (1500 apart) then calls
        // super, while a press at 12500 would instead show the hint again and restart the window.
        if (tt - exitTime < 2000) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.double_click_exit, Toast.LENGTH_SHORT).show();
            exitTime = tt;
        }
    }

}
