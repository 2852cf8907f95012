/*
 * Runs a QQ login through the Tencent SDK and then fetches the signed-in user's profile. LoginQQ
 * creates the Tencent instance, starts the login and hands back the listener it built. A non-empty
 * login result goes to initOpenidAndToken, which parses it with Gson, sets the access token and
 * open id on the same static Tencent instance, and then requests the user info. The caller's
 * QQLoginListener gets the parsed profile and login result together on success, or a failure or
 * cancel callback from either step.
 */
package com.calroren.user.utils;

import android.app.Activity;
import android.content.Context;

import com.calroren.share.util.ManifestUtil;
import com.calroren.user.bean.response.QQLoginResult;
import com.calroren.user.bean.response.QQUserInfo;
import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLoginUtils {
    /**
     * Static and replaced on each LoginQQ call, so initOpenidAndToken works on the instance
     * created by the latest login; calling it before any LoginQQ finds this null.
     */
    private static Tencent mTencent;
    private static QQLoginUtils instance;

    public QQLoginUtils() {
    }

    private IUiListener loginListener;

    /**
     * The app id is read from the manifest through ManifestUtil. The listener is built before
     * login starts, so the SDK reports to it; it is also kept in loginListener and returned to the
     * caller.
     */
    public IUiListener LoginQQ(final Activity activity, Context context, final QQLoginListener listener) {
        String tencent_qq_app_id = ManifestUtil.getTencentQQAppId(activity);
        mTencent = Tencent.createInstance(tencent_qq_app_id, context);
        loginListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                //成功回调
                if (o != null) {
                    JSONObject jSONObject = (JSONObject) o;
                    // An empty JSON object is reported as a failure, the same as a null result.
                    if (jSONObject.length()!=0) {
                        initOpenidAndToken(activity,jSONObject, listener);
                    } else {
                        if (listener != null) {
                            listener.onLoginQQFailed();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onLoginQQFailed();
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                //失败
                if (listener != null) {
                    listener.onLoginQQFailed();
                }
            }

            @Override
            public void onCancel() {
                //取消
                if (listener != null) {
                    listener.onCanceled();
                }
            }
        };
        // The scope string is passed as "all".
        mTencent.login(activity, "all", loginListener);
        return loginListener;
    }

    /**
     * Lazy singleton with a second null check under the class lock; the constructor is public, so
     * other instances can still be made.
     */
    public static QQLoginUtils getInstance() {
        if (instance == null) {
            synchronized (QQLoginUtils.class) {
                if (instance == null) {
                    instance =new QQLoginUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Needs mTencent from an earlier LoginQQ call. The Gson result supplies the token, the expiry
     * (passed to the SDK as a string) and the open id, all set before UserInfo is built from
     * getQQToken.
     */
    public void initOpenidAndToken(final Context context,JSONObject jsonObject, final QQLoginListener listener) {
        final Gson gson = new Gson();
        final QQLoginResult loginResult = gson.fromJson(jsonObject.toString(), QQLoginResult.class);
        mTencent.setAccessToken(loginResult.getAccess_token(), String.valueOf(loginResult.getExpires_in()));
        mTencent.setOpenId(loginResult.getOpenid());

        UserInfo userInfo = new UserInfo(context, mTencent.getQQToken());
        userInfo.getUserInfo(new IUiListener() {

            @Override
            public void onError(UiError e) {
                if (listener != null) {
                    listener.onLoginQQFailed();
                }
            }

            @Override
            public void onComplete(final Object response) {
                // The raw response text is parsed into QQUserInfo and passed on with the login
                // result parsed earlier.
                final QQUserInfo info = gson.fromJson(response.toString(), QQUserInfo.class);
                if (listener != null) {
                    listener.onLoginSuccess(info, loginResult);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCanceled();
                }
            }
        });
    }

    /**
     * A cancel during the profile request also arrives as onCanceled, so callers can't tell which
     * step was cancelled.
     */
    public interface QQLoginListener {
        void onLoginSuccess(QQUserInfo qqUserInfo, QQLoginResult loginResult);

        void onLoginQQFailed();

        void onCanceled();
    }
}
