/*
 * Realm-persisted record of one search keyword with a long timestamp; the keyword is the primary
 * key, so each distinct keyword has one record.
 */
package com.calroren.search.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SearchHistory extends RealmObject  {

    public SearchHistory(){}

    @PrimaryKey
    private String key;
    private long time;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
