/*
 * Part of the stand-in server (stubs/standin/server): the maker's order service, which can't be
 * had. It answers the order_app API (orders, products, channels, coupons, installations, app
 * pages, IAP charge), the Google IAP verification under /order_oversea, the price adjustment host
 * (orders.pay.example) and the charge host (money.pay.example). The catalogue (apps, channels,
 * products, new-user coupons) is read from order_catalogue.json beside this file; orders,
 * payments, installations and each user's coupons live in memory. Nothing here pays an order:
 * charges hand out payment data for the pay SDKs, whose stand-ins never pay, and an order turns
 * "paid" only when an IAP verification for one of its payments arrives whose product is the one
 * named at that payment's IAP charge and whose token is set and has paid no other payment.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every route runs through locked(), which synchronizes on the single OrderRoutes that register()
 * builds, so the order, payment, token and coupon maps and the shared id counter change one
 * request at a time; that counter starts at 1000, so the first order, coupon id, payment or
 * installation it numbers gets 1001, and all four draw from the same sequence.
 */
public final class OrderRoutes {
    static final String CATALOGUE = "stubs/standin/server/order_catalogue.json";
    static final String[] API_HOSTS = {"api.payservice.example", "sandbox-api.payservice.example"};

    private final JSONObject catalogue;
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, JSONObject> payments = new LinkedHashMap<>();
    /** Each store purchase token that has paid, with the payment it paid. */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    /** Each user's coupons (by user id and app id), issued from the catalogue on the first query. */
    private final Map<String, List<JSONObject>> coupons = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    private OrderRoutes(JSONObject catalogue) {
        this.catalogue = catalogue;
    }

    public static void register(StandInServer s) {
        OrderRoutes r = new OrderRoutes(readCatalogue());
        for (String host : API_HOSTS) {
            s.route("GET", host, "/order_app/orders/", q -> r.locked(() -> r.getOrder(q)));
            s.route("POST", host, "/order_app/orders", q -> r.locked(() -> r.createOrder(q)));
            s.route("GET", host, "/order_app/products/", q -> r.locked(() -> r.products(q)));
            s.route("GET", host, "/order_app/apps/", q -> r.locked(() -> r.channels(q)));
            s.route("GET", host, "/order_app/coupons", q -> r.locked(() -> r.coupons(q)));
            s.route("GET", host, "/order_app/apppages", q -> r.locked(() -> r.pages(q)));
            s.route("POST", host, "/order_app/installations", q -> r.locked(() -> r.installation(q)));
            s.route("POST", host, "/order_app/bind/account", q -> r.locked(() -> r.bind(q)));
            s.route("POST", host, "/order_app/iap/charge", q -> r.locked(() -> r.iapCharge(q)));
            s.route("POST", host, "/order_oversea/iap/google", q -> r.locked(() -> r.verify(q, "certificate", "iap")));
            s.route("POST", host, "/order_oversea/iap/google/subscribe", q -> r.locked(() -> r.verify(q, "purchase_token", "subscription_id")));
        }
        for (String host : new String[]{"orders.pay.example", "sandbox-orders.pay.example"}) {
            s.route("GET", host, "/api/v1/orders/adjustprice", q -> r.locked(() -> r.adjustPrice(q)));
        }
        for (String host : new String[]{"money.pay.example", "sandbox.money.pay.example"}) {
            s.route("GET", host, "/api/v1/charge", q -> r.locked(() -> r.charge(q)));
        }
    }

    /** The catalogue file, looked up from the working directory and its parents. */
    static JSONObject readCatalogue() {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (; dir != null; dir = dir.getParentFile()) {
            File file = new File(dir, CATALOGUE);
            if (file.isFile()) {
                try {
                    return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new IllegalStateException("bad " + file, e);
                }
            }
        }
        throw new IllegalStateException(CATALOGUE + " not found from " + System.getProperty("user.dir"));
    }

    private interface Step {
        StandInServer.Reply run() throws Exception;
    }

