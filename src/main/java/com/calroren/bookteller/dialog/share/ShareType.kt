/*
 * Share targets passed to ShareListener and ShareBigImgListener callbacks.
 */
package com.calroren.bookteller.dialog.share

/**
 * 分享类型
 */
enum class ShareType {
    Wechat, QQ, Friend
}
