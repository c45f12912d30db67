package com.minetra.freenote.bean;

import java.io.Serializable;

/**
 * Column (category) of the old TaskBean notes; Column took its place.
 */
public class ColumnBean implements Serializable {
    public Long id;
    public String columnName;
    public boolean selected;
}
