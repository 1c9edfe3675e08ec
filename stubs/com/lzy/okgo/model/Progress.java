/*
 * Stand-in for OkGo's Progress (com.lzy.okgo, not served): how far a download has come.
 */
package com.lzy.okgo.model;

public class Progress {
    /** Done part, 0..1 (0 while the total size is unknown). */
    public float fraction;
    public long currentSize;
    public long totalSize;
}
