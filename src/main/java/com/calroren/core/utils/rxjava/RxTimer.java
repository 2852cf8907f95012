/*
 * Runs a callback on the Android main thread once after a delay, or repeatedly at a fixed period,
 * both in milliseconds. Both methods store their subscription in the shared mDisposable, so cancel
 * stops only the most recently started timer or interval; an earlier one keeps running.
 */
package com.calroren.core.utils.rxjava;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RxTimer {

    private Disposable mDisposable;

    public void timer(long delay, final RxAction rxAction) {
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // Kept per subscription so that completion disposes this timer's own
                    // subscription even after a later call has replaced mDisposable.
                    private Disposable mSelf;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mSelf = d;
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (rxAction != null) {
                            // Observable.timer emits a single 0, so the callback always receives
                            // 0.
                            rxAction.action(aLong);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mSelf.dispose();
                    }

                    @Override
                    public void onComplete() {
                        mSelf.dispose();
                    }
                });
    }

    public void interval(final long delay, final RxAction rxAction) {
        // Emits 0, 1, 2 and so on, the first after one full delay, e.g. delay 1000 gives ticks at
        // 1 s, 2 s and 3 s; it never completes on its own, so cancel is the only way to stop it.
        Observable.interval(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (rxAction != null) {
                            rxAction.action(aLong);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public interface RxAction {
        void action(long number);
    }
}