    private synchronized StandInServer.Reply locked(Step step) throws Exception {
        return step.run();
    }

    private static StandInServer.Reply error(int status, String msg) {
        return StandInServer.Reply.json(status, "{\"code\":" + status + ",\"msg\":" + JSONObject.quote(msg) + "}");
    }

    /** Every order_app request is signed (ApiConfig.buildAuthHeaders). */
    private static boolean signed(StandInServer.Request q) {
        String auth = q.header("authorization");
        return auth != null && auth.startsWith("hmac username=") && q.header("date") != null;
    }

    private static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private StandInServer.Reply getOrder(StandInServer.Request q) {
        if (!signed(q)) {
            return error(401, "unsigned");
        }
        JSONObject order = orders.get(lastSegment(q.path));
        return order == null ? error(404, "order not found") : StandInServer.Reply.json(order.toString());
    }

    private StandInServer.Reply createOrder(StandInServer.Request q) throws JSONException {
        if (!signed(q)) {
            return error(401, "unsigned");
        }
        Map<String, String> p = q.params();
        JSONArray items = new JSONArray(p.getOrDefault("products", "[]"));
        if (items.length() == 0) {
            return error(422, "products missing");
        }
        JSONObject products = catalogue.getJSONObject("products");
        float amount = 0;
        float original = 0;
        String currency = "CNY";
        String module = null;
        StringBuilder subject = new StringBuilder();
        for (int i = 0; i < items.length(); i++) {
            JSONObject product = products.optJSONObject(items.getJSONObject(i).optString("id"));
            if (product == null) {
                return error(422, "unknown product " + items.getJSONObject(i).optString("id"));
            }
            amount += (float) product.getDouble("amount");
            original += (float) product.getDouble("origin_amount");
            currency = product.getString("currency");
            module = module == null ? product.getString("module") : module;
            subject.append(subject.length() == 0 ? "" : " + ").append(product.getString("name"));
        }
        if (p.containsKey("custom_amount")) {
            amount = Float.parseFloat(p.get("custom_amount"));
            original = amount;
        }
        String userId = p.getOrDefault("user_id", "");
        String couponId = p.get("coupon_id");
        float undiscounted = amount;
        if (couponId != null) {
            JSONObject coupon = findCoupon(userId, c -> couponId.equals(c.getJSONObject("scope").getString("coupon_id")));
            if (coupon == null || coupon.getJSONObject("scope").getDouble("amount") > amount) {
                return error(422, "coupon not usable");
            }
            amount = discounted(coupon, amount);
        }
        JSONObject order = new JSONObject();
        String id = String.valueOf(ids.incrementAndGet());
        order.put("order_id", id);
        order.put("subject", p.getOrDefault("subject", subject.toString()));
        order.put("amount", round(amount));
        order.put("original_amount", round(original));
        order.put("undiscounted_amount", round(undiscounted));
        order.put("currency", currency);
        order.put("status", "unpaid");
        order.put("pay_module", new JSONObject().put("title", module));
        order.put("user_id", userId);
        order.put("products", items);
        order.put("installation_id", p.getOrDefault("installation_id", ""));
        orders.put(id, order);
        return StandInServer.Reply.json(201, order.toString());
    }

    /** The price after a coupon: save/random take save off, at most max_save; discount pays a percentage, saving at most max_save. */
    static float discounted(JSONObject coupon, float price) throws JSONException {
        float save = (float) coupon.optDouble("save", 0);
        float maxSave = (float) coupon.optDouble("max_save", 0);
        switch (coupon.getString("type")) {
            case "discount":
                float paid = Math.max(price * (float) coupon.optDouble("discount", 100) / 100f, price - maxSave);
                return paid > 0 && paid < 0.01f ? 0.01f : paid;
            case "save":
            case "random":
                return Math.max(price - save, price - maxSave);
            default:
                return price;
        }
    }

    private static double round(float value) {
        return Math.round(value * 100) / 100.0;
    }

