package com.minetra.freenote.bean;

import java.io.Serializable;

/**
 * The server's answer to a message call: Code 200 done, Code 1 refused with Msg.
 */
public class MsgInfo implements Serializable {

    public int Code;
    public String Msg;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }
}
