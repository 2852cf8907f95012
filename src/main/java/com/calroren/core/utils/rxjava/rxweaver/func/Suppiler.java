/*
 * Generic no-argument factory whose call returns a value of type T.
 */
package com.calroren.core.utils.rxjava.rxweaver.func;

public interface Suppiler<T> {
    T call();
}
