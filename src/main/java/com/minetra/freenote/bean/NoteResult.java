package com.minetra.freenote.bean;

import java.io.Serializable;

/**
 * What the server made of an uploaded note: the id it keeps it under (TargetNoteId, a new one when
 * the upload was kept as a copy of OldNoteId), its version, title and root version.
 */
public class NoteResult implements Serializable {

    public String OldNoteId;
    public String TargetNoteId;
    public String lastVersion;
    public String title;
    public int rootVersion;
}
