/*
 * Decides which links a WebView hands to other apps instead of loading them itself.
 * shouldOverrideUrlLoading tests the URL against cases in a fixed order: one chat-service link
 * prefix, APK downloads, wtai: phone links, app-store web pages and any other non-http scheme.
 * Each case builds an intent and starts it with NEW_TASK from the stored context. Returning true
 * keeps the page where it is; returning false lets the WebView load the URL as usual, which
 * happens when a launch fails or the URL is ordinary http.
 */
package app.webbridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.support.AppUtils;
import app.support.Logger;
import java.util.List;

/**
 * 拦截部分协议，可处理部分应用间的交互
 */
public class UrlOverrideClient extends WebViewClient {
    public final static String TAG = UrlOverrideClient.class.getSimpleName();

    public Context context;

    public UrlOverrideClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String packageName;
        String id;
        Intent intent;

        if (Logger.debug) Logger.debug(TAG,"shouldOverrideUrlLoading 地址 ------------->" +" "+ url);
        // URLs with this prefix are opened only in the app whose package is set below.
        final String weninxUrl = "http://weixin.qq.com/r/";

        if (url.startsWith(weninxUrl)) {
            boolean canOpen = false;
            try {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.tencent.mm");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                canOpen = true;
            } catch (Exception e) {
                Logger.error(e.getMessage(), e);
            }
            // If the launch throws, for example because that app is not installed, false lets the
            // WebView open the link as a normal page.
            if (!canOpen) {
                return false;
            }
            return true;
        } else if (url.endsWith(".apk")) {
            // Whether the WebView also loads the .apk depends only on the boolean that
            // AppUtils.openUrl returns.
            boolean startdownload = AppUtils.openUrl(context, url);
            if (!startdownload) {
                return false;
            }
            return true;
        } else if (url.startsWith("wtai:")) {
            String newurl = url.replace("wtai://wp/mc;", "tel:");
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newurl));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves the intent to be resolved only by its
            // data and category.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else if (url.startsWith("http")) {

            // url 是 play.google.com 的链接
            if (url.contains("https://play.google.com") && url.contains("id=")) {
                PackageManager packageManager;
                String[] urls = url.split("id=");
                if (urls.length > 1) {
                    id = urls[1].split("&")[0];
                    packageName = null;

                    packageManager = context.getPackageManager();
                    PackageInfo info = null;
                    try {
                        info = packageManager.getPackageInfo(id, 0);
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    if (info != null) {
                        return true; // 应用已安装
                    }
                    String marketUrl = "market://details?id=" + id;
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                    marketIntent.setPackage("com.android.vending");
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(marketIntent);
                        return true;
                    } catch (Exception exception) {
                        Logger.error(exception.getMessage(), exception);
                    }
                    // Fallback when the direct launch throws: look for the store package among the
                    // activities that handle market URIs.
                    try {
                        marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="));
                        final PackageManager pm = context.getPackageManager();
                        List<ResolveInfo> activities;
                        activities = pm.queryIntentActivities(marketIntent, 0);
                        if (activities != null && activities.size() > 0) {
                            for (ResolveInfo resolveInfo : activities) {
                                if ("com.android.vending".equals(resolveInfo.activityInfo.packageName)) {
                                    packageName = resolveInfo.activityInfo.packageName;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.error("", e);
                    }

                    // When no store app is found the link is still consumed, so neither the
                    // WebView nor any app opens it.
                    if (packageName == null) {
                        return true;
                    }
                    marketIntent = new Intent();
                    marketIntent.setPackage(packageName);
                    marketIntent.setData(Uri.parse(marketUrl));
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(marketIntent);
                    } catch (ActivityNotFoundException exception) {
                        Logger.error(exception.getMessage(), exception);
                    }
                }
                // Store links are always consumed, including when nothing follows id=.
                return true;
            }
        } else {
            // Any remaining scheme, such as a custom app link, is offered to whatever app handles
            // it; if none does, false leaves the URL to the WebView.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }

        }
        return false;
    }

}
