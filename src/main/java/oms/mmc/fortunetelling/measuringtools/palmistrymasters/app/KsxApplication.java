/*
 * Application subclass that sets up the app's SDKs when the process starts. onCreate runs the
 * setup steps in one fixed order: SDK and remote config, then the login module and web bridge,
 * then the WeChat pay helper with an InitCallback, then AutoSize, then the ads SDK and the
 * app-open manager, and last the WebView data directory suffix. registerModules adds the pay flow
 * version manager on top of whatever the parent registers.
 */
package oms.mmc.fortunetelling.measuringtools.palmistrymasters.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import login.module.LoginManager2;
import sdk.config.SdkConfig;
import sdk.config.SdkInitializer;
import app.pay.fragment.WeChatPayHelper;

import kotlin.jvm.internal.Intrinsics;

import ads.init.AdsInitializer;
import pay.base.PayVersionRegistry;
import pay.flow.PayFlowHelper;
import app.main.App;
import app.main.AppConfig;
import app.main.UserBridge;
import app.ui.web.WebNavigator;
import app.support.Logger;
import m.a.base.BaseApplication;
import app.config2.ConfigBuilder;
import app.config3.RemoteConfig;

import me.jessyan.autosize.AutoSizeConfig;
import oms.mmc.gmad.adview.open.AppOpenManager;

public final class KsxApplication extends App {

    /** The app-open ad: asks for an ad each time the app comes to the foreground. */
    public AppOpenManager appOpenManager;

    /**
     * MultiDex installs after super.attachBaseContext, so the base context is set before patching
     * reads the ApplicationInfo.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex installation
        MultiDex.install(context);
    }

    @Override
    public void registerModules() {
        // The parent's modules are registered first. The pay version registry got from this
        // application then gains PayFlowHelper as one more version manager.
        super.registerModules();
        PayVersionRegistry fromContext = BaseApplication.fromContext(this);
        fromContext.registerVersionManager(PayFlowHelper.class);
    }

    public final void initAutoSize() {
        AutoSizeConfig instance = AutoSizeConfig.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "AutoSizeConfig.getInstance()");
        // Turns on AutoSize's support for fragments that declare their own size adaptation.
        instance.setCustomFragment(true);
    }

    public final void initEventBus() {
        AdsInitializer adsInitializer = AdsInitializer.getInstance();
        AdsInitializer.getInstance().init(this);
        AdsInitializer.getInstance().setDebug(Logger.debug);
        // Created after the ads SDK is set up. Its constructor registers activity and process
        // lifecycle callbacks, so from here on each return of the process to the foreground runs
        // AppOpenManager.onStart.
        appOpenManager = new AppOpenManager(this);
    }

    public final void initLoginAndWebJs() {
        LoginManager2 loginManager = LoginManager2.getInstance();
        Intrinsics.checkNotNullExpressionValue(loginManager, "LoginMsgHandler.getMsgHandler()");
        loginManager.setLoginModule(new AppConfig());
        LoginManager2.getInstance().init(this, false);

        ConfigBuilder configBuilder = ConfigBuilder.DefaultHolder.instance;
        Intrinsics.checkNotNullExpressionValue(configBuilder, "WebJsControl.getInstance()");
        configBuilder.setBridge(new UserBridge());
    }

    public final void initAppConfig() {
        SdkConfig appConfig = new SdkConfig();
        appConfig.setAppId("YOUR_APP_ID");
        appConfig.setAppKey("YOUR_APP_KEY");
        appConfig.setChannel("gm_shouxiangdashi");
        Intrinsics.checkNotNullExpressionValue(appConfig, "appConfig.setAppId(Co\u2026hannel(Constants.CHANNEL)");
        appConfig.setCallback(new WebNavigator());

        RemoteConfig.getInstance().setAppId("YOUR_APP_ID");
        SdkInitializer sdkInitializer = SdkInitializer.InstanceHolder.instance;
        // setConfig comes before initialize, so the SDK starts with the app id, key, channel and
        // WebNavigator callback set above.
        sdkInitializer.setConfig(appConfig);
        sdkInitializer.initialize(this);
    }

    public final void initSdk() {
        boolean debug = false;
        String app_id = "YOUR_SDK_APP_ID";
        String app_key = "YOUR_SDK_APP_SECRET";

        // Debug is off, and an InitCallback is handed over as the pay helper's dialog lifecycle
        // callback.
        WeChatPayHelper.setConfig(debug, app_id, app_key, new InitCallback());
    }

    public final void setWebViewDataSuffix() {
        // Application.getProcessName and WebView.setDataDirectorySuffix exist only from API 28, so
        // older devices skip this. Only a process whose name differs from the package name, for
        // example the package name plus ":remote", gets its own WebView data directory suffix; the
        // main process keeps the default directory.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            if (!Intrinsics.areEqual(processName, getPackageName())) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception e) {
                    // setDataDirectorySuffix throws if a WebView was already used in this process;
                    // the exception is only printed, and startup goes on.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before initEventBus, which passes Logger.debug on to the ads SDK.
        Logger.setDebug(false);
        initAppConfig();
        initLoginAndWebJs();
        initSdk();
        initAutoSize();
        initEventBus();
        setWebViewDataSuffix();
    }
}
