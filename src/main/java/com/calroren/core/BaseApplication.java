/*
 * Runs as the process-wide Application object. onCreate stores the instance in a static field,
 * then initialises routing, networking, settings, preferences, screen adaptation, the database,
 * analytics and ads in a fixed order. When the configuration changes, screen adaptation is reset.
 * A video caching proxy is built lazily and shared through getProxy, and openUrl passes links to
 * whichever app handles a view intent.
 */
package com.calroren.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import androidx.multidex.MultiDexApplication;

import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.helper.TTAdManagerHolder;
import com.calroren.core.utils.PreUtils;
import com.calroren.core.utils.SettingUtil;
import com.calroren.core.utils.screen.ViewAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.danikula.videocache.HttpProxyCacheServer;
import com.tendcloud.tenddata.TCAgent;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class BaseApplication extends MultiDexApplication {

    /**
     * Null until onCreate runs, and set there before any other initialisation step.
     */
    public static BaseApplication AppContext;

    public static HttpProxyCacheServer getProxy(Context context) {
        // Accepts any Context by going through its application context, which must be this class
        // for the cast to succeed.
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        // Builds the proxy on the first call and returns that same instance on later calls.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer proxy;

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024 * 1024 * 1024)       // 1 Gb for cache
                .build();
    }

    public void openUrl(String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // Starting an activity from an application context rather than an activity needs
            // FLAG_ACTIVITY_NEW_TASK, or the launch fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so AppContext is already set for everything that runs after it.
        AppContext = this;
        ARouter.init(this);
        RetrofitFactory.init(this);
        SettingUtil.init(this);
        PreUtils.init(this);
        ScreenAdapterTools.init(this);
        DatabaseHelper.init(this);
        ViewAdapter.isEdit = false;
        initTalkingData();
        // Runs after PreUtils.init and stores false on every process start, so a flag left from an
        // earlier run does not carry over.
        PreUtils.saveBool("isThrowingScreen", false);
        TTAdManagerHolder.init(this);
    }

    private void initTalkingData() {
        TCAgent.init(this);
        // Turns on reporting of uncaught exceptions through the analytics agent.
        TCAgent.setReportUncaughtExceptions(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes screen adaptation after a change such as a rotation, because the screen
        // values it used may no longer hold.
        ScreenAdapterTools.getInstance().reset(this);
    }
}
