/*
 * Serializable user tag with Lombok accessors.
 */
package com.calroren.core.module.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserTagBean implements Serializable {
    private int id;
    private String tagName;
    private String description;
    /**
     * Lombok names its accessors isSelect() and setSelect().
     */
    private boolean isSelect;
}
