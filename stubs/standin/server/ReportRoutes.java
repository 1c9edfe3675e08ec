/*
 * Part of the stand-in server (stubs/standin/server): the maker's palm report list service, which
 * can't be had. It keeps the saved reports and the report orders in memory and answers the home
 * tab's report list (GET /hands/report/lst), delete (DELETE /hands/report/{id}), save (POST
 * /hands/report/add), the sync of a device's reports to the user who logged in on it (POST
 * /hands/report/sync) and the order list (POST /auth/order). A report or order belongs to the
 * device that sent it (header X-Talvavan-App-DeviceId) and, once known, to the logged-in user
 * (header access_token, resolved by AuthRoutes). Orders come only from addOrder: nothing here pays.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class ReportRoutes {
    static final String DEVICE_HEADER = "X-Talvavan-App-DeviceId";

    /** Saved reports, as the app reads them (ReportDataRecord fields). */
    public static final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /** Report orders, as the app reads them (OrderBeanContentExtra fields). */
    public static final List<JSONObject> orders = new CopyOnWriteArrayList<>();
    private static final AtomicInteger ids = new AtomicInteger(1);

    private ReportRoutes() {
    }

    public static void register(StandInServer s) {
        s.route("GET", "*", "/hands/report/lst", ReportRoutes::list);
        s.route("DELETE", "*", "/hands/report/", ReportRoutes::delete);
        s.route("POST", "*", "/hands/report/add", ReportRoutes::add);
        s.route("POST", "*", "/hands/report/sync", ReportRoutes::sync);
        s.route("POST", "*", "/auth/order", ReportRoutes::orderList);
    }

    /** A paid order of this device (and user, may be null) for the report with this id. */
    public static JSONObject addOrder(String deviceSn, String userId, String reportId, String reportUserName, String dataVersion) throws JSONException {
        JSONObject sc = new JSONObject().put("reportId", reportId).put("reportUserName", reportUserName)
                .put("dataVersion", dataVersion).put("generateTime", now()).put("isDiscount", false);
        String content = new JSONObject().put("version", 1).put("content", sc.toString()).toString();
        JSONObject order = new JSONObject().put("id", String.valueOf(ids.getAndIncrement()))
                .put("ordersn", "SN" + System.nanoTime()).put("devicesn", deviceSn).put("username", userId == null ? "" : userId)
                .put("status", "paid").put("paytime", now()).put("ordertime", now()).put("productname", "palm report")
                .put("servicecontent", Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8)));
        orders.add(order);
        return order;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String device(StandInServer.Request r) {
        String device = r.header(DEVICE_HEADER);
        return device == null ? "" : device;
    }

    private static String user(StandInServer.Request r) {
        AuthRoutes.User user = AuthRoutes.byToken(r);
        return user == null ? null : user.id;
    }

    private static boolean owns(JSONObject item, String deviceKey, String device, String userKey, String user) {
        return (!device.isEmpty() && device.equals(item.optString(deviceKey)))
                || (user != null && user.equals(item.optString(userKey)));
    }

    private static StandInServer.Reply ok(Object data) throws JSONException {
        return StandInServer.Reply.json(new JSONObject().put("code", 200).put("msg", "success").put("data", data).toString());
    }

    private static StandInServer.Reply error(int status, String msg) throws JSONException {
        return StandInServer.Reply.json(status, new JSONObject().put("code", status).put("msg", msg).toString());
    }

    private static int number(Map<String, String> p, String key, int def) {
        try {
            return Math.max(1, Integer.parseInt(p.getOrDefault(key, "")));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static List<JSONObject> page(List<JSONObject> all, Map<String, String> p) {
        int size = number(p, "size", 20);
        int from = Math.min(all.size(), (number(p, "page", 1) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static StandInServer.Reply list(StandInServer.Request r) throws JSONException {
        String device = device(r);
        String user = user(r);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject report : reports) {
            if (report.optInt("is_del") == 0 && owns(report, "device_sn", device, "user_id", user)) {
                mine.add(report);
            }
        }
        return ok(new JSONObject().put("data", new JSONArray(page(mine, r.params()))));
    }

    static StandInServer.Reply add(StandInServer.Request r) throws JSONException {
        Map<String, String> p = r.params();
        if (p.getOrDefault("report_id", "").isEmpty() || p.getOrDefault("name", "").isEmpty()) {
            return error(400, "report_id and name are required");
        }
        String user = user(r);
        JSONObject report = new JSONObject().put("id", String.valueOf(ids.getAndIncrement()))
                .put("report_id", p.get("report_id")).put("version", p.getOrDefault("version", ""))
                .put("name", p.get("name")).put("device_sn", device(r)).put("user_id", user == null ? "" : user)
                .put("is_del", 0).put("created_at", now()).put("updated_at", now());
        reports.add(report);
        return ok(report);
    }

    static StandInServer.Reply delete(StandInServer.Request r) throws JSONException {
        String id = r.path.substring(r.path.lastIndexOf('/') + 1);
        for (JSONObject report : reports) {
            if (id.equals(report.optString("id")) && report.optInt("is_del") == 0
                    && owns(report, "device_sn", device(r), "user_id", user(r))) {
                report.put("is_del", 1).put("updated_at", now());
                return ok(new JSONObject().put("id", id));
            }
        }
        return error(404, "no such report");
    }

    /** The device's reports without a user pass to the logged-in user. */
    static StandInServer.Reply sync(StandInServer.Request r) throws JSONException {
        String user = user(r);
        if (user == null) {
            return error(401, "not logged in");
        }
        String device = device(r);
        int synced = 0;
        for (JSONObject report : reports) {
            if (!device.isEmpty() && device.equals(report.optString("device_sn")) && report.optString("user_id").isEmpty()) {
                report.put("user_id", user).put("updated_at", now());
                synced++;
            }
        }
        return ok(new JSONObject().put("synced", synced));
    }

    static StandInServer.Reply orderList(StandInServer.Request r) throws JSONException {
        String device = device(r);
        String user = user(r);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : orders) {
            if (owns(order, "devicesn", device, "username", user)) {
                mine.add(order);
            }
        }
        Map<String, String> p = r.params();
        int size = number(p, "size", 20);
        JSONObject content = new JSONObject().put("current_page", number(p, "page", 1))
                .put("total_page", (mine.size() + size - 1) / size).put("timestamp", System.currentTimeMillis() / 1000)
                .put("lists", new JSONArray(page(mine, p)));
        return StandInServer.Reply.json(new JSONObject().put("status", 200).put("msg", "success").put("content", content).toString());
    }
}
