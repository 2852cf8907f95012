/*
 * Writes log messages under one shared tag: trace at warning level and e at error level.
 */
package com.meizu.flyme.indpay.log;

import android.util.Log;

public class Loger {

    public final static String TAG = "IndPayLog" ;

    public static void trace(String log) {
        Log.w(TAG, log);
    }

    public static void e(String log){
        Log.e(TAG,log);
    }
}
