/*
 * Single-method callback through which the listeners here receive a loaded result of type T.
 */
package app.pay.fragment;

public interface ResultCallback<T> {
    void onResult(T result);
}
