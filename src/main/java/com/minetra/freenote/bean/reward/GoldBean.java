package com.minetra.freenote.bean.reward;

/**
 * The payload of the gold (points earned) event 1011: the points and the class that earned them.
 */
public class GoldBean {
    public String fromClass;
    public int goldNum;
}
