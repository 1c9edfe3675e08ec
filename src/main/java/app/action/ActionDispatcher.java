/*
 * Routes an incoming action to an app behaviour. dispatch parses the numeric action type string
 * and, for each known code, opens the app itself, a URL, a market page, another installed app, a
 * tip dialog, a push tip or an in-app module. Most of the work goes to an ActionHandler, which is
 * created lazily as a DefaultActionHandler on the first dispatch. The enabled and configured flags
 * gate only code 106, and setEnabled must have run at least once before that code does anything.
 */
package app.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velviria.core.action.ui.TipDialogActivity;

import app.action.info.AppInfo;
import app.support.Logger;

public class ActionDispatcher {

    public static ActionDispatcher instance;
    /**
     * Handler used by dispatch; it may be set from outside before the first call, otherwise
     * dispatch fills it with a DefaultActionHandler.
     */
    public ActionHandler actionHandler;
    /* 外跳控制开关 */
    public boolean enabled = true;
    /**
     * Becomes true only through setEnabled, so even with the default enabled = true, code 106
     * launches nothing until setEnabled has been called.
     */
    public boolean configured = false;

    /**
     * actionType must be a decimal number string; a null or non-numeric value makes parseInt throw
     * NumberFormatException, which the final catch swallows, so the call does nothing. What
     * actionContent means depends on the code: a URL for 102 and 103, a package name for 105, JSON
     * for 108 and 110, dialog data for 107, and text that AppInfo.parse accepts for 106.
     */
    public void dispatch(Context context, String actionType, String actionContent) {

        if (actionHandler == null) {
            actionHandler = new DefaultActionHandler();
        }
        try {
            // Codes 101, 103, 105 and 108 cast actionHandler to DefaultActionHandler to reach
            // methods outside the interface, so a handler set from outside must extend it for
            // those codes; a failed cast is not covered by the NumberFormatException catch.
            switch (Integer.parseInt(actionType)) {
                case 101:
                    ((DefaultActionHandler) actionHandler).launchApp(context);
                    break;

                case 102:
                    actionHandler.handleUrl(context, actionContent);
                    break;

                case 103:
                    ((DefaultActionHandler) actionHandler).openUrl(context, actionContent);
                    break;

                case 104:
                    Logger.d("actionTestLog", "\u6253\u5f00\u5b9d\u5e93");
                    break;

                case 105:
                    ((DefaultActionHandler) actionHandler).openMarket(context, actionContent);
                    break;

                case 106:
                    if (AppInfo.parse(actionContent) != null) {
                        // external jumps only happen when the switch is configured and on
                        if (enabled && configured) {
                            AppInfo appInfo = AppInfo.parse(actionContent);
                            if (appInfo != null) {
                                // the app is missing or older than the required version
                                boolean needDownload;
                                PackageManager packageManager = context.getPackageManager();
                                try {
                                    // Example: an installed versionCode of 5 against a required 7
                                    // gives 5 < 7, so needDownload is true and nothing is
                                    // launched; a required version of 5 or lower lets the launch
                                    // go ahead.
                                    needDownload = packageManager.getPackageInfo(appInfo.packageName,
                                            PackageManager.GET_ACTIVITIES).versionCode < appInfo.versionCode;
                                } catch (Exception e) {
                                    Logger.d("actionTestLog",
                                            "\u624b\u673a\u4e0a\u9762\u4e0d\u5b58\u5728\u8fd9\u4e2a\u8f6f\u4ef6\uff0c\u9700\u8981\u4e0b\u8f7d\u5b89\u88c5!");
                                    // getPackageInfo throws when the package is not installed;
                                    // that and any other failure count as needing a download,
                                    // which in this method means no launch happens.
                                    needDownload = true;
                                }

                                if (!needDownload) {
                                    Intent launchIntent = context.getPackageManager()
                                            .getLaunchIntentForPackage(appInfo.packageName);
                                    // An installed package with no launcher activity yields null,
                                    // and this break leaves the whole switch.
                                    if (launchIntent == null) {
                                        break;
                                    }
                                    // NEW_TASK is needed because context may not be an Activity;
                                    // both startActivity calls in this class add it.
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        context.startActivity(launchIntent);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    }
                    break;

                case 107: {
                    Logger.d("actionTestLog", "\u5f39\u63d0\u793a\u6846");
                    Intent tip = null;

                    // Empty or null content shows no dialog; otherwise the raw content goes to
                    // TipDialogActivity under the extra key data.
                    if (!TextUtils.isEmpty(actionContent)) {
                        tip = new Intent(context, TipDialogActivity.class);
                        tip.putExtra("data", actionContent);
                    }

                    if (tip != null) {
                        try {
                            tip.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(tip);
                        } catch (Exception e) {
                            Logger.e(e.getMessage(), e);
                        }
                    }
                    break;
                }

                case 108:
                    ((DefaultActionHandler) actionHandler).showPushTip(context, actionContent);
                    break;

                case 110:
                    actionHandler.startModule(context, actionContent);
                    break;

                default:
                    // 111, 112 and 1000 need no handling
                    break;
            }
        } catch (NumberFormatException e) {
            // action type is not a number
        }
    }

    /*Sets whether the message is jumping out*/
    public void setEnabled(boolean enabled) {
        // Any call, with true or false, marks the switch as configured; code 106 then launches
        // only if the value passed was true.
        this.enabled = enabled;
        configured = true;
    }

}
