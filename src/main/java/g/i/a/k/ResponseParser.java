package g.i.a.k;

import org.json.JSONObject;

import g.i.a.i.a;

/**
 * Reads the error of a failed request: the server's JSON error body gives the code ("code", else
 * "status") and the message ("msg", else "message"); without one, the HTTP status and the
 * exception's message.
 */
public final class ResponseParser {

    public static final class ResponseInfo {
        public int code;
        public String message;
    }

    private ResponseParser() {}

    public static ResponseInfo parse(a<?> response) {
        ResponseInfo info = new ResponseInfo();
        if (response == null) {
            return info;
        }
        info.code = response.a();
        if (response.b != null) {
            info.message = response.b.getMessage();
        }
        if (response.c != null) {
            try {
                JSONObject error = new JSONObject(response.c.peekBody(64 * 1024).string());
                info.code = error.optInt("code", error.optInt("status", info.code));
                String message = error.optString("msg", error.optString("message", ""));
                if (!message.isEmpty()) {
                    info.message = message;
                }
            } catch (Exception ignore) {
                // not a JSON error body: keep the status and the exception's message
            }
        }
        return info;
    }
}
