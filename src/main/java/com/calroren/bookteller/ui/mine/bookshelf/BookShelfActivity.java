/*
 * Builds the bookshelf screen: a ViewPager of three fragments (collect, download, bought) tied to
 * a TabLayout, under a header with back, edit, search and history buttons. The activity registers
 * itself as the click listener for those four buttons and routes their clicks in onClick. The edit
 * button posts bookshelf_edit and bookshelf_edit_finish events, which the collect and download
 * fragments check for in handlerEvent. initPresenter and loadData are empty, so the activity
 * fetches no data itself.
 */
package com.calroren.bookteller.ui.mine.bookshelf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import lib.app.core.ui.mine.bookshelf.TabListener;

import com.calroren.bookteller.R;
import com.calroren.bookteller.base.BaseActivity;
import com.calroren.bookteller.base.BasePresenter;
import com.calroren.bookteller.message.MessageEvent;
import com.calroren.bookteller.ui.adapter.CommFragmentPageAdapter;
import com.calroren.bookteller.utils.AppUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;

import lib.common.util.helper.RouterHelper;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * 书架
 *
 */
@Route(path = "/app/book/shelf", extras = 1)
final public class BookShelfActivity extends BaseActivity<BasePresenter<?,?>> {

    /**
     * 编辑按钮
     */
    public TextView editTv;

    @Override public int getLayoutRes() {
        return R.layout.act_book_shelf;
    }

    @Override public void initView() {
        // The top layout's height is set to the status bar height by changing its existing layout
        // params in place.
        find(R.id.topLayout).getLayoutParams().height = getStatusBarHeight();
        find(R.id.backBtn).setOnClickListener(this);
        editTv = find(R.id.editBtn);
        editTv.setOnClickListener(this);
        find(R.id.searchBtn).setOnClickListener(this);
        find(R.id.recordBtn).setOnClickListener(this);

        ViewPager viewPager = find(R.id.viewPager);
        TabLayout tabLayout = find(R.id.tabLayout);

        // The fragment list and the title list are filled in the same order (collect, download,
        // bought) and are handed together to the pager adapter.
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new CollectFragment());
        mFragments.add(new DownloadFragment());
        mFragments.add(new BuyedFragment());

        final ArrayList<String> tabs = new ArrayList<>();
        tabs.add(getResources().getString(R.string.text_collect));
        tabs.add(getResources().getString(R.string.text_download));
        tabs.add(getResources().getString(R.string.text_buyed));
        viewPager.setAdapter(new CommFragmentPageAdapter(getSupportFragmentManager(), mFragments, tabs));
        // The titles, tab layout and pager are passed together to AppUtils.handleTablayout, with a
        // TabListener built on this activity.
        AppUtils.INSTANCE.handleTablayout(getMActivity(),tabs, tabLayout, viewPager, new TabListener(this));
    }

    @Override public void initPresenter() {

    }

    @Override public void loadData() {

    }

    @Override public void onClick(@NotNull View view) {
        // The base class handles the click first. Ids not listed below fall through the switch and
        // do nothing more.
        super.onClick(view);
        switch(view.getId()) {
            case R.id.backBtn : finish(); break;
            case R.id.editBtn :
                // The button's own label holds the edit state. If it reads "edit", tapping it
                // enters edit mode and posts bookshelf_edit. Otherwise it goes back to "edit" and
                // posts bookshelf_edit_finish. The collect and download fragments react to both.
                if (Objects.equals(editTv.getText(),  getResources().getString(R.string.text_edit))){
                    editTv.setText(getResources().getString(R.string.text_delete));
                    post(new MessageEvent(MessageEvent.bookshelf_edit));
                } else {
                    editTv.setText(getResources().getString(R.string.text_edit));
                    post(new MessageEvent(MessageEvent.bookshelf_edit_finish));
                }
                break;
            // Opens the search route with onlySearch set to true.
            case R.id.searchBtn : ARouter.getInstance().build("/app/book/search").withBoolean("onlySearch",true).navigation(); break;
            case R.id.recordBtn :
                RouterHelper.navigateLook("/app/look/history");
                break;
        }
    }
}
