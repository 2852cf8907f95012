package com.calroren.core.utils.rxjava.rxweaver.retry;

import com.calroren.core.utils.rxjava.rxweaver.func.Suppiler;

import io.reactivex.Single;

/**
 * How often and after what delay a failed stream is subscribed again, and the question asked
 * before each try (true = try again). The default tries nothing.
 */
public class RetryConfig {
    private final int maxRetries;
    private final int delay;
    private final Suppiler<Single<Boolean>> retryCondition;

    public RetryConfig() {
        this(() -> Single.just(false));
    }

    public RetryConfig(Suppiler<Single<Boolean>> retryCondition) {
        this(1, 1000, retryCondition);
    }

    public RetryConfig(int maxRetries, int delay, Suppiler<Single<Boolean>> retryCondition) {
        this.maxRetries = maxRetries;
        this.delay = delay;
        this.retryCondition = retryCondition;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getDelay() {
        return delay;
    }

    public Suppiler<Single<Boolean>> getRetryCondition() {
        return retryCondition;
    }
}
