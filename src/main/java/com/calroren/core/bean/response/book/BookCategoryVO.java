/*
 * Data holder for a book category; Lombok @Data generates accessors and equality.
 */
package com.calroren.core.bean.response.book;

import lombok.Data;

@Data
public class BookCategoryVO {
    private String code;
    private String name;
    private String cover;
    private String detailCover;
    private String desc;
}
