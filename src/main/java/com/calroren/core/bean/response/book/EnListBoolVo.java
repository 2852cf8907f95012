/*
 * Wraps a list of BookVO summaries; Lombok @Data generates the accessors.
 */
package com.calroren.core.bean.response.book;

import lombok.Data;

import java.util.List;

@Data
public class EnListBoolVo {
    private List<BookVO> list;
}
