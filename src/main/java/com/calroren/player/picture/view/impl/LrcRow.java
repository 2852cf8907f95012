package com.calroren.player.picture.view.impl;

/**
 * One line of a lyric (LRC) text: the words shown at one time of the audio.
 */
public class LrcRow {
    private final String content;

    public LrcRow(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
