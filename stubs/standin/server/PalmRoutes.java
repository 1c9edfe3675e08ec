/*
 * Part of the stand-in server (stubs/standin/server): the maker's media server (POST /app/image,
 * GET /files/{name}), hand-analysis server (POST /hand/uploadImgUrl, GET /hand/result?id=) and the
 * palm report fetch (GET /algorithm/v2/hands). Images and analyses live in memory. The analysis is
 * no real palm reading: the palm outline, finger and line points are laid out plainly from the
 * uploaded image's width and height, and the report's rows and scores follow from those points.
 * A job answers code 0 (running) on its first poll and then code 1 with the points, or code 2 when
 * the uploaded file is not an image. The report's data travels as Base64 of UTF-8 JSON
 * (AppInfoUtil.parseData).
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Unlike the order routes, these handlers are static and take no lock: uploads and analyses sit in
 * static concurrent maps shared by every server that registers them, and each job's poll count is
 * atomic, so only one poll of a job, its first, answers running.
 */
public final class PalmRoutes {
    public static final String MEDIA_HOST = "app-media.service.example";

    static final class Job {
        final String url;
        final int width;
        final int height;
        final AtomicInteger polls = new AtomicInteger();

        Job(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }
    }

    /** Uploaded files by name, and analyses by id. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    static final Map<String, Job> jobs = new ConcurrentHashMap<>();

    private PalmRoutes() {
    }

    public static void register(StandInServer s) {
        s.route("POST", MEDIA_HOST, "/app/image", PalmRoutes::uploadImage);
        s.route("GET", MEDIA_HOST, "/files/", r -> {
            byte[] bytes = files.get(r.path.substring("/files/".length()));
            return bytes == null ? StandInServer.Reply.json(404, "{}") : new StandInServer.Reply(200, "image/jpeg", bytes);
        });
        s.route("POST", "hand-service.example", "/hand/uploadImgUrl", PalmRoutes::startAnalysis);
        s.route("GET", "hand-service.example", "/hand/result", PalmRoutes::pollAnalysis);
        s.route("GET", "*", "/algorithm/v2/hands", PalmRoutes::report);
    }

    static StandInServer.Reply uploadImage(StandInServer.Request r) {
        byte[] file = multipartFile(r, "file");
        if (file == null) {
            return StandInServer.Reply.json(400, "{\"status\":400,\"msg\":\"no file\"}");
        }
        String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
        files.put(name, file);
        return StandInServer.Reply.json("{\"status\":200,\"msg\":\"ok\",\"data\":{\"url\":\"https://" + MEDIA_HOST + "/files/" + name + "\"}}");
    }

    static StandInServer.Reply startAnalysis(StandInServer.Request r) throws Exception {
        String url = r.json().optString("url");
        String prefix = "https://" + MEDIA_HOST + "/files/";
        byte[] file = url.startsWith(prefix) ? files.get(url.substring(prefix.length())) : null;
        if (file == null) {
            return StandInServer.Reply.json(400, "{\"code\":400,\"msg\":\"unknown image\"}");
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
        String id = UUID.randomUUID().toString().replace("-", "");
        jobs.put(id, new Job(url, image == null ? 0 : image.getWidth(), image == null ? 0 : image.getHeight()));
        return StandInServer.Reply.json("{\"code\":200,\"msg\":\"ok\",\"data\":{\"id\":\"" + id + "\"}}");
    }

    /** A new analysis of a width x height image (0 x 0: no image), for a run or a test: its id. */
    public static String newAnalysis(int width, int height) {
        String id = UUID.randomUUID().toString().replace("-", "");
        jobs.put(id, new Job("https://" + MEDIA_HOST + "/files/" + id + ".jpg", width, height));
        return id;
    }

