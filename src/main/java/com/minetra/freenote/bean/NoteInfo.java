/*
 * Holds a decoded server answer for a single note: Code, Msg and Success describe the call, and
 * getNoteBean hands out the NoteBean kept in Data.
 */
package com.minetra.freenote.bean;

import java.io.Serializable;

/**
 * One note as the server holds it.
 */
public class NoteInfo implements Serializable {

    public int Code;
    public String Msg;
    public boolean Success;
    public NoteBean Data;

    public int getCode() {
        return Code;
    }

    public boolean isSuccess() {
        return Success;
    }

    public NoteBean getNoteBean() {
        return Data;
    }
}
