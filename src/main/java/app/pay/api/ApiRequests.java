package app.pay.api;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import app.main.App;
import app.net.json.ApiConfig;
import login.module.LoginManager2;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.OrderBean;

/**
 * Headers and requests that the report and order screens share: the app headers (version, store,
 * device id), the signed user token, the order list and the poll of a hand analysis.
 */
public final class ApiRequests {
    /** The user's orders, as MainActivity's order request also reaches them. */
    public static final String ORDER_LIST_PATH = "/auth/order";
    /** State of one hand analysis (query id): code 0 running, 1 done with data, other failed. */
    public static final String POLL_STATUS_URL = "https://hand-service.example/hand/result";

    /** App version, store id and device id of this installation. */
    public static HttpHeaders buildHeaders() {
        return ApiConfig.buildAppHeaders(App.getInstance());
    }

    /** The logged-in user's access token; empty headers when nobody is logged in. */
    public static HttpHeaders getAuthHeaders() {
        HttpHeaders headers = new HttpHeaders();
        String token = LoginManager2.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("access_token", token);
        }
        return headers;
    }

    /** One page of the orders of this device and user; the body is read as OrderBean. */
    public static void requestOrderList(Context context, int page, g.i.a.d.a<OrderBean> callback) {
        PostRequest<OrderBean> request = new PostRequest<>(ApiConfig.buildUrl(ORDER_LIST_PATH));
        request.headers(ApiConfig.buildAuthHeaders(ApiConfig.getHost(), request.getMethod().toString(), ORDER_LIST_PATH))
                .headers(ApiConfig.buildAppHeaders(context))
                .headers(getAuthHeaders())
                .params("page", page)
                .execute(callback);
    }

    /** Asks once for the state of the hand analysis with this id. */
    public static void pollStatus(String id, g.i.a.d.a<String> callback) {
        new GetRequest<String>(POLL_STATUS_URL)
                .headers(buildHeaders())
                .params("id", id)
                .execute(callback);
    }
}
