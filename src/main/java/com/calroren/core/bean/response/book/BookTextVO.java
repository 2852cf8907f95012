package com.calroren.core.bean.response.book;

import lombok.Data;

@Data
public class BookTextVO {
    private String content;
    private String pinyin;
    /**
     * LRC time tag without the brackets, e.g. 00:01.20.
     */
    private String timePos;
}
