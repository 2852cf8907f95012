/*
 * Stores one download as a Realm record that links a book's details and its video, plus a flag for
 * whether the download has finished.
 */
package com.calroren.core.download.dao;

import com.calroren.core.bean.response.book.VideoVO;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Data;

import java.util.UUID;

/**
 * 故事下载管理数据库
 */
@Data
public class DownloadDao extends RealmObject {
    @PrimaryKey
    String id;
    private DetailDao detail;             //绘本详情
    private VideoVO video;                //视频信息
    private boolean isFinish;             //是否已经下载

    /**
     * Each new record gets a random UUID as its primary key.
     */
    public DownloadDao(){
        setId(UUID.randomUUID().toString());
    }
}
