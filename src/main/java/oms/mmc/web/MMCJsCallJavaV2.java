package oms.mmc.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.webbridge.JsBridge2;

/**
 * The object that pages reach as "MMCWKEventClient": one postMessage carries the method name, its
 * params and a callback id, and the answer goes to MMCWKEventWeb.callJsFunc(callbackId, data).
 */
public class MMCJsCallJavaV2 {

    public final JsBridge2 bridge;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public MMCJsCallJavaV2(JsBridge2 bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void postMessage(final String message) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                WebIntentParams params = bridge.webParams;
                // 这条消息的回复交给 MMCWKEventWeb.callJsFunc
                String type = params.callbackType;
                params.callbackType = "MMCWKEventClient";
                try {
                    bridge.postMessage(message);
                } finally {
                    params.callbackType = type;
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
