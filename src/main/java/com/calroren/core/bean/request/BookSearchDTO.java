/*
 * Keyword search request limited to one page by pageNo and pageSize.
 */
package com.calroren.core.bean.request;

import lombok.Data;

@Data
public class BookSearchDTO {
    private String keyword;
    private int pageNo;
    private int pageSize;
}
