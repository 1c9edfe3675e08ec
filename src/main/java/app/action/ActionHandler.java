package app.action;

import android.content.Context;

public interface ActionHandler {
    /**
     * 功能：启动应用内模块
     * @param context           上下文
     * @param moduleInfoJson    模块信息字符串(JSON格式)
     */
    void startModule(Context context, String moduleInfoJson);

    /**
     * 功能：处理应用内 WEB 页
     * @param context           上下文
     * @param url               web页面地址
     */
    void handleUrl(Context context, String url);
}
