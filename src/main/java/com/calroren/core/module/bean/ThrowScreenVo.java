/*
 * Serializable title, code and numeric type, with Lombok accessors and equality.
 */
package com.calroren.core.module.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ThrowScreenVo implements Serializable {
    private String title;
    private String code;
    private int type;
}
