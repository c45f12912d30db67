/*
 * Holds one task entry as public fields with plain getters and setters, and orders tasks by
 * OrderField so that a list of them can be sorted with Collections.sort or kept in a TreeSet.
 * OrderField is the only field that takes part in the ordering. Because equals and hashCode are
 * not overridden, two tasks that compare as 0 are still distinct objects to equals.
 */
package com.minetra.freenote.bean.reward;

import java.io.Serializable;

public class RewardTask implements Serializable, Comparable<RewardTask> {


    public static final long serialVersionUID = 258475424840973025L;

    public String TaskDescription;
    public String ActionDescription;
    public String ActionLongDescription;
    /**
     * ActionPoint, RepeatCount and OrderField are ints. A task whose OrderField was never set
     * sorts at 0, after any negative value and ahead of any positive one.
     */
    public int ActionPoint;
    public String PointActionId;
    public String ActionType;
    public int RepeatCount;
    public String TaskName;
    public String TaskId;
    public String TaskType;
    public String ActionIcon;
    public String ChannelId;
    public int OrderField;

    public String getTaskDescription() {
        return TaskDescription;
    }

    public String getActionDescription() {
        return ActionDescription;
    }

    public String getActionLongDescription() {
        return ActionLongDescription;
    }

    public int getActionPoint() {
        return ActionPoint;
    }

    public String getPointActionId() {
        return PointActionId;
    }

    public String getActionType() {
        return ActionType;
    }

    public int getRepeatCount() {
        return RepeatCount;
    }

    public String getTaskName() {
        return TaskName;
    }

    public String getTaskId() {
        return TaskId;
    }

    public String getTaskType() {
        return TaskType;
    }

    public String getActionIcon() {
        return ActionIcon;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public int getOrderField() {
        return OrderField;
    }

    public void setTaskDescription(String TaskDescription) {
        this.TaskDescription = TaskDescription;
    }

    public void setActionDescription(String ActionDescription) {
        this.ActionDescription = ActionDescription;
    }

    public void setActionLongDescription(String ActionLongDescription) {
        this.ActionLongDescription = ActionLongDescription;
    }

    public void setActionPoint(int ActionPoint) {
        this.ActionPoint = ActionPoint;
    }

    public void setPointActionId(String PointActionId) {
        this.PointActionId = PointActionId;
    }

    public void setActionType(String ActionType) {
        this.ActionType = ActionType;
    }

    public void setRepeatCount(int RepeatCount) {
        this.RepeatCount = RepeatCount;
    }

    public void setTaskName(String TaskName) {
        this.TaskName = TaskName;
    }

    public void setTaskId(String TaskId) {
        this.TaskId = TaskId;
    }

    public void setTaskType(String TaskType) {
        this.TaskType = TaskType;
    }

    public void setActionIcon(String ActionIcon) {
        this.ActionIcon = ActionIcon;
    }

    public void setChannelId(String ChannelId) {
        this.ChannelId = ChannelId;
    }

    public void setOrderField(int OrderField) {
        this.OrderField = OrderField;
    }

    /**
     * Returns -1 when this task's OrderField is smaller than o's, 1 when it is larger, and 0
     * when they are equal, so the sort is ascending. Example: this 2 and o 5 give -1. This 5
     * and o 2 give 1. Tasks with equal OrderField give 0.
     */
    @Override
    public int compareTo(RewardTask o) {
        // Integer.compare avoids the overflow that subtraction would cause. For Integer.MIN_VALUE
        // and 1, subtraction wraps to Integer.MAX_VALUE and gives the wrong sign, while compare
        // gives -1. A null o throws NullPointerException. Collections.sort is stable, so tasks
        // with equal OrderField keep their incoming order. A TreeSet instead treats them as the
        // same element and keeps only the first one added.
        return Integer.compare(this.getOrderField(), o.getOrderField());
    }
}
