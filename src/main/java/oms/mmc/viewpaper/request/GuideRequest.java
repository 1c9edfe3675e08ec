package oms.mmc.viewpaper.request;

import com.lzy.okgo.request.GetRequest;

import g.i.a.d.f_2;

/**
 * Asks the guide-ad service for the ad to show on the last guide page.
 */
public class GuideRequest {

    public static void request(String url, final RequestCallback callback) {
        new GetRequest<String>(url).execute(new f_2() {
            @Override
            public void d(g.i.a.i.a<String> response) {
                callback.onResult(new RequestResult(1, response.a));
            }

            @Override
            public void c(g.i.a.i.a<String> response) {
                callback.onResult(new RequestResult(0, null));
            }
        });
    }
}
