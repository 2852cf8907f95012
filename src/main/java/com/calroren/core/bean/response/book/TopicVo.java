/*
 * Course introduction data, with total kept as a string. Lombok generates accessors, a toString
 * with field names, and equals and hashCode that skip the superclass.
 */
package com.calroren.core.bean.response.book;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 课程介绍实体
 */
@Data
@ToString(includeFieldNames = true)
@EqualsAndHashCode(callSuper = false)
public class TopicVo implements Serializable {
    private int id;
    private String title;
    private String cover;
    private String total;
    private String activityUrl;
    private int type;
    private boolean isPay;
    private int activityId;
}
