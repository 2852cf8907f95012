package com.calroren.core.bean;

/**
 * 说明当前文件是否在数据库中使用的标记
 */
public enum DownAction {
    /**
     * Ordinal values follow declaration order, so reordering changes ordinal() results.
     */
    INDB, //在。
    CANCEL, //取消。
    NOTIN //不在。
}
