package com.minetra.freenote.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The columns the server holds for a user after a batch save.
 */
public class ColumnInfo implements Serializable {

    public int Code;
    public String Msg;
    public boolean Success;
    public List<Column> Data;

    public int getCode() {
        return Code;
    }

    public boolean isSuccess() {
        return Success;
    }

    public List<Column> getData() {
        return Data;
    }
}
