package com.obvifen.commonserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import cn.channel.sdk.ChannelSDK;

/**
 * STAND-IN for the common server (not the real one, which can't be had here): HTTP on 127.0.0.1,
 * answering the URLs of QdConfig as BinderLayer reads them. It keeps every request it received as
 * {path, data} and prints it. Run on its own (org.json comes from the android-all jar):
 *   java -cp target/test-classes:ANDROID_ALL_JAR com.obvifen.commonserver.CommonServer [settings.ini] [lost]
 */
public class CommonServer implements HttpHandler {
    public final List<String[]> received = new CopyOnWriteArrayList<String[]>();
    /** Config answers code 1 with open_lost_rate, which turns the lost statistics on. */
    public volatile boolean lostStatistics = false;
    public volatile boolean antiAddiction = true;
    /** "2" asks the real-name view for phone and code too. */
    public volatile String boardType = "1";
    /** The channel's billing has told the server that every order it issues is paid. */
    public volatile boolean ordersPaid = false;
    /** The largest price of one order; a larger one gets code 3. */
    public volatile int payLimit = 1000;
    private final HttpServer server;
    private final String appKey;
    /** The query that names this server's game and ditch. */
    private final String game;
    private final Map<String, String> orders = new ConcurrentHashMap<String, String>();
    private final Map<String, String> userTypes = new ConcurrentHashMap<String, String>();
    private final AtomicInteger orderCount = new AtomicInteger();

    public CommonServer(int port, String appKey, String gameId, String ditchId) throws IOException {
        this.appKey = appKey;
        game = "ng_game_id=" + gameId + "&ng_ditch_id=" + ditchId;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** A server on the port of the settings' debug_domain, knowing the settings' app key, game and ditch. */
    public static CommonServer fromSettings(String iniPath) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(iniPath)) {
            settings.load(in);
        }
        return new CommonServer(URI.create(settings.getProperty("debug_domain")).getPort(), settings.getProperty("commonsdk_appkey"),
                settings.getProperty("commonsdk_appid"), settings.getProperty("ditch_id"));
    }

    public static void main(String[] args) throws IOException {
        CommonServer server = fromSettings(args.length > 0 ? args[0] : "src/main/assets/qd_platinfo.ini");
        server.lostStatistics = args.length > 1 && args[1].equals("lost");
        System.out.println("[server] listening on 127.0.0.1:" + server.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The data of each request received at path. */
    public List<String> receivedAt(String path) {
        List<String> data = new ArrayList<String>();
        for (String[] request : received) {
            if (request[0].equals(path)) {
                data.add(request[1]);
            }
        }
        return data;
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String data = body.startsWith("data=") ? body.substring(5) : body;
        received.add(new String[]{path, data.isEmpty() && query != null ? query : data});
        System.out.println("[server] " + path + " " + (data.isEmpty() ? query : data));
        String answer;
        try {
            answer = answer(path, data.isEmpty() ? new JSONObject() : new JSONObject(data), query).toString();
        } catch (Exception e) {
            answer = "{\"code\":9,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String path, JSONObject in, String query) throws JSONException {
        switch (path) {
            case "/config":
                return config();
            case "/login/validate":
                return game.equals(query) ? validate(in.getJSONObject("ditchSdkData")) : refuse(1, "unknown game: " + query);
            case "/pay/no":
                return game.equals(query) ? payNo(in.getJSONObject("cpData")) : refuse(1, "unknown game: " + query);
            case "/pay/state":
                String state = orders.get(in.optString("comsdkOrder"));
                return state == null ? refuse(1, "no such order") : ok().put("data", new JSONObject().put("status", state));
            case "/user/identity":
                return identity(in);
            case "/lost/statistics":
                return lostStatistics(query);
            case "/user/phone":
            case "/device/apps":
            case "/log/performance":
                return ok();
            default:
                return refuse(404, "unknown path " + path);
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "");
    }

    private static JSONObject refuse(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private String md5(String src) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject config() throws JSONException {
        if (lostStatistics) {
            return refuse(1, "lost statistics on").put("data", new JSONObject().put("open_lost_rate", 1));
        }
        String base = "http://127.0.0.1:" + getPort();
        return ok().put("log_url", base + "/log/performance").put("logcat_url", base + "/log/logcat")
                .put("logcatEnable", "false").put("obvifenPayEnable", "false");
    }

    private JSONObject validate(JSONObject ditch) throws JSONException {
        String account = ditch.optString("plat_user_name");
        if (!ChannelSDK.checkToken(account, ditch.optString("token"))) {
            return refuse(1, "渠道登录校验失败：token无效");
        }
        String uid = String.valueOf(Long.parseLong(md5(account).substring(0, 8), 16));
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String userType = userTypes.containsKey(uid) ? userTypes.get(uid) : "0";
        JSONObject data = new JSONObject().put("comsdk_token", md5(uid + time + appKey)).put("comsdk_time", time)
                .put("sdk_uid", account).put("user_type", userType).put("anti_addiction", antiAddiction ? "1" : "0")
                .put("board_type", boardType).put("gift_qualification", "1".equals(userType) ? "1" : "0")
                .put("open_pview", "close").put("web_type", "0");
        return ok().put("uid", uid).put("data", data);
    }

    private JSONObject payNo(JSONObject order) throws JSONException {
        int price = Integer.parseInt(order.getString("price"));
        if (price > payLimit) {
            return refuse(3, "单笔充值不能超过" + payLimit + "元").put("type", 1);
        }
        String payNo = "QD" + System.currentTimeMillis() + "-" + orderCount.incrementAndGet();
        orders.put(payNo, ordersPaid ? "paid" : "unpaid");
        return ok().put("data", new JSONObject().put("comsdk_payNo", payNo).put("comsdk_ext1", String.valueOf(price))
                .put("comsdk_ext2", order.optString("platformUserId")).put("comsdk_ext3", md5(payNo + price + appKey)));
    }

    /** An adult ID number gives user_type "1", a minor's "2". */
    private JSONObject identity(JSONObject in) throws JSONException {
        String id = in.optString("id_number");
        if (!id.matches("\\d{17}[\\dXx]")) {
            return refuse(1, "身份证号格式错误");
        }
        boolean adult = Period.between(LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears() >= 18;
        userTypes.put(in.optString("uid"), adult ? "1" : "2");
        return ok().put("data", new JSONObject().put("user_type", adult ? "1" : "2").put("gift_qualification", adult ? "1" : "0"));
    }

    /** The query is data=JSON&sign=md5("data=" + JSON + app key). */
    private JSONObject lostStatistics(String query) throws JSONException {
        int at = query == null ? -1 : query.lastIndexOf("&sign=");
        if (at < 0 || !query.startsWith("data=")) {
            return refuse(1, "no data or sign");
        }
        if (!md5(query.substring(0, at) + appKey).equals(query.substring(at + 6))) {
            return refuse(2, "sign error");
        }
        return ok();
    }
}
