/*
 * Gates navigation on VIP status. Routes whose extras flag is above 2 continue only if the
 * logged-in UserInfo in the default Realm reports isVip(). Otherwise the request is interrupted
 * and /user/index opens with position 2 and the original path, carrying the target position and
 * data when the caller supplied a position.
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

@Interceptor(priority = 1)
public class ShopInterceptor implements IInterceptor {
    private static final String TAG = "ShopInterceptor";

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Log.i(TAG, "ShopInterceptor 开始执行");
        // Only a flag of 3 or more reaches here; such a route also meets LoginInterceptor's
        // threshold of 1.
        if (postcard.getExtra() > 2) {
            UserInfo userInfo = Realm.getDefaultInstance().where(UserInfo.class).equalTo("isLogin", true).findFirst();

            // A missing logged-in user is treated the same as a non-VIP one.
            if (userInfo == null || !userInfo.isVip()) {
                String target = postcard.getPath();
                String data = postcard.getExtras().getString("data");
                // -1 marks that the caller passed no position, so the shorter redirect without
                // data is used.
                int targetPosition = postcard.getExtras().getInt("position", -1);//获取目标跳转下标位置
                if (targetPosition == -1) {
                    ARouter.getInstance().build("/user/index")
                            .withInt("position", 2)
                            .withString("target", target)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/user/index")
                            .withInt("position", 2)
                            .withInt("target_position", targetPosition)
                            .withString("target", target)
                            .withString("data", data)
                            .navigation();
                }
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
