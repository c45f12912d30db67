/*
 * Wraps a list of CurPointTransBean entries in Detail, together with an int Code and String Msg
 * and Param, and its accessors only read or assign. Detail is stored and returned by reference and
 * is null until set, so guard against null before iterating it.
 */
package com.minetra.freenote.bean.reward;

import java.io.Serializable;
import java.util.List;

public class CurPointTransInfo implements Serializable {

    public static final long serialVersionUID = -2064215451422270215L;

    public int Code;
    public String Msg;
    public String Param;
    public List<CurPointTransBean> Detail;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public String getParam() {
        return Param;
    }

    public List<CurPointTransBean> getDetail() {
        return Detail;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setParam(String Param) {
        this.Param = Param;
    }

    public void setDetail(List<CurPointTransBean> Detail) {
        this.Detail = Detail;
    }
}
