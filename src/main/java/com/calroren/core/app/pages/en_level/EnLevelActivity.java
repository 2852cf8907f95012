/*
 * Shows one pager page per top-level English level, under a custom header with a back button and a
 * help icon. initView builds the header and attaches an adapter over mData to the pager. loadData
 * asks the presenter for data, and the presenter answers through render with the level list.
 * render refills mData with one EnLevelFragment per level and then notifies the adapter. render
 * uses adapter and viewPager, which are created in initView, so it must not run before that.
 */
package com.calroren.core.app.pages.en_level;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calroren.core.R;
import com.calroren.core.app.base.BaseAc;
import com.calroren.core.app.contract.EnLevelContract;
import com.calroren.core.app.pages.en_level.adapter.EnLevelAdapter;
import com.calroren.core.app.presenter.EnLevelPresenter;
import com.calroren.core.module.bean.en_level.EnLevelBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/english/level/page")
public class EnLevelActivity extends BaseAc<EnLevelPresenter>  implements EnLevelContract.View {

    /**
     * Pages for the pager; this list is handed to the adapter in initView, and render refills it
     * before calling notifyDataSetChanged.
     */
    private List<Fragment> mData = new ArrayList<>();

    private View actionBar;
    private LinearLayout titleContainer;
    private ViewPager viewPager;
    private EnLevelAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_en_level;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new EnLevelPresenter(this, mActivity);
    }

    @Override
    protected void initView() {
        // Sizes the status bar spacer to the real status bar height so the header starts below it.
        find(R.id.status_bar).getLayoutParams().height = ImmersionBar.getStatusBarHeight(mActivity);
        ((TextView)find(R.id.title)).setText(getString(R.string.en_level));
        find(R.id.back_img).setOnClickListener(v -> mActivity.finish());

        ImageView end_icon = find(R.id.end_icon);
        end_icon.setVisibility(View.VISIBLE);
        end_icon.setImageResource(R.mipmap.question);
        // The question icon opens the web page route with the level help URL.
        end_icon.setOnClickListener(v -> ARouter.getInstance()
                .build("/book/web_page")
                .withString("url", "http://app.example/enlevel.html")
                .navigation());

        actionBar = find(R.id.header_layout);
        titleContainer = find(R.id.title_container);
        viewPager = find(R.id.view_pager);
        // Keeps up to five pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(5);
        adapter = new EnLevelAdapter(getSupportFragmentManager(), mData);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void render(List<EnLevelBean> levelBeanList) {
        // Clears the old pages first, so a second render replaces the fragments instead of adding
        // more.
        mData.clear();

        // The presenter receives the level list together with the pager, header and title
        // container before the fragments are created.
        mPresenter.handleViewPager(levelBeanList, viewPager, actionBar, titleContainer);//处理相关联动效果
        mPresenter.handleLevel(levelBeanList, viewPager, actionBar, titleContainer);

        for(EnLevelBean levelBean : levelBeanList){
            mData.add(EnLevelFragment.newInstance(levelBean));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        mPresenter.loadData();
    }

}
