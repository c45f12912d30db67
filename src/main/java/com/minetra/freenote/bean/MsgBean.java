package com.minetra.freenote.bean;

import java.io.Serializable;

/**
 * The server's answer to a feedback: Code 200 with the new subject's id in Detail.
 */
public class MsgBean implements Serializable {

    public int Code;
    public String Msg;
    public String Detail;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public String getDetail() {
        return Detail;
    }
}
