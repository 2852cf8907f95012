/*
 * A data holder for one listen-tab section, carrying display fields, its books and child sections
 * of the same type, so sections can form a tree. Unlike BookVo, it does not implement
 * Serializable.
 */
package com.calroren.bookteller.vo.listen;

import com.calroren.bookteller.vo.book.BookVo;

import java.util.List;

/**
 * A section of the listen tab (type = ListenHomeType) or a listen topic.
 */
public class ListenHomeVo {
    private int type;
    private String title;
    private String topicId;
    private String cover;
    private String desc;
    private String shareUrl;
    private String backGroundImg;
    /**
     * books and childList stay null until set, and no getter swaps in an empty list.
     */
    private List<BookVo> books;
    /**
     * Each child may hold its own childList, so a walk over the sections recurses, and any level
     * may be null.
     */
    private List<ListenHomeVo> childList;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTopicId() { return topicId; }
    public void setTopicId(String topicId) { this.topicId = topicId; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getShareUrl() { return shareUrl; }
    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
    public String getBackGroundImg() { return backGroundImg; }
    public void setBackGroundImg(String backGroundImg) { this.backGroundImg = backGroundImg; }
    public List<BookVo> getBooks() { return books; }
    public void setBooks(List<BookVo> books) { this.books = books; }
    public List<ListenHomeVo> getChildList() { return childList; }
    public void setChildList(List<ListenHomeVo> childList) { this.childList = childList; }
}
