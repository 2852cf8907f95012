package com.calroren.bookteller.apis;

/**
 * A response whose data is one value.
 */
public class ApiObjectRes<T> extends BaseRes {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
