/*
 * Book content header: a switch flag, a language code and content groups, each holding a type
 * string and its BookContentVO list.
 */
package com.calroren.core.bean.response.book;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 读书内容包裹类（头部实体）
 */
@Data
public class BookContentWapperVo implements Serializable {
    private boolean isSwitch;
    private String languageCode;
    private List<ContentVo> content;

    @Data
    public static class ContentVo implements Serializable {
        private String type;
        private List<BookContentVO> list;
    }
}
