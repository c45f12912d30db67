package com.minetra.freenote.bean;

import java.io.Serializable;

/**
 * One block of a note's body as it is stored and synced: a text ("txt"), an image ("image") or an
 * audio clip ("audio"), told apart by attachMentType.
 */
public class EditDataBean implements Serializable {
    public String attachId;
    public String attachName;
    public String attachMentType;
    public String editTextStr;
    public int textColor;
    public int textSize;
    public String localPath;
    public String cachePath;
    public String netPath;
    public long createDT;
    public long durationTime;
}
