/*
 * Holds one note's summary fields as a plain bean with getters and setters. Equality and hashing
 * rest on noteId alone, so lists and sets treat two entries with the same noteId as one note,
 * whatever their other fields hold. compareTo orders by createTime descending, so a sort puts the
 * newest entry first.
 */
package com.minetra.freenote.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * The list entry of a note: what the lists, the calendar and the sync need without loading the
 * NoteBean. noteId is the token of its NoteBean; equals compares only noteId, and the natural order
 * puts the newest createTime first. isLoading is screen state and is not stored.
 */
public class NoteIndex implements Comparable<NoteIndex>, Serializable {
    public Long id;
    /**
     * The only field equals and hashCode read; changing it while the entry sits in a hash set, or
     * serves as a map key, leaves the entry in the wrong bucket.
     */
    public String noteId;
    public String title;
    public String content;
    public String makeTime;
    /**
     * The sort key compareTo uses.
     */
    public long createTime;
    public String week;
    public List<EditDataBean> imgList;
    public List<LabelBean> labelBeanList;
    public List<EditDataBean> audioBeanList;
    public boolean isDone;
    public boolean isDel;
    public boolean isLock;
    public boolean isFavourite;
    public boolean isRemove;
    public String categoryName;
    public int year;
    public int month;
    public int day;
    public String remindTime;
    public long remindTimeLong;
    public String version;
    public String lastVersion;
    public int rootVersion;
    public String noteServiceType;
    public boolean isLoading;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // A null noteId never equals another object, not even one whose noteId is also null,
        // although both hash to 0.
        if (obj instanceof NoteIndex && noteId != null) {
            return noteId.equals(((NoteIndex) obj).noteId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: entries with the same noteId hash alike, and a null noteId
        // hashes to 0.
        return noteId == null ? 0 : noteId.hashCode();
    }

    @Override
    public int compareTo(NoteIndex index) {
        // The arguments are reversed from the usual order. Comparing createTime 200 against 100
        // gives -1, so the newer entry sorts first. Long.compare avoids the overflow that
        // subtracting two longs and casting to int could give.
        return Long.compare(index.createTime, createTime);
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(String makeTime) {
        this.makeTime = makeTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public List<EditDataBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<EditDataBean> imgList) {
        this.imgList = imgList;
    }

    public List<LabelBean> getLabelBeanList() {
        return labelBeanList;
    }

    public void setLabelBeanList(List<LabelBean> labelBeanList) {
        this.labelBeanList = labelBeanList;
    }

    public List<EditDataBean> getAudioBeanList() {
        return audioBeanList;
    }

    public void setAudioBeanList(List<EditDataBean> audioBeanList) {
        this.audioBeanList = audioBeanList;
    }

    public boolean getIsDone() {
        return isDone;
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    public boolean getIsDel() {
        return isDel;
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }

    public boolean getIsLock() {
        return isLock;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }

    public boolean getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public void setIsRemove(boolean isRemove) {
        this.isRemove = isRemove;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public long getRemindTimeLong() {
        return remindTimeLong;
    }

    public void setRemindTimeLong(long remindTimeLong) {
        this.remindTimeLong = remindTimeLong;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public int getRootVersion() {
        return rootVersion;
    }

    public void setRootVersion(int rootVersion) {
        this.rootVersion = rootVersion;
    }

    public String getNoteServiceType() {
        return noteServiceType;
    }

    public boolean getIsLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
