/*
 * Hooks for a dialog's show and dismiss, each given a Context; WeChatPayHelper.setConfig stores
 * one globally.
 */
package app.pay.fragment;

import android.content.Context;

public interface DialogLifecycleCallback {

    void onShow(Context context);

    void onDismiss(Context context);
}
