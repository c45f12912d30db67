package com.minetra.freenote.bean;

import com.minetra.freenote.model.TaskType;
import com.minetra.freenote.view.record_audio_view.RecordAudioBean;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * A whole note, as it is stored and synced; the token identifies it and is the noteId of its
 * NoteIndex. version counts local saves, lastVersion is the version last synced ("0": never), and
 * rootVersion is raised when the note is forked into a conflict copy.
 */
public class NoteBean implements Serializable {
    public Long id;
    public String token;
    public TaskType taskType;
    public String title;
    public String content;
    public String makeTime;
    public long createTime;
    public String remindTime;
    public long remindTimeLong;
    public List<String> imageList;
    public List<EditDataBean> imgList;
    public List<LabelBean> labelBeanList;
    public List<EditData> editDataList;
    public List<EditDataBean> editDataBeanList;
    public List<RecordAudioBean> recordAudioBeanList;
    public List<EditDataBean> audioBeanList;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int min;
    public String week;
    public boolean isDone;
    public boolean isDel;
    public long delTime;
    public boolean isFavourite;
    public String bgColorStr;
    public boolean isLock;
    public ColumnBean typeName;
    public boolean isRemove;
    public String version;
    public String lastVersion;
    public int rootVersion;
    public String categoryName;
    public String noteServiceType;
    public int allTxtCount;

    /**
     * A new note gets a fresh random token, as TaskBean does (NewNoteActivity and QuickInputActivity
     * build notes this way); a stored or synced note has its own token set over it.
     */
    public NoteBean() {
        token = UUID.randomUUID().toString();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public void setRemindTimeLong(long remindTimeLong) {
        this.remindTimeLong = remindTimeLong;
    }

    public List<EditDataBean> getImgList() {
        return imgList;
    }

    public List<EditDataBean> getAudioBeanList() {
        return audioBeanList;
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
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

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getNoteServiceType() {
        return noteServiceType;
    }
}
