package com.minetra.freenote.bean;

import java.io.Serializable;

/**
 * The notes server's answer to a note or column call: Code 200 with Success is done; a note
 * upload answered with Success false was kept by the server as a copy (see NoteResult).
 */
public class ResultInfo implements Serializable {

    public int Code;
    public String Msg;
    public boolean Success;
    public NoteResult Data;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public boolean isSuccess() {
        return Success;
    }

    public NoteResult getData() {
        return Data;
    }
}
