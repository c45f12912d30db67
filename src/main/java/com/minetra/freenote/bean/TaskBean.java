/*
 * Holds one record with a title, content, timestamps, a reminder, a colour string, status flags
 * and several lists of attached data, all as public fields that the getters and setters read and
 * write directly. Identity rests on the token string: the no-argument constructor fills it with a
 * random UUID, equals compares tokens, and hashCode hashes the token. compareTo orders by
 * createTime with the newest first, so sorting a list of these beans puts the latest record at
 * index 0. The class is Serializable, so any non-null object held in its list and ColumnBean
 * fields must be serializable too when a bean is written out.
 */
package com.minetra.freenote.bean;

import androidx.annotation.Nullable;

import com.minetra.freenote.model.TaskType;
import com.minetra.freenote.view.record_audio_view.RecordAudioBean;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class TaskBean implements Comparable<TaskBean>, Serializable {

    /**
     * Fixed so that serialized beans stay readable after fields are added or removed; changing
     * this number makes every previously serialized bean fail to deserialize with an
     * InvalidClassException.
     */
    public static final long serialVersionUID = 8441504670689381805L;
    /**
     * Nullable Long that equals and hashCode ignore; two beans with different ids but the same
     * token are equal.
     */
    public Long id;
    public TaskType taskType;
    public String title;
    public String content;
    public String makeTime;
    /**
     * The sole key of compareTo; makeTime is a separate string and has no effect on ordering.
     */
    public long createTime;
    /**
     * Set independently of remindTimeLong; nothing in this class keeps the string and the long
     * value in step.
     */
    public String remindTime;
    public long remindTimeLong;//提醒时间long值
    public List<String> imageList;
    public List<EditDataBean> imgList;//图片数据集合
    /**
     * Drives equals and hashCode; the no-argument constructor assigns it once, but setToken and
     * the full constructor can replace it, even with null.
     */
    public String token;//唯一ID
    public List<LabelBean> labelBeanList;//标签集合
    public List<EditData> editDataList;//表格数据集合
    public List<EditDataBean> editDataBeanList;//保存表格数据集合
    public List<RecordAudioBean> recordAudioBeanList;//录音数据集合
    public List<EditDataBean> audioBeanList;//保存录音数据集合
    public int year;
    public int month;
    public int day;
    public int hour;
    public int min;
    public String week;
    public boolean isDone;

    public boolean isDel;
    /**
     * Independent of isDel; setIsDel does not touch delTime, so callers set both themselves.
     */
    public long delTime;
    public boolean isFavourite;
    public String bgColorStr;//笔记背景色
    public boolean isLock;
    public ColumnBean typeName;
    public boolean isRemove;
    public String version;//当前笔记版本号
    public String lastVersion;//上一版本号

    /**
     * Each bean built this way gets a fresh random token, so two separately constructed beans are
     * not equal even when every other field matches.
     */
    public TaskBean() {
        super();
        token = UUID.randomUUID().toString();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The same instance is equal even when token is null, which keeps equals reflexive for
        // tokenless beans.
        if (this == obj) {
            return true;
        }
        // A null token on this bean makes it unequal to every other object; a null token on obj
        // gives false through String.equals(null).
        if (obj instanceof TaskBean && token != null) {
            TaskBean other = (TaskBean) obj;
            // Example: tokens "a1" and "a1" give true even if titles and times differ.
            return token.equals(other.token);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal beans share a non-null token and so the same hash, while a
        // tokenless bean equals only itself, so its identity hash is enough.
        return token != null ? token.hashCode() : System.identityHashCode(this);
    }

    public List<EditDataBean> getAudioBeanList() {
        return audioBeanList;
    }

    public String getBgColorStr() {
        return bgColorStr;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDay() {
        return day;
    }

    public long getDelTime() {
        return delTime;
    }

    public List<EditDataBean> getEditDataBeanList() {
        return editDataBeanList;
    }

    public List<EditData> getEditDataList() {
        return editDataList;
    }

    public int getHour() {
        return hour;
    }

    public Long getId() {
        return this.id;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public List<EditDataBean> getImgList() {
        return imgList;
    }

    public boolean getIsDel() {
        return isDel;
    }

    public boolean getIsDone() {
        return this.isDone;
    }

    public boolean getIsFavourite() {
        return isFavourite;
    }

    public boolean getIsLock() {
        return isLock;
    }

    public boolean getIsRemove() {
        return isRemove;
    }

    public List<LabelBean> getLabelBeanList() {
        return labelBeanList;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public String getMakeTime() {
        return makeTime;
    }

    public int getMin() {
        return min;
    }

    public int getMonth() {
        return month;
    }

    public List<RecordAudioBean> getRecordAudioBeanList() {
        return recordAudioBeanList;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public long getRemindTimeLong() {
        return remindTimeLong;
    }

    public TaskType getTaskType() {
        return taskType;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public ColumnBean getTypeName() {
        return typeName;
    }

    public String getVersion() {
        return version;
    }

    public String getWeek() {
        return week;
    }

    public int getYear() {
        return year;
    }

    public void setAudioBeanList(List<EditDataBean> audioBeanList) {
        this.audioBeanList = audioBeanList;
    }

    public void setBgColorStr(String bgColorStr) {
        this.bgColorStr = bgColorStr;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDelTime(long delTime) {
        this.delTime = delTime;
    }

    public void setEditDataBeanList(List<EditDataBean> editDataBeanList) {
        this.editDataBeanList = editDataBeanList;
    }

    public void setEditDataList(List<EditData> editDataList) {
        this.editDataList = editDataList;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setImgList(List<EditDataBean> imgList) {
        this.imgList = imgList;
    }

    public void setIsDel(boolean del) {
        isDel = del;
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    public void setIsFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public void setIsLock(boolean lock) {
        isLock = lock;
    }

    public void setIsRemove(boolean remove) {
        isRemove = remove;
    }

    public void setLabelBeanList(List<LabelBean> labelBeanList) {
        this.labelBeanList = labelBeanList;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public void setMakeTime(String makeTime) {
        this.makeTime = makeTime;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setRecordAudioBeanList(List<RecordAudioBean> recordAudioBeanList) {
        this.recordAudioBeanList = recordAudioBeanList;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public void setRemindTimeLong(long remindTimeLong) {
        this.remindTimeLong = remindTimeLong;
    }

    public void setTaskType(TaskType taskType) {
        this.taskType = taskType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Replaces the identity used by equals and hashCode; changing the token of a bean already in a
     * HashSet or used as a HashMap key moves its hash, and the collection will no longer find it.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setTypeName(ColumnBean typeName) {
        this.typeName = typeName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Sorts newest first. If this.createTime is 10 and the other is 20, then 20 - 10 > 0 gives 1,
     * so this goes after the newer bean. Beans with equal times compare as 0.
     */
    @Override
    public int compareTo(TaskBean taskBean) {
        // Long.compare returns -1, 0 or 1 without subtracting, so very large or negative times
        // cannot overflow the result.
        return Long.compare(taskBean.createTime, createTime);
    }

    /**
     * Copies every argument as given, token included, without generating a UUID; a null token here
     * leaves the bean with identity-based equality. Lists are stored by reference, so later
     * changes to a caller's list show through this bean.
     */
    public TaskBean(Long id, TaskType taskType, String title, String content, String makeTime,
                    long createTime, String remindTime,
                    long remindTimeLong, List<String> imageList, List<EditDataBean> imgList,
                    String token, List<LabelBean> labelBeanList,
                    List<EditData> editDataList,
                    List<EditDataBean> editDataBeanList,
                    List<RecordAudioBean> recordAudioBeanList,
                    List<EditDataBean> audioBeanList,
                    int year, int month,
                    int day, int hour, int min,
                    String week, boolean isDone, boolean isDel,
                    long delTime, boolean isFavourite,
                    String bgColorStr, boolean isLock, ColumnBean typeName, boolean isRemove,
                    String version, String lastVersion) {
        this.id = id;
        this.taskType = taskType;
        this.title = title;
        this.content = content;
        this.makeTime = makeTime;
        this.createTime = createTime;
        this.remindTime = remindTime;
        this.remindTimeLong = remindTimeLong;
        this.imageList = imageList;
        this.imgList = imgList;
        this.token = token;
        this.labelBeanList = labelBeanList;
        this.editDataList = editDataList;
        this.editDataBeanList = editDataBeanList;
        this.recordAudioBeanList = recordAudioBeanList;
        this.audioBeanList = audioBeanList;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.week = week;
        this.isDone = isDone;
        this.isDel = isDel;
        this.delTime = delTime;
        this.isFavourite = isFavourite;
        this.bgColorStr = bgColorStr;
        this.isLock = isLock;
        this.typeName = typeName;
        this.isRemove = isRemove;
        this.version = version;
        this.lastVersion = lastVersion;
    }
}
