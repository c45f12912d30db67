// Stands in for AndroidAutoSize's CustomAdapt (me.jessyan.autosize): an activity that names its own design size.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    /** Adapt against the design width (true) or height (false). */
    boolean isBaseOnWidth();

    /** The design width or height in dp. */
    float getSizeInDp();
}
