/*
 * with, addRequestCode and permissions set the state, then request checks each permission. It
 * either runs the success handler at once or asks the system for only the missing ones. The host
 * activity must pass its onRequestPermissionsResult to the static method here. That method reduces
 * the grant results to a single pass or fail and calls the matching annotated methods by
 * reflection.
 */
package com.calroren.core.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and answers through the activity's methods annotated
 * {@link PermissionSuccess} or {@link PermissionFail} with the same request code.
 */
public class PermissionGen {
    private final Activity activity;
    private int requestCode;
    /**
     * Empty by default, so request with no permissions counts as all granted and calls the success
     * method.
     */
    private String[] permissions = new String[0];

    private PermissionGen(Activity activity) {
        this.activity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Already granted permissions are not asked for again; when all are granted the success
     * method runs at once.
     */
    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            invoke(activity, requestCode, true);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as refused. Any single denial fails the whole request:
        // results [GRANTED, DENIED] give false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        invoke(activity, requestCode, granted);
    }

    private static void invoke(Object target, int requestCode, boolean granted) {
        // getDeclaredMethods sees only methods declared on the activity's own class, not inherited
        // ones. Every method matching the outcome and code runs. Handlers must take no parameters,
        // because invoke passes none. An exception from one handler is printed and the loop moves
        // on.
        for (Method method : target.getClass().getDeclaredMethods()) {
            PermissionSuccess success = method.getAnnotation(PermissionSuccess.class);
            PermissionFail fail = method.getAnnotation(PermissionFail.class);
            if ((granted && success != null && success.requestCode() == requestCode)
                    || (!granted && fail != null && fail.requestCode() == requestCode)) {
                try {
                    // setAccessible lets private handler methods be called.
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