    private StandInServer.Reply products(StandInServer.Request q) throws JSONException {
        if (!signed(q)) {
            return error(401, "unsigned");
        }
        JSONObject products = catalogue.getJSONObject("products");
        float amount = 0;
        float original = 0;
        int adjustmentDays = 0;
        String currency = "CNY";
        StringBuilder name = new StringBuilder();
        for (String id : lastSegment(q.path).split("-")) {
            JSONObject product = products.optJSONObject(id);
            if (product == null) {
                return error(404, "unknown product " + id);
            }
            amount += (float) product.getDouble("amount");
            original += (float) product.getDouble("origin_amount");
            currency = product.getString("currency");
            adjustmentDays = Math.max(adjustmentDays, product.optInt("adjustment_days"));
            name.append(name.length() == 0 ? "" : " + ").append(product.getString("name"));
        }
        JSONObject point = new JSONObject();
        point.put("name", name.toString());
        point.put("amount", round(amount));
        point.put("origin_amount", round(original));
        point.put("currency", currency);
        point.put("price_adjustment", amount < original);
        if (amount < original && adjustmentDays > 0) {
            point.put("price_adjustment_end", dateTime(System.currentTimeMillis() + adjustmentDays * 86_400_000L));
        }
        return StandInServer.Reply.json(point.toString());
    }

    private static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private JSONObject app(String appId) throws JSONException {
        return catalogue.getJSONObject("apps").optJSONObject(appId);
    }

    private StandInServer.Reply channels(StandInServer.Request q) throws JSONException {
        if (!signed(q)) {
            return error(401, "unsigned");
        }
        // /order_app/apps/{appId}/channels
        String[] parts = q.path.split("/");
        JSONObject app = parts.length == 5 && "channels".equals(parts[4]) ? app(parts[3]) : null;
        if (app == null) {
            return error(404, "unknown app");
        }
        return StandInServer.Reply.json(new JSONObject().put("list", app.getJSONArray("channels")).toString());
    }

    private interface CouponTest {
        boolean test(JSONObject coupon) throws JSONException;
    }

    private JSONObject findCoupon(String userId, CouponTest test) throws JSONException {
        for (Map.Entry<String, List<JSONObject>> held : coupons.entrySet()) {
            if (userId == null || held.getKey().startsWith(userId + "/")) {
                for (JSONObject coupon : held.getValue()) {
                    if (test.test(coupon)) {
                        return coupon;
                    }
                }
            }
        }
        return null;
    }

    private StandInServer.Reply coupons(StandInServer.Request q) throws JSONException {
        if (!signed(q)) {
            return error(401, "unsigned");
        }
        String userId = q.query.getOrDefault("user_id", "");
        String appId = q.query.getOrDefault("app_id", "");
        JSONObject app = app(appId);
        if (userId.isEmpty() || app == null) {
            return StandInServer.Reply.json("[]");
        }
        List<JSONObject> held = coupons.get(userId + "/" + appId);
        if (held == null) {
            held = new ArrayList<>();
            JSONArray offers = app.getJSONArray("coupons");
            for (int i = 0; i < offers.length(); i++) {
                JSONObject offer = offers.getJSONObject(i);
                JSONObject coupon = new JSONObject();
                String id = String.valueOf(ids.incrementAndGet());
                coupon.put("code", offer.getString("code") + "-" + id);
                coupon.put("name", offer.getString("name"));
                coupon.put("type", offer.getString("type"));
                coupon.put("save", offer.getDouble("save"));
                coupon.put("max_save", offer.getDouble("max_save"));
                coupon.put("discount", offer.getDouble("discount"));
                coupon.put("expired_at", dateTime(System.currentTimeMillis() + offer.getInt("days") * 86_400_000L));
                coupon.put("scope", new JSONObject().put("amount", offer.getDouble("min_amount")).put("coupon_id", id));
                coupon.put("module_scopes", new JSONArray().put(new JSONObject().put("module_code", offer.getString("module_code"))));
                held.add(coupon);
            }
            coupons.put(userId + "/" + appId, held);
        }
        List<JSONObject> sorted = new ArrayList<>(held);
        if ("expired_at".equals(q.query.get("order_by"))) {
            boolean desc = "desc".equals(q.query.get("sort"));
            sorted.sort((a, b) -> (desc ? -1 : 1) * a.optString("expired_at").compareTo(b.optString("expired_at")));
        }
        return StandInServer.Reply.json(new JSONArray(sorted).toString());
    }

