/*
 * Actions sent over RxBus; SettingActivity acts on GO_ACCOUNT, GO_HOME and GO_EXIT, and posts
 * SAVE_EDIT.
 */
package com.calroren.setting;

public enum ActionType {

    /**
     * 前往账户设置
     */
    GO_ACCOUNT,
    GO_QA,
    /**
     * 关于
     */
    GO_ABOUT,
    /**
     * 回到主页
     */
    GO_HOME,

    /**
     * 退出当前页面
     */
    GO_EXIT,
    /**
     * 保存编辑
     */
    SAVE_EDIT

}
