package com.minetra.freenote.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The app versions ("V" + version name) that have a hot-fix patch.
 */
public class FixVersionRep implements Serializable {

    public int code;
    public String msg;
    public List<String> data;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
