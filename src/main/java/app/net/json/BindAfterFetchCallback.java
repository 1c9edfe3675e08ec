/*
 * Chains an installation-id result into ApiConfig.bindAccount: an empty id reports false to
 * callback at once, otherwise the bind request runs with the stored context, tag and userId.
 */
package app.net.json;

import android.content.Context;
import android.text.TextUtils;

import app.pay.fragment.ResultCallback;

@SuppressWarnings("WeakerAccess")
public class BindAfterFetchCallback implements ResultCallback<String> {

    public final ResultCallback<Boolean> callback;
    public final Context context;
    public final String tag;
    public final String userId;

    public BindAfterFetchCallback(ResultCallback<Boolean> callback, Context context, String tag, String userId) {
        this.callback = callback;
        this.context = context;
        this.tag = tag;
        this.userId = userId;
    }

    @Override
    public void onResult(String installationId) {
        // callback must be non-null, since this branch calls it without a check.
        if (TextUtils.isEmpty(installationId)) {
            callback.onResult(false);
        } else {
            ApiConfig.bindAccount(context, tag, installationId, userId, callback);
        }
    }
}
