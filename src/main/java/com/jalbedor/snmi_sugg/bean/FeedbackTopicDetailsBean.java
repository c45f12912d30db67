/*
 * Holds a status code, a message and a list of FeedbackTopic rows whose times are plain strings.
 * FeedbackAdapter is typed on this inner FeedbackTopic. It shows SubjectContent cut before its
 * type label, and SubjectDT turned into a date from the milliseconds between its parentheses. The
 * other topic fields are carried along but are not read there. Every method only reads or writes
 * one field.
 */
package com.jalbedor.snmi_sugg.bean;

import java.io.Serializable;
import java.util.List;

public class FeedbackTopicDetailsBean implements Serializable {

    public int Code;
    public String Msg;
    /**
     * Null until set. Each element becomes one row when the list is given to FeedbackAdapter.
     */
    public List<FeedbackTopic> Detail;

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

    public List<FeedbackTopic> getDetail() {
        return Detail;
    }

    public void setDetail(List<FeedbackTopic> Detail) {
        this.Detail = Detail;
    }

    /**
     * Has the same simple name and fields as FeedbackTopicBean.FeedbackTopic but is a separate
     * type. Its TopicDT and SubjectDT are String, which lets FeedbackAdapter search them for
     * parentheses.
     */
    public class FeedbackTopic implements Serializable {
        /**
         * 主题序号
         */
        public String TopicId;
        /**
         * 通道ID
         */
        public String ChannelId;
        /**
         * 主题创建时间
         */
        public String TopicDT;
        /**
         * 主题名称
         */
        public String TopicName;

        public String SysUserId;
        /**
         * 主题描述
         */
        public String TopicDescription;
        public String SubjectId;

        /**
         * FeedbackAdapter uses this text as the row title. For "意见x类型A", "类型" starts at index 3,
         * so the title is "意见".
         */
        public String SubjectContent;

        /**
         * FeedbackAdapter expects a millisecond count between "(" and ")" here, for example
         * "x(1500)y" gives 1500. Any other shape leaves the row's time blank.
         */
        public String SubjectDT;

        public String getChannelId() {
            return ChannelId;
        }

        public String getSubjectContent() {
            return SubjectContent;
        }

        public String getSubjectDT() {
            return SubjectDT;
        }

        public String getSubjectId() {
            return SubjectId;
        }

        public String getSysUserId() {
            return SysUserId;
        }

        /**
         * TopicDT stays a string, and FeedbackAdapter does not read it.
         */
        public String getTopicDT() {
            return TopicDT;
        }

        public String getTopicDescription() {
            return TopicDescription;
        }

        public String getTopicId() {
            return TopicId;
        }

        public String getTopicName() {
            return TopicName;
        }

        public void setChannelId(String ChannelId) {
            this.ChannelId = ChannelId;
        }

        public void setSubjectContent(String SubjectContent) {
            this.SubjectContent = SubjectContent;
        }

        public void setSubjectDT(String SubjectDT) {
            this.SubjectDT = SubjectDT;
        }

        public void setSubjectId(String SubjectId) {
            this.SubjectId = SubjectId;
        }

        public void setSysUserId(String SysUserId) {
            this.SysUserId = SysUserId;
        }

        public void setTopicDT(String TopicDT) {
            this.TopicDT = TopicDT;
        }

        public void setTopicDescription(String TopicDescription) {
            this.TopicDescription = TopicDescription;
        }

        public void setTopicId(String TopicId) {
            this.TopicId = TopicId;
        }

        public void setTopicName(String TopicName) {
            this.TopicName = TopicName;
        }
    }
}
