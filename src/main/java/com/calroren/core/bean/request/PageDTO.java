/*
 * Paging request holding only a page number and a page size, with Lombok accessors.
 */
package com.calroren.core.bean.request;

import lombok.Data;

@Data
public class PageDTO {
    private int pageNo;
    private int pageSize;
}
