package sdk.service.login.lib.net;

import app.support.Logger;

/**
 * Result of reporting the push registration (/auth/push/collect/v2): only logged.
 */
public class PushCollectCallback extends g.i.a.d.f_2 {

    @Override
    public void d(g.i.a.i.a<String> response) {
        Logger.d("PushCollect", "push info reported: " + response.a);
    }

    @Override
    public void c(g.i.a.i.a<String> response) {
        Logger.warn("PushCollect", "push info not reported: " + response.b);
    }
}
