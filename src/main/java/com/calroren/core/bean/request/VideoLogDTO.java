package com.calroren.core.bean.request;

import lombok.Data;

@Data
public class VideoLogDTO {
    private String bookId;
    /**
     * Page index or second reached.
     */
    private int position;
}
