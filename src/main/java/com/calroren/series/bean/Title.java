package com.calroren.series.bean;

/**
 * List item for SeriesTitleBinder: the topic's title at the head of its list.
 */
public class Title {

    private final String title;

    public Title(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
