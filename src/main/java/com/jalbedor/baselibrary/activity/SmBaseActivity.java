package com.jalbedor.baselibrary.activity;

/**
 * What a screen tells the ad library about itself: its name, whether ads may show on it, and
 * whether screen-size adaptation applies to it.
 */
public interface SmBaseActivity {
    String getName();

    boolean isOpenAd();

    void setAutoSizeEnable(boolean enable);
}
