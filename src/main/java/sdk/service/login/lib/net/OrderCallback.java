package sdk.service.login.lib.net;

import app.support.Logger;

/**
 * Result of the logged-in user's order request (/auth/order) at start: only logged.
 */
public class OrderCallback extends g.i.a.d.f_2 {

    @Override
    public void d(g.i.a.i.a<String> response) {
        Logger.d("Order", "orders: " + response.a);
    }

    @Override
    public void c(g.i.a.i.a<String> response) {
        Logger.warn("Order", "orders not loaded: " + response.b);
    }
}
