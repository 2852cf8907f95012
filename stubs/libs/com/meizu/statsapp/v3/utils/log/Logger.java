// Stand-in for the Meizu pay SDK's usage stats log (vendor SDK, served by no registry).
package com.meizu.statsapp.v3.utils.log;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
