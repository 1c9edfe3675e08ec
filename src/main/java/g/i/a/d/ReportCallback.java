package g.i.a.d;

import g.i.a.i.Response2;

/**
 * The app's JSON request callback: the body read as the subclass's type argument, handed to
 * onSuccess as a Response2.
 */
public abstract class ReportCallback<T> extends e_2<T> {

    @Override
    public void d(g.i.a.i.a<T> response) {
        onSuccess(new Response2<>(response));
    }

    public abstract void onSuccess(Response2<T> response);
}
