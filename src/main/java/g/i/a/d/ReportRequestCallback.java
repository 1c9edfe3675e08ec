package g.i.a.d;

import g.i.a.i.Response2;

/**
 * The app's text-body request callback, with the okgo callbacks under readable names:
 * onSuccess (also reachable as onResponse), onError (also reachable as onFailure) and onFinish,
 * each handed a Response2.
 */
public abstract class ReportRequestCallback extends f_2 {

    @Override
    public void d(g.i.a.i.a<String> response) {
        onSuccess(new Response2<>(response));
    }

    @Override
    public void c(g.i.a.i.a<String> response) {
        onError(new Response2<>(response));
    }

    @Override
    public void a() {
        onFinish();
    }

    public void onSuccess(Response2<String> response) {
        onResponse(response);
    }

    public void onResponse(Response2<String> response) {
    }

    public void onError(Response2<String> response) {
        onFailure(response);
    }

    public void onFailure(Response2<String> response) {
    }

    public void onFinish() {
    }
}
