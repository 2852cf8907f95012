/*
 * Detail record of one book as a Lombok @Data bean, grouping display, activity and access fields
 * with the read and shelf flags. Primitive fields start at 0 or false, so an unset model reads as
 * 0 and an unset activityTotal as 0.
 */
package com.calroren.core.bean.response.book;

import lombok.Data;

@Data
public class BookDetailVO {
    private String id;
    private String title;
    private String cover;
    private String description;
    private String gifUrl;
    /**
     * Comma separated.
     */
    private String tags;
    private String subjectCode;
    private String unlockUrl;
    private String freeTime;
    private String activityCover;
    private String activityTitle;
    private String activityUrl;
    private int activityTotal;
    /**
     * 3 and up: VIP only.
     */
    private int model;
    private int type;
    private boolean read;
    private boolean onBookShelf;
}
