/*
 * Gives every activity the same start-up sequence and shared helpers for its presenter. onCreate
 * inflates the layout and injects router extras before the subclass steps, so initPresenter,
 * initView and loadData can use both views and extras. onResume records the page as current in
 * UActivityManager. bindAutoDispose ties Rx subscriptions to ON_DESTROY.
 */
package com.calroren.core.app.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calroren.core.utils.UActivityManager;
import com.gyf.barlibrary.ImmersionBar;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Base of the core pages: sets the layout, injects the @Autowired extras, then runs
 * initPresenter, initView and loadData in that order. The status bar is transparent; each layout
 * has its own status_bar spacer.
 */
public abstract class BaseAc<P> extends AppCompatActivity {
    protected P mPresenter;
    protected AppCompatActivity mActivity;
    protected Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        resources = getResources();
        // The layout is set before initView runs, so find works from initView onward.
        setContentView(getLayoutId());
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Extras are injected before initPresenter, so the presenter and every later step see the
        // @Autowired fields already filled.
        ARouter.getInstance().inject(this);
        initPresenter();
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the manager points at whichever page came to the front
        // last.
        UActivityManager.getInstance().setCurrentActivity(this);
    }

    protected <T extends View> T find(@IdRes int id) {
        return findViewById(id);
    }

    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Subscriptions converted with this are disposed when the activity reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected abstract int getLayoutId();

    protected abstract void initPresenter();

    protected abstract void initView();

    protected abstract void loadData();
}
