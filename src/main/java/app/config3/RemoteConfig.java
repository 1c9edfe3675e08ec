/*
 * Fetches a JSON object of app parameters over HTTP for the configured app id, keeps the raw
 * response text in KvStore under "onlineData", and answers parameter lookups from that stored
 * text. fetchOnlineData builds its own OkHttp client and a cached GET request, and its callback
 * bodies either store a new body and pass it to the caller's DataListener, pass back what is
 * already stored, or clear requesting and notify the shared FailureListener. getParam re-reads the
 * stored text on each call, so its values change only after a later fetch writes new data.
 * setAppId must run before getParam, which rejects an empty id.
 */
package app.config3;

import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.request.GetRequest;

import app.support.KvStore;
import app.support.Logger;

import g.i.a.d.f_2;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

// =================================================================================================

public class RemoteConfig
{
    // =============================================================================================   
    // MARK: - init instance

    public static RemoteConfig instance;

    /**
     * Creates the instance on the first call; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static RemoteConfig getInstance()
    {
        if (instance == null)
        {
            synchronized (RemoteConfig.class)
            {
                if (instance == null)
                {
                    instance = new RemoteConfig();
                }
            }
        }

        return instance;
    }

    // ---------------------------------------------------------------------------------------------

    public RemoteConfig()
    {
    }

    // =============================================================================================

    /**
     * 远程参数支持
     */

    public String appId = "";
    /**
     * Cleared by the request's a() callback; volatile so that a write made on the callback thread
     * is seen by other threads.
     */
    public volatile boolean requesting = false;
    /**
     * Set to true once d() has stored a response body; nothing in this class resets it.
     */
    public boolean loaded = false;
    private List<DataListener> mListeners = new LinkedList<>();

    /**
     * One callback shared by all requests and read when a() runs, so replacing it also affects
     * requests still in flight.
     */
    public FailureListener callback;

    // ---------------------------------------------------------------------------------------------

    public void setAppId(String appId)
    {
        // The id goes into the request URL as is, and getParam requires it to be non-empty.
        this.appId = appId;
    }

    // ---------------------------------------------------------------------------------------------

    /** To fetch http online data(Asynchronous) */
    public final void fetchOnlineData(final DataListener listener)
    {
        // The app id is appended without encoding; with an empty id the request still goes out,
        // ending in "appid=".
        String url = "https://api.example" + "/v2/app/parameter?appid=" + appId;

        // 调试模式下清除该地址的缓存
        if (Logger.debug)
        {
            // In debug builds the entry whose key equals this URL is deleted first; the same url
            // string is passed below as cacheKey, so this targets that request's stored entry.
            g.i.a.g.a cacheDao = g.i.a.g.b.b_2.a;
            cacheDao.b("key=?", new String[]{url});
        }

        // A new client is built on every call, so the logging, timeouts and SSL settings here
        // apply only to this request.
        OkHttpClient.Builder config = new OkHttpClient.Builder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor("DemoHttp");
        // BODY level logs full request and response bodies under the tag "DemoHttp".
        httpLoggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        httpLoggingInterceptor.setColorLevel(Level.INFO);
        config.addInterceptor(httpLoggingInterceptor);

        // 1. 读取超时时间
        config.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        // 2. 写入超时时间
        config.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        // 3. 连接超时时间
        config.connectTimeout(3 * 1000, TimeUnit.MILLISECONDS);

        // https
        g.i.a.h.a.c_2 sslSocketFactory = g.i.a.h.a.a();
        config.sslSocketFactory(sslSocketFactory.a, sslSocketFactory.b);
        config.hostnameVerifier(g.i.a.h.a.c);

        // IF_NONE_CACHE_REQUEST uses a cached response when one exists and otherwise goes to the
        // network. cacheTime is 2*60*60*1000 = 7,200,000 ms, that is two hours.
        new GetRequest<String>(url)
                .client(config.build())
                .retryCount(3)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheTime(2 * 60 * 60 * 1000)
                .cacheKey(url)
                .execute(new f_2()
                {
                    @Override
                    public void a()
                    {
                        // Only the shared callback hears about this; the per-call listener is not
                        // called on this path.
                        requesting = false;
                        if (callback != null)
                        {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void c(g.i.a.i.a<String> response)
                    {
                        // Passes the listener whatever is stored in KvStore, not the response
                        // argument, which is not read here.
                        if (listener != null)
                        {
                            listener.onData(getOnlineData());
                        }
                    }

                    @Override
                    public void d(g.i.a.i.a<String> response)
                    {
                        // The old value is removed before the new text is written, so the store
                        // keeps only the latest body. The text is not checked here; non-JSON text
                        // is stored as is and later makes getParam return its defaults.
                        KvStore.mmkv.remove("onlineData");
                        String onlineData = response.a;
                        KvStore.putValue("onlineData", onlineData);

                        loaded = true;
                        if (listener != null)
                        {
                            listener.onData(onlineData);
                        }
                    }

                    @Override
                    public void h(g.i.a.i.a<String> response)
                    {
                        // Handed to d, so this response is stored and delivered exactly as d
                        // handles its own.
                        d(response);
                    }
                });
    }

    // =============================================================================================
    // MARK: - Base

    public synchronized String getParam(String key, String defaultValue)
    {
        // Throws whenever no app id is set, even if data is already stored.
        if(TextUtils.isEmpty(appId))
        {
            throw new IllegalArgumentException("appId is nonnull");
        }

        String onlineData = getOnlineData();
        if (!TextUtils.isEmpty(onlineData))
        {
            try
            {
                JSONObject obj = new JSONObject(onlineData);
                if (obj.has(key))
                {
                    // getString turns non-string values into text; with stored {"n":5},
                    // getParam("n", "0") returns "5".
                    defaultValue = obj.getString(key);
                }
            }
            catch (JSONException e)
            {
                // Malformed stored text is printed and the caller's default is returned.
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    // ---------------------------------------------------------------------------------------------

    @Deprecated
    public synchronized String getParamLegacy(String key, String defaultValue)
    {
        // Same lookup and same appId check as getParam.
        return getParam(key, defaultValue);
    }

    // ---------------------------------------------------------------------------------------------

    public final String getOnlineData()
    {
        // Gives "" when nothing has been stored yet; getParam then returns the default.
        String onlineData = KvStore.mmkv.getString("onlineData", "");
        return onlineData;
    }

    // =============================================================================================
    // MARK: - Listener拉取数据监听

    /** 异步监听远程数据  */
    public interface DataListener
    {
        /**
         * 收到远程数据
         *
         * @param onlineData
         */
        void onData(String onlineData);
    }

    /** 请求结束回调 */
    @Deprecated
    public interface FailureListener
    {
        void onFailure();
    }
}

// =================================================================================================
