/*
 * Stand-in for ShareSDK (not served): called members only. No platform app signs anyone in here:
 * showUser reports a failed sign-in to the platform's listener, on the main thread.
 */
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public final class ShareSDK {
    private ShareSDK() {
    }

    /** Null for a name that is not one of the known platforms. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name) || QQ.NAME.equals(name) || SinaWeibo.NAME.equals(name)) {
            return new Platform(name);
        }
        return null;
    }
}
