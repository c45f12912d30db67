/*
 * Wraps a list of RewardTask in Detail, with an int Code, a String Msg and an Object Param, and
 * its accessors only read or assign. The list is handed out by reference and may be null. Since
 * RewardTask is Comparable, Collections.sort on getDetail() sorts the stored list in place by
 * OrderField.
 */
package com.minetra.freenote.bean.reward;

import java.io.Serializable;
import java.util.List;

public class RewardTaskList implements Serializable {

    public static final long serialVersionUID = -4951741188542344443L;

    public int Code;
    public String Msg;
    public Object Param;
    public List<RewardTask> Detail;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public Object getParam() {
        return Param;
    }

    public List<RewardTask> getDetail() {
        return Detail;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setParam(Object Param) {
        this.Param = Param;
    }

    public void setDetail(List<RewardTask> Detail) {
        this.Detail = Detail;
    }

}
