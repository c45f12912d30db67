/*
 * Plain public fields with no accessors. Unlike its neighbours it does not implement Serializable,
 * so ObjectOutputStream rejects it with NotSerializableException.
 */
package com.minetra.freenote.bean.reward;

public class PointAction {
    public String actionId;
    public String point;
    public String desc;
    public String userId;
    public int vcode;
    public String vname;
    public String longDesc;
    public int flag;
    public String channelId;

    public String token;
}
