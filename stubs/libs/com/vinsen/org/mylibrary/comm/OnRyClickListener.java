// Stands in for com.vinsen.org.mylibrary.comm.OnRyClickListener (vinsen "mylibrary", not served):
// a tap on a list row, with the row's item and position.
package com.vinsen.org.mylibrary.comm;

import android.view.View;

public interface OnRyClickListener<T> {
    void onClick(View itemView, T vo, int position);
}
