/*
 * Part of the stand-in server (stubs/standin/server): what the app asks at start. The remote
 * parameters (api.example /v2/app/parameter, one JSON object of parameters per app id), the launch
 * guides (api.example /v2/app/launch, one guide per type, with its image) and the device whitelist
 * check (android.device-check.example /api/check). All data lives in memory: a run or a test can
 * change the parameters, guides and whitelist through the public maps.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class StartRoutes {

    /** Remote parameters by app id. */
    public static final Map<String, JSONObject> PARAMS = new ConcurrentHashMap<>();
    /** Launch guides by type: img_url, action, action_content. */
    public static final Map<Integer, JSONObject> GUIDES = new ConcurrentHashMap<>();
    /** Device ids on the whitelist. */
    public static final Set<String> DEVICES = ConcurrentHashMap.newKeySet();

    static {
        try {
            PARAMS.put("YOUR_APP_ID", new JSONObject().put("ksx_is_open_splash_ad", "false"));
            GUIDES.put(2, new JSONObject().put("img_url", "https://api.example/v2/app/launch/image/2.png")
                    .put("action", 102).put("action_content", "https://hd.report-tab.example/cslist/index"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void register(StandInServer s) {
        s.route("GET", "api.example", "/v2/app/parameter", r -> {
            JSONObject params = PARAMS.get(r.query.getOrDefault("appid", ""));
            return StandInServer.Reply.json(params == null ? "{}" : params.toString());
        });
        s.route("GET", "api.example", "/v2/app/launch", r -> {
            JSONArray list = new JSONArray();
            JSONObject guide = GUIDES.get(Integer.parseInt(r.query.getOrDefault("type", "0")));
            if (guide != null) {
                list.put(guide);
            }
            return StandInServer.Reply.json(new JSONObject().put("data", list).toString());
        });
        s.route("GET", "api.example", "/v2/app/launch/image/", r -> new StandInServer.Reply(200, "image/png", image(r.path)));
        s.route("GET", "android.device-check.example", "/api/check", r ->
                StandInServer.Reply.json(new JSONObject().put("code", DEVICES.contains(r.query.getOrDefault("device", "")) ? 1 : 0).toString()));
    }

    /** A plain image for a guide: one solid colour taken from its path. */
    static byte[] image(String path) throws Exception {
        BufferedImage img = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x30A050 ^ (path.hashCode() & 0x3F3F3F)));
        g.fillRect(0, 0, 300, 400);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
