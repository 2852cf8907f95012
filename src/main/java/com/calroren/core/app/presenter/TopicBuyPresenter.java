/*
 * Fetches the list returned by mineTopic on each getData call and passes it to the view on the
 * main thread. A "100000" reply with null data or a null list is skipped silently. Other codes are
 * shown through showError, and network errors are only logged.
 */
package com.calroren.core.app.presenter;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.calroren.core.api.IBookApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.app.base.BasePresenter;
import com.calroren.core.app.contract.TopicBuyContract;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TopicBuyPresenter extends BasePresenter<TopicBuyContract.View> implements TopicBuyContract.Presenter {
    private static final String TAG = TopicBuyPresenter.class.getSimpleName();
    public TopicBuyPresenter(TopicBuyContract.View view, AppCompatActivity activity) {
        super(view, activity);
    }

    @Override
    public void getData() {
        RetrofitFactory.getRetrofit()
                .create(IBookApi.class)
                .mineTopic()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(response -> {
                    if(response!=null){
                        if (response.getCode().equalsIgnoreCase("100000")){
                            // Both levels are checked so that render never receives null. When
                            // either is null, the view gets no call at all.
                            if (response.getData()!=null&&response.getData().getObject()!=null){
                                mView.render(response.getData().getObject());
                            }
                        } else {
                            mView.showError(response.getMsg());
                        }
                    }
                },e->{
                    // The view is not told about failures here, so it keeps whatever it showed
                    // before.
                    Log.e(TAG,e.getMessage());
                });
    }
}