    static StandInServer.Reply pollAnalysis(StandInServer.Request r) throws JSONException {
        Job job = jobs.get(r.params().getOrDefault("id", ""));
        if (job == null) {
            return StandInServer.Reply.json(404, "{\"code\":404,\"msg\":\"no such analysis\"}");
        }
        if (job.polls.getAndIncrement() == 0) {
            return StandInServer.Reply.json("{\"code\":0,\"msg\":\"running\"}");
        }
        if (job.width == 0 || job.height == 0) {
            return StandInServer.Reply.json("{\"code\":2,\"msg\":\"no hand found\"}");
        }
        return StandInServer.Reply.json(new JSONObject().put("code", 1).put("data", analysis(job)).toString());
    }

    /** The points of the palm in the image's pixels, as fractions of its width and height. */
    static JSONObject analysis(Job job) throws JSONException {
        int w = job.width;
        int h = job.height;
        JSONObject fingers = new JSONObject()
                .put("index", points(w, h, new double[]{0.30, 0.32}, new double[]{0.12, 0.38}))
                .put("middle", points(w, h, new double[]{0.45, 0.45}, new double[]{0.05, 0.36}))
                .put("ring", points(w, h, new double[]{0.60, 0.58}, new double[]{0.09, 0.37}))
                .put("little", points(w, h, new double[]{0.75, 0.70}, new double[]{0.22, 0.42}));
        JSONObject lines = new JSONObject()
                .put("wl", points(w, h, new double[]{0.25, 0.40, 0.55, 0.70}, new double[]{0.52, 0.55, 0.58, 0.62}))
                .put("al", points(w, h, new double[]{0.80, 0.65, 0.50, 0.35}, new double[]{0.45, 0.44, 0.44, 0.46}))
                .put("ll", points(w, h, new double[]{0.28, 0.32, 0.38, 0.45}, new double[]{0.52, 0.66, 0.78, 0.90}));
        return new JSONObject()
                .put("imgUrl", job.url)
                .put("isLeft", false)
                .put("hand", points(w, h, new double[]{0.15, 0.85}, new double[]{0.05, 0.95}))
                .put("fingers", fingers)
                .put("lines", lines);
    }

    private static JSONObject points(int w, int h, double[] fx, double[] fy) throws JSONException {
        JSONArray x = new JSONArray();
        JSONArray y = new JSONArray();
        for (int i = 0; i < fx.length; i++) {
            x.put((int) Math.round(fx[i] * w));
            y.put((int) Math.round(fy[i] * h));
        }
        return new JSONObject().put("x", x).put("y", y);
    }

    /** The report of a finished analysis (id), encoded as the app's "encryption=yes" data. */
    static StandInServer.Reply report(StandInServer.Request r) throws JSONException {
        Job job = jobs.get(r.params().getOrDefault("id", ""));
        if (job == null || job.width == 0) {
            return StandInServer.Reply.json(404, "{\"status\":404,\"msg\":\"no such report\"}");
        }
        String json = reportJson(job).toString();
        String data = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        return StandInServer.Reply.json(new JSONObject().put("status", 200).put("msg", "ok").put("data", data).toString());
    }

    static final String[] ELEMENTS = {"Wood", "Fire", "Earth", "Metal", "Water"};

