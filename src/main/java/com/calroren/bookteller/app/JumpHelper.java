/*
 * Starts Main2Activity from the given activity, passing the Uri as the intent's data so the new
 * screen can read it.
 */
package com.calroren.bookteller.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class JumpHelper {

    /**
     * 跳转到主页，Main2Activity
     */
    public static void jumpMain(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, Main2Activity.class);
        intent.setData(uri);
        activity.startActivity(intent);

    }
}
