/*
 * Connects the app to Umeng analytics and push. It reads the app key, channel and message secret
 * from app properties, falling back to manifest metadata, initializes the SDK, and starts push
 * when the push classes can be loaded. reportStoredErrors also sets up Logger: it turns file
 * logging off when external storage is not mounted, and otherwise points Logger.logDir at a folder
 * named after the app key under AppPaths.basePath. In non-debug builds it then uploads each file
 * in that folder as an error report on a background pool, putting app and device details ahead of
 * the file's text. getAppKey and getChannel never return an empty value; they fall back to
 * "UNKNOWN".
 */
package app.config3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.support.AppPaths;
import app.support.AppUtils;
import app.support.Logger;
import app.support.StringUtils;

import k.a.g1.AppInfoUtil;

// =================================================================================================

public class UmengHelper
{
    // =============================================================================================

    /**
     * 上报已存储的错误，并删除文件
     *
     * @param context Context
     */
    public static void reportStoredErrors(final Context context)
    {
        // The background task keeps the application context rather than the caller's context.
        final Context appContext = context.getApplicationContext();

        // 外部存储不可用时不写文件
        String st = Environment.getExternalStorageState();
        // With external storage not mounted, file logging is switched off and nothing is uploaded.
        if (!st.equals(Environment.MEDIA_MOUNTED))
        {
            Logger.writeToFile = false;
            return;
        }

        String staticsAppKey = getAppKey(appContext);
        if (StringUtils.isEmpty(staticsAppKey))
        {
            return;
        }

        Logger.writeToFile = true;
        // The folder is named after the app key, so when no key is configured the logs go to a
        // folder named UNKNOWN.
        File file = new File(AppPaths.basePath, staticsAppKey);
        if (!file.exists())
        {
            file.mkdirs();
        }
        // mkdirs can fail. This check then stops with file logging already on but logDir
        // unchanged.
        if (!file.exists())
        {
            return;
        }

        Logger.logDir = file.getAbsolutePath();

        // Debug builds keep their log files on the device; only non-debug builds upload them.
        if (Logger.debug)
        {
            return;
        }

        try
        {
            // The upload runs on the shared pool and the caller returns at once; an exception
            // thrown by execute is dropped.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    // Logger.logDir is read again when the task runs, not when it was queued.
                    File logDirPath = new File(Logger.logDir);
                    if (!logDirPath.exists())
                    {
                        return;
                    }
                    File[] logFiles = logDirPath.listFiles();
                    // listFiles returns null when the path is not a directory or cannot be read.
                    if (logFiles == null || logFiles.length == 0)
                    {
                        return;
                    }

                    // The header is built once and put in front of every file's report.
                    StringBuilder prefix = new StringBuilder();
                    try
                    {
                        PackageInfo pi = AppInfoUtil.getPackageInfo(appContext);
                        prefix.append("----- 应用程序信息 ------\n");
                        prefix.append("应用程序包名:").append(pi.packageName).append("\n");
                        prefix.append("版本信息:").append(pi.versionName).append("\n");
                        prefix.append("版本号:").append(pi.versionCode).append("\n");
                        long firstInstallTime = pi.firstInstallTime;
                        // If package info fails, the header keeps whatever was appended before the
                        // failure and the exception is dropped.
                        prefix.append("安装时间:").append(new SimpleDateFormat("yyyy/MM/dd aa HH:mm:ss").format(new Date(firstInstallTime))).append("\n");
                    }
                    catch (Exception ex)
                    {
                        // ignore
                    }

                    try
                    {
                        // Device fields come from android.os.Build; a failure here is dropped in
                        // the same way.
                        prefix.append("\n\n----- 设备信息 ----\n");
                        prefix.append("DEVICE ").append(android.os.Build.DEVICE).append("\n");
                        prefix.append("ID ").append(android.os.Build.ID).append("\n");
                        prefix.append("MANUFACTURER ").append(android.os.Build.MANUFACTURER).append("\n");
                        prefix.append("MODEL ").append(android.os.Build.MODEL).append("\n");
                        prefix.append("PRODUCT ").append(android.os.Build.PRODUCT).append("\n");
                        prefix.append("VERSION_CODES.BASE ").append(android.os.Build.VERSION_CODES.BASE).append("\n");
                        prefix.append("VERSION.RELEASE ").append(android.os.Build.VERSION.RELEASE).append("\n");
                        prefix.append("SDK").append(android.os.Build.VERSION.SDK_INT).append("\n");
                    }
                    catch (Exception ex)
                    {
                        // ignore
                    }

                    String encodePrefixContent = prefix.toString();

                    // Each file becomes its own error report.
                    for (int i = 0; i < logFiles.length; i++)
                    {
                        StringBuilder content = new StringBuilder(encodePrefixContent).append("\n");

                        try
                        {
                            String readFile = StringUtils.readFile(logFiles[i]);
                            content.append(readFile);
                        }
                        catch (IOException e)
                        {
                            // An unreadable file is skipped and left in place, so it is tried
                            // again on the next call.
                            continue;
                        }

                        MobclickAgent.reportError(appContext, content.toString());
                        // The file is deleted only after its report call, and the delete result is
                        // ignored; a file that cannot be deleted is reported again next time.
                        logFiles[i].delete();
                    }
                }
            });
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    // =============================================================================================

    /**
     * 初始化友盟
     * 需要的信息：
     * UMENG_APPKEY:key
     * UMENG_CHANNEL:channel id
     * UMENG_MESSAGE_SECRET:secret key
     *
     * @param context Context
     */
    public static void initUmeng(Context context)
    {
        String appKey = getAppKey(context);
        String channel = getChannel(context);

        // The secret falls back from app.properties to manifest metadata and then to "UNKNOWN"; a
        // missing secret never stops initialization.
        String secret = AppUtils.getAppProperty(context, "UMENG_MESSAGE_SECRET");
        if (TextUtils.isEmpty(secret))
        {
            Logger.warn("Demo SDK 提醒", "请在app.properties里面配置友盟相关的信息");
            secret = AppUtils.getMetaData(context, "UMENG_MESSAGE_SECRET");
        }
        if (TextUtils.isEmpty(secret))
        {
            Logger.warn("Demo SDK 提醒", "请在manifest里面配置友盟相关的信息");
            secret = "UNKNOWN";
        }

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(channel))
        {
            // Thrown when the key or channel is empty, before the SDK is initialized.
            throw new NullPointerException("友盟id或渠道为空，请检查app.properties文件是否添加");
        }

        // Initializes the SDK as a phone device with the key, channel and secret resolved above.
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, secret);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    // --------------------------------------------------------------------------------------------

    public static void startPush(Context context)
    {
        // 仅在集成了推送SDK时启动
        try
        {
            // With initialize set to false, forName only checks that the push class can be loaded
            // through the app's class loader. If it cannot, ClassNotFoundException is caught and
            // push is skipped.
            Class.forName("com.umeng.message.PushAgent", false, context.getClassLoader());
            PushAgent.getInstance(context).onAppStart();
        }
        catch (ClassNotFoundException e)
        {
            // ignore
        }
    }

    /** Each page's onCreate: push statistics count the app as started. */
    public static void onActivityCreate(Context context)
    {
        // Only starts push; it records nothing else.
        startPush(context);
    }

    // =============================================================================================

    public static String getAppKey(Context context)
    {
        // Lookup order is app.properties, then manifest metadata, then "UNKNOWN", with a warning
        // logged at each fallback.
        String appKey = AppUtils.getAppProperty(context, "UMENG_APPKEY");
        if (TextUtils.isEmpty(appKey))
        {
            Logger.warn("Demo SDK 提醒", "请在app.properties里面配置友盟相关的信息");
            appKey = AppUtils.getMetaData(context, "UMENG_APPKEY");
        }
        if (TextUtils.isEmpty(appKey))
        {
            Logger.warn("Demo SDK 提醒", "请在manifest里面配置友盟相关的信息");
            appKey = "UNKNOWN";
        }

        return appKey;
    }

    public static String getChannel(Context context)
    {
        // Same three-step fallback as getAppKey, for the channel.
        String channel = AppUtils.getAppProperty(context, "UMENG_CHANNEL");
        if (TextUtils.isEmpty(channel))
        {
            Logger.warn("Demo SDK 提醒", "请在app.properties里面配置友盟相关的信息");
            channel = AppUtils.getMetaData(context, "UMENG_CHANNEL");
        }
        if (TextUtils.isEmpty(channel))
        {
            Logger.warn("Demo SDK 提醒", "请在manifest里面配置友盟相关的信息");
            channel = "UNKNOWN";
        }

        return channel;
    }
}

// =================================================================================================
