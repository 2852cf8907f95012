/*
 * Gates ARouter navigation on login state. Routes whose extras flag is above 1 pass only if the
 * default Realm holds a UserInfo marked logged in. Otherwise the request is dropped and the user
 * is sent to /user/index with the original path, plus the target position and data when present.
 * Routes with a flag of 0 or 1 pass untouched.
 */
package com.calroren.user.interceptor;

import android.content.Context;
import android.util.Log;

import com.calroren.core.database.model.UserInfo;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;

import io.realm.Realm;

@Interceptor(priority = 99)
public class LoginInterceptor implements IInterceptor {
    private static final String TAG = "LoginInterceptor";

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Log.i(TAG, "LoginInterceptor 开始执行");
        // getExtra() is the int flag from the route declaration; for example a flag of 2 or 3
        // triggers this check, while 1 does not.
        if (postcard.getExtra() > 1) {
            Realm realm = Realm.getDefaultInstance();
            UserInfo userInfo = realm.where(UserInfo.class).equalTo("isLogin", true).findFirst();
            boolean loggedIn = userInfo != null && userInfo.isLogin();
            // The result is copied into loggedIn before closing, so nothing below touches the
            // Realm object.
            realm.close();

            if (!loggedIn) {
                String target = postcard.getPath();
                String data = postcard.getExtras().getString("data");
                int targetPosition = postcard.getExtras().getInt("position", -1);//获取目标跳转下标位置
                if (targetPosition == -1) {
                    ARouter.getInstance().build("/user/index")
                            .withInt("position", 1)
                            .withString("target", target)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/user/index")
                            .withInt("position", 1)
                            .withInt("target_position", targetPosition)
                            .withString("target", target)
                            .withString("data", data)
                            .navigation();
                }
                // Interrupting with null ends the original navigation; only the redirect above
                // proceeds.
                callback.onInterrupt(null);
            } else {
                callback.onContinue(postcard);
            }
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
        Log.i(TAG, "LoginInterceptor 初始化");
    }
}
