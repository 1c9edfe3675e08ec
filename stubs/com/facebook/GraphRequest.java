/*
 * Stand-in for the Facebook Login SDK (not served): called members only. It never signs anyone
 * in: a login reports a cancelled sign-in to the registered callback.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
    }

    /** There is no signed-in user to read: the callback gets no object. */
    public void executeAsync() {
        callback.onCompleted(null, new GraphResponse());
    }
}
