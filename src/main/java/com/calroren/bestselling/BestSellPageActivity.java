/*
 * Activity with two tabs in a ViewPager, titled 中文 and 英文. Each tab is a BestSellingFragment,
 * created with the argument "1" and "en" respectively. The status bar placeholder is sized to the
 * real status bar height, and the back button finishes the activity.
 */
package com.calroren.bestselling;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calroren.bestselling.module.bestselling.BestSellingFragment;
import com.calroren.core.adapter.base.BasePagerAdapter;
import com.calroren.core.app.base.BaseAc;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/en/best/sell")
public class BestSellPageActivity extends BaseAc {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_best_sell_page;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        View statusBar = find(com.calroren.core.R.id.status_bar);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // The placeholder view takes the device's status bar height so that the content starts
        // below the immersive status bar.
        layoutParams.height = ImmersionBar.getStatusBarHeight(mActivity);
        TextView titleP = (TextView) find(R.id.title);
        find(R.id.back_img).setOnClickListener(v -> mActivity.finish());
        titleP.setText("畅销绘本");
        TabLayout tabLayout = (TabLayout) find(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) find(R.id.view_pager);
        // The positions in this list must line up with the title array below, because the adapter
        // pairs fragment i with title i.
        List<Fragment>list=new ArrayList<>();
        list.add(BestSellingFragment.newInstance("1"));
        list.add(BestSellingFragment.newInstance("en"));
        String[] title = new String[]{"中文", "英文"};
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager(), list, title);
        viewPager.setAdapter(adapter);
        // The TabLayout takes its tabs and their labels from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void loadData() {

    }
}
