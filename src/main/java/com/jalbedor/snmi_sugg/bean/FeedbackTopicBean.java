/*
 * Holds a status code, a message and one FeedbackTopic, while FeedbackTopicDetailsBean holds a
 * list of them. Its topic class has the same fields as the one in FeedbackTopicDetailsBean, except
 * that TopicDT and SubjectDT are java.util.Date rather than String. Any JSON read into it must
 * therefore give those two values in a form that converts to a Date. Every method is a plain
 * getter or setter.
 */
package com.jalbedor.snmi_sugg.bean;

import java.io.Serializable;
import java.util.Date;

public class FeedbackTopicBean implements Serializable {

    public int Code;
    public String Msg;
    /**
     * A single topic object rather than a list. It is null until set.
     */
    public FeedbackTopic Detail;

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

    public FeedbackTopic getDetail() {
        return Detail;
    }

    public void setDetail(FeedbackTopic Detail) {
        this.Detail = Detail;
    }

    /**
     * The type is FeedbackTopicBean.FeedbackTopic, which is separate from
     * FeedbackTopicDetailsBean.FeedbackTopic despite the same simple name. The two cannot be
     * swapped in an adapter typed on either one, so FeedbackAdapter cannot bind this class.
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
        public Date TopicDT;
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

        public String SubjectContent;

        /**
         * This field holds a Date object, so FeedbackAdapter's search for a number between
         * parentheses in the String version does not apply here.
         */
        public Date SubjectDT;

        public String getChannelId() {
            return ChannelId;
        }

        public String getSubjectContent() {
            return SubjectContent;
        }

        public Date getSubjectDT() {
            return SubjectDT;
        }

        public String getSubjectId() {
            return SubjectId;
        }

        public String getSysUserId() {
            return SysUserId;
        }

        public Date getTopicDT() {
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

        public void setSubjectDT(Date SubjectDT) {
            this.SubjectDT = SubjectDT;
        }

        public void setSubjectId(String SubjectId) {
            this.SubjectId = SubjectId;
        }

        public void setSysUserId(String SysUserId) {
            this.SysUserId = SysUserId;
        }

        public void setTopicDT(Date TopicDT) {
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
