/*
 * Part of the stand-in server (stubs/standin/server): the maker's login server (/auth/*). Users,
 * sent codes, captchas and tokens live in memory. A sent SMS or e-mail code is kept so that a test
 * or a run can read it back (codeFor), and so is a captcha's text (captchaText). A reply is
 * {"code":200,"msg":...,"data":...} on success and HTTP 400 with {"code":<error>,"msg":...} on
 * failure. The token travels as Base64 of its JSON text (the format of app.login.util.LoginParser).
 */
package standin.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public final class AuthRoutes {
    /** Asking again within this time while the last code is unused needs a captcha (answer 304072). */
    public static final long CODE_INTERVAL_MS = 60_000;
    public static final long TOKEN_SECONDS = 7200;

    public static final class User {
        public final String id;
        public String phone = "";
        public String email = "";
        public String password = "";
        public String nickname = "";
        public final Map<String, String> thirdIds = new ConcurrentHashMap<>();

        User(String id) {
            this.id = id;
        }
    }

    public static final Map<String, User> users = new ConcurrentHashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, Long> codeTimes = new ConcurrentHashMap<>();
    private static final Map<String, String> captchas = new ConcurrentHashMap<>();
    private static final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private static final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** Support tickets and push registrations as received. */
    public static final List<Map<String, String>> tickets = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> pushes = new CopyOnWriteArrayList<>();
    private static final Random random = new Random();

    private AuthRoutes() {
    }

    /** The last code sent to a phone number or e-mail address, or null. */
    public static String codeFor(String account) {
        return codes.get(account);
    }

    /** The text of the captcha image issued for a uuid, or null. */
    public static String captchaText(String uuid) {
        return captchas.get(uuid);
    }

    public static User findUser(String account) {
        for (User u : users.values()) {
            if (!account.isEmpty() && (account.equals(u.phone) || account.equalsIgnoreCase(u.email))) {
                return u;
            }
        }
        return null;
    }

    public static void register(StandInServer s) {
        s.route("POST", "*", "/auth/sms", r -> sendCode(r, r.params().getOrDefault("phone", "")));
        s.route("POST", "*", "/auth/email", r -> sendCode(r, r.params().getOrDefault("email", "")));
        s.route("GET", "*", "/auth/uuid", r -> {
            String uuid = UUID.randomUUID().toString();
            captchas.put(uuid, String.valueOf(1000 + random.nextInt(9000)));
            return ok(new JSONObject().put("uuid", uuid).toString());
        });
        s.route("GET", "*", "/auth/verify/code", r -> {
            String text = captchas.get(r.params().getOrDefault("uuid", ""));
            if (text == null) {
                return error(304073, "unknown captcha");
            }
            return ok(new JSONObject().put("image", "data:image/png;base64," + captchaImage(text)).toString());
        });
        s.route("GET", "*", "/auth/account/check", r -> {
            boolean exist = findUser(r.params().getOrDefault("account", "")) != null;
            return ok(new JSONObject().put("exist", exist).toString());
        });
        s.route("POST", "*", "/auth/user/quick", r -> {
            Map<String, String> p = r.params();
            String phone = p.getOrDefault("phone", "");
            if (!takeCode(phone, p.get("code"))) {
                return error(304010, "wrong verification code");
            }
            User user = findUser(phone);
            if (user == null) {
                user = newUser();
                user.phone = phone;
                user.password = p.getOrDefault("password", "");
            }
            return token(user);
        });
        s.route("POST", "*", "/auth/user/password", r -> {
            Map<String, String> p = r.params();
            User user = findUser(p.getOrDefault("account", ""));
            if (user == null || user.password.isEmpty() || !user.password.equals(p.get("password"))) {
                return error(304011, "wrong account or password");
            }
            return token(user);
        });
        s.route("POST", "*", "/auth/user", r -> {
            Map<String, String> p = r.params();
            String email = p.getOrDefault("email", "");
            if (findUser(email) != null) {
                return error(304012, "account already registered");
            }
            if (!p.getOrDefault("password", "").equals(p.get("password_confirmation"))) {
                return error(304013, "passwords differ");
            }
            if (!takeCode(email, p.get("code"))) {
                return error(304010, "wrong verification code");
            }
            User user = newUser();
            user.email = email;
            user.password = p.get("password");
            return token(user);
        });
        s.route("POST", "*", "/auth/user/password/forget", r -> {
            Map<String, String> p = r.params();
            String account = p.getOrDefault("account", "");
            User user = findUser(account);
            if (user == null) {
                return error(304014, "account not found");
            }
            if (!takeCode(account, p.get("code"))) {
                return error(304010, "wrong verification code");
            }
            user.password = p.getOrDefault("password", "");
            return ok("");
        });
        s.route("POST", "*", "/auth/user/password/reset", r -> {
            Map<String, String> p = r.params();
            User user = byToken(r);
            if (user == null) {
                return error(304001, "not logged in");
            }
            if (!p.getOrDefault("password", "").equals(p.get("password_confirmation"))) {
                return error(304013, "passwords differ");
            }
            if (!takeCode(user.phone.isEmpty() ? user.email : user.phone, p.get("code"))) {
                return error(304010, "wrong verification code");
            }
            user.password = p.get("password");
            return ok("");
        });
        s.route("POST", "*", "/auth/user/phone", r -> {
            Map<String, String> p = r.params();
            User user = byToken(r);
            String phone = p.getOrDefault("phone", "");
            if (user == null) {
                return error(304001, "not logged in");
            }
            User other = findUser(phone);
            if (other != null && other != user) {
                return error(304015, "phone bound to another account");
            }
            if (!takeCode(phone, p.get("code"))) {
                return error(304010, "wrong verification code");
            }
            user.phone = phone;
            return ok("");
        });
        s.route("GET", "*", "/auth/user/info", r -> {
            User user = byToken(r);
            return user == null ? error(304001, "not logged in") : ok(userJson(user).toString());
        });
        s.route("POST", "*", "/auth/token", r -> {
            String userId = refreshTokens.get(r.params().getOrDefault("refresh_token", ""));
            String old = r.header("access_token");
            if (userId == null || old == null || !userId.equals(accessTokens.get(old))) {
                return error(304002, "refresh token not valid");
            }
            accessTokens.remove(old);
            return token(users.get(userId));
        });
        s.route("GET", "*", "/auth/user/third", r -> {
            Map<String, String> p = r.params();
            String type = p.getOrDefault("register_type", "");
            if (thirdUser(type, p.getOrDefault("open_id", "")) != null) {
                return ok("");
            }
            switch (type) {
                case "facebook":
                case "google":
                    return error(304017, "bind an e-mail address first");
                case "wechat":
                case "qq":
                case "sina":
                    return error(304026, "bind a phone number first");
                default:
                    return error(304025, "this account needs a support ticket");
            }
        });
        s.route("POST", "*", "/auth/user/third", r -> {
            Map<String, String> p = r.params();
            String type = p.getOrDefault("register_type", "");
            String openId = p.getOrDefault("open_id", "");
            User user = thirdUser(type, openId);
            if (user == null) {
                String phone = p.getOrDefault("phone", "");
                String email = p.getOrDefault("email", "");
                if (!phone.isEmpty() && !takeCode(phone, p.get("code"))
                        || !email.isEmpty() && p.containsKey("code") && !takeCode(email, p.get("code"))) {
                    return error(304010, "wrong verification code");
                }
                user = findUser(phone.isEmpty() ? email : phone);
                if (user == null) {
                    user = newUser();
                    user.phone = phone;
                    user.email = email;
                    user.nickname = p.getOrDefault("nickname", "");
                }
                user.thirdIds.put(type, openId);
            }
            return token(user);
        });
        s.route("POST", "*", "/auth/work", r -> {
            Map<String, String> p = r.params();
            if (p.getOrDefault("phone", "").isEmpty() || p.getOrDefault("remark", "").isEmpty()) {
                return error(304016, "phone and remark are needed");
            }
            tickets.add(p);
            return ok("");
        });
        s.route("POST", "*", "/auth/push/collect/v2", r -> {
            pushes.add(r.params());
            return ok("");
        });
    }

    private static StandInServer.Reply sendCode(StandInServer.Request r, String account) throws JSONException {
        if (account.isEmpty()) {
            return error(304009, "no phone number or e-mail address");
        }
        Map<String, String> p = r.params();
        String uuid = p.get("uuid");
        boolean captchaSolved = uuid != null && captchas.containsKey(uuid) && captchas.get(uuid).equals(p.get("verify_code"));
        Long last = codeTimes.get(account);
        if (!captchaSolved && last != null && System.currentTimeMillis() - last < CODE_INTERVAL_MS) {
            return error(304072, "solve the picture captcha first");
        }
        if (uuid != null) {
            captchas.remove(uuid);
        }
        codes.put(account, String.valueOf(100000 + random.nextInt(900000)));
        codeTimes.put(account, System.currentTimeMillis());
        return ok("");
    }

    /** A code is good once; once used, a new one may be asked for at once. */
    private static boolean takeCode(String account, String code) {
        if (code != null && codes.remove(account, code)) {
            codeTimes.remove(account);
            return true;
        }
        return false;
    }

    private static User newUser() {
        User user = new User("u" + (users.size() + 1) + random.nextInt(1000));
        user.nickname = user.id;
        users.put(user.id, user);
        return user;
    }

    private static User thirdUser(String type, String openId) {
        for (User u : users.values()) {
            if (!openId.isEmpty() && openId.equals(u.thirdIds.get(type))) {
                return u;
            }
        }
        return null;
    }

    static User byToken(StandInServer.Request r) {
        String token = r.header("access_token");
        String userId = token == null ? null : accessTokens.get(token);
        return userId == null ? null : users.get(userId);
    }

    private static StandInServer.Reply token(User user) throws JSONException {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user.id);
        refreshTokens.put(refresh, user.id);
        JSONObject token = new JSONObject()
                .put("access_token", access)
                .put("refresh_token", refresh)
                .put("expires_in", TOKEN_SECONDS)
                .put("login_time", System.currentTimeMillis());
        return ok(Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static JSONObject userJson(User user) throws JSONException {
        return new JSONObject()
                .put("user_id", user.id)
                .put("nickname", user.nickname)
                .put("phone", user.phone)
                .put("email", user.email)
                .put("avatar", "")
                .put("gender", 2);
    }

    private static String captchaImage(String text) throws IOException {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.BLACK);
        g.drawString(text, 30, 25);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    static StandInServer.Reply ok(String data) throws JSONException {
        return StandInServer.Reply.json(new JSONObject().put("code", 200).put("msg", "ok").put("data", data).toString());
    }

    static StandInServer.Reply error(int code, String msg) {
        try {
            return StandInServer.Reply.json(400, new JSONObject().put("code", code).put("msg", msg).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
