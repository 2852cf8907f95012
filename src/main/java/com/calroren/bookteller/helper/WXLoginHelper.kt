/*
 * Starts WeChat authorization and turns WeChat's response into either a callback carrying the auth
 * code or a toast. loginWX stores the listener and sends a SendAuth request; onResp must later be
 * called with WeChat's reply for the stored listener to fire.
 */
package com.calroren.bookteller.helper

import android.content.Context
import android.widget.Toast
import com.calroren.bookteller.R
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXLoginHelper {

    private var listener: WXLoginListener? = null

    fun loginWX(context: Context,listener: WXLoginListener) {
        // The listener is stored before the install check, so even when WeChat is missing it
        // replaces the previous one.
        this.listener = listener
        val wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false)
        wxApi.registerApp("YOUR_WX_APP_ID")
        if (!wxApi.isWXAppInstalled) {
            Toast.makeText(context, context.resources.getString(R.string.please_install_wx), Toast.LENGTH_SHORT).show()
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "login"
        wxApi.sendReq(req)
    }

    fun onResp(context: Context,resp: BaseResp) {
        when (resp.errCode) {
            // Only the success case is cast to SendAuth.Resp; with no stored listener the code is
            // dropped. Every other result code ends in a toast.
            BaseResp.ErrCode.ERR_OK -> {
                if (listener != null) {
                    val access_code = (resp as SendAuth.Resp).code
                    listener!!.onLoginSuccess(access_code)
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> Toast.makeText(context, context.resources.getString(R.string.cancel_login), Toast.LENGTH_SHORT).show()
            BaseResp.ErrCode.ERR_AUTH_DENIED-> Toast.makeText(context, context.resources.getString(R.string.reject_login), Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(context, context.resources.getString(R.string.login_failed), Toast.LENGTH_SHORT).show()

        }
    }

    interface WXLoginListener{
        fun onLoginSuccess(code: String)
    }
}