    private StandInServer.Reply pages(StandInServer.Request q) throws JSONException {
        JSONArray list = new JSONArray();
        for (String appId : catalogue.getJSONObject("apps").keySet()) {
            JSONArray pages = app(appId).getJSONObject("pages").optJSONArray(q.query.getOrDefault("type", ""));
            for (int i = 0; pages != null && i < pages.length(); i++) {
                list.put(pages.get(i));
            }
        }
        return StandInServer.Reply.json(new JSONObject().put("list", list).toString());
    }

    private StandInServer.Reply installation(StandInServer.Request q) throws JSONException {
        if (!signed(q)) {
            return error(401, "unsigned");
        }
        Map<String, String> p = q.params();
        if (p.getOrDefault("device_sn", "").isEmpty() && p.getOrDefault("system", "").isEmpty()) {
            return error(422, "device missing");
        }
        return StandInServer.Reply.json(201, new JSONObject().put("id", "inst-" + ids.incrementAndGet()).toString());
    }

    private StandInServer.Reply bind(StandInServer.Request q) {
        Map<String, String> p = q.params();
        if (!signed(q) || p.getOrDefault("installation_id", "").isEmpty() || p.getOrDefault("user_id", "").isEmpty()) {
            return error(422, "installation_id and user_id are needed");
        }
        return StandInServer.Reply.json(204, "");
    }

