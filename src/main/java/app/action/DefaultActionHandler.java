/*
 * Carries out the concrete jumps behind dispatched actions. Each method builds an Intent from the
 * action content, adds FLAG_ACTIVITY_NEW_TASK so it can start from a non-Activity context, and
 * starts it; the Intent is an explicit activity class, an ACTION_VIEW URI or the app's own launch
 * intent. Empty content or unparsable JSON produces no Intent. startActivity failures are logged
 * through Logger rather than thrown, except in showPushTip, where only JSONException is caught.
 * startModule and handleUrl fulfil ActionHandler, and handleUrl simply forwards to openUrl.
 */
package app.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import app.support.Iterators;
import com.velviria.core.action.ui.PushTipActivity;

import app.action.info.ModuleInfo;
import app.support.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultActionHandler implements ActionHandler {

    @Override
    public void startModule(Context context, String moduleInfoJson) {
        Intent intent = null;

        if (!TextUtils.isEmpty(moduleInfoJson)) {
            // Every backslash is removed before parsing, so escaped JSON such as
            // {\"modulename\":\"a.B\"} becomes {"modulename":"a.B"}.
            String fContent = moduleInfoJson.replace("\\", "");
            ModuleInfo moduleInfo = null;

            try {
                JSONObject jsonObject = new JSONObject(fContent);
                moduleInfo = new ModuleInfo();
                // modulename is required: if it is missing, getString throws, moduleInfo is reset
                // to null and no activity starts. data is optional and becomes an empty string
                // when absent.
                moduleInfo.moduleName = jsonObject.getString("modulename");
                moduleInfo.data = jsonObject.optString("data");

            } catch (JSONException e) {
                e.printStackTrace();
                moduleInfo = null;
            }

            // 如果模块存在则传递数据
            if (moduleInfo != null) {
                intent = new Intent();
                // setClassName with a Context takes the package name from that context, so
                // modulename has to be the full class name of an activity in this app.
                intent.setClassName(context, moduleInfo.moduleName);
                intent.putExtra("data", moduleInfo.data);
            }
        }

        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.e(e.getMessage(), e);
            }
        }
    }

    @Override
    public void handleUrl(Context context, String url) {
        openUrl(context, url);
    }

    /**
     * 功能：跳转指定的url
     * @param context           上下文
     * @param actionContent     url
     */
    public void openUrl(Context context, String actionContent) {
        Logger.d("actionTestLog", "handleMessage(): open url: " + actionContent);
        Intent intent = null;
        // Blank content such as only spaces is rejected by the trimmed check, but the untrimmed
        // string is what gets parsed as the URI.
        if (!TextUtils.isEmpty(actionContent.trim())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionContent));
        }

        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.e(e.getMessage(), e);
            }
        }
    }

    /**
     * 功能：跳转应用市场中指定应用的详情页
     * @param context           上下文
     * @param actionContent     应用包名
     */
    public void openMarket(Context context, String actionContent) {

        Intent intent = null;

        if (!TextUtils.isEmpty(actionContent)) {
            Uri uri = Uri.parse("market://details?id=" + actionContent);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }

        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.e(e.getMessage(), e);
            }
        }
    }

    /**
     * 功能：启动客户端自身
     * @param context           上下文
     */
    public void launchApp(Context context) {

        Logger.d("actionTestLog", "handleMessage(): lunach app: " + context.getPackageName());

        PackageManager packageManager = context.getPackageManager();
        // Returns null when the app has no launcher activity, in which case nothing is started.
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.e(e.getMessage(), e);
            }
        }
    }

    /**
     * 功能：显示推送提示语的操作
     * @param context           上下文
     * @param actionContent     信息
     */
    public void showPushTip(Context context, String actionContent) {
        Logger.d("actionTestLog", "留待备用的自定义事件");
        try {
            JSONObject jsonObject = new JSONObject(actionContent);
            // Only a JSON object with id equal to 1 opens PushTipActivity; a missing id defaults
            // to -1 and does nothing. When the activity opens, the full content is forwarded under
            // actionContent.
            int tipID = jsonObject.optInt("id", -1);
            if (tipID == 1) {
                // keeps a static reference to this handler
                Iterators.b_3 = this;
                Intent intent = new Intent(context, PushTipActivity.class);
                intent.putExtra("actionContent", actionContent);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // EXCLUDE_FROM_RECENTS keeps the tip activity out of the recent tasks list.
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
