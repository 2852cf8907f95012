package com.calroren.bookteller.apis;

/**
 * Data of the form {"object": {...}}.
 */
public class ObjectVo<T> {
    private T object;

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }
}
