/*
 * Reading-history entry with id, title, cover and model; Lombok generates the accessors.
 */
package com.calroren.core.module.bean.history;

import lombok.Data;

@Data
public class HistoryVo {
    private String id;
    private String title;
    private String cover;
    private int model;
}
