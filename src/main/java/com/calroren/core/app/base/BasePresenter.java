package com.calroren.core.app.base;

import androidx.appcompat.app.AppCompatActivity;

import com.calroren.core.api.RetrofitFactory;

import retrofit2.Retrofit;

/**
 * Holds the view, its activity and the shared Retrofit for the page presenters.
 */
public abstract class BasePresenter<V extends BaseView> {
    protected V mView;
    protected AppCompatActivity mActivity;
    protected Retrofit retrofit;

    public BasePresenter(V view, AppCompatActivity activity) {
        this.mView = view;
        this.mActivity = activity;
        this.retrofit = RetrofitFactory.getRetrofit();
    }
}
