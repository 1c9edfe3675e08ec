/*
 * Handles the response to a device check request made for an Activity. A JSON body with code 1
 * stores an "isAdd" flag in the given preferences. Any other code shows a dialog with the device
 * id from AppInfoUtil.getDeviceId, offering copy or exit, and both choices finish the Activity. A
 * failed request or an unparsable body also finishes it. Both callbacks return early if the
 * Activity is gone.
 */
package app.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONObject;

import g.i.a.d.ReportRequestCallback;
import g.i.a.i.Response2;
import k.a.g1.AppInfoUtil;

public class DeviceCheckCallback extends ReportRequestCallback {
    public final Activity activity;
    public final SharedPreferences preferences;

    @Override
    public void onResponse(Response2<String> response) {
        // Skips all UI work once the Activity is null, finishing or destroyed, since a dialog
        // can't be shown on it.
        if (AppUtils.isContextInvalid(activity)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(response.body);
            final String info = AppInfoUtil.getDeviceId(activity);
            // Only code 1 counts as success; a missing "code" key makes getInt throw and ends in
            // the catch block.
            boolean flag = jSONObject.getInt("code") == 1;
            if (!flag) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setMessage("该设备号还没添加到Android平台，请前往添加" + "\n" + info);
                // Non-cancelable, so the user can only leave through one of the two buttons, each
                // of which finishes the Activity.
                dialog.setCancelable(false);
                dialog.setPositiveButton("复制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText(null, info));
                        Toast.makeText(activity, "已复制", Toast.LENGTH_LONG).show();
                        activity.finish();
                    }

                });
                dialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
                dialog.show();
            } else {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isAdd", true);
                // commit writes synchronously, so the flag is saved before the callback returns.
                editor.commit();
            }


        } catch (Exception e) {
            // Reached for a null or non-JSON body as well as any other exception above; the
            // Activity is closed either way.
            Toast.makeText(activity, "解析异常，请联系李华处理", Toast.LENGTH_LONG).show();
            activity.finish();
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Response2<String> response) {
        if (AppUtils.isContextInvalid(activity)) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage("请开启网络，或者接口访问失败啦，退出吧");
        dialog.setCancelable(false);
        dialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        dialog.show();
    }

    public DeviceCheckCallback(Activity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }
}
