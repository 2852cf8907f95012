/*
 * Renders one top-level English level as a row of sub-level tabs over a nested pager that holds
 * one EnLevelContentFragment per sub-level. Which tab is selected is stored in each sub-level
 * bean's select flag. Both a page swipe and a tab tap clear all flags, set the chosen one and call
 * handleTitle to rebuild every tab. The fragment has no presenter and loads nothing itself; the
 * content fragments fetch their own books.
 */
package com.calroren.core.app.pages.en_level;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calroren.core.R;
import com.calroren.core.app.base.BaseFgment;
import com.calroren.core.app.pages.en_level.adapter.EnLevelAdapter;
import com.calroren.core.module.bean.en_level.EnLevelBean;
import com.calroren.core.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class EnLevelFragment extends BaseFgment<Object> {

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        EnLevelBean enLevelBean = (EnLevelBean) getArguments().getSerializable("data");
        // Finishes the activity when there is no bean or it has no sub-levels, since the code
        // below reads index 0 without a check.
        if(enLevelBean == null || enLevelBean.getTwoLevel() == null || enLevelBean.getTwoLevel().size() == 0){
            mActivity.finish();
            return;
        }

        LinearLayout titleContainer = find(R.id.title_container);
        ViewPager viewPager = find(R.id.view_pager);
        viewPager.setOffscreenPageLimit(5);

        List<Fragment> mData = new ArrayList<>();
        List<EnLevelBean> twoLevel = enLevelBean.getTwoLevel();

        // Marks the first sub-level selected so the tabs match page 0 on the first draw.
        twoLevel.get(0).setSelect(true);
        for(EnLevelBean levelBean : twoLevel){
            mData.add(EnLevelContentFragment.newInstance(levelBean));
        }
        // Uses the child fragment manager because this pager sits inside a fragment.
        viewPager.setAdapter(new EnLevelAdapter(getChildFragmentManager(), mData));
        handleTitle(enLevelBean, titleContainer, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageSelected(int position) {
                for(EnLevelBean levelBean : twoLevel){
                    levelBean.setSelect(false);
                }
                twoLevel.get(position).setSelect(true);
                handleTitle(enLevelBean, titleContainer, viewPager);
            }
            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_en_level;
    }

    public static EnLevelFragment newInstance(EnLevelBean enLevelBean) {

        Bundle args = new Bundle();
        args.putSerializable("data", enLevelBean);
        EnLevelFragment fragment = new EnLevelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Rebuilds the whole tab row from the beans' names, colours and select flags, so it must be
     * called after any flag change.
     */
    private void handleTitle(EnLevelBean enLevelBean, LinearLayout titleContainer, ViewPager viewPager){
        titleContainer.removeAllViews();//避免重复添加

        List<EnLevelBean> twoLevel = enLevelBean.getTwoLevel();
        for (EnLevelBean levelBean : twoLevel){
            TextView textView = new TextView(mActivity);
            textView.setText(levelBean.getName());
            // Color.parseColor throws IllegalArgumentException when the colour string is not
            // recognised.
            textView.setTextColor(Color.parseColor(levelBean.getFontColor()));
            textView.setTextSize(16);
            // Ten dp turned into pixels; at density 3 this gives 30 px of vertical padding.
            int padding = (int)(10 * AndroidUtil.getDensity(mActivity));
            textView.setPadding(0, padding, 0, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setBackground(AndroidUtil.levelChildShape(levelBean.getBgColor(), levelBean.isSelect()));

            // With WRAP_CONTENT width and weight 1, the leftover width is split equally among the
            // tabs; the margins are 20 raw pixels and are not scaled by density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layoutParams.topMargin = layoutParams.bottomMargin = layoutParams.leftMargin = layoutParams.rightMargin = 20;

            titleContainer.addView(textView, layoutParams);

            // A tap selects this bean alone. If the target page differs from the current one,
            // setCurrentItem also fires onPageSelected, which repeats the same flag update and
            // redraw.
            textView.setOnClickListener(v -> {

                for (EnLevelBean bean : twoLevel){
                    bean.setSelect(false);
                }
                levelBean.setSelect(true);

                // The position comes from indexOf, so it is the first bean in twoLevel that equals
                // this one.
                viewPager.setCurrentItem(twoLevel.indexOf(levelBean));

                // The redraw here is needed when the tapped tab is already the current page,
                // because setCurrentItem then does not fire onPageSelected.
                handleTitle(enLevelBean, titleContainer, viewPager);
            });
        }

    }
}
