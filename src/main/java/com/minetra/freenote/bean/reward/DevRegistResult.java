/*
 * Holds an int Code and String Detail, Msg and Token, each public with a getter and setter that
 * only read or assign. Unlike the list or bean payloads in other result classes here, Detail is a
 * plain String.
 */
package com.minetra.freenote.bean.reward;

import java.io.Serializable;

/*** 设备注册返回结果
 */
public class DevRegistResult implements Serializable {
    public static final long serialVersionUID = 4677875697680058262L;
    public int Code;
    public String Detail;
    public String Msg;
    public String Token;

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
