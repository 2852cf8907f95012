package com.calroren.core.bean.response.book;

import io.realm.RealmObject;

/**
 * Video of a book; also stored with a downloaded book, with local paths in place of the urls.
 */
public class VideoVO extends RealmObject {
    private String url;
    private String cover;
    private String enUrl;
    /**
     * "1": Chinese.
     */
    private String languageCode;
    private boolean isSwitch;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getEnUrl() {
        return enUrl;
    }

    public void setEnUrl(String enUrl) {
        this.enUrl = enUrl;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public boolean isSwitch() {
        return isSwitch;
    }
}
