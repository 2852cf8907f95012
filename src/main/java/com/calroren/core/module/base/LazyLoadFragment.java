package com.calroren.core.module.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Calls fetchData once the fragment is visible to the user and its view exists, and again after
 * the view is made anew.
 */
public abstract class LazyLoadFragment<T extends IBasePresenter> extends BaseFragment<T> {
    private boolean isViewCreated;
    private boolean isDataFetched;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareFetchData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isDataFetched = false;
    }

    private void prepareFetchData() {
        if (isViewCreated && getUserVisibleHint() && !isDataFetched) {
            isDataFetched = true;
            fetchData();
        }
    }

    public void fetchData() {
    }
}
