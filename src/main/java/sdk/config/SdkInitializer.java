/*
 * Sets up app-wide services from a `SdkConfig` given earlier through `setConfig`. It builds an
 * `OkHttpClient` with logging, 15-second timeouts and a cookie jar, stores it with common request
 * parameters in `g.i.a.a.b.a`, and initializes Unicorn. It then applies the config callback to the
 * `ModuleRegistry` and its handlers, records the product id in preferences, registers lifecycle
 * tracking, and initializes `LoginManager2`. `InstanceHolder.instance` holds one shared
 * initializer.
 */
package sdk.config;

import android.app.Application;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import app.support.Iterators;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpParams;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import app.action.DefaultActionHandler;
import app.config.AppContextHolder;
import app.config.AppConfig;
import app.lifecycle.AutoTrackCallbacks;
import app.login.DefaultLoginHandler;
import login.module.LoginManager2;
import app.module.ModuleRegistry;
import app.module.handler.ModuleHandler;
import app.prefs.AppPreferences;
import app.support.AppUtils;
import app.support.Logger;
import k.a.g1.AppInfoUtil;

import okhttp3.OkHttpClient;

/**
 * SDK 初始化
 */
public class SdkInitializer {

    public SdkConfig config;

    /**
     * The argument is ignored; `initialize` creates its own `GlideImageLoader2`, and
     * `InstanceHolder` passes null here.
     */
    public SdkInitializer(GlideImageLoader2 imageLoader) {}

    public void initialize(Application application) {
        // Without a prior `setConfig`, `initialize` returns silently and nothing is set up.
        if (this.config == null) {
            return;
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("[MMCHttp][Example]");

        // Debug builds log full request and response bodies; otherwise logging is off.
        if (Logger.debug) {
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);        //log打印级别，决定了log显示的详细程度
        } else {
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);        //log打印级别，决定了log显示的详细程度
        }
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);

        //超时时间设置
        builder.readTimeout( 15000L, TimeUnit.MILLISECONDS);     //全局的读取超时时间
        builder.writeTimeout(15000L, TimeUnit.MILLISECONDS);   //全局的写入超时时间
        builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);   //全局的连接超时时间

        builder.cookieJar(new g.i.a.f.a(new g.i.a.f.b.a(application)));

        //将 具体的请求配置和 OkHttp初始化
        g.i.a.a okGo = g.i.a.a.b.a;
        okGo.a_4 = application;
        OkHttpClient okHttpClient = builder.build();
        Objects.requireNonNull(okHttpClient, "okHttpClient == null");
        okGo.c = okHttpClient;
        okGo.f = CacheMode.NO_CACHE;
        okGo.g_4 = -1L;
        String channel = config.channel;
        String appid = config.appId;
        // Common parameters are created only when absent, so a second `initialize` adds into the
        // existing `HttpParams` object.
        if (okGo.d == null) {
            okGo.d = new HttpParams();
        }
        createHttpParams(channel, appid, okGo.d, okGo.a_4);
        okGo.e = 0;

        // Unicorn receives the config's app key, a null options argument and a fresh Glide-backed
        // loader.
        Unicorn.init(application, config.appKey, null, new GlideImageLoader2(this, application));

        ModuleRegistry registry = ModuleRegistry.getInstance();
        DefaultActionHandler callback = config.callback;
        // A null callback leaves the registry's action handler and `Iterators.b_3` unchanged.
        if (callback != null) {
            registry.actionHandler = callback;
            Iterators.b_3 = callback;
        }

        // Only handlers already registered at this point are initialized, each with the
        // application and a null second argument.
        for (ModuleHandler handler : registry.moduleHandlers) {
            handler.init(application, null);
        }

        SdkConfig config = this.config;
        AppContextHolder.appContext = application.getApplicationContext();

        AppPreferences preferences = AppPreferences.getInstance();
        String productId = config.appId;
        // `app_id` is written as null while `product_id` receives the config's app id; each edit
        // is applied separately.
        preferences.prefs.edit().putString("app_id", null).apply();
        preferences.prefs.edit().putString("product_id", productId).apply();
        ((Application) application.getApplicationContext())
                .registerActivityLifecycleCallbacks(new AutoTrackCallbacks());

        AppConfig.ConfigHolder.instance.wbToken = false;

        // The login callback is assigned on the same singleton before its `init` runs.
        LoginManager2.getInstance().loginCallback = new DefaultLoginHandler();
        LoginManager2.getInstance()

                .init(application, false);
    }

    /**
     * Builds a fresh parameter set and merges it into `httpParams`. For example, locale zh/CN
     * gives `mmc_lang` "zh_cn", en/US stays "en_US", and a locale with no country gives "en_". As
     * a side effect, it sets `config.marketId`.
     */
    private void createHttpParams(String channel, String appId, HttpParams httpParams, Application application) {
        HttpParams params = new HttpParams();

        params.put("mmc_channel", channel);
        params.put("mmc_appid", appId);
        String lang;
        Locale locale;
        // On API 24 and above, the first entry of the default `LocaleList` is used.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        lang = locale.getLanguage() + "_" + locale.getCountry();
        if ("zh_CN".equals(lang)) {
            params.put("mmc_lang", "zh_cn");
        } else {
            params.put("mmc_lang", lang);
        }
        params.put("mmc_platform", "Android");
        params.put("mmc_devicesn", AppInfoUtil.getDeviceSn(application));
        // `mmc_code_tag` and `mmc_operate_tag` both receive the same `Iterators.k0` value.
        params.put("mmc_code_tag", Iterators.k0(application));
        params.put("mmc_operate_tag", Iterators.k0(application));
        params.put("mmc_package", application.getApplicationContext().getPackageName());
        config.marketId = getPackageInfo(application);
        params.put("mmc_market_id", config.marketId);
        httpParams.put(params);
    }

    /**
     * Looks up `MARKET_ID` first in app properties, then in manifest meta-data, and falls back to
     * "UNKNOWN". Each miss logs a reminder.
     */
    private String getPackageInfo(Application application) {
        String mId = AppUtils.getAppProperty(application, "MARKET_ID");
        if (TextUtils.isEmpty(mId)) {
            Logger.log("MMC SDK 提醒", "请在app.properties里面配置设备相关的信息");
            mId = AppUtils.getMetaData(application, "MARKET_ID");
        }

        if (TextUtils.isEmpty(mId)) {
            Logger.log("MMC SDK 提醒", "请在manifest里面配置设备相关的信息");
            mId = "UNKNOWN";
        }
        return mId;
    }

    // Lazy Hold
    public static class InstanceHolder {
        /**
         * Created on first access to `InstanceHolder`, with a null image loader that the
         * constructor ignores.
         */
        public static final SdkInitializer instance = new SdkInitializer(null);
    }

    /**
     * Must be called before `initialize`; the same config object is later read by
     * `ActivityPermissionTask`.
     */
    public void setConfig(SdkConfig config) {
        this.config = config;
    }

}
