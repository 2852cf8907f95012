/*
 * A plain data holder for one book as the API sends it, with a getter and a setter per field and
 * no logic. It implements Serializable without a serialVersionUID, so Java derives one from the
 * class shape, and adding or removing fields breaks reading instances serialized before.
 * ListenHomeVo sections and IUser.lookHistory carry lists of it.
 */
package com.calroren.bookteller.vo.book;

import java.io.Serializable;

/**
 * A book as the server sends it: picture book, video or audio book. read and canRead tell whether
 * the user may open it now; model 3 is VIP only.
 */
public class BookVo implements Serializable {
    private String id;
    private String bookId;
    private String title;
    private String cover;
    private String description;
    /**
     * Compared with BookModel codes, where BookModel.VIP is 3; left unset, it stays 0.
     */
    private int model;
    private String series;
    /** comma separated */
    private String tags;
    private int type;
    /**
     * Primitive booleans stay false until set, so an unset flag means not read, cannot read, or
     * not on the shelf.
     */
    private boolean read;
    private boolean canRead;
    private boolean isOnBookShelf;
    private String languageCode;
    private String subjectCode;
    private String gifUrl;
    private String ageLevel;
    private String audioUrl;
    /**
     * A String, so any arithmetic on it needs parsing first.
     */
    private String audioTimeLength;
    private String activityUrl;
    /**
     * activityTotal is an int while total is a String, so the two are read differently.
     */
    private int activityTotal;
    private String total;
    private boolean isSelect;
    private boolean needLogin;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getModel() { return model; }
    public void setModel(int model) { this.model = model; }
    public String getSeries() { return series; }
    public void setSeries(String series) { this.series = series; }
    public String getTags() { return tags; }
    public void setTags(String tags) { this.tags = tags; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    /**
     * Boolean getters named getX show up in Kotlin as read, canRead and needLogin, while
     * isOnBookShelf and isSelect keep their is prefix there.
     */
    public boolean getRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
    public boolean getCanRead() { return canRead; }
    public void setCanRead(boolean canRead) { this.canRead = canRead; }
    /**
     * The getter isOnBookShelf pairs with the setter setOnBookShelf, the JavaBean form for a
     * property named onBookShelf, though the field itself is isOnBookShelf.
     */
    public boolean isOnBookShelf() { return isOnBookShelf; }
    public void setOnBookShelf(boolean onBookShelf) { isOnBookShelf = onBookShelf; }
    public String getLanguageCode() { return languageCode; }
    public void setLanguageCode(String languageCode) { this.languageCode = languageCode; }
    public String getSubjectCode() { return subjectCode; }
    public void setSubjectCode(String subjectCode) { this.subjectCode = subjectCode; }
    public String getGifUrl() { return gifUrl; }
    public void setGifUrl(String gifUrl) { this.gifUrl = gifUrl; }
    public String getAgeLevel() { return ageLevel; }
    public void setAgeLevel(String ageLevel) { this.ageLevel = ageLevel; }
    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public String getAudioTimeLength() { return audioTimeLength; }
    public void setAudioTimeLength(String audioTimeLength) { this.audioTimeLength = audioTimeLength; }
    public String getActivityUrl() { return activityUrl; }
    public void setActivityUrl(String activityUrl) { this.activityUrl = activityUrl; }
    public int getActivityTotal() { return activityTotal; }
    public void setActivityTotal(int activityTotal) { this.activityTotal = activityTotal; }
    public String getTotal() { return total; }
    public void setTotal(String total) { this.total = total; }
    public boolean isSelect() { return isSelect; }
    public void setSelect(boolean select) { isSelect = select; }
    public boolean getNeedLogin() { return needLogin; }
    public void setNeedLogin(boolean needLogin) { this.needLogin = needLogin; }
}
