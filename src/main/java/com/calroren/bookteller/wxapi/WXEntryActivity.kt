/*
 * Receives WeChat's result intents, both when the activity is created and when it is reused, and
 * passes them to the WeChat API, which calls back onReq or onResp. Only sign-in responses go on to
 * WXLoginHelper. Both callbacks and an intent the API turns down end in finish.
 */
package com.calroren.bookteller.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.calroren.bookteller.helper.WXLoginHelper
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat's callback screen: hands the answer to a sign-in request to WXLoginHelper, then closes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest result rather than the one the
        // activity started with.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        // handleIntent returns false when it cannot handle the intent, so no callback follows and
        // the activity closes here instead.
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        // A response of any other command type is not forwarded; the activity only closes.
        if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) WXLoginHelper.onResp(this, resp)
        finish()
    }
}
