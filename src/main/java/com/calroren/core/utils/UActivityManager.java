/*
 * Keeps one process-wide soft reference to a single Activity that callers set and read back later;
 * the nested holder class builds the singleton lazily.
 */
package com.calroren.core.utils;

import android.app.Activity;

import java.lang.ref.SoftReference;

public class UActivityManager {

    private SoftReference<Activity> activitySoftReference;

    private static class Instance{
        static UActivityManager instance = new UActivityManager();
    }

    private UActivityManager(){

    }

    public static UActivityManager getInstance(){
        return Instance.instance;
    }

    public void setCurrentActivity(Activity activity){

        activitySoftReference = new SoftReference<>(activity);

    }

    public Activity getCurrentActivity(){

        if (activitySoftReference != null){

            // Returns null once the collector has cleared the reference, so callers must check the
            // result.
            return activitySoftReference.get();

        }else {

            return null;

        }

    }

}
