// Stand-in for the app's backend, which cannot be had (see README): HTTP API, state, SMS and WeChat sign-in.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (not available): one loopback server answering every path of
 * com.beltetor.app.http.Api from its own state, seeded from stubs/server/seed.json, plus the IM and
 * complaint WebSockets, an SMS gateway that prints its codes and a WeChat sign-in that maps
 * authorisation codes to unionid/openid.
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject db;
    final File files;
    private final KeyPair keys;
    private final HttpServer http;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> smsTokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> verified = new HashMap<>();
    private final Map<String, String[]> wechatCodes = new HashMap<>();
    private final Map<String, String> unbound = new HashMap<>();
    private int messageIds;
    final ImSocket im;
    final ReportSocket report;

    private StubServer(JsonObject seed) throws Exception {
        db = seed;
        files = Files.createTempDirectory("stub-files").toFile();
        // A new RSA key pair is made on every start, so decrypt and encryptForApp only match a
        // client that was given this run's publicKeyBase64, never a key fixed ahead of the run.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        for (String list : new String[]{"orders", "notices", "push", "reports", "buyers"}) {
            for (JsonObject o : list(arr(list))) {
                times(o);
                for (JsonObject m : list(arr(o, "messages"))) {
                    times(m);
                    m.addProperty("id", ++messageIds);
                    if (!m.has("content_type")) m.addProperty("content_type", "1");
                    if (!m.has("read")) m.addProperty("read", true);
                }
            }
        }
        int shade = 0;
        for (String name : new String[]{"banner1.png", "banner2.png", "spread.png", "wx_qr.png"}) {
            BufferedImage image = new BufferedImage(360, 160, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(new Color(0x2A62FF + 0x200000 * shade++));
            g.fillRect(0, 0, 360, 160);
            ImageIO.write(image, "png", new File(files, name));
        }
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>公告</title></head><body>");
        for (JsonObject n : list(arr("notices"))) {
            page.append("<h3>").append(str(n, "title")).append("</h3><p>").append(str(n, "content")).append("</p>");
        }
        Files.write(new File(files, "notice.html").toPath(), page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(workers);
        http.start();
        im = new ImSocket(this);
        report = new ReportSocket(this);
        im.open();
        report.open();
    }

    /** Seed times are given as seconds ago: "ago" becomes "time", "pay_ago" "pay_time" (millis). */
    private static void times(JsonObject o) {
        for (String key : new ArrayList<>(o.keySet())) {
            if (key.endsWith("ago")) o.addProperty(key.replace("ago", "time"), now() - o.get(key).getAsLong() * 1000);
        }
    }

    /** Starts a server on free loopback ports, seeded from stubs/server/seed.json. */
    public static StubServer start() {
        try {
            File seed = new File(System.getProperty("stub.seed", "stubs/server/seed.json"));
            String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
            return new StubServer(JsonParser.parseString(text).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The server's RSA public key, X.509, base64: what the app holds as Constants.key. */
    public String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
        im.close();
        report.close();
        File[] stored = files.listFiles();
        if (stored != null) for (File f : stored) f.delete();
        files.delete();
    }

    // ---- the outside world, for tests and the start command ----

    /** The last code the SMS gateway sent to this phone or mailbox, or null. */
    public synchronized String lastSmsCode(String contact) {
        return smsCodes.get(contact);
    }

    /** WeChat's sign-in: the user authorises, and the app is handed this one-time code. */
    public synchronized String wechatCode(String unionid, String openid) {
        // WeChat's own authorisation codes are short-lived and resolved through WeChat's servers;
        // here a code is minted and held in memory, and it lapses only when wechat() removes it on
        // its first use.
        String code = "wx" + hex(8);
        wechatCodes.put(code, new String[]{unionid, openid});
        return code;
    }

    /** A buyer (uid such as "U2001") writes to the merchant over IM; returns the stored message. */
    public synchronized JsonObject buyerSays(String buyerId, String text) {
        JsonObject buyer = buyer(buyerId);
        JsonObject m = keep(buyer, "user", "1", text);
        im.deliver(buyer, m, null);
        return m.deepCopy();
    }

    /** A buyer types, or reads the merchant's messages up to now, in the IM chat. */
    public synchronized void buyerTyping(String buyerId) {
        im.push(str(buyer(buyerId), "account_id"), o("cmd", "typing", "from_uid", buyerId), null);
    }

    public synchronized void buyerReads(String buyerId) {
        JsonObject buyer = buyer(buyerId);
        for (JsonObject m : list(arr(buyer, "messages"))) if ("account".equals(str(m, "role"))) m.addProperty("read", true);
        im.push(str(buyer, "account_id"), o("cmd", "read", "from_uid", buyerId, "time", now()), null);
    }

    /** A buyer writes in the complaint room of an order (and its IM report group). */
    public synchronized void complainantSays(String orderNum, String text) {
        JsonObject rep = find("reports", "order_num", orderNum);
        if (rep == null) throw no("投诉不存在");
        JsonObject m = keep(rep, "user", "1", text);
        report.relay(rep, m, null);
        im.deliver(rep, m, null);
    }

    /** Ends a session early, as an expired token. */
    public synchronized void expireToken(String token) {
        Session s = sessions.get(token);
        if (s != null) s.expires = 0;
    }

    /** Bans or unbans an account (by user name). */
    public synchronized void ban(String username, boolean banned) {
        account("username", username).addProperty("banned", banned);
    }

    /** Removes an account (by user name): its sessions then answer user_notfound. */
    public synchronized void deleteAccount(String username) {
        arr("accounts").remove(account("username", username));
    }

    /** Disables an app version: every request that names it answers version_is_disable. */
    public synchronized void disableVersion(String version) {
        settings().getAsJsonArray("disabled_versions").add(version);
    }

    /** Changes a server setting (e.g. "version", "min_version", "js_version"). */
    public synchronized void setting(String key, String value) {
        settings().addProperty(key, value);
    }

    // ---- HTTP ----

    interface Route {
        JsonObject answer(Req r) throws Exception;
    }

    static final class Part {
        String filename;
        byte[] bytes;
    }

    static final class Req {
        String method;
        String path;
        String version;
        final Map<String, String> p = new HashMap<>();
        final Map<String, List<Part>> parts = new HashMap<>();
        JsonObject me;

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int otherwise) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    /** A refusal: answered with the given state and message. */
    static final class No extends RuntimeException {
        final String state;

        No(String state, String msg) {
            super(msg);
            this.state = state;
        }
    }

    static No no(String msg) {
        return new No("no", msg);
    }

    private static final class Session {
        int account;
        long expires;
    }

    private void on(String path, Route route) {
        routes.put(path, r -> {
            r.me = me(r);
            return route.answer(r);
        });
    }

    private void pub(String path, Route route) {
        routes.put(path, route);
    }

    private void exchange(HttpExchange x) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            String path = x.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                File f = new File(files, path.substring(7));
                if (!f.isFile() || !f.getParentFile().equals(files)) {
                    status = 404;
                    out = new byte[0];
                } else {
                    out = Files.readAllBytes(f.toPath());
                    type = mime(f.getName());
                }
            } else {
                Req r = new Req();
                r.method = x.getRequestMethod();
                r.path = path;
                r.version = x.getRequestHeaders().getFirst("v");
                String token = x.getRequestHeaders().getFirst("token");
                if (token != null) r.p.put("__token", token);
                form(x.getRequestURI().getRawQuery(), r.p);
                readBody(x, r);
                JsonObject reply = answer(r);
                System.out.println("[stub http] " + r.method + " " + path + " -> " + reply.get("state").getAsString());
                out = GSON.toJson(reply).replace("{base}/", baseUrl()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JsonObject answer(Req r) throws Exception {
        Route route = routes.get(r.path);
        if (route == null) return reply("no", "没有这个接口：" + r.path, null);
        JsonArray disabled = settings().getAsJsonArray("disabled_versions");
        if (r.version != null && disabled != null && disabled.contains(GSON.toJsonTree(r.version))) {
            return reply("version_is_disable", "此版本已停用，请安装新版本", updateInfo());
        }
        try {
            return route.answer(r);
        } catch (No refusal) {
            return reply(refusal.state, refusal.getMessage(), null);
        }
    }

    static JsonObject reply(String state, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        return o;
    }

    static JsonObject ok(Object data) {
        return reply("ok", "", data);
    }

    static JsonObject ok(String msg, Object data) {
        return reply("ok", msg, data);
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception ignored) {
            }
        }
    }

    private static void readBody(HttpExchange x, Req r) throws IOException {
        byte[] body = readAll(x.getRequestBody());
        String type = x.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        } else if (type.startsWith("multipart/form-data")) {
            byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, boundary, 0);
            while (at >= 0) {
                int start = at + boundary.length + 2;
                int next = indexOf(body, boundary, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = between(head, "name=\"", "\"");
                String filename = between(head, "filename=\"", "\"");
                if (filename == null) {
                    r.p.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    Part part = new Part();
                    part.filename = filename;
                    part.bytes = content;
                    r.parts.computeIfAbsent(name, k -> new ArrayList<>()).add(part);
                }
                at = next;
            }
        }
    }

    private static String between(String s, String from, String to) {
        int a = s.indexOf(from);
        if (a < 0) return null;
        a += from.length();
        return s.substring(a, s.indexOf(to, a));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String mime(String name) {
        if (name.endsWith(".zip")) return "application/zip";
        if (name.endsWith(".csv")) return "text/csv; charset=utf-8";
        if (name.endsWith(".txt") || name.endsWith(".log")) return "text/plain; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    /** Stores bytes under files/ and returns the URL they are served at. */
    String store(String name, byte[] bytes) throws IOException {
        String safe = name.replaceAll("[^A-Za-z0-9._-]", "_");
        String stored = hex(4) + "_" + (safe.isEmpty() ? "file" : safe);
        Files.write(new File(files, stored).toPath(), bytes);
        return baseUrl() + "files/" + stored;
    }

    // ---- routes: account ----

    private void routes() {
        pub("/app/login", r -> {
            JsonObject a = account("username", r.s("username"));
            if (a == null) a = account("contact", r.s("username"));
            if (a == null) throw no("账号不存在");
            if (str(a, "pwd").isEmpty()) throw no("该账号请使用微信登录");
            if (!str(a, "pwd").equals(decrypt(r.s("password")))) throw no("账号或密码错误");
            return loginReply(a);
        });
        pub("/app/wx_login", r -> {
            String[] ids = wechat(r.s("code"));
            JsonObject a = account("unionid", ids[0]);
            if (a == null) {
                unbound.put(ids[0], ids[1]);
                return reply("user_not_exist", "请先注册", o("unionid", ids[0], "openid", ids[1]));
            }
            return loginReply(a);
        });
        pub("/customer/check_username", r -> {
            freeName(r.s("username"));
            return ok(null);
        });
        pub("/customer/check_username_pwd", r -> {
            freeName(r.s("username"));
            if (r.s("password").length() < 6) throw no("密码长度不能少于6位");
            return ok(null);
        });
        pub("/customer/get_sms_token", r -> {
            String contact = decrypt(r.s("contact"));
            boolean known = account("contact", contact) != null;
            if ("register".equals(r.s("event")) && known) throw no("该手机号或邮箱已注册");
            if ("find_password".equals(r.s("event")) && !known) throw no("该手机号或邮箱未注册");
            String token = hex(8);
            smsTokens.put(token, contact);
            return ok(token);
        });
        Route send = r -> {
            String contact = decrypt(r.s("contact"));
            if (!contact.equals(smsTokens.remove(r.s("token")))) throw no("请求已失效，请重试");
            sendCode(contact);
            return ok("验证码已发送", null);
        };
        pub("/customer/send_code", send);
        pub("/customer/send_forget_code", send);
        pub("/m/quick_regsiter", r -> {
            freeName(r.s("username"));
            if (r.s("pwd").length() < 6) throw no("密码长度不能少于6位");
            checkCode(r.s("contact"), r.s("code"));
            newAccount(r.s("username"), r.s("contact"), r.s("pwd"), "", "");
            return ok("注册成功", null);
        });
        pub("/m/wechat_register", r -> {
            freeName(r.s("username"));
            if (!unbound.containsKey(r.s("unionid"))) throw no("微信授权信息已失效，请重新授权");
            checkCode(r.s("contact"), r.s("code"));
            newAccount(r.s("username"), r.s("contact"), "", r.s("unionid"), unbound.remove(r.s("unionid")));
            return ok("注册成功", null);
        });
        pub("/m/check_sms_code", r -> {
            checkCode(r.s("contact"), r.s("code"));
            verified.put(r.s("contact"), now() + 600_000L);
            return ok(null);
        });
        pub("/m/reset_pwd", r -> {
            Long until = verified.get(r.s("contact"));
            JsonObject a = account("contact", r.s("contact"));
            if (until == null || until < now() || a == null) throw no("请先验证手机号或邮箱");
            if (r.s("pwd").length() < 6) throw no("密码长度不能少于6位");
            a.addProperty("pwd", r.s("pwd"));
            verified.remove(r.s("contact"));
            return ok("密码已重置", null);
        });
        on("/m/app_bind_wechat", r -> {
            String[] ids = wechat(r.s("code"));
            JsonObject other = account("unionid", ids[0]);
            if (other != null && other != r.me) throw no("该微信已绑定其他账号");
            r.me.addProperty("unionid", ids[0]);
            r.me.addProperty("openid", ids[1]);
            return ok("绑定成功", null);
        });
        on("/m/exist_weixin", r -> ok(str(r.me, "unionid").isEmpty() ? "0" : "1"));
        on("/m/weixintongzhi", r -> {
            JsonObject n = r.me.getAsJsonObject("wx_notice");
            JsonObject d = n.deepCopy();
            d.addProperty("imgs", baseUrl() + "files/wx_qr.png");
            d.addProperty("subscribe", !str(r.me, "openid").isEmpty());
            d.addProperty("bangdingzhuangtai", bool(d, "subscribe") ? "已绑定" : "未绑定");
            return ok(d);
        });
        on("/app/bind_alias", r -> alias(r, true));
        // The login screen unbinds after the session has ended (logout clears it first, an expired token too).
        pub("/app/unbind_alias", r -> alias(r, false));
        on("/m/upload_head_img", r -> {
            String url = "";
            if (!"1".equals(r.s("reset"))) url = store(upload(r, "file").filename, upload(r, "file").bytes);
            r.me.addProperty("head_img_url", url);
            return ok(o("path", url));
        });
        on("/m/user/feedback", r -> {
            if (r.s("data").isEmpty()) throw no("请输入反馈内容");
            arr(r.me, "feedback").add(o("content", r.s("data"), "time", now()));
            return ok("反馈成功", null);
        });
        on("/m/upload_log", r -> {
            Part log = upload(r, "file");
            return ok(o("path", store(log.filename, log.bytes)));
        });
        on("/m/user/submit_examine", r -> {
            String id = decrypt(r.s("identity"));
            String name = decrypt(r.s("real_name"));
            if (id.length() < 15 || name.isEmpty()) throw no("请填写正确的身份信息");
            r.me.add("examine_data", o("identity", id, "real_name", name, "data", r.s("data")));
            r.me.addProperty("examine", "1");
            return ok("认证资料已提交", null);
        });
        on("/m/user/get_examine_notice", r -> {
            JsonObject d = db.getAsJsonObject("examine").deepCopy();
            d.addProperty("examine", str(r.me, "examine"));
            d.addProperty("examine_notice", "1".equals(str(r.me, "examine")) ? "0" : "1");
            return ok(d);
        });
        on("/m/noviceCourse", r -> {
            int steps = (int) num(r.me, "guide_steps");
            int step = (int) num(r.me, "guide_step");
            return ok(o("sumStep", steps, "currStep", step, "isFinish", step >= steps ? 1 : 0));
        });
        on("/m/user/garthering_exist", r -> {
            boolean has = !str(r.me, "gathering").isEmpty();
            return reply("ok", has ? "" : "您还没有设置收款信息，设置后才能提现",
                    o("code", has ? 1 : 0, "title", "收款信息", "url", "/withdraw/billing_settings"));
        });
        on("/app/get_notice_switch", r -> {
            JsonObject d = r.me.getAsJsonObject("switches").deepCopy();
            d.add("account_id", r.me.get("account_id"));
            return ok(d);
        });
        on("/app/notice_switch", r -> {
            JsonObject sw = r.me.getAsJsonObject("switches");
            int value = "1".equals(r.s("value")) ? 1 : 0;
            if ("all".equals(r.s("key"))) {
                for (String k : new ArrayList<>(sw.keySet())) sw.addProperty(k, value);
            } else if (sw.has(r.s("key"))) {
                sw.addProperty(r.s("key"), value);
            } else {
                throw no("没有这个开关");
            }
            return ok(null);
        });
        on("/app/get_im_options", r -> ok(r.me.getAsJsonObject("im_options")));
        on("/app/set_im_options", r -> {
            JsonObject opts = r.me.getAsJsonObject("im_options");
            for (String k : opts.keySet().toArray(new String[0])) {
                if (r.p.containsKey(k)) opts.addProperty(k, r.i(k, 0));
            }
            return ok(null);
        });
        on("/m/im_token", r -> {
            String token = "im" + hex(12);
            long expires = now() + 24 * 3600_000L;
            arr(r.me, "im_tokens").add(o("token", token, "expires", expires));
            return ok(o("token", token, "token_expire_at", expires / 1000));
        });
        pub("/app/app_config", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("a", encryptForApp(set("im_key")));
            d.addProperty("index_slogan", set("slogan"));
            d.addProperty("im_wss", im.url());
            d.addProperty("report_wss", report.url());
            d.addProperty("account_refund_report", set("refund_prompt"));
            d.addProperty("account_cancel_report", set("cancel_prompt"));
            d.addProperty("flush_frequency", settings().get("flush_frequency").getAsInt());
            return ok(d);
        });
        pub("/app/flush_frequency", r -> ok(settings().get("flush_frequency").getAsInt()));
        pub("/app/check", r -> {
            String v = r.version == null ? "" : r.version;
            if (compare(v, set("min_version")) < 0) return reply("need_update", "请更新到最新版本", updateInfo());
            if (compare(v, set("version")) < 0) return reply("has_update", "有新版本", updateInfo());
            return ok(updateInfo());
        });
        pub("/app/check_js", r -> ok(o("js_version", set("js_version"), "js_download", jsBundle())));
        pub("/pc/ext_menu", r -> ok(db.get("ext_menu")));
        pub("/app/index_banner", r -> ok(o("list", db.get("banners"))));
        on("/app/spread", r -> ok(db.get("spread")));
        pub("/m/index", r -> {
            JsonArray official = new JsonArray();
            JsonArray settle = new JsonArray();
            for (JsonObject n : list(arr("notices"))) {
                JsonObject row = o("id", n.get("id"), "title", n.get("title"), "date", date(n.get("time").getAsLong()).substring(0, 10));
                ("settle".equals(str(n, "kind")) ? settle : official).add(row);
            }
            return ok(o("notice_info", official, "settle_info", settle));
        });
        on("/m/alert", r -> {
            JsonArray out = new JsonArray();
            JsonArray seen = arr(r.me, "seen_notices");
            for (JsonObject n : list(arr("notices"))) {
                if (bool(n, "alert") && !seen.contains(n.get("id"))) {
                    out.add(o("title", n.get("title"), "content", n.get("content")));
                    seen.add(n.get("id"));
                }
            }
            return ok(out);
        });
        on("/app/app_alert", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : list(arr("app_alerts"))) {
                JsonArray to = arr(a, "account_ids");
                if (to.size() == 0 || to.contains(r.me.get("account_id"))) {
                    JsonObject row = a.deepCopy();
                    row.remove("account_ids");
                    out.add(row);
                }
            }
            return ok(out);
        });
        on("/m/user/exist_msg", r -> {
            int sys = 0, money = 0;
            long read = (long) num(r.me, "push_read_at");
            for (JsonObject m : list(arr("push"))) {
                if (m.get("time").getAsLong() <= read || !mine(m, r.me)) continue;
                if (m.get("list_type").getAsInt() == 2) money++; else sys++;
            }
            return ok(o("count", String.valueOf(sys), "capital_note_count", String.valueOf(money)));
        });
        on("/app/push_list", r -> {
            long before = Long.parseLong(r.s("time").isEmpty() ? "0" : r.s("time"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : list(arr("push"))) {
                long t = m.get("time").getAsLong() / 1000;
                if (mine(m, r.me) && (before == 0 || t < before)) rows.add(m);
            }
            rows.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            JsonArray out = new JsonArray();
            for (JsonObject m : rows.subList(0, Math.min(rows.size(), 10))) {
                out.add(o("title", m.get("title"), "content", m.get("content"), "tips", str(m, "tips"),
                        "extra", m.has("extra") ? m.get("extra").toString() : "[]",
                        "list_type", m.get("list_type"), "create_time", m.get("time").getAsLong() / 1000));
            }
            if (before == 0) r.me.addProperty("push_read_at", now());
            return ok(out);
        });
        pub("/pc/menu", r -> ok(db.get("menu")));
        pub("/pc/ucenter", r -> ok(db.get("ucenter")));
        on("/m/app_tips", r -> ok(o("content", set("assistant_tip"))));
        pub("/stub/buyer_says", r -> ok(buyerSays(r.s("customer_id"), r.s("text"))));
        pub("/stub/complainant_says", r -> {
            complainantSays(r.s("order_num"), r.s("text"));
            return ok(null);
        });
        shopRoutes();
        chatRoutes();
    }

    private JsonObject loginReply(JsonObject a) {
        JsonObject account = o("account_id", str(a, "account_id"), "name", str(a, "name"), "head_img_url", str(a, "head_img_url"));
        return ok("登录成功", o("token", openSession(a), "account", account));
    }

    private String[] wechat(String code) {
        String[] ids = wechatCodes.remove(code);
        if (ids == null || ids[0] == null || ids[0].isEmpty()) throw no("微信授权已失效，请重试");
        return ids;
    }

    private void freeName(String username) {
        if (username.isEmpty()) throw no("请输入用户名");
        if (account("username", username) != null) throw no("用户名已存在");
    }

    private void newAccount(String username, String contact, String pwd, String unionid, String openid) {
        if (account("contact", contact) != null) throw no("该手机号或邮箱已注册");
        JsonObject a = db.getAsJsonObject("new_account").deepCopy();
        a.addProperty("account_id", nextId("accounts", "account_id"));
        a.addProperty("username", username);
        a.addProperty("name", username);
        a.addProperty("contact", contact);
        a.addProperty("pwd", pwd);
        a.addProperty("unionid", unionid);
        a.addProperty("openid", openid);
        arr("accounts").add(a);
    }

    private JsonObject alias(Req r, boolean bind) {
        if (r.s("register_id").isEmpty()) throw no("缺少推送设备号");
        for (JsonObject a : list(arr("accounts"))) arr(a, "push_devices").remove(GSON.toJsonTree(r.s("register_id")));
        if (bind) arr(r.me, "push_devices").add(r.s("register_id"));
        return ok(null);
    }

    private static Part upload(Req r, String name) {
        List<Part> got = r.parts.get(name);
        if (got == null || got.isEmpty()) throw no("请选择文件");
        return got.get(0);
    }

    /** A push or notice row meant for everyone or for this account. */
    static boolean mine(JsonObject row, JsonObject me) {
        return !row.has("account_id") || row.get("account_id").getAsInt() == me.get("account_id").getAsInt();
    }

    /** The latest version; its APK (a zip naming the version) is built on first use. */
    private JsonObject updateInfo() throws IOException {
        File apk = new File(files, "app-" + set("version") + ".apk");
        // The file served under an .apk name is only a zip holding version.txt, not an installable
        // Android package, so an update download yields bytes but nothing to install.
        if (!apk.exists()) Files.write(apk.toPath(), zip("version.txt", set("version")));
        return o("version", set("version"), "desc", set("update_desc"), "down_url_android", baseUrl() + "files/" + apk.getName());
    }

    private static byte[] zip(String entry, String text) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return zip.toByteArray();
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** The web bundle of the current js_version: a zip with its index.html, built once per version. */
    private String jsBundle() throws IOException {
        String version = set("js_version");
        File bundle = new File(files, "web-" + version + ".zip");
        if (!bundle.exists()) {
            String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>商户中心</title></head>\n"
                    + "<body><h3>商户中心 " + version + "</h3><p id=\"route\"></p>\n<script>\n"
                    + "function show(path) { document.getElementById('route').textContent = path || '/'; }\n"
                    + "window.__func_to_run = function (type, value, token) {\n"
                    + "  if (type === 'save_title_height') document.body.style.paddingTop = (parseInt(value, 10) || 0) + 'px';\n"
                    + "  else if (type === '2') show(value);\n};\n"
                    + "show(location.hash.replace(/^#/, ''));\n"
                    + "if (window.android && android.loadFinish) android.loadFinish();\n"
                    + "</script></body></html>\n";
            Files.write(bundle.toPath(), zip("index.html", html));
        }
        return baseUrl() + "files/" + bundle.getName();
    }

    // ---- routes: shop, orders, wallet, complaints ----

    private void shopRoutes() {
        on("/m/oh", r -> {
            List<JsonObject> rows = orders(r.me, r.s("type"), r.s("value"), r.s("zfzt"), r.s("zflx"), r.s("cate_id"),
                    r.s("product_id"), r.s("proxy_grade_id"), r.s("proxy_bind_id"), r.s("is_promotion_order"), r.s("mode"),
                    day(r.s("start_date"), 0), day(r.s("end_date"), 1));
            int per = 10, page = Math.max(1, r.i("pageno", 1)), last = Math.max(1, (rows.size() + per - 1) / per);
            JsonArray data = new JsonArray();
            for (JsonObject row : rows.subList(Math.min(rows.size(), (page - 1) * per), Math.min(rows.size(), page * per))) {
                data.add(orderRow(row));
            }
            double total = 0, remain = 0;
            int success = 0;
            Map<String, Double> byChannel = new LinkedHashMap<>();
            for (JsonObject row : rows) {
                total += cash(row);
                remain += remain(row);
                if (paid(row)) success++;
                byChannel.merge(channelName(row), cash(row), Double::sum);
            }
            JsonArray payInfo = new JsonArray();
            byChannel.forEach((k, v) -> payInfo.add(GSON.toJsonTree(new String[]{k, money(v)})));
            JsonArray cates = new JsonArray();
            for (JsonObject c : list(arr("cates"))) cates.add(o("cate_id", c.get("id").getAsInt(), "name", c.get("name")));
            return ok(o("pay_info", payInfo, "total_order", o("total_cash", money(total), "total_success", String.valueOf(success),
                    "total_remain_cash", money(remain)), "cate_info", cates, "total", rows.size(), "per_page", per,
                    "current_page", page, "last_page", last, "data", data));
        });
        on("/m/calc_orders", r -> {
            int pay = 0, count = 0, cards = 0;
            double cash = 0, remain = 0;
            List<JsonObject> rows = selected(r);
            for (JsonObject row : rows) {
                if (paid(row)) pay++;
                cash += cash(row);
                remain += remain(row);
                count += row.get("product_num").getAsInt();
                cards += arr(row, "cards").size();
            }
            return ok(o("order", rows.size(), "pay", pay, "no_pay", rows.size() - pay, "money", money(cash),
                    "remain_money", money(remain), "buy_count", count, "cards", cards));
        });
        on("/m/export_orders", r -> {
            List<JsonObject> rows = selected(r);
            if (rows.isEmpty()) throw no("没有可导出的订单");
            boolean txt = "txt".equals(r.s("export"));
            String sep = txt ? "\t" : ",";
            StringBuilder sb = new StringBuilder(txt ? "" : "\uFEFF");
            sb.append(String.join(sep, "订单号", "商品", "数量", "金额", "支付方式", "状态", "联系方式", "下单时间", "卡密")).append("\r\n");
            for (JsonObject row : rows) {
                StringBuilder cardText = new StringBuilder();
                for (JsonObject c : list(arr(row, "cards"))) {
                    if (!bool(c, "eliminate")) cardText.append(cardText.length() > 0 ? " " : "").append(str(c, "no")).append(' ').append(str(c, "pwd"));
                }
                JsonObject product = find("products", "product_id", str(row, "product_id"));
                sb.append(String.join(sep, str(row, "order_num"), str(product, "name"), str(row, "product_num"),
                        money(cash(row)), channelName(row), state(row), str(row, "contact"),
                        date(row.get("time").getAsLong()), cardText)).append("\r\n");
            }
            String name = "orders_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + (txt ? ".txt" : ".csv");
            return ok(store(name, sb.toString().getBytes(StandardCharsets.UTF_8)));
        });
        on("/m/get_cards", r -> {
            JsonObject order = myOrder(r.me, r.s("order"));
            if (!paid(order)) throw no("订单未支付");
            JsonArray out = new JsonArray();
            for (JsonObject c : list(arr(order, "cards"))) out.add(o("no", str(c, "no"), "pwd", str(c, "pwd"), "eliminate", bool(c, "eliminate") ? "1" : "0"));
            return ok(out);
        });
        on("/m/ChangeCards", r -> {
            JsonObject order = myOrder(r.me, r.s("order_num"));
            List<JsonObject> live = new ArrayList<>();
            for (JsonObject c : list(arr(order, "cards"))) if (!bool(c, "eliminate")) live.add(c);
            if (!paid(order) || live.isEmpty()) throw no("该订单没有可更换的卡密");
            int n = r.s("num").isEmpty() ? live.size() : r.i("num", -1);
            if (n < 1 || n > live.size()) throw no("更换数量应为1到" + live.size());
            for (JsonObject c : live.subList(0, n)) {
                c.addProperty("eliminate", true);
                arr(order, "cards").add(o("no", "C" + hex(6).toUpperCase(), "pwd", hex(4).toUpperCase(), "eliminate", false));
            }
            return ok("更换成功", null);
        });
        pub("/pc/order_query", r -> {
            String key = decrypt(r.s("order_num"));
            JsonArray out = new JsonArray();
            for (JsonObject row : list(arr("orders"))) {
                if (!key.equals(str(row, "order_num")) && !key.equals(str(row, "contact"))) continue;
                boolean payed = paid(row);
                out.add(o("order_num", str(row, "order_num"), "cash", money(cash(row)), "channel_name", channelName(row),
                        "tips", payed ? "付款时间：" + date(row.get("pay_time").getAsLong()) : state(row),
                        "tips_color", payed ? "#2A62FF" : "#FB7070", "fetch_password", !str(row, "fetch_password").isEmpty(),
                        "go_pay_time", row.get("time").getAsLong() / 1000, "delivery_count", live(row).size(),
                        "product_num", row.get("product_num"), "is_pay", payed ? 1 : 0));
            }
            if (out.size() == 0) throw no("没有找到订单");
            return ok(out);
        });
        pub("/pc/cards_query", r -> {
            JsonObject row = find("orders", "order_num", decrypt(r.s("order_num")));
            if (row == null) throw no("没有找到订单");
            if (!paid(row)) throw no("订单未支付");
            String pwd = str(row, "fetch_password");
            if (!pwd.isEmpty() && !pwd.equals(r.s("pwd"))) throw no("取卡密码错误");
            JsonArray cards = new JsonArray();
            int i = 0;
            for (JsonObject c : live(row)) cards.add(o("id", String.valueOf(++i), "no", str(c, "no"), "pwd", str(c, "pwd")));
            return ok(o("cardno_name", "卡号", "cardpwd_name", "卡密", "tips", "请妥善保管卡密", "tips_color", "#2A62FF",
                    "product_num", row.get("product_num"), "delivery_count", cards.size(), "order_num", str(row, "order_num"),
                    "sm", str(find("products", "product_id", str(row, "product_id")), "sm"), "card_contents", cards));
        });
        on("/m/channel_list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : list(arr("channels"))) out.add(GSON.toJsonTree(new String[]{str(c, "code"), str(c, "name")}));
            return ok(out);
        });
        on("/m/cate/all", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : list(arr("cates"))) if (mine(c, r.me)) out.add(o("id", str(c, "id"), "name", str(c, "name")));
            return ok(out);
        });
        on("/m/get_pr_names", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : list(arr("products"))) {
                if (mine(p, r.me) && (r.s("fl_id").isEmpty() || r.s("fl_id").equals(str(p, "cate_id")))) {
                    out.add(o("product_id", str(p, "product_id"), "name", str(p, "name")));
                }
            }
            return ok(out);
        });
        on("/proxy/grade_list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : list(arr("grades"))) out.add(o("proxy_grade_id", g.get("id"), "proxy_name", g.get("name")));
            return ok(out);
        });
        on("/proxy/sun", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : list(arr("proxies"))) if (mine(p, r.me)) out.add(o("proxy_bind_id", p.get("id"), "name", p.get("name")));
            return ok(out);
        });
        on("/m/merchant/index", r -> {
            long today = day(new SimpleDateFormat("yyyy-MM-dd").format(new Date(now())), 0);
            double todayMoney = 0, settled = 0;
            int todaySale = 0;
            for (JsonObject row : list(arr("orders"))) {
                if (!mine(row, r.me) || !paid(row)) continue;
                if (row.get("pay_time").getAsLong() >= today) {
                    todayMoney += cash(row);
                    todaySale++;
                }
            }
            for (JsonObject w : list(arr(r.me, "withdrawals"))) settled += num(w, "money");
            double complaint = 0;
            for (JsonObject rep : list(arr("reports"))) {
                if (mine(rep, r.me) && !bool(rep, "report_finish")) complaint += cash(find("orders", "order_num", str(rep, "order_num")));
            }
            double balance = num(r.me, "balance");
            return ok(o("balance", money(balance), "today_money", money(todayMoney), "sum_settle", money(settled),
                    "today_sale", String.valueOf(todaySale), "complaint_money", money(complaint),
                    "can_settle_money", money(Math.max(0, balance - num(r.me, "promotion_freeze_balance") - complaint)),
                    "username", str(r.me, "name"), "examine_notice", "1".equals(str(r.me, "examine")) ? "" : set("examine_tip"),
                    "today_visit", str(r.me, "today_visit")));
        });
        on("/m/merchant/draw_cash", r -> {
            JsonObject d = db.getAsJsonObject("cash_rules").deepCopy();
            d.addProperty("balance", money(num(r.me, "balance")));
            d.addProperty("promotion_freeze_balance", money(num(r.me, "promotion_freeze_balance")));
            d.addProperty("report_balance", money(num(r.me, "report_balance")));
            return ok(d);
        });
        on("/m/merchant/handle_manual", r -> {
            JsonObject rules = db.getAsJsonObject("cash_rules");
            int cash = r.i("settle_money", 0);
            if (cash <= 0) throw no("请输入提现金额");
            if (cash < num(rules, "least_cash")) throw no("最低提现" + str(rules, "least_cash") + "元");
            int interval = (int) num(rules, "interval");
            double fee = Math.max(num(rules, "less_fee"), num(rules, "more_fee") * ((cash + interval - 1) / interval));
            double left = num(r.me, "balance") - num(r.me, "promotion_freeze_balance") - cash - fee;
            if (left < 0) throw no("余额不足");
            r.me.addProperty("balance", num(r.me, "balance") - cash - fee);
            arr(r.me, "withdrawals").add(o("money", cash, "fee", fee, "time", now()));
            JsonObject extra = o("提现金额", money(cash) + "元", "手续费", money(fee) + "元", "actual_profit", cash);
            arr("push").add(o("account_id", r.me.get("account_id"), "title", "提现申请已提交", "content", "您申请提现" + cash + "元",
                    "tips", "预计1个工作日内到账", "extra", extra, "list_type", 2, "time", now()));
            return ok("申请成功", null);
        });
        Route reportUnread = r -> {
            int count = 0;
            for (JsonObject rep : list(arr("reports"))) if (mine(rep, r.me)) count += unread(rep);
            return ok(r.path.endsWith("report_info") ? o("report_info_count", count) : count);
        };
        on("/m/user/get_report_info", reportUnread);
        on("/m/report_msg_unread", reportUnread);
        on("/m/app_report_detail", r -> ok(reportDetail(myReport(r.me, r.s("order_num")), true)));
        on("/m/set_report_read", r -> {
            JsonObject rep = find("reports", "report_id", r.s("report_id"));
            if (rep == null || !mine(rep, r.me)) throw no("投诉不存在");
            for (JsonObject m : list(arr(rep, "messages"))) m.addProperty("read", true);
            return ok(null);
        });
        on("/customer/report_refund", r -> {
            JsonObject rep = myReport(r.me, r.s("order_num"));
            if (bool(rep, "report_finish") || bool(rep, "roll_money")) throw no("该投诉已处理");
            JsonObject order = find("orders", "order_num", str(rep, "order_num"));
            double amount = cash(order);
            r.me.addProperty("balance", num(r.me, "balance") - remain(order));
            order.addProperty("refunded", true);
            rep.addProperty("roll_money", 1);
            rep.addProperty("report_finish", 1);
            rep.addProperty("state", "已退款");
            reportChanged(rep, "商家已退款" + money(amount) + "元，投诉已完结");
            return ok("退款成功", null);
        });
        on("/customer/report_finish", r -> {
            JsonObject rep = myReport(r.me, r.s("order_num"));
            if (bool(rep, "report_finish")) throw no("该投诉已处理");
            if ("0".equals(str(rep, "report_handle"))) throw no("您没有撤销此投诉的权限");
            rep.addProperty("report_finish", 1);
            rep.addProperty("state", "已撤销");
            reportChanged(rep, "商家已撤销投诉");
            return ok("撤销成功", null);
        });
    }

    /** The merchant's orders that pass the list filters, newest first. */
    private List<JsonObject> orders(JsonObject me, String type, String value, String payStatus, String channel, String cate,
                                    String product, String grade, String proxy, String promotion, String mode, long from, long to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : list(arr("orders"))) {
            JsonObject p = find("products", "product_id", str(row, "product_id"));
            boolean proxyOrder = num(row, "proxy_id") > 0;
            long t = row.get("time").getAsLong();
            if (!mine(row, me) || ("2".equals(mode) != proxyOrder)
                    || !payStatus.isEmpty() && !payStatus.equals(String.valueOf(status(row)))
                    || !channel.isEmpty() && !channel.equals(str(row, "channel"))
                    || !cate.isEmpty() && !cate.equals(str(p, "cate_id"))
                    || !product.isEmpty() && !product.equals(str(row, "product_id"))
                    || !proxy.isEmpty() && !proxy.equals(str(row, "proxy_id"))
                    || !grade.isEmpty() && !grade.equals(str(find("proxies", "id", str(row, "proxy_id")), "grade_id"))
                    || !promotion.isEmpty() && !promotion.equals(bool(row, "promotion") ? "1" : "0")
                    || from > 0 && t < from || to > 0 && t >= to
                    || !value.isEmpty() && !matches(row, p, type, value)) continue;
            out.add(row);
        }
        out.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return out;
    }

    private boolean matches(JsonObject row, JsonObject product, String type, String value) {
        switch (type) {
            case "2": return str(product, "name").contains(value);
            case "3": return str(row, "contact").contains(value);
            case "4":
                for (JsonObject c : list(arr(row, "cards"))) if (str(c, "no").equals(value) || str(c, "pwd").equals(value)) return true;
                return false;
            case "5": return Math.abs(cash(row) - num(o("v", value), "v")) < 0.005;
            case "6": return str(row, "coupon_name").contains(value);
            case "7": return str(row, "product_num").equals(value);
            default: return str(row, "order_num").contains(value);
        }
    }

    /** The orders a calc or export request names: the filtered result, its listed ones, or all but those. */
    private List<JsonObject> selected(Req r) {
        List<JsonObject> rows = orders(r.me, r.s("search_type"), r.s("search_value"), r.s("pay_status"), r.s("pay_type"),
                r.s("fl_id"), r.s("pr_id"), "", "", r.s("is_promotion_order"), r.s("mode"),
                r.s("start_unix").isEmpty() ? 0 : Long.parseLong(r.s("start_unix")) * 1000,
                r.s("end_unix").isEmpty() ? 0 : Long.parseLong(r.s("end_unix")) * 1000 + 86_400_000L);
        if (r.s("orders").isEmpty()) return rows;
        List<String> listed = java.util.Arrays.asList(r.s("orders").split(","));
        boolean except = "1".equals(r.s("re_select"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : except ? rows : list(arr("orders"))) {
            if (mine(row, r.me) && listed.contains(str(row, "order_num")) != except) out.add(row);
        }
        return out;
    }

    private JsonObject orderRow(JsonObject row) {
        JsonObject p = find("products", "product_id", str(row, "product_id"));
        JsonObject proxy = find("proxies", "id", str(row, "proxy_id"));
        boolean payed = paid(row);
        return o("cash", money(cash(row)), "order_num", str(row, "order_num"), "profit", money(remain(row)),
                "remain_cash", money(remain(row)), "proxy_cash", proxy == null ? "" : money(cash(row) * num(proxy, "share")),
                "parent_cash", proxy == null ? "" : money(cash(row) * (1 - num(proxy, "share"))),
                "coupon_name", str(row, "coupon_name"), "channel_name", channelName(row), "contact_mode", str(row, "contact"),
                "fetch_password", str(row, "fetch_password"), "state", state(row), "product_num", row.get("product_num"),
                "product_id", row.get("product_id"), "pay_mode", arr("channels").size() - channelIndex(row),
                "is_proxy_product", proxy == null ? 0 : 1, "is_delivery", payed && live(row).size() > 0 ? 1 : 0,
                "is_pay", payed ? 1 : 0, "delivery_count", live(row).size(), "created_unix", date(row.get("time").getAsLong()),
                "pay_at", payed ? date(row.get("pay_time").getAsLong()) : "", "open_page_time", date(row.get("time").getAsLong()),
                "can_change_cards", payed && live(row).size() > 0 ? 1 : 0, "jump", "", "channel_id", channelIndex(row) + 1,
                "promotion_ratio", bool(row, "promotion") ? str(row, "promotion_ratio") : "",
                "product", p == null ? JsonNull.INSTANCE : o("product_id", p.get("product_id"), "name", p.get("name")));
    }

    private static List<JsonObject> live(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list(arr(order, "cards"))) if (!bool(c, "eliminate")) out.add(c);
        return out;
    }

    private static boolean paid(JsonObject order) {
        return order != null && bool(order, "is_pay");
    }

    /** 1 paid, 0 waiting for payment, 2 payment timed out (30 minutes). */
    private static int status(JsonObject order) {
        if (paid(order)) return 1;
        return now() - order.get("time").getAsLong() > 30 * 60_000L ? 2 : 0;
    }

    private static String state(JsonObject order) {
        return bool(order, "refunded") ? "已退款" : new String[]{"等待支付", "支付成功", "支付超时"}[status(order)];
    }

    private double cash(JsonObject order) {
        if (order == null) return 0;
        JsonObject p = find("products", "product_id", str(order, "product_id"));
        return Math.max(0, num(p, "price") * num(order, "product_num") - num(order, "coupon_off"));
    }

    /** What the merchant keeps of a paid order: cash less the channel's rate and the promotion share. */
    private double remain(JsonObject order) {
        if (!paid(order) || bool(order, "refunded")) return 0;
        JsonObject channel = find("channels", "code", str(order, "channel"));
        double share = bool(order, "promotion") ? num(order, "promotion_ratio") / 100 : 0;
        return cash(order) * (1 - num(channel, "rate") - share);
    }

    private String channelName(JsonObject order) {
        return str(find("channels", "code", str(order, "channel")), "name");
    }

    private int channelIndex(JsonObject order) {
        JsonArray channels = arr("channels");
        for (int i = 0; i < channels.size(); i++) {
            if (str(channels.get(i).getAsJsonObject(), "code").equals(str(order, "channel"))) return i;
        }
        return 0;
    }

    private JsonObject myOrder(JsonObject me, String orderNum) {
        JsonObject order = find("orders", "order_num", orderNum);
        if (order == null || !mine(order, me)) throw no("订单不存在");
        return order;
    }

    JsonObject myReport(JsonObject me, String orderNum) {
        JsonObject rep = find("reports", "order_num", orderNum);
        if (rep == null || !mine(rep, me)) throw no("投诉不存在");
        return rep;
    }

    /** A report in the shape of ReportDetailBean (full) or ChatDetailMsgModel.Content. */
    JsonObject reportDetail(JsonObject rep, boolean full) {
        JsonObject order = find("orders", "order_num", str(rep, "order_num"));
        JsonObject buyer = find("buyers", "customer_id", str(rep, "customer_id"));
        JsonObject d = o("report_finish", (int) num(rep, "report_finish"), "head_img_url", str(buyer, "head_img_url"),
                "proxy_head_img_url", "", "top_proxy_head_img_url", "", "customer_phone", str(rep, "customer_phone"),
                "amount", money(cash(order)), "reason", str(rep, "reason"), "customer_contact", str(order, "contact"),
                "order_num", str(rep, "order_num"), "roll_money", (int) num(rep, "roll_money"), "state", str(rep, "state"),
                "account_id", rep.get("account_id").getAsInt(), "report_handle", str(rep, "report_handle"),
                "report_id", rep.get("report_id").getAsInt(), "operation_authority", bool(rep, "report_finish") ? 0 : 1,
                "created_at", date(rep.get("time").getAsLong()));
        if (full) {
            d.addProperty("show_name", str(buyer, "nickname"));
            d.addProperty("buyer_wx_openid", str(buyer, "openid"));
            d.add("im_user_type", o("user", uid(rep, "user"), "account", uid(rep, "account"), "sys", uid(rep, "sys"),
                    "admin", uid(rep, "admin"), "proxy_account", "", "top_proxy_account", ""));
            d.addProperty("im_group_id", uid(rep, ""));
            d.addProperty("submit", 1);
            d.addProperty("is_buyer_bind", str(buyer, "openid").isEmpty() ? 0 : 1);
        }
        return d;
    }

    /** Start of the day yyyy-MM-dd plus days, in millis; 0 for no date. */
    private static long day(String ymd, int plusDays) {
        if (ymd.isEmpty()) return 0;
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(ymd).getTime() + plusDays * 86_400_000L;
        } catch (Exception e) {
            throw no("日期格式错误");
        }
    }

    // ---- routes: chat ----

    private void chatRoutes() {
        on("/m/common_message_list", r -> {
            List<JsonObject> rows = list(arr(r.me, "common_messages"));
            rows.sort((a, b) -> b.get("sort").getAsInt() - a.get("sort").getAsInt());
            return ok(o("data", rows));
        });
        on("/m/add_common_message", r -> {
            if (r.s("content").isEmpty()) throw no("请输入常用语");
            int id = 0, top = 0;
            for (JsonObject m : list(arr(r.me, "common_messages"))) {
                id = Math.max(id, m.get("common_message_id").getAsInt());
                top = Math.max(top, m.get("sort").getAsInt());
            }
            arr(r.me, "common_messages").add(o("common_message_id", id + 1, "content", r.s("content"), "sort", top + 5000));
            return ok("添加成功", null);
        });
        on("/m/edit_common_message", r -> {
            JsonObject m = commonMessage(r);
            if (!r.s("content").isEmpty()) m.addProperty("content", r.s("content"));
            m.addProperty("sort", r.i("sort", m.get("sort").getAsInt()));
            return ok("修改成功", null);
        });
        on("/m/del_common_message", r -> {
            arr(r.me, "common_messages").remove(commonMessage(r));
            return ok("删除成功", null);
        });
        on("/m/get_auto_reply", r -> ok(o("auto_reply", str(r.me, "auto_reply"))));
        on("/m/set_auto_reply", r -> {
            r.me.addProperty("auto_reply", r.p.containsKey("content") ? r.p.get("content") : "");
            return ok("保存成功", null);
        });
        on("/m/auto_reply_image", r -> {
            JsonArray out = new JsonArray();
            for (Part part : r.parts.getOrDefault("file[]", new ArrayList<>())) {
                out.add(o("name", part.filename, "path", store(part.filename, part.bytes)));
            }
            if (out.size() == 0) throw no("请选择图片");
            return ok(out);
        });
        on("/m/im_image", r -> {
            Part image = upload(r, "file");
            return ok(o("path", store(image.filename, image.bytes)));
        });
        on("/m/get_im_user", r -> {
            JsonObject buyer = buyer(r.s("customer_id"));
            JsonObject note = note(r.me, buyer);
            return ok(o("nickname", str(buyer, "nickname"), "user_remark", str(note, "remark"),
                    "need_notice", needNotice(r.me, buyer), "status", online(buyer) ? 1 : 0));
        });
        on("/m/set_im_user", r -> {
            JsonObject note = note(r.me, buyer(r.s("customer_id")));
            note.addProperty("need_notice", r.i("need_notice", 1));
            if (r.p.containsKey("user_remark")) note.addProperty("remark", r.s("user_remark"));
            return ok("保存成功", null);
        });
        on("/m/search", r -> {
            JsonArray out = new JsonArray();
            String key = r.s("keyword");
            for (JsonObject b : list(arr("buyers"))) {
                if (key.isEmpty() || str(b, "nickname").contains(key) || str(b, "customer_id").contains(key)
                        || str(note(r.me, b), "remark").contains(key)) {
                    out.add(o("customer_id", str(b, "customer_id"), "nickname", str(b, "nickname")));
                }
            }
            return ok(o("data", out));
        });
        on("/app/message_list", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : im.conversations(r.me)) if (str(c, "name").contains(r.s("keyword"))) found.add(c);
            int page = r.i("page", 1);
            if (page < 1 || page > found.size()) throw no("没有更多会话");
            JsonObject conv = found.get(page - 1);
            conv.addProperty("state", "ok");
            return conv;
        });
    }

    private JsonObject commonMessage(Req r) {
        for (JsonObject m : list(arr(r.me, "common_messages"))) {
            if (m.get("common_message_id").getAsInt() == r.i("common_message_id", -1)) return m;
        }
        throw no("常用语不存在");
    }

    JsonObject buyer(String customerId) {
        JsonObject b = find("buyers", "customer_id", customerId);
        if (b == null) throw no("买家不存在");
        return b;
    }

    /** The merchant's remark and notice setting for a buyer. */
    static JsonObject note(JsonObject me, JsonObject buyer) {
        JsonObject notes = me.has("buyer_notes") ? me.getAsJsonObject("buyer_notes") : new JsonObject();
        me.add("buyer_notes", notes);
        String id = str(buyer, "customer_id");
        if (!notes.has(id)) notes.add(id, new JsonObject());
        return notes.getAsJsonObject(id);
    }

    // ---- chat threads: a buyer's private chat or a report's group and room ----

    /** Stores a message in a thread; buyer messages stay unread until the merchant reads them. */
    JsonObject keep(JsonObject thread, String role, String contentType, String content) {
        JsonObject m = o("id", ++messageIds, "role", role, "content_type", contentType, "content", content,
                "time", now(), "read", !"user".equals(role));
        arr(thread, "messages").add(m);
        return m;
    }

    /** A thread's own id ("" role) or the uid its members speak as. */
    String uid(JsonObject thread, String role) {
        boolean group = thread.has("report_id");
        switch (role) {
            case "": return group ? "ReportGroup" + str(thread, "report_id") : str(thread, "customer_id");
            case "account": return "A" + str(thread, "account_id");
            case "user": return group ? "ReportCustomer" + str(thread, "customer_id").substring(1) : str(thread, "customer_id");
            case "admin": return "ReportAdmin1";
            default: return "ReportSystem1";
        }
    }

    /** The thread an IM uid names, if it belongs to the account. */
    JsonObject thread(JsonObject me, String uid) {
        JsonObject t = uid.startsWith("ReportGroup") ? find("reports", "report_id", uid.substring(11)) : find("buyers", "customer_id", uid);
        if (t == null || !mine(t, me)) throw no("会话不存在");
        return t;
    }

    static int unread(JsonObject thread) {
        int n = 0;
        for (JsonObject m : list(arr(thread, "messages"))) if ("user".equals(str(m, "role")) && !bool(m, "read")) n++;
        return n;
    }

    static int needNotice(JsonObject me, JsonObject buyer) {
        JsonObject note = note(me, buyer);
        return note.has("need_notice") ? note.get("need_notice").getAsInt() : 1;
    }

    /** A buyer counts as online for ten minutes after writing. */
    static boolean online(JsonObject buyer) {
        for (JsonObject m : list(arr(buyer, "messages"))) {
            if ("user".equals(str(m, "role")) && now() - m.get("time").getAsLong() < 600_000L) return true;
        }
        return false;
    }

    /** A complaint changed: a system note in its room and IM group, and the signals to reload it. */
    private void reportChanged(JsonObject rep, String text) {
        JsonObject m = keep(rep, "sys", "1", text);
        report.relay(rep, m, null);
        report.changed(str(rep, "order_num"));
        im.deliver(rep, m, null);
        im.statusChanged(rep);
    }

    // ---- sessions, keys, codes ----

    private JsonObject me(Req r) {
        String token = r.p.get("__token");
        if (token == null || token.isEmpty()) throw new No("token_notset", "请先登录");
        Session s = sessions.get(token);
        if (s == null) throw new No("token_invalid", "登录信息无效，请重新登录");
        if (s.expires < now()) {
            sessions.remove(token);
            throw new No("token_timeout", "登录已过期，请重新登录");
        }
        JsonObject account = account("account_id", String.valueOf(s.account));
        if (account == null) throw new No("user_notfound", "用户不存在");
        if (bool(account, "banned")) throw new No("user_ban", "账号已被封禁");
        return account;
    }

    /** The account a valid token names, or null (used by the sockets). */
    synchronized JsonObject accountOfToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null || s.expires < now() ? null : account("account_id", String.valueOf(s.account));
    }

    /** The account an IM token from /m/im_token names, or null when unknown or expired. */
    JsonObject accountOfImToken(String token) {
        for (JsonObject a : list(arr("accounts"))) {
            for (JsonObject t : list(arr(a, "im_tokens"))) {
                if (str(t, "token").equals(token) && t.get("expires").getAsLong() > now() && !bool(a, "banned")) return a;
            }
        }
        return null;
    }

    private String openSession(JsonObject account) {
        if (bool(account, "banned")) throw new No("user_ban", "账号已被封禁");
        Session s = new Session();
        s.account = account.get("account_id").getAsInt();
        s.expires = now() + settings().get("token_hours").getAsLong() * 3600_000L;
        String token = hex(16);
        sessions.put(token, s);
        return token;
    }

    private String decrypt(String base64) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
            return new String(rsa(Cipher.DECRYPT_MODE, keys.getPrivate(), data, 128), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw no("数据解密失败");
        }
    }

    /** Encrypts with the private key, as the app's Utils.parseRSAString expects; base64. */
    String encryptForApp(String text) {
        try {
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            return Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, keys.getPrivate(), data, 117));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] rsa(int mode, Key key, byte[] data, int block) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }

    private String sendCode(String contact) {
        String code = String.format("%04d", RANDOM.nextInt(10_000)); // AuthCodeActivity takes 4 digits
        smsCodes.put(contact, code);
        System.out.println("[stub sms] to " + contact + ": 验证码 " + code);
        return code;
    }

    private void checkCode(String contact, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(contact))) throw no("验证码错误");
        smsCodes.remove(contact);
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- state helpers ----

    /**
     * The wall clock. Read through java.time, which Robolectric does not instrument, so the server
     * keeps real time while the app's System.currentTimeMillis follows the test's looper clock.
     */
    static long now() {
        return java.time.Instant.now().toEpochMilli();
    }

    JsonObject settings() {
        return db.getAsJsonObject("settings");
    }

    String set(String key) {
        return str(settings(), key);
    }

    JsonArray arr(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    static JsonArray arr(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject find(String list, String key, String value) {
        for (JsonObject o : list(arr(list))) if (str(o, key).equals(value)) return o;
        return null;
    }

    JsonObject account(String key, String value) {
        return find("accounts", key, value);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String key) {
        String v = str(o, key);
        return v.equals("true") || v.equals("1");
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** A JSON object from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private int nextId(String list, String key) {
        int max = 0;
        for (JsonObject o : list(arr(list))) max = Math.max(max, o.get(key).getAsInt());
        return max + 1;
    }
}
