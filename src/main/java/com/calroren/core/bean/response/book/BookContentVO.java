/*
 * Audio and cover URLs plus a list of BookTextVO text lines, with Lombok-generated accessors.
 */
package com.calroren.core.bean.response.book;

import lombok.Data;

import java.util.ArrayList;

@Data
public class BookContentVO {
    private String audioUrl;
    private String coverUrl;
    private ArrayList<BookTextVO> texts;
}
