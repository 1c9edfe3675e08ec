package app.support;

import android.content.Context;
import android.widget.Toast;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.umeng.analytics.MobclickAgent;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.core.share.util.LaunchMobEventUtil$Event;

import app.action.ActionHandler;
import app.config.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own static helpers, which its code calls Iterators (not Guava's, whose name Robolectric
 * needs): toasts, the action handler slot, the request tag, analytics events, the tracking switch
 * and the primitive wrapper type.
 */
public final class Iterators {

    /** The handler of in-app actions (modules, web pages), set when the SDK is initialised. */
    public static ActionHandler b_3;

    /** Shows a short toast of the text. */
    public static void a1(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Shows a short toast of the string resource. */
    public static void Z0(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the customer-service chat under the app's name; a logged-in user is passed on, so the
     * service sees who asks.
     */
    public static void r0(Context context, TalvavanUserInFo user) {
        if (user != null) {
            YSFUserInfo info = new YSFUserInfo();
            info.userId = user.getUserId();
            JSONArray data = new JSONArray();
            try {
                data.put(new JSONObject().put("key", "real_name").put("value", user.getNickName()));
                data.put(new JSONObject().put("key", "mobile_phone").put("value", user.getPhone()));
                data.put(new JSONObject().put("key", "email").put("value", user.getEmail()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            info.data = data.toString();
            Unicorn.setUserInfo(info);
        }
        String title = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        Unicorn.openServiceActivity(context, title, new ConsultSource(null, title, null));
    }

    /** The tag that the common request params carry: the app's package and version name. */
    public static String k0(Context context) {
        return context.getPackageName() + "_" + k.a.g1.AppInfoUtil.getVersionName(context);
    }

    /** Reports a launch guide event (shown, tapped) to analytics. */
    public static void N0(Context context, LaunchMobEventUtil$Event event) {
        MobclickAgent.onEvent(context, "mmc_launch_guide", event.name());
    }

    /** Reports an analytics event with its label, under the application context. */
    public static void A(String event, String label) {
        if (!v0()) {
            MobclickAgent.onEvent(AppContextHolder.appContext, event, label);
        }
    }

    /** True when event tracking is switched off; this build tracks. */
    public static boolean v0() {
        return false;
    }

    /** The wrapper class of a primitive type (int.class gives Integer.class); other types as given. */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> h1(Class<T> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        Class<?> wrapper;
        if (type == int.class) {
            wrapper = Integer.class;
        } else if (type == long.class) {
            wrapper = Long.class;
        } else if (type == boolean.class) {
            wrapper = Boolean.class;
        } else if (type == double.class) {
            wrapper = Double.class;
        } else if (type == float.class) {
            wrapper = Float.class;
        } else if (type == short.class) {
            wrapper = Short.class;
        } else if (type == byte.class) {
            wrapper = Byte.class;
        } else if (type == char.class) {
            wrapper = Character.class;
        } else {
            wrapper = Void.class;
        }
        return (Class<T>) wrapper;
    }
}
