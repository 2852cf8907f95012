/*
 * Generic click callback that passes the clicked item itself, not a view or position.
 */
package com.calroren.core.interfaces;

public interface RyItemClickListener<T> {
    void onClick(T t);

}
