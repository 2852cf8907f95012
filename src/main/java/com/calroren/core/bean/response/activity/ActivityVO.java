/*
 * Activity block as the server sends it, with Lombok accessors. Being Serializable, it can be put
 * in a Bundle. The type is recursive: books holds BookVO entries and childList holds nested
 * ActivityVO blocks.
 */
package com.calroren.core.bean.response.activity;

import lombok.Data;

import com.calroren.core.bean.response.book.BookVO;

import java.io.Serializable;
import java.util.List;

@Data
public class ActivityVO implements Serializable {
    private int id;
    private String title;
    private String cover;
    private String iconImg;
    private String listcover;
    /**
     * Lines separated by CR LF.
     */
    private String desc;
    private String shareUrl;
    private String price;
    private String discountPrice;
    private int productId;
    private int total;
    /**
     * Home block kind, 1 to 8.
     */
    private int type;
    private boolean buy;
    private long activityEndTime;
    private long clientTime;
    private List<BookVO> books;
    /**
     * Each child may in turn carry its own books and children.
     */
    private List<ActivityVO> childList;
}
