/*
 * Stand-in for Google Sign-In (not served): called members only, under the names the callers use.
 * Nobody is ever signed in: the sign-in screen (StandInSignInActivity) closes at once as cancelled,
 * and reading its result gives an ApiException.
 */
package com.google.android.gms.tasks;

public final class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> failed(Exception exception) {
        return new Task<>(null, exception);
    }

    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (exception != null) {
            if (type.isInstance(exception)) {
                throw type.cast(exception);
            }
            throw new IllegalStateException(exception);
        }
        return result;
    }
}
