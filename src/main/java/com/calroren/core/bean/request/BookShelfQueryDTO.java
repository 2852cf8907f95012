/*
 * pageNo and pageSize are boxed, so they start as null, not zero.
 */
package com.calroren.core.bean.request;

/**
 * 书架查询DTO
 *
 */

public class BookShelfQueryDTO {

    private String title;
    private String subject;
    private Integer pageNo;
    private Integer pageSize;

}
