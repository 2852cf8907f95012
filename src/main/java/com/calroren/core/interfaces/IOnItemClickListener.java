/*
 * Click callback that receives the clicked view and its position.
 */
package com.calroren.core.interfaces;

import android.view.View;

public interface IOnItemClickListener {

    void onClick(View view, int position);
}
