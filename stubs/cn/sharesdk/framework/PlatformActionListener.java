/*
 * Stand-in for ShareSDK (not served): called members only. No platform app signs anyone in here:
 * showUser reports a failed sign-in to the platform's listener, on the main thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
