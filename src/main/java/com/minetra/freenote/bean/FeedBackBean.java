package com.minetra.freenote.bean;

/**
 * A feedback sent by a user: its text and how to reach the user.
 */
public class FeedBackBean {

    public String UserId;
    public String Content;
    public String Contact;
    public String PkgName;

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public void setPkgName(String pkgName) {
        PkgName = pkgName;
    }
}
