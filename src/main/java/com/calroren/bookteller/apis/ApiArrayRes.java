package com.calroren.bookteller.apis;

import java.util.List;

/**
 * A response whose data is a list.
 */
public class ApiArrayRes<T> extends BaseRes {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