    private JSONObject channel(String channelId) throws JSONException {
        for (String appId : catalogue.getJSONObject("apps").keySet()) {
            JSONArray channels = app(appId).getJSONArray("channels");
            for (int i = 0; i < channels.length(); i++) {
                if (channels.getJSONObject(i).getString("id").equals(channelId)) {
                    return channels.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private JSONObject newPayment(JSONObject order, JSONObject channel) throws JSONException {
        JSONObject payment = new JSONObject();
        String id = "pay-" + ids.incrementAndGet();
        payment.put("payment_id", id);
        payment.put("order_id", order.getString("order_id"));
        payment.put("channel", channel.getString("mark"));
        payment.put("amount", order.getDouble("amount"));
        payments.put(id, payment);
        return payment;
    }

    /** Payment data for an app or web channel. Nothing is paid here. */
    private StandInServer.Reply charge(StandInServer.Request q) throws JSONException {
        if (!signed(q)) {
            return error(401, "unsigned");
        }
        JSONObject order = orders.get(q.query.getOrDefault("order_id", ""));
        JSONObject channel = channel(q.query.getOrDefault("channel_id", ""));
        if (order == null || channel == null) {
            return error(404, "order or channel not found");
        }
        if ("paid".equals(order.getString("status"))) {
            return error(409, "order already paid");
        }
        JSONObject payment = newPayment(order, channel);
        String paymentId = payment.getString("payment_id");
        String amount = String.valueOf(order.getDouble("amount"));
        JSONObject reply = new JSONObject().put("payment_id", paymentId);
        switch (channel.getString("mark")) {
            case "alipay_app":
                // An Alipay app order string also carries the app id, method and a sign; this one
                // holds only three unsigned fields, with the subject not URL-encoded.
                reply.put("parameters", new JSONObject().put("string", "out_trade_no=" + paymentId + "&subject="
                        + order.getString("subject") + "&total_amount=" + amount).toString());
                break;
            case "wechat_app":
                JSONObject req = new JSONObject().put("appid", "wx-standin").put("partnerid", "standin")
                        .put("prepayid", paymentId).put("noncestr", Integer.toHexString(paymentId.hashCode()))
                        .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("package", "Sign=WXPay");
                // WeChat Pay expects a sign made with the merchant key over the sorted fields;
                // this one is just the hex of the Java hash code of the JSON text built so far,
                // uppercased, so it carries no key.
                req.put("sign", Integer.toHexString(req.toString().hashCode()).toUpperCase(Locale.US));
                reply.put("parameters", req.toString());
                break;
            default:
                reply.put("charge_url", "https://money.pay.example/h5/" + channel.getString("mark") + "?payment_id=" + paymentId);
        }
        return StandInServer.Reply.json(reply.toString());
    }

    private StandInServer.Reply iapCharge(StandInServer.Request q) throws JSONException {
        if (!signed(q)) {
            return error(401, "unsigned");
        }
        Map<String, String> p = q.params();
        JSONObject order = orders.get(p.getOrDefault("order_id", ""));
        JSONObject channel = channel(p.getOrDefault("channel_id", ""));
        if (order == null || channel == null || !channel.getString("mark").startsWith(p.getOrDefault("type", "?"))) {
            return error(404, "order or channel not found");
        }
        JSONObject payment = newPayment(order, channel);
        JSONArray items = order.optJSONArray("products");
        JSONObject product = items == null || items.length() == 0 ? null
                : catalogue.getJSONObject("products").optJSONObject(items.getJSONObject(0).optString("id"));
        payment.put("iap_product", product == null ? "" : product.optString("iap"));
        return StandInServer.Reply.json(new JSONObject().put("payment_id", payment.getString("payment_id"))
                .put("iap_product", payment.getString("iap_product")).toString());
    }

    /**
     * A store purchase of one of the order's payments: the order is paid when the purchase's
     * product is the one named at the payment's IAP charge and its token has paid no other payment.
     */
    private StandInServer.Reply verify(StandInServer.Request q, String tokenField, String productField) throws JSONException {
        Map<String, String> p = q.params();
        String paymentId = p.getOrDefault("payment_id", "");
        JSONObject payment = payments.get(paymentId);
        String token = p.getOrDefault(tokenField, "");
        if (!signed(q) || payment == null || token.isEmpty() || !payment.getString("order_id").equals(p.get("order_id"))) {
            return StandInServer.Reply.json(new JSONObject().put("result", "fail").put("msg", "no such payment").toString());
        }
        if (!payment.optString("iap_product").equals(p.get(productField)) || !tokens.getOrDefault(token, paymentId).equals(paymentId)) {
            return StandInServer.Reply.json(new JSONObject().put("result", "fail").put("msg", "purchase does not match the payment").toString());
        }
        tokens.put(token, paymentId);
        payment.put("out_trade_sn", p.getOrDefault("out_trade_sn", ""));
        orders.get(payment.getString("order_id")).put("status", "paid");
        return StandInServer.Reply.json(new JSONObject().put("result", "success").toString());
    }

    private StandInServer.Reply adjustPrice(StandInServer.Request q) throws JSONException {
        if (!signed(q)) {
            return error(401, "unsigned");
        }
        JSONObject order = orders.get(q.query.getOrDefault("order_id", ""));
        String code = q.query.getOrDefault("coupon_code", "");
        if (order == null) {
            return StandInServer.Reply.json("{\"code\":404,\"msg\":\"order not found\"}");
        }
        JSONObject coupon = findCoupon(order.optString("user_id", ""), c -> code.equals(c.getString("code")));
        float amount = (float) order.getDouble("undiscounted_amount");
        if (coupon == null || coupon.getJSONObject("scope").getDouble("amount") > amount) {
            return StandInServer.Reply.json("{\"code\":422,\"msg\":\"coupon not usable\"}");
        }
        order.put("amount", round(discounted(coupon, amount)));
        return StandInServer.Reply.json(new JSONObject().put("code", 200).put("amount", order.getDouble("amount")).toString());
    }
}
