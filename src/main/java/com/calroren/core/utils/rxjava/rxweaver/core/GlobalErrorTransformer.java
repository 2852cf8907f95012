package com.calroren.core.utils.rxjava.rxweaver.core;

import com.calroren.core.utils.rxjava.rxweaver.retry.RetryConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * Global handling for every response stream: each item passes the interceptor (which may turn it
 * into an error), errors are rewrapped, retried as the error's RetryConfig says, and finally seen
 * by doOnError. Results arrive on the main thread.
 */
public class GlobalErrorTransformer<T> implements ObservableTransformer<T, T> {
    private final Function<T, Observable<T>> globalOnNextInterceptor;
    private final Function<Throwable, Observable<T>> globalOnErrorResume;
    private final Function<Throwable, RetryConfig> retryConfigProvider;
    private final Consumer<Throwable> globalDoOnErrorConsumer;

    public GlobalErrorTransformer(Function<T, Observable<T>> globalOnNextInterceptor,
                                  Function<Throwable, Observable<T>> globalOnErrorResume,
                                  Function<Throwable, RetryConfig> retryConfigProvider,
                                  Consumer<Throwable> globalDoOnErrorConsumer) {
        this.globalOnNextInterceptor = globalOnNextInterceptor;
        this.globalOnErrorResume = globalOnErrorResume;
        this.retryConfigProvider = retryConfigProvider;
        this.globalDoOnErrorConsumer = globalDoOnErrorConsumer;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(globalOnNextInterceptor)
                .onErrorResumeNext(globalOnErrorResume)
                .retryWhen(this::retryDelay)
                .doOnError(globalDoOnErrorConsumer)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each error is tried again after the configured delay while the count allows it and the
     * config's question answers true; otherwise the error goes on.
     */
    private Observable<?> retryDelay(Observable<Throwable> errors) {
        int[] retryCount = {0};
        return errors.flatMap(error -> {
            RetryConfig config = retryConfigProvider.apply(error);
            if (++retryCount[0] <= config.getMaxRetries()) {
                return config.getRetryCondition().call().flatMapObservable(retry -> retry
                        ? Observable.timer(config.getDelay(), TimeUnit.MILLISECONDS)
                        : Observable.error(error));
            }
            return Observable.error(error);
        });
    }
}
