/*
 * Generic serializable page of results holding paging position, total count and item list, with
 * Lombok accessors.
 */
package com.calroren.core.module.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PageVo<T> implements Serializable {
    private int pageNum;
    private int pageSize;
    private boolean hasNextPage;
    private long total;
    private List<T> list;
}
