package com.minetra.freenote.bean;

/**
 * The flags of a note sent to the server, "1" set and "0" cleared; an unset one stays null.
 */
public class PropertyBean {

    public String isFavourite;
    public String isDone;
    public String isLock;
}
