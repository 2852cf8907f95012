/*
 * Long-press callback that receives the pressed view and its position.
 */
package com.calroren.core.interfaces;

import android.view.View;

public interface IOnItemLongClickListener {
    void onLongClick(View view, int position);
}
