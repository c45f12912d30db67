/*
 * Holds one point transaction entry with the same fields as CurPointTransBean plus ActionType, all
 * public with accessors that only read or assign. The two classes are unrelated types, so an entry
 * of one cannot be assigned or cast to the other. Converting between them means setting each
 * field.
 */
package com.minetra.freenote.bean.reward;

import java.io.Serializable;

public class RewardTransBean implements Serializable {
    /**
     * Keeps serialized entries readable after compatible edits. RewardTransInfo holds these
     * entries in its Detail list.
     */
    public static final long serialVersionUID = 7068792981257318290L;

    public String PointTransactionId;
    public String TransactionDescription;
    public String ActionType;
    /**
     * An int, so an unset amount reads as 0. The value is kept exactly as given, whatever its
     * sign.
     */
    public int TransactPoint;
    public String TransactDT;
    public String PointActionId;
    public String TransactionNo;
    public String SysUserId;

    public String getPointTransactionId() {
        return PointTransactionId;
    }

    public String getTransactionDescription() {
        return TransactionDescription;
    }

    public String getActionType() {
        return ActionType;
    }

    public int getTransactPoint() {
        return TransactPoint;
    }

    public String getTransactDT() {
        return TransactDT;
    }

    public String getPointActionId() {
        return PointActionId;
    }

    public String getTransactionNo() {
        return TransactionNo;
    }

    public String getSysUserId() {
        return SysUserId;
    }

    public void setPointTransactionId(String PointTransactionId) {
        this.PointTransactionId = PointTransactionId;
    }

    public void setTransactionDescription(String TransactionDescription) {
        this.TransactionDescription = TransactionDescription;
    }

    public void setActionType(String ActionType) {
        this.ActionType = ActionType;
    }

    public void setTransactPoint(int TransactPoint) {
        this.TransactPoint = TransactPoint;
    }

    public void setTransactDT(String TransactDT) {
        this.TransactDT = TransactDT;
    }

    public void setPointActionId(String PointActionId) {
        this.PointActionId = PointActionId;
    }

    public void setTransactionNo(String TransactionNo) {
        this.TransactionNo = TransactionNo;
    }

    public void setSysUserId(String SysUserId) {
        this.SysUserId = SysUserId;
    }
}
