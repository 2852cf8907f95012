/*
 * Serializable book entry with id, title, cover and integer model, plus Lombok-generated
 * accessors, equals, hashCode and toString.
 */
package com.calroren.core.module.bean.catesearch;

import java.io.Serializable;

import lombok.Data;

@Data
public class BookBean implements Serializable {

    /**
     * id
     */
    private String id;

    /**
     * 书名
     */
    private String title;

    /**
     * 封面
     */
    private String cover;

    /**
     * 书籍规格
     */
    private int model;

}
