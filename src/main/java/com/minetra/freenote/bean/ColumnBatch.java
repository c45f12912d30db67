/*
 * Pairs a user id with that user's list of columns as one object; the setters fill it and
 * getStrEntity reads the list back.
 */
package com.minetra.freenote.bean;

import java.util.List;

/**
 * A user's columns sent together.
 */
public class ColumnBatch {

    public String UserId;
    public List<Column> strEntity;

    public void setUserId(String userId) {
        UserId = userId;
    }

    public List<Column> getStrEntity() {
        return strEntity;
    }

    public void setStrEntity(List<Column> strEntity) {
        this.strEntity = strEntity;
    }
}
