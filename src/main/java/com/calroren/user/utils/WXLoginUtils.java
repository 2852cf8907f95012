/*
 * Starts a WeChat authorization request and maps the app's later response to a listener callback.
 * LoginWX stores the listener on the shared instance and sends a SendAuth request only when WeChat
 * is installed. Otherwise it shows a toast and fails at once. onResp must later be called on the
 * same instance, so it reaches the stored listener.
 */
package com.calroren.user.utils;

import android.content.Context;
import android.widget.Toast;

import com.calroren.share.util.ManifestUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXLoginUtils {
    private static WXLoginUtils instance;

    /**
     * The listener lives on this shared instance, so LoginWX and the later onResp call must both
     * go through it.
     */
    public static WXLoginUtils getInstance() {
        if (instance == null) {
            synchronized (WXLoginUtils.class) {
                instance = new WXLoginUtils();
            }
        }
        return instance;
    }

    private WXLoginListener listener;

    /**
     * The parameter shadows the field, so the not-installed branch reports to the listener just
     * passed in; the key read from the manifest serves both as app id and for registering.
     */
    public void LoginWX(Context context, WXLoginListener listener) {
        this.listener = listener;
        IWXAPI api;
        String key = ManifestUtil.getWeixinKey(context);
        api = WXAPIFactory.createWXAPI(context, key, false);
        api.registerApp(key);
        if (api.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            api.sendReq(req);
        } else {
            Toast.makeText(context, "请安装最新版微信", Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onLoginWXFailed();
            }
        }
    }

    /**
     * Error codes map to callbacks: ERR_OK gives the auth code, user cancel and auth denied both
     * give onCanceled with their own toasts, and any other code gives onLoginWXFailed.
     */
    public void onResp(Context context, BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (listener != null) {
                    // On ERR_OK the response is taken to be the SendAuth.Resp for the request sent
                    // in LoginWX.
                    listener.onLoginSuccess(((SendAuth.Resp) resp).code);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(context, "您取消了登陆", Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onCanceled();
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(context, "您拒绝了登陆", Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onCanceled();
                }
                break;
            default:
                if (listener != null) {
                    listener.onLoginWXFailed();
                }
                break;
        }
    }

    public interface WXLoginListener {
        void onLoginSuccess(String code);

        void onLoginWXFailed();

        void onCanceled();
    }


}
