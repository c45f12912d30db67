/*
 * Four public fields with no accessors or checks: vcode is an int and the rest are Strings.
 */
package com.minetra.freenote.bean.reward;

import java.io.Serializable;

public class RewardReq implements Serializable {

    public static final long serialVersionUID = -5491662694821232706L;
    public String token;
    public String channelid;
    public int vcode;
    public String vname;
}
