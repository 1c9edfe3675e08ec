/*
 * Stand-in for ShareSDK (not served): called members only. No platform app signs anyone in here:
 * showUser reports a failed sign-in to the platform's listener, on the main thread.
 */
package cn.sharesdk.tencent.qq;

public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
