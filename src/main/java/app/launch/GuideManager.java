package app.launch;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

import app.action.ActionHandler;
import app.config3.RemoteConfig;
import app.launch.data.ImageCache;
import app.launch.data.LaunchDataStore;
import app.launch.data.LaunchInfo;
import app.launch.guide.LaunchGuideDialog;
import app.support.Logger;
import sdk.task.runner.core.TaskRunner;

/**
 * The launch guides: requestGuide fetches the guide of a type (its image and the action a tap
 * starts) and keeps it with its image; start shows the kept guide of a type in a LaunchGuideDialog.
 */
public class GuideManager {

    public static GuideManager instance;

    /** The handler of the action that a tap on a guide starts. */
    public ActionHandler actionHandler;

    public static synchronized GuideManager getInstance() {
        if (instance == null) {
            instance = new GuideManager();
        }
        return instance;
    }

    /** Runs once a guide has been fetched and kept. */
    public interface LoadCallback {
        void requestPermissions();
    }

    /**
     * Fetches the guide of the type from the server and keeps it (none when the server has none);
     * the callback runs once the guide and its image are kept.
     */
    public void requestGuide(Activity activity, final int type, boolean force, final LoadCallback callback) {
        final Context context = activity.getApplicationContext();
        String url = "https://api.example/v2/app/launch?appid=" + RemoteConfig.getInstance().appId + "&type=" + type;
        new GetRequest<String>(url).execute(new g.i.a.d.f_2() {
            @Override
            public void d(g.i.a.i.a<String> response) {
                final LaunchInfo info;
                try {
                    JSONArray list = new JSONObject(response.a).optJSONArray("data");
                    JSONObject item = list == null ? null : list.optJSONObject(0);
                    if (item == null) {
                        info = null;
                    } else {
                        info = new LaunchInfo();
                        info.type = type;
                        info.imgUrl = item.getString("img_url");
                        info.action = item.optInt("action");
                        info.actionContent = item.optString("action_content");
                    }
                } catch (Exception e) {
                    Logger.e("launch guide not read", e);
                    return;
                }
                if (info == null) {
                    LaunchDataStore.getInstance(context).save(type, null);
                    return;
                }
                fetchImage(context, info, callback);
            }
        });
    }

    /** Fetches the guide's image with Glide and keeps it with the guide. */
    public void fetchImage(final Context context, final LaunchInfo info, final LoadCallback callback) {
        Glide.with(context).downloadOnly().load(info.imgUrl).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(final File image, Transition<? super File> transition) {
                TaskRunner.getInstance().queue.submit("LoadLocalNetData", new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new ImageCache(context).put(info.imgUrl, Files.readAllBytes(image.toPath()));
                            LaunchDataStore.getInstance(context).save(info.type, info);
                        } catch (Exception e) {
                            Logger.e("launch guide not kept", e);
                            return;
                        }
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.requestPermissions();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Shows the kept guide of the type, read in the background, when there is one and its image
     * is cached.
     */
    public void start(final Activity activity, final int type, String marketId) {
        final Context context = activity.getApplicationContext();
        TaskRunner.getInstance().queue.submit("LoadLocalNetData", new Runnable() {
            @Override
            public void run() {
                final LaunchInfo info = LaunchDataStore.getInstance(context).load(type);
                if (info == null || !new ImageCache(context).has(info.imgUrl)) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            new LaunchGuideDialog(activity, info).show();
                        }
                    }
                });
            }
        });
    }

    /** Shows the kept guide of the type, whose tap goes to the given action handler. */
    public void requestPermissions(Activity activity, int type, ActionHandler handler) {
        if (handler != null) {
            actionHandler = handler;
        }
        start(activity, type, null);
    }
}
