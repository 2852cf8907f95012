/*
 * Builds a tabbed level header tied to a ViewPager. loadData fetches the levels and marks the
 * first one as selected by giving it weight 2 and the rest weight 1. handleLevel turns that list
 * into one TextView per level inside levelLayout. handleViewPager keeps the weights in step with
 * the pager, so each page change rebuilds the tabs. A weight of exactly 2 marks the selected
 * level, sets the header color and gives that tab the larger width share.
 */
package com.calroren.core.app.presenter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.calroren.core.api.IBookApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.app.base.BasePresenter;
import com.calroren.core.app.contract.EnLevelContract;
import com.calroren.core.module.bean.en_level.EnLevelBean;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class EnLevelPresenter extends BasePresenter<EnLevelContract.View> implements EnLevelContract.Presenter {
    public EnLevelPresenter(EnLevelContract.View view, AppCompatActivity activity) {
        super(view, activity);
    }

    @Override
    public void loadData() {
        RetrofitFactory.getRetrofit().create(IBookApi.class)
                .enLevel()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(response -> {
                    if (response != null) {
                        if (response.getCode().equals("100000")) {
                            List<EnLevelBean> data = response.getData().getObject();
                            // An empty list skips the loop and is rendered as is, with no level at
                            // weight 2.
                            for (int i = 0; i < data.size(); i++) {
                                if (i == 0) {
                                    data.get(i).setWeight(2f);
                                } else {
                                    data.get(i).setWeight(1f);
                                }
                            }
                            mView.render(data);
                        }
                    }
                }, LogAction::print);
    }

    @Override
    public void handleLevel(final List<EnLevelBean> data, final ViewPager viewpager, final View headerView, final LinearLayout levelLayout) {
        // The tabs are rebuilt from scratch on each call, so repeated calls after a selection
        // change never stack duplicate tabs.
        levelLayout.removeAllViews();

        for (EnLevelBean enLevelBean : data) {
            // Only the weight-2 level recolors headerView, so if no level has weight 2 the header
            // keeps its previous color. Color.parseColor throws on an unparsable string, so each
            // color field must hold a valid color.
            if (enLevelBean.getWeight() == 2f) {
                headerView.setBackgroundColor(Color.parseColor(enLevelBean.getHeaderBgColor()));
            }
            TextView tv = new TextView(mActivity);
            tv.setText(enLevelBean.getName());
            tv.setTextColor(Color.parseColor(enLevelBean.getFontColor()));
            tv.setTextSize(16);
            // Ten density-scaled pixels of vertical padding, which at a density of 3.0 gives 30
            // px.
            int padding = (int) (AndroidUtil.getDensity(mActivity) * 10);
            tv.setPadding(0, padding, 0, padding);
            tv.setGravity(Gravity.CENTER);
            tv.setBackground(AndroidUtil.levelShape(enLevelBean.getBgColor()));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // With wrap-content width, the weights split the leftover row width. For four tabs
            // weighted 2,1,1,1, the selected tab gets 2/5 of the spare space.
            lp.weight = enLevelBean.getWeight();
            levelLayout.addView(tv, lp);
            tv.setOnClickListener(v -> {
                for (EnLevelBean levelBean : data) {
                    levelBean.setSelect(false);
                }
                enLevelBean.setSelect(true);
                // setCurrentItem fires onPageSelected when the page actually changes, and the
                // listener in handleViewPager then moves weight 2 to this level.
                viewpager.setCurrentItem(data.indexOf(enLevelBean));
                handleLevel(data, viewpager, headerView, levelLayout);
            });
        }
    }

    @Override
    public void handleViewPager(final List<EnLevelBean> data, final ViewPager viewpager, final View headerView, final LinearLayout levelLayout) {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (EnLevelBean enLevelBean : data) {
                    enLevelBean.setWeight(1f);
                }
                // position indexes data directly, so the pager's pages must be in the same order
                // as the level list.
                data.get(position).setWeight(2f);
                handleLevel(data, viewpager, headerView, levelLayout);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
