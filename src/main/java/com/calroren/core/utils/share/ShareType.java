/*
 * Share targets for ShareAction.share; only WX and WX_FRIENDS get their own flags.
 */
package com.calroren.core.utils.share;

public enum ShareType {
    UNKNOWN, WX, WX_FRIENDS, QQ
}
