/*
 * Holds a result with an int Code, a String Msg, an Object Param and a DetailBean payload.
 * DetailBean carries a TodayActionId string, one CurrentActionBean, a list of TotalActionBean and
 * a list of PointLists strings. CurrentActionBean and TotalActionBean repeat RewardTask's field
 * set, except that CurrentActionBean types ActionIcon as Object, and neither is Comparable or
 * related by type to RewardTask. Every field is public with accessors that only read or assign,
 * and nested beans and lists are shared by reference, not copied.
 */
package com.minetra.freenote.bean.reward;

import java.io.Serializable;
import java.util.List;

public class SignInfo implements Serializable {

    /**
     * Fixes the outer class's id only. The nested classes implement Serializable without one, so
     * the JVM computes their ids from their members, and those ids change when the members change.
     */
    public static final long serialVersionUID = 3784680752005719272L;

    public int Code;
    public String Msg;
    /**
     * Param is an Object, so a SignInfo serializes only if the value here is null or Serializable.
     */
    public Object Param;
    /**
     * Null until set, and getDetail returns it with no default. Code reading Detail.CurrentAction
     * must check both levels for null.
     */
    public DetailBean Detail;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public Object getParam() {
        return Param;
    }

    public DetailBean getDetail() {
        return Detail;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setParam(Object Param) {
        this.Param = Param;
    }

    public void setDetail(DetailBean Detail) {
        this.Detail = Detail;
    }

    /**
     * Static nested, so it serializes without an enclosing SignInfo. Writing a SignInfo writes
     * this whole graph, including both lists and the beans inside them.
     */
    public static class DetailBean implements Serializable {

        /**
         * Held as a plain String. Nothing in these classes links it to CurrentAction.PointActionId
         * or to the TotalAction entries, so any matching between them is left to the caller.
         */
        public String TodayActionId;
        public CurrentActionBean CurrentAction;
        /**
         * TotalAction keeps the order it was given. TotalActionBean is not Comparable, so sorting
         * it by OrderField needs an explicit Comparator such as
         * Comparator.comparingInt(TotalActionBean::getOrderField).
         */
        public List<TotalActionBean> TotalAction;
        /**
         * The entries are Strings, so numeric use needs parsing, for example Integer.parseInt,
         * which throws NumberFormatException on text that is not a number.
         */
        public List<String> PointLists;

        public String getTodayActionId() {
            return TodayActionId;
        }

        public CurrentActionBean getCurrentAction() {
            return CurrentAction;
        }

        /**
         * Returns the stored list itself, so edits made through it change this bean.
         */
        public List<TotalActionBean> getTotalAction() {
            return TotalAction;
        }

        public List<String> getPointLists() {
            return PointLists;
        }

        public void setTodayActionId(String TodayActionId) {
            this.TodayActionId = TodayActionId;
        }

        public void setCurrentAction(CurrentActionBean CurrentAction) {
            this.CurrentAction = CurrentAction;
        }

        public void setTotalAction(List<TotalActionBean> TotalAction) {
            this.TotalAction = TotalAction;
        }

        public void setPointLists(List<String> PointLists) {
            this.PointLists = PointLists;
        }

        /**
         * Same field set as RewardTask and TotalActionBean, but a separate type. A RewardTask
         * cannot be passed where this type is expected, and converting means copying each field.
         */
        public static class CurrentActionBean implements Serializable {

            public String TaskDescription;
            public String ActionDescription;
            public String ActionLongDescription;
            /**
             * ActionPoint, RepeatCount and OrderField are ints and read as 0 when unset.
             */
            public int ActionPoint;
            public String PointActionId;
            public String ActionType;
            public int RepeatCount;
            public String TaskName;
            public String TaskId;
            public String TaskType;
            /**
             * Typed Object here, while TotalActionBean and RewardTask use String. Reading it as
             * text needs a cast or toString, and the cast throws ClassCastException if the value
             * is not a String.
             */
            public Object ActionIcon;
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

            public Object getActionIcon() {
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

            public void setActionIcon(Object ActionIcon) {
                this.ActionIcon = ActionIcon;
            }

            public void setChannelId(String ChannelId) {
                this.ChannelId = ChannelId;
            }

            public void setOrderField(int OrderField) {
                this.OrderField = OrderField;
            }
        }

        /**
         * Element type of TotalAction, with ActionIcon as a String, unlike CurrentActionBean.
         */
        public static class TotalActionBean implements Serializable {

            public String TaskDescription;
            public String ActionDescription;
            public String ActionLongDescription;
            public int ActionPoint;
            public String PointActionId;
            public String ActionType;
            public int RepeatCount;
            public String TaskName;
            public String TaskId;
            public String TaskType;
            public String ActionIcon;
            public String ChannelId;
            /**
             * OrderField is plain data here. No compareTo uses it, unlike in RewardTask.
             */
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
        }
    }
}
