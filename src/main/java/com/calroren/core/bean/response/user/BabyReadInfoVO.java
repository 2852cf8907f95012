package com.calroren.core.bean.response.user;

import lombok.Data;

import java.io.Serializable;

/**
 * 宝贝阅读情况
 */
@Data
public class BabyReadInfoVO implements Serializable {

    //今日阅读时长
    private int todayTime;

    //累计阅读时长
    private long allTime;

    //累计阅读数
    private int bookCount;
}
