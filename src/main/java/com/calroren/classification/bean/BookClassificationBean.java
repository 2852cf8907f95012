/*
 * Holds one book category. ClassificationPresenter fills it from the API, the grid shows it, and
 * the activity's header and toolbar display it. Gson and ARouter turn it to and from strings for
 * intent extras and saved state, so field names define its JSON form.
 */
package com.calroren.classification.bean;

public class BookClassificationBean {

    /**
     * Category code parsed to an int. launch sends it as the FRAGMENT_DETAIL extra, and the
     * activity turns it back into the categoryId string.
     */
    private int bookType;
    private String title;
    /**
     * Header image on the detail screen, while smallBackImage is the grid tile image.
     */
    private String bigBackImage;
    private String smallBackImage;
    private String coverImage;
    private int backgroundColor;
    private String desc;

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBigBackImage() {
        return bigBackImage;
    }

    public void setBigBackImage(String bigBackImage) {
        this.bigBackImage = bigBackImage;
    }

    public String getSmallBackImage() {
        return smallBackImage;
    }

    public void setSmallBackImage(String smallBackImage) {
        this.smallBackImage = smallBackImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
