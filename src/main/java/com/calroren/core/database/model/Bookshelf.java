/*
 * Realm row linking a book to a user, with a flag for whether it is downloaded. It has no primary
 * key, so BookShelfDao finds rows by bookId and uid, and equals compares the same pair.
 */
package com.calroren.core.database.model;

import io.realm.RealmObject;

public class Bookshelf extends RealmObject {
    private long bookId;
    private boolean isDownload;

    private String uid;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        } else {
            if (obj instanceof Bookshelf) {
                Bookshelf other = (Bookshelf) obj;
                // Both the ids and the uid strings must match, and the comparison is called on the
                // other object's uid.
                return other.getBookId() == bookId && other.getUid().equals(uid);
            }
        }
        return false;
    }
}
