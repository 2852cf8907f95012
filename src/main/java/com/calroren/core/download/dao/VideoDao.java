/*
 * Stores a video's download and cover addresses, its language code, an English address and an
 * audio-language switch flag as a Realm record without a primary key.
 */
package com.calroren.core.download.dao;

import io.realm.RealmObject;
import lombok.Data;

/**
 * 故事下载视频数据库
 */
@Data
public class VideoDao extends RealmObject {
    private String url; //下载地址
    private String cover; //封面地址
    private String languageCode; //简码
    private String enUrl; //英文地址
    private boolean isSwitch; //音频语言是否切换到英语
}
