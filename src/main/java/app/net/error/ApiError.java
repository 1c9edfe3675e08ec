package app.net.error;

/**
 * A failed request: the server's status (or -10000) and its message.
 */
public class ApiError {

    public int code = -10000;
    public String message;

    public ApiError() {
    }

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
