// Stand-in for the Meizu pay SDK's WeChat install check (vendor SDK, served by no registry).
package com.meizu.weixin_sdk_wrapper;

import android.app.Activity;
import android.content.pm.PackageManager;

public class LocalTencentWXComponent {
    private final Activity activity;

    public LocalTencentWXComponent(Activity activity) {
        this.activity = activity;
    }

    public boolean isWeixinInstalled() {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
