/*
 * A plain Serializable record of a code, a message, a token and a detail string, each read and
 * written by its own getter and setter with no checks. Unlike the other beans in this package, its
 * Detail is a single String.
 */
package com.jalbedor.snmi_sugg.bean;

import java.io.Serializable;

public class FeedabackUserBean implements Serializable {
    public String Token;
    public int Code;
    public String Detail;
    public String Msg;

    public int getCode() {
        return Code;
    }

    public String getDetail() {
        return Detail;
    }

    public String getMsg() {
        return Msg;
    }

    public String getToken() {
        return Token;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
