/*
 * Plain holder for a divider row's optional title text.
 */
package com.calroren.series.bean;

public class Divider {

    private String title;

    public Divider(String title) {
        this.title = title;
    }

    public Divider() {
    }

    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }


}
