/*
 * Serializable book summary with Lombok accessors.
 */
package com.calroren.core.module.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class NextBookVo implements Serializable {
    /**
     * id
     */
    private String id;

    /**
     * 书籍名称
     */
    private String title;

    /**
     * 封面
     */
    private String cover;

    /**
     * url
     */
    private String url;

    /**
     * Lombok drops the is prefix here, so accessors are isOpenVip() and setOpenVip().
     */
    private boolean isOpenVip;
}
