/*
 * Holds a response with an int Code, a Msg, a Success flag and a DataBean carrying two long sizes
 * and an int count, each with getters and setters and no other logic.
 */
package com.minetra.freenote.bean;

import java.io.Serializable;

/**
 * 描述：用户空间实体类
 */
public class UserSpaceInfo implements Serializable {

    public static final long serialVersionUID = 6899374558773046974L;

    /**
     * Code : 200
     * Msg : 成功
     * Data : {"UseSize":167913L,"TotalSize":1048576,"NoteCount":6}
     * Success : true
     */

    public int Code;
    public String Msg;
    public DataBean Data;
    /**
     * Separate from Code; nothing here ties Success to any Code value, so callers check each on
     * its own terms.
     */
    public boolean Success;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    /**
     * Declares no serialVersionUID, so Java derives one from the class's structure; adding or
     * changing members alters it, and data serialized before the change then fails to read back.
     */
    public static class DataBean implements Serializable {
        /**
         * UseSize : 167913
         * TotalSize : 1048576
         * NoteCount : 6
         */

        public long UseSize;//已用空间
        public long TotalSize;//总空间
        public int NoteCount;//已添加的笔记总数量

        public long getUseSize() {
            return UseSize;
        }

        public void setUseSize(long UseSize) {
            this.UseSize = UseSize;
        }

        public long getTotalSize() {
            return TotalSize;
        }

        public void setTotalSize(long TotalSize) {
            this.TotalSize = TotalSize;
        }

        public int getNoteCount() {
            return NoteCount;
        }

        public void setNoteCount(int NoteCount) {
            this.NoteCount = NoteCount;
        }
    }
}
