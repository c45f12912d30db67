package com.minetra.freenote.bean;

import java.io.Serializable;

/**
 * A label of a note: its text, the icon chosen for it and its place in the note's label list.
 */
public class LabelBean implements Serializable {
    public String title;
    public int labelNum;
    public int index;
}
