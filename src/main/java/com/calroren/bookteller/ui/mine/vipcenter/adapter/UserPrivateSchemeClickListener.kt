/*
 * Stateless singleton click handler that ignores the clicked view and only calls
 * JumpHelper.userPrivateProtocol().
 */
package com.calroren.bookteller.ui.mine.vipcenter.adapter

import android.view.View

import com.calroren.bookteller.helper.JumpHelper

internal object UserPrivateSchemeClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // 会员用户个人信息保护政策
        JumpHelper.userPrivateProtocol()
    }

}
