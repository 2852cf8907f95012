/*
 * Base fragment that inflates the subclass's layout, passes it through ScreenAdapterTools, and
 * then runs initView followed by initData. onAttach stores the context, and onCreate hands the
 * presenter field's current value to setPresenter before any view is built. bindAutoDispose gives
 * subclasses a converter that ends their streams at ON_DESTROY.
 */
package com.calroren.core.module.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

/**
 * desc   : 基类Fragment
 */

public abstract class BaseFragment<T extends IBasePresenter> extends Fragment implements IBaseView<T> {

    /**
     * Set in onAttach, so it holds a value only after the fragment is attached.
     */
    @NonNull
    protected Context mContext;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(attachLayoutId(), container, false);
        ScreenAdapterTools.getInstance().loadView(view);
        // Views are bound before initData runs, so data-loading code can already use them.
        initView(view);
        initData();
        return view;

    }

    protected T presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes whatever presenter holds at this point, which runs before onCreateView and
        // therefore before initView and initData.
        setPresenter(presenter);
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Any stream converted with this is disposed when the fragment reaches ON_DESTROY.
        return AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * 加载布局文件
     *
     */
    protected abstract int attachLayoutId();

    /**
     * 初始化视图的代码写在这个方法中，子类都可以不用重写onCreateView方法
     *
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据的代码写在这个方法中，用以加载或处理数据
     */
    protected abstract void initData() throws NullPointerException;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // From here on mContext holds the host context.
        this.mContext = context;
    }
}
