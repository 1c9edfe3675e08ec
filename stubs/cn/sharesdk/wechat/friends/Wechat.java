/*
 * Stand-in for ShareSDK (not served): called members only. No platform app signs anyone in here:
 * showUser reports a failed sign-in to the platform's listener, on the main thread.
 */
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
