/*
 * Carries one item with a title, content, a nullable time, done and time-out flags, a type and a
 * label string, and can be passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, and CREATOR is how the
 * framework calls that constructor to rebuild a bean.
 */
package com.minetra.freenote.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TodoBean implements Parcelable {
    public Long id;
    public String title;
    /**
     * Starts as an empty string only with the no-argument constructor; the other two constructors
     * can set it to null.
     */
    public String content = "";
    /**
     * A boxed Long, so it may be null; that is why it is written with writeValue rather than
     * writeLong.
     */
    public Long time;
    public boolean isDone;
    public boolean isTimeOut;
    public String type;
    public String lables;

    public TodoBean() {
        super();
    }

    public TodoBean(Long id, String title, String content, Long time, boolean isDone, boolean isTimeOut, String type, String labels) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.time = time;
        this.isDone = isDone;
        this.isTimeOut = isTimeOut;
        this.type = type;
        this.lables = labels;
    }

    public String getContent() {
        return content;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIsDone() {
        return this.isDone;
    }

    public boolean getIsTimeOut() {
        return this.isTimeOut;
    }

    public String getLables() {
        return lables;
    }

    public Long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    public void setIsTimeOut(boolean timeOut) {
        isTimeOut = timeOut;
    }

    public void setLables(String lables) {
        this.lables = lables;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TodoBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", time=" + time +
                ", isDone=" + isDone +
                ", isTimeOut=" + isTimeOut +
                ", type='" + type + '\'' +
                ", lables='" + lables + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: id, title, content, time, isDone, isTimeOut, type,
        // lables. The Parcel constructor reads the same sequence, so a new field must be added at
        // the same spot in both.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeValue(this.time);
        // Booleans travel as single bytes, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isDone ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTimeOut ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeString(this.lables);
    }

    public TodoBean(Parcel in) {
        // readValue returns the boxed Long, or null if null was written; the class loader argument
        // lets it resolve the value's type.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.content = in.readString();
        this.time = (Long) in.readValue(Long.class.getClassLoader());
        this.isDone = in.readByte() != 0;
        this.isTimeOut = in.readByte() != 0;
        this.type = in.readString();
        this.lables = in.readString();
    }

    public static final Parcelable.Creator<TodoBean> CREATOR = new Parcelable.Creator<TodoBean>() {
        @Override
        public TodoBean createFromParcel(Parcel source) {
            return new TodoBean(source);
        }

        @Override
        public TodoBean[] newArray(int size) {
            return new TodoBean[size];
        }
    };
}
