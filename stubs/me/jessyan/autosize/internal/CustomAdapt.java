/*
 * Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan.autosize, not served): a screen's own
 * adaptation base (width or height) and design size in dp.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
