package com.minetra.freenote.bean;

/**
 * OCR calls a user is about to make (0 to only ask whether any remain).
 */
public class OcrCountRequest {

    public String userId;
    public int OCRCount;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOCRCount(int OCRCount) {
        this.OCRCount = OCRCount;
    }
}
