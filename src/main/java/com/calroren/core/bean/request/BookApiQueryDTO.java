package com.calroren.core.bean.request;

import lombok.Data;

@Data
public class BookApiQueryDTO {
    /**
     * series and model are left out of the request when unset.
     */
    private Integer series;
    private Integer model;
    private int pageNo;
    private int pageSize;
    private String subject;
    private String bookId;
}
