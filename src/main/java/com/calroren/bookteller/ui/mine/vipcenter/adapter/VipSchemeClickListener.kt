/*
 * Stateless singleton click handler that ignores the clicked view and only calls
 * JumpHelper.userProtocol().
 */
package com.calroren.bookteller.ui.mine.vipcenter.adapter

import android.view.View

import com.calroren.bookteller.helper.JumpHelper

internal object VipSchemeClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // 用户协议
        JumpHelper.userProtocol()
    }

}
