/*
 * Stores one book's details as a Realm record, with Lombok generating the getters and setters that
 * the constructor calls. Each new instance gets a random UUID key and empty strings for its text
 * fields, so none of them starts as null.
 */
package com.calroren.core.download.dao;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Data;

import java.util.UUID;

/**
 * 书籍详情数据库
 */
@Data
public class DetailDao extends RealmObject {

    /**
     * Primary key, kept separate from id and filled with a fresh random UUID in the constructor.
     */
    @PrimaryKey
    String detailId;
    private String id;              //ID
    private String title;           //中文名称
    private String cover;           //封面
    private int model;              //自建互动绘本或出版书籍类型
    private String domain;          //剧本绘本领域
    private String author;          //作者
    private String publisher;       //出版社
    private String subject;         //图书学科
    private String series;          //图书系列
    private String description;     //简介
    private String tags;            //适用情景
    private String ageLevel;        //年龄段
    private String gifUrl;          //gif地址
    private boolean isOnBookShelf;  //是否在书架上

    /**
     * The int model and boolean isOnBookShelf are not set here, so they keep their defaults of 0
     * and false.
     */
    public DetailDao(){
        setDetailId(UUID.randomUUID().toString());
        setId("");
        setTitle("");
        setCover("");
        setDomain("");
        setAuthor("");
        setPublisher("");
        setSubject("");
        setSeries("");
        setDescription("");
        setTags("");
        setAgeLevel("");
        setGifUrl("");
    }

}
