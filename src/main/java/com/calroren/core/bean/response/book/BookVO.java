/*
 * Serializable list-row summary of a book with Lombok-generated accessors; it shares id, title,
 * cover, tags, model and type with the detail record but has no shelf or read state.
 */
package com.calroren.core.bean.response.book;

import lombok.Data;

import java.io.Serializable;

@Data
public class BookVO implements Serializable {
    private String id;
    private String title;
    private String cover;
    private String description;
    private String tags;
    private String activityUrl;
    /**
     * Constants.BOOK_MODELS ordinal: 1 free, 2 restricted, 3 VIP.
     */
    private int model;
    /**
     * 1: topic card.
     */
    private int type;
    private int activityTotal;
}
