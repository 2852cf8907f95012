// Stands in for com.vinsen.org.mylibrary.comm.Logger (vinsen "mylibrary", not served): error log.
package com.vinsen.org.mylibrary.comm;

import android.util.Log;

public class Logger {
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
