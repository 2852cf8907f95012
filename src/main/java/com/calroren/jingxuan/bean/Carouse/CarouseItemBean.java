package com.calroren.jingxuan.bean.Carouse;

import lombok.Data;

/**
 * One home banner slide as the banner list returns it.
 */
@Data
public class CarouseItemBean {
    private String title;
    private String cover;
    /** Header colour behind the slide, e.g. "#FFB74D". */
    private String bgcolor;
    /** 1 = link. */
    private int type;
    /** Link URL (or app-scheme link). */
    private String value;
    private boolean isButton;
    private String buttonName;
    private String buttonLink;
    private boolean needLogin;

    public boolean getIsButton() {
        return isButton;
    }
}
