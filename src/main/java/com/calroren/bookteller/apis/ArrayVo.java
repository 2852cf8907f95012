/*
 * Wraps a list under the JSON key object, the form used by responses such as the watch history,
 * the shelf list and search.
 */
package com.calroren.bookteller.apis;

import java.util.ArrayList;

/**
 * Data of the form {"object": [...]}.
 */
public class ArrayVo<T> {
    private ArrayList<T> object;

    public ArrayList<T> getObject() {
        return object;
    }

    public void setObject(ArrayList<T> object) {
        this.object = object;
    }
}