    static JSONObject reportJson(Job job) throws JSONException {
        JSONObject a = analysis(job);
        JSONObject f = a.getJSONObject("fingers");
        JSONObject l = a.getJSONObject("lines");
        JSONArray fingerRows = new JSONArray()
                .put(row("zhong_zhi", "Middle finger", f.getJSONObject("middle"), "Length %d px: a steady sense of duty."))
                .put(row("shi_zhi", "Index finger", f.getJSONObject("index"), "Length %d px: ambition and self-confidence."))
                .put(row("wu_ming_zhi", "Ring finger", f.getJSONObject("ring"), "Length %d px: taste for art and risk."))
                .put(row("xiao_zhi", "Little finger", f.getJSONObject("little"), "Length %d px: a way with words."));
        JSONArray lineRows = new JSONArray()
                .put(row("gan_qing", "Heart line", l.getJSONObject("al"), "Length %d px: warm and open feelings."))
                .put(row("zhi_hui", "Head line", l.getJSONObject("wl"), "Length %d px: clear and practical thinking."))
                .put(row("sheng_ming", "Life line", l.getJSONObject("ll"), "Length %d px: good energy and health."));
        // The hand shape follows the palm's proportions: its height over its width, in five bands.
        JSONObject hand = a.getJSONObject("hand");
        double ratio = span(hand, "y") / Math.max(1.0, span(hand, "x"));
        String element = ELEMENTS[(int) Math.max(0, Math.min(4, Math.floor((ratio - 0.8) / 0.3)))];
        JSONArray shape = new JSONArray().put(new JSONObject().put("tag", element).put("title", "Hand shape")
                .put("intro", "A " + element.toLowerCase() + " hand, height to width " + String.format("%.2f", ratio) + ".")
                .put("dec", new JSONArray().put("Advice for the " + element.toLowerCase() + " hand.").put("Trust your strengths.")));
        double diag = Math.hypot(job.width, job.height);
        JSONObject scores = new JSONObject()
                .put("indexMiddle", score(f.getJSONObject("index"), diag, 5))
                .put("littleRing", score(f.getJSONObject("little"), diag, 5))
                .put("middle", score(f.getJSONObject("middle"), diag, 5))
                .put("ringIndex", score(f.getJSONObject("ring"), diag, 5))
                .put("ringMiddle", score(f.getJSONObject("middle"), diag, 5))
                .put("ganQing", score(l.getJSONObject("al"), diag, 20))
                .put("shengMing", score(l.getJSONObject("ll"), diag, 10))
                .put("zhiHui", score(l.getJSONObject("wl"), diag, 20))
                .put("shiYe", score(l.getJSONObject("wl"), diag, 20));
        int total = 0;
        for (String k : new String[]{"ganQing", "zhiHui", "shiYe"}) {
            total += scores.getJSONObject(k).getInt("score");
        }
        total = total * 100 / 60;
        JSONArray scoreTag = new JSONArray()
                .put(new JSONObject().put("score", total).put("level", total >= 80 ? "Excellent" : total >= 60 ? "Good" : "Fair"))
                .put(new JSONObject().put("score", total).put("level", "").put("dec", scores));
        return new JSONObject()
                .put("image_url", job.url)
                .put("shou_xiang", new JSONObject().put("title", "Fingers").put("dec", fingerRows))
                .put("zhang_wen", new JSONObject().put("title", "Palm lines").put("dec", lineRows))
                .put("shou_xing", shape)
                .put("score_tag", scoreTag);
    }

    private static JSONObject row(String name, String title, JSONObject points, String text) throws JSONException {
        return new JSONObject().put("name", name).put("title", title).put("img", "")
                .put("dec", new JSONArray().put(String.format(text, Math.round(length(points)))));
    }

    /** A part's score out of max: its length against a third of the image's diagonal. */
    private static JSONObject score(JSONObject points, double diag, int max) throws JSONException {
        return new JSONObject().put("score", (int) Math.min(max, Math.round(max * length(points) / (diag / 3))));
    }

    private static double length(JSONObject points) throws JSONException {
        JSONArray x = points.getJSONArray("x");
        JSONArray y = points.getJSONArray("y");
        double sum = 0;
        for (int i = 1; i < x.length(); i++) {
            sum += Math.hypot(x.getInt(i) - x.getInt(i - 1), y.getInt(i) - y.getInt(i - 1));
        }
        return sum;
    }

    private static double span(JSONObject points, String axis) throws JSONException {
        JSONArray v = points.getJSONArray(axis);
        return Math.abs(v.getInt(1) - v.getInt(0));
    }

    /** The bytes of the multipart part with this field name, or null. */
    static byte[] multipartFile(StandInServer.Request r, String field) {
        String type = r.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String marker = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(marker))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"" + field + "\"")) {
                continue;
            }
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}
