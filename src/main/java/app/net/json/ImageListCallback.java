/*
 * Turns a string response into an image URL for callback: both d and h parse the body, and c
 * reports null. Delivery is skipped when isActivityInvalid reports true.
 */
package app.net.json;

import android.content.Context;

import app.pay.fragment.ResultCallback;
import app.pay.fragment.WeChatPayHelper;
import g.i.a.d.f_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageListCallback extends f_2 {

    public final Context context;
    /**
     * A raw ResultCallback, so the String result is passed on without type checking.
     */
    public final ResultCallback callback;

    public ImageListCallback(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void d(g.i.a.i.a<String> response) {
        parseImageUrl(response.a);
    }

    @Override
    public void h(g.i.a.i.a<String> response) {
        parseImageUrl(response.a);
    }

    @Override
    public void c(g.i.a.i.a<String> response) {
        if (WeChatPayHelper.isActivityInvalid(context))
            return;

        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * Takes the image field of the first entry in the list array; for example,
     * {"list":[{"image":"x"}]} gives x. A missing list, an empty list or malformed JSON all yield
     * null.
     */
    public final void parseImageUrl(String data) {
        if (WeChatPayHelper.isActivityInvalid(context))
            return;

        String imageUrl = null;

        try {
            JSONObject imageStack = new JSONObject(data);
            JSONArray imageList = imageStack.getJSONArray("list");

            if (imageList != null && imageList.length() > 0) {
                JSONObject image = imageList.getJSONObject(0);
                imageUrl = image.getString("image");
            }
        } catch (Exception ignore) {
            // 屏蔽所有异常
        }

        if (callback != null) {
            callback.onResult(imageUrl);
        }
    }
}
