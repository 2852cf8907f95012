/*
 * Spreads fragment setup over the lifecycle. onAttach stores the host activity and builds the
 * presenter, onCreateView inflates getLayoutId into rootView, and onViewCreated calls initView and
 * then loadData. find searches rootView, so it works only from onCreateView onward.
 */
package com.calroren.core.app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Fragment counterpart of BaseAc. The presenter is made on attach; initView and loadData run once
 * the view exists.
 */
public abstract class BaseFgment<P> extends Fragment {
    protected P mPresenter;
    protected AppCompatActivity mActivity;
    private View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException when the host is not an AppCompatActivity.
        mActivity = (AppCompatActivity) context;
        // The presenter exists before any view is made, so initView and loadData can already use
        // it.
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }

    protected <T extends View> T find(@IdRes int id) {
        // rootView is null before onCreateView, so a call made earlier throws
        // NullPointerException.
        return rootView.findViewById(id);
    }

    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // The scope follows the fragment's own lifecycle, not its view's, so subscriptions live
        // until the fragment itself is destroyed.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    public void showError(String msg) {
        // Uses the activity stored in onAttach, so it needs the fragment to be attached.
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    protected abstract int getLayoutId();

    protected abstract void initPresenter();

    protected abstract void initView();

    protected abstract void loadData();
}
