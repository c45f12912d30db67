/*
 * Holds one point transaction entry as public fields. TransactPoint is an int and every other
 * value, TransactDT included, is a String, with getters and setters that only read or assign.
 * Because TransactDT is a String, any comparison or sort by it works on characters, so it orders
 * lexicographically.
 */
package com.minetra.freenote.bean.reward;

import java.io.Serializable;

public class CurPointTransBean implements Serializable {
    /**
     * Keeps serialized copies readable across compatible edits. CurPointTransInfo holds these
     * entries in its Detail list, so both classes take part in the same stream.
     */
    public static final long serialVersionUID = -9205609405142818601L;

    public String TransactionDescription;
    /**
     * Being an int, an unset amount reads as 0.
     */
    public int TransactPoint;
    public String TransactDT;
    public String PointActionId;
    public String PointTransactionId;
    public String TransactionNo;
    public String SysUserId;

    public String getTransactionDescription() {
        return TransactionDescription;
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

    public String getPointTransactionId() {
        return PointTransactionId;
    }

    public String getTransactionNo() {
        return TransactionNo;
    }

    public String getSysUserId() {
        return SysUserId;
    }

    public void setTransactionDescription(String TransactionDescription) {
        this.TransactionDescription = TransactionDescription;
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

    public void setPointTransactionId(String PointTransactionId) {
        this.PointTransactionId = PointTransactionId;
    }

    public void setTransactionNo(String TransactionNo) {
        this.TransactionNo = TransactionNo;
    }

    public void setSysUserId(String SysUserId) {
        this.SysUserId = SysUserId;
    }
}
