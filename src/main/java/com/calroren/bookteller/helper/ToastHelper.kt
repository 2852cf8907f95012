/*
 * Shows a short toast using the top entry of ActivityManager as its Context, which must be a
 * non-null Context.
 */
package com.calroren.bookteller.helper

import android.content.Context
import android.widget.Toast
import com.vinsen.org.mylibrary.manager.ActivityManager

object ToastHelper {
    fun toast(message: String) {
        val top = ActivityManager.getManager().top
        Toast.makeText(top as Context,message,Toast.LENGTH_SHORT).show()
    }
}
