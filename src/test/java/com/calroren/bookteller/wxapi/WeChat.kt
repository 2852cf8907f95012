package com.calroren.bookteller.wxapi

import android.content.Context
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth

/** WeChat's part: answers a sign-in request with an auth code, through the opensdk's own message channel. */
object WeChat {
    fun answersSignIn(context: Context, code: String) {
        val answer = Bundle()
        SendAuth.Resp().apply { this.code = code; state = "login" }.toBundle(answer)
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(context, MMessageActV2.Args().apply { targetPkgName = context.packageName; bundle = answer })
    }
}
