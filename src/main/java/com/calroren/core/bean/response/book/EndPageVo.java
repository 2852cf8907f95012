/*
 * Book end-page data: the book's id, title, cover and model, activity fields with a total, VIP and
 * show flags, and BookVO entries; Lombok supplies accessors.
 */
package com.calroren.core.bean.response.book;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 书本尾页实体
 */
@Data
public class EndPageVo implements Serializable {
    private int id;
    private String title;
    private String cover;
    private int model;
    private String subjectCode;
    private int activityId;
    private String activityTitle;
    private String activityCover;
    private String activityUrl;
    private boolean isOpenVip;
    private boolean isShowActivity;
    private int activityTotal;
    private List<BookVO> bookList;
}
