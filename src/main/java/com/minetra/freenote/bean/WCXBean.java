/*
 * Pairs a channel id with a user id, both set by the constructor and left public so code can
 * change them later.
 */
package com.minetra.freenote.bean;

import java.io.Serializable;

public class WCXBean implements Serializable  {
    public static final long serialVersionUID = -288246696396996740L;
    public WCXBean(String channelId, String userId) {
        this.channelId = channelId;
        this.userId = userId;
    }
    public String channelId;

    public String userId;
}
