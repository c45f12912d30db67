package com.minetra.freenote.bean;

/**
 * Moves what the server holds under the app's former user id (TId) to the signed-in UserId.
 */
public class SyncUserBean {

    public String UserId;
    public String TId;

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setTId(String tId) {
        TId = tId;
    }
}
