package com.calroren.share.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * What to share: a web page (title, content, url, cover imgUrl) or, with shareBigImg, the picture
 * at the local path imgUrl.
 */
@Data
public class ShareEntity implements Serializable {
    private String title;
    private String content;
    private String url;
    private String imgUrl;
    private boolean shareBigImg;

    public ShareEntity() {
    }

    public ShareEntity(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
