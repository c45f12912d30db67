/*
 * Holds a parsed reply listing: a status code, a message and a list of FeedbackReplay rows. Each
 * row carries ids, the subject and reply texts, and their times as raw strings.
 * SuggestionDetailsActivity fills this bean with Gson from the reply request and hands the Detail
 * list to FeedbackDetalisAdapter. That adapter reads only SubjectContent and ReplyContent from
 * each row.
 */
package com.jalbedor.snmi_sugg.bean;

import java.io.Serializable;
import java.util.List;

/*
 * 回复实体类
 */
public class FeedbackReplayBean implements Serializable {

    public int Code;
    public String Msg;
    /**
     * Gson leaves this null when the JSON has no Detail key. The activity treats null and an empty
     * list the same way and shows its empty-state layout.
     */
    public List<FeedbackReplay> Detail;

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

    public List<FeedbackReplay> getDetail() {
        return Detail;
    }

    public void setDetail(List<FeedbackReplay> Detail) {
        this.Detail = Detail;
    }


    /**
     * A non-static inner class, so each instance created in the usual way belongs to an enclosing
     * FeedbackReplayBean. It holds only its fields and plain accessors.
     */
    public class FeedbackReplay implements Serializable {

        public String SubjectId;
        public String ReplyId;
        public String SubjectContent;
        public String ReplyContent;
        /**
         * ReplyDT and SubjectDT stay as unparsed strings, and nothing in this class turns them
         * into times.
         */
        public String ReplyDT;
        public String ParentReplyId;
        public String SubjectDT;
        public String SysUserId;

        public String getSubjectId() {
            return SubjectId;
        }

        public void setSubjectId(String SubjectId) {
            this.SubjectId = SubjectId;
        }

        public String getReplyId() {
            return ReplyId;
        }

        public void setReplyId(String ReplyId) {
            this.ReplyId = ReplyId;
        }

        public String getSubjectContent() {
            return SubjectContent;
        }

        public void setSubjectContent(String SubjectContent) {
            this.SubjectContent = SubjectContent;
        }

        public String getReplyContent() {
            return ReplyContent;
        }

        public void setReplyContent(String ReplyContent) {
            this.ReplyContent = ReplyContent;
        }

        public String getReplyDT() {
            return ReplyDT;
        }

        public void setReplyDT(String ReplyDT) {
            this.ReplyDT = ReplyDT;
        }

        public String getParentReplyId() {
            return ParentReplyId;
        }

        public void setParentReplyId(String ParentReplyId) {
            this.ParentReplyId = ParentReplyId;
        }

        public String getSubjectDT() {
            return SubjectDT;
        }

        public void setSubjectDT(String SubjectDT) {
            this.SubjectDT = SubjectDT;
        }

        public String getSysUserId() {
            return SysUserId;
        }

        public void setSysUserId(String SysUserId) {
            this.SysUserId = SysUserId;
        }
    }
}
