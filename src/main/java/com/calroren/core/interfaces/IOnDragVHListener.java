/*
 * Callback pair with no arguments, one for selecting an item and one for finishing with it.
 */
package com.calroren.core.interfaces;

public interface IOnDragVHListener {

    void onItemSelected();
    void onItemFinish();
}
