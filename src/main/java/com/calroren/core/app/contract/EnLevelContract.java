/*
 * The view renders the list of levels. Besides loading, the presenter takes the level data
 * together with the pager, a header view and the level row in both handleLevel and
 * handleViewPager.
 */
package com.calroren.core.app.contract;

import com.calroren.core.app.base.BaseView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calroren.core.module.bean.en_level.EnLevelBean;

import java.util.List;

public interface EnLevelContract {
    interface View extends BaseView {
        void render(List<EnLevelBean> levels);
    }

    interface Presenter {
        void loadData();

        void handleLevel(List<EnLevelBean> data, ViewPager viewpager, android.view.View headerView, LinearLayout levelLayout);

        void handleViewPager(List<EnLevelBean> data, ViewPager viewpager, android.view.View headerView, LinearLayout levelLayout);
    }
}
