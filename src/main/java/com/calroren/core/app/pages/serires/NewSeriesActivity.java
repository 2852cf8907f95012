/*
 * Registers the new-series route and shows its layout. It uses BaseAc without a presenter type,
 * and its presenter, view and data hooks do nothing.
 */
package com.calroren.core.app.pages.serires;

import com.calroren.core.R;
import com.calroren.core.app.base.BaseAc;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/book/new/series")
public class NewSeriesActivity extends BaseAc {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_series;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {

    }
}
