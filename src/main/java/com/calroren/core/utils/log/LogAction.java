/*
 * Hands out an RxJava Throwable consumer for subscribe error callbacks, plus a print method for
 * throwables.
 */
package com.calroren.core.utils.log;

import androidx.annotation.NonNull;

import io.reactivex.functions.Consumer;

public class LogAction {
    @NonNull
    public static Consumer<Throwable> error() {
        return e -> {
        };
    }

    public static void print(@NonNull Throwable e) {

    }
}
