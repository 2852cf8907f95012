/*
 * Mutable request body with a time, a read type, a book id and a finish flag. Each has a plain
 * getter and setter with no checks, so an unset bookId stays null and the rest default to zero or
 * false.
 */
package com.calroren.core.bean.request;

public class BabyReadDTO {

    private long time;
    private int readType;

    private String bookId;
    private boolean finish;


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    public int getReadType() {
        return readType;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
