/*
 * Batches JSON log entries and posts them to a remote log endpoint. cacheLog() adds each entry to
 * an in-memory pending list and appends it to a persisted "logStrCache" string. When ten entries
 * are pending, it calls flush(false). A single-thread scheduler also calls flush(true) every 60
 * seconds. flush() drains the pending list into newline-separated text, prepends whatever is
 * stored under "logStr", and passes the result to upload(), whose response handlers rewrite or
 * clear "logStr".
 */
package app.log.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;

import app.config.AppConfig;
import app.prefs.LogCacheStore;
import g.i.a.d.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class LogUploader {

    /**
     * When true, each flush also trims the persisted cache; nothing here sets it.
     */
    public   boolean cacheEnabled = false;

    /**
     * Held by cacheLog() around the add, the cache write and any size-triggered flush.
     */
    public Lock lock = new ReentrantLock();
    private static final int MAX_LOG = 10;
    /**
     * Copy-on-write, so flush() can snapshot and remove entries while cacheLog() appends from
     * another thread.
     */
    public List<JSONObject> pendingLogs = new CopyOnWriteArrayList<>();

    public ScheduledExecutorService scheduler;

    /**
     * The cache string grows by "\n" plus the entry. Past 50000 characters it is trimmed and
     * re-read before appending. Any exception also trims the cache, and the lock is always
     * released.
     */
    public void cacheLog(JSONObject jsonObject){
        try {
            lock.lock();
            pendingLogs.add(jsonObject);
            String logStr = LogCacheStore.getInstance().prefs.getString("logStrCache", "");
            if(logStr.length() > 50000) { //缓存超过50000字符
                LogCacheStore.getInstance().trimCache();
                logStr = LogCacheStore.getInstance().prefs.getString("logStrCache", "");
            }
            LogCacheStore.getInstance().prefs.edit().putString("logStrCache", logStr+"\n"+jsonObject.toString()).apply();
            if (pendingLogs.size() >= MAX_LOG) {
                flush(false);
            }
        } catch (Exception e) {
            LogCacheStore.getInstance().trimCache();
        } finally {
            lock.unlock();
        }
    }

    public void flush(boolean scheduleHit) {
        StringBuilder sb = new StringBuilder();
        // Only the snapshot is removed, so entries added after this line stay pending for the next
        // flush.
        List<JSONObject> sent = new ArrayList<>(pendingLogs);
        for(JSONObject l:sent){
            sb.append(l.toString());
            sb.append("\n");
        }
        pendingLogs.removeAll(sent);
        if(cacheEnabled){
            LogCacheStore.getInstance().trimCache();
        }
        String oldLog = sb.toString();
        // A size-triggered flush stops the 60-second timer; a new one is started only if the
        // executor reports terminated.
        if(!scheduleHit){ //判断有没有手动触发定时任务,重新计时
            stopScheduler();
            if(scheduler!=null){
                scheduler.isShutdown();
            }
            if(scheduler!=null&&scheduler.isTerminated()){
                scheduler = null;
                startScheduler();
            }
        }
        // Earlier text stored under "logStr" is sent again ahead of this batch. An empty total
        // skips the request.
        String logFull = LogCacheStore.getInstance().prefs.getString("logStr", "")+oldLog;
        if (!TextUtils.isEmpty(logFull)) {
            upload(logFull);
        }
    }

    /**
     * When uploading is disabled in AppConfig, the stored "logStr" is cleared and no request is
     * made.
     */
    public final void upload(final String logs) {
        //上传关闭时,清空待传日志
        if(!AppConfig.ConfigHolder.instance.enabled) {
            LogCacheStore.getInstance().prefs.edit().putString("logStr", "").apply();
            return;
        }

        new PostRequest<String>("https://sdklog.tracker.example/").upJson(logs).cacheMode(CacheMode.NO_CACHE)
                .execute(new f_2() {
                    @Override
                    public void c(g.i.a.i.a<String> response) {
                        response.b.getMessage();
                        // Length is in characters. For example, 1,100,000 / 1024 = 1074 exceeds
                        // 1024, so the text is dropped; 1,000,000 gives 976 and is kept under
                        // "logStr".
                        if(logs.length()/1024>1024){ //超过1M丢弃
                            LogCacheStore.getInstance().prefs.edit().putString("logStr", "").apply();
                        }else{
                            LogCacheStore.getInstance().prefs.edit().putString("logStr", logs).apply();
                        }
                    }
                    @Override
                    public void d(g.i.a.i.a<String> response) {
                        // This handler clears both the stored text and the cache.
                        LogCacheStore.getInstance().prefs.edit().putString("logStr", "").apply();
                        LogCacheStore.getInstance().trimCache();
                    }
                });
    }

    /**
     * Reuses an existing executor. First run after 60 seconds, then every 60 seconds. Calling this
     * on an executor that has been shut down makes scheduling throw RejectedExecutionException.
     */
    public final void startScheduler() {
        if(scheduler==null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                flush(true);
            }
        }, 60, 60, TimeUnit.SECONDS);
    }
    /**
     * Lets a running flush finish for up to 2 seconds, then forces shutdown. Errors are ignored,
     * and the field keeps the stopped executor.
     */
    public void stopScheduler(){
        try {
            if(scheduler!=null) {
                scheduler.shutdown();
                try {
                    if (!scheduler.awaitTermination(2, TimeUnit.SECONDS)) {
                        scheduler.shutdownNow();
                    }
                } catch (Exception e) {
                    scheduler.shutdownNow();
                }
            }
        }catch (Exception e){
            // 关闭失败时忽略
        }


    }
    /**
     * The timer starts as soon as the uploader is constructed.
     */
    public LogUploader(Context context){
        startScheduler();
    }


}
