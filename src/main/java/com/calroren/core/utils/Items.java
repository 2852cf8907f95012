package com.calroren.core.utils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The item list of a MultiTypeAdapter.
 */
public class Items extends ArrayList<Object> {

    public Items() {
    }

    public Items(Collection<?> c) {
        super(c);
    }
}
