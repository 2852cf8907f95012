/*
 * Commands passed over the RxBus for bookshelf edit mode and content state.
 */
package com.calroren.jingxuan.module.bookshelf.all;

public enum EditorAction {
    SELECT_STATE_CHANGE,
    START,
    POST,
    CANCEL,
    ALL_SELECT,
    CANCEL_ALL,
    NOBOOK,
    NODOWNLOAD,
    HASDOWNLOAD,
    HASBOOK
}
