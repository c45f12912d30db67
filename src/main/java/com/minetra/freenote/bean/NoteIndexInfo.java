/*
 * Holds a decoded server answer for one page of note indexes: Code, Msg and Success describe the
 * call, and Data carries Total and that page's Rows of NoteIndex.
 */
package com.minetra.freenote.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the note indexes the server holds for a user.
 */
public class NoteIndexInfo implements Serializable {

    public int Code;
    public String Msg;
    public boolean Success;
    public DataBean Data;

    public int getCode() {
        return Code;
    }

    public boolean getSuccess() {
        return Success;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean implements Serializable {

        /**
         * Total has no getter and is read straight from the field; Rows may be shorter than Total,
         * since it holds one page.
         */
        public int Total;
        public List<NoteIndex> Rows;

        public List<NoteIndex> getRows() {
            return Rows;
        }
    }
}
