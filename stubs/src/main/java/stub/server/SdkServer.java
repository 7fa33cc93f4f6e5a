/*
 * A single server runs per JVM: start() returns the running one until stop() clears it, and
 * reset() restarts user ids at 100001 and order numbers at 1. Each request passes through
 * handle(), which holds the instance lock that reset() and the report getters also take. It parses
 * the body as JSON, dispatches on the path, and turns any JSONException, including a missing
 * required field, into a code-400 reply. Paths that are not API calls go to page(), whose null
 * result becomes a 404. Payment runs payBefore, then createOrder (ids "YK1", "YK2", …), and an
 * order is marked paid once, by verify or by webConfirm.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's SDK server (the real one is not part of this project): one HTTP server
 * on 127.0.0.1 keeping its state in memory. It keeps guest accounts per device id, Google (type 3)
 * and Facebook (type 4) ids bound to accounts, tokens, its product table, orders and used
 * purchases, and records device reports, events and role info. Requests are JSON posts; replies
 * have the shapes of the SDK's reply classes, with code 200 for success.
 */
public class SdkServer {
    /** How each product is paid: 1 Google Play, 100 the web pay page. */
    private static final Map<String, Integer> PRODUCTS = Map.of(
            "com.game.gem60", 1, "com.game.vip_month", 1, "com.game.web_pack", 100);

    private static SdkServer running;

    private final HttpServer http;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> guests = new HashMap<>();
    private final Map<String, String> socials = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Set<String> usedPurchases = new HashSet<>();
    private final List<JSONObject> devices = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final List<JSONObject> roles = new ArrayList<>();
    private int nextUserId;
    private int nextOrderId;
    private int latestVersionCode;
    private String latestVersionName;

    private static class Account {
        String userId;
        String userName;
        String token;
        final Map<Integer, String> socialIds = new HashMap<>();
    }

    private static class Order {
        String orderID;
        String userId;
        String productId;
        boolean paid;
    }

    private SdkServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port, or returns the one already running. */
    public static synchronized SdkServer start(int port) throws IOException {
        if (running == null) {
            running = new SdkServer(port);
        }
        return running;
    }

    public void stop() {
        synchronized (SdkServer.class) {
            http.stop(0);
            running = null;
        }
    }

    /** Forgets all accounts, orders and reports; the latest version goes back to 1 / "1.0". */
    public synchronized void reset() {
        accounts.clear();
        guests.clear();
        socials.clear();
        orders.clear();
        usedPurchases.clear();
        devices.clear();
        events.clear();
        roles.clear();
        nextUserId = 100001;
        nextOrderId = 1;
        latestVersionCode = 1;
        latestVersionName = "1.0";
    }

    public synchronized void setLatestVersion(int versionCode, String versionName) {
        latestVersionCode = versionCode;
        latestVersionName = versionName;
    }

    public synchronized List<JSONObject> devices() {
        return new ArrayList<>(devices);
    }

    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<JSONObject> roles() {
        return new ArrayList<>(roles);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String type = "application/json; charset=utf-8";
        String reply;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject in = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            switch (path) {
                case "/user/login": reply = login(in); break;
                case "/user/bind": reply = bind(in); break;
                case "/device/report": devices.add(in); reply = ok("").toString(); break;
                case "/event/report": events.add(in); reply = ok("").toString(); break;
                case "/role/report": roles.add(in); reply = ok("").toString(); break;
                case "/pay/before": reply = payBefore(in, base); break;
                case "/pay/order": reply = createOrder(in, base); break;
                case "/pay/verify": reply = verify(in); break;
                case "/pay/web/confirm": reply = webConfirm(query.get("orderID")); break;
                case "/share/info":
                    reply = ok("").put("contentUrl", base + "/share?key=" + in.optString("key"))
                            .put("text", "一起來玩吧！").toString();
                    break;
                case "/app/version":
                    reply = ok("").put("versionCode", latestVersionCode)
                            .put("versionName", latestVersionName).toString();
                    break;
                default:
                    type = "text/html; charset=utf-8";
                    reply = page(path, query);
            }
        } catch (JSONException e) {
            reply = "{\"code\":400,\"msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject ok(String msg) throws JSONException {
        return new JSONObject().put("code", 200).put("msg", msg);
    }

    private static String fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }

    /** Guests (types 0/1) by device id, created on first login; types 3/4 by the bound social id. */
    private String login(JSONObject in) throws JSONException {
        int type = in.getInt("type");
        Account account;
        if (type == 3 || type == 4) {
            account = accounts.get(socials.get(type + ":" + in.optString("socialId")));
            if (account == null) {
                return fail(1001, "該帳號未綁定遊戲帳號，請先以遊客登錄後綁定");
            }
        } else {
            String deviceId = in.getString("deviceId");
            account = accounts.get(guests.get(deviceId));
            if (account == null) {
                account = new Account();
                account.userId = String.valueOf(nextUserId++);
                account.userName = "遊客" + account.userId;
                accounts.put(account.userId, account);
                guests.put(deviceId, account.userId);
            }
        }
        account.token = UUID.randomUUID().toString();
        return ok("登錄成功").put("userId", account.userId).put("userName", account.userName)
                .put("token", account.token)
                .put("googleBindStatus", account.socialIds.containsKey(3) ? "yes" : "no")
                .put("facebookBindStatus", account.socialIds.containsKey(4) ? "yes" : "no")
                .put("appleBindStatus", "no").put("gamecenterBindStatus", "no").toString();
    }

    private String bind(JSONObject in) throws JSONException {
        int type = in.getInt("type");
        String socialId = in.getString("socialId");
        Account account = accounts.get(in.optString("userId"));
        if (account == null || !account.token.equals(in.optString("token"))) {
            return fail(401, "登錄已失效，請重新登錄");
        }
        String owner = socials.get(type + ":" + socialId);
        if (owner != null && !owner.equals(account.userId)) {
            return fail(1002, "該帳號已綁定其他遊戲帳號");
        }
        if (account.socialIds.containsKey(type) && !account.socialIds.get(type).equals(socialId)) {
            return fail(1003, "此遊戲帳號已綁定其他帳號");
        }
        account.socialIds.put(type, socialId);
        socials.put(type + ":" + socialId, account.userId);
        return ok("綁定成功").toString();
    }

    private String payBefore(JSONObject in, String base) throws JSONException {
        String productId = in.optString("product_id");
        Integer infoType = PRODUCTS.get(productId);
        if (infoType == null) {
            return fail(404, "商品不存在");
        }
        JSONObject reply = ok("").put("getInfoType", infoType);
        if (infoType == 100) {
            reply.put("getInfo", base + "/pay/page?productId=" + productId);
        }
        return reply.toString();
    }

    /** Type 1 is paid through Google Play; types 3 and 4 on the order's web page. */
    private String createOrder(JSONObject in, String base) throws JSONException {
        if (!accounts.containsKey(in.optString("userId"))) {
            return fail(401, "用戶不存在");
        }
        if (!PRODUCTS.containsKey(in.optString("productId"))) {
            return fail(404, "商品不存在");
        }
        Order order = new Order();
        order.orderID = "YK" + (nextOrderId++);
        order.userId = in.getString("userId");
        order.productId = in.getString("productId");
        orders.put(order.orderID, order);
        JSONObject reply = ok("").put("orderID", order.orderID);
        int infoType = in.optInt("getInfoType");
        if (infoType == 3 || infoType == 4) {
            reply.put("getInfo", base + "/pay/web?orderID=" + order.orderID);
        }
        return reply.toString();
    }

    /** payResult 2 paid, 4 purchase or order used before, 6 unknown order, 7 other user or product. */
    private String verify(JSONObject in) throws JSONException {
        Order order = orders.get(in.optString("orderID"));
        if (order == null) {
            return ok("訂單不存在").put("payResult", 6).toString();
        }
        JSONObject purchase = new JSONObject(in.getString("purchase"));
        JSONArray productIds = purchase.optJSONArray("productIds");
        String productId = productIds != null ? productIds.optString(0) : purchase.optString("productId");
        if (!order.userId.equals(in.optString("userId")) || !order.productId.equals(productId)) {
            return ok("訂單與購買不符").put("payResult", 7).toString();
        }
        String token = purchase.optString("purchaseToken", in.optString("paySn"));
        if (order.paid || usedPurchases.contains(token)) {
            return ok("訂單憑證已被使用").put("payResult", 4).toString();
        }
        usedPurchases.add(token);
        order.paid = true;
        return ok("支付成功").put("payResult", 2).toString();
    }

    private String webConfirm(String orderID) throws JSONException {
        Order order = orders.get(orderID);
        if (order == null) {
            return ok("訂單不存在").put("payResult", 6).toString();
        }
        if (order.paid) {
            return ok("訂單已支付").put("payResult", 4).toString();
        }
        order.paid = true;
        return ok("支付成功").put("payResult", 2).toString();
    }

    private String page(String path, Map<String, String> query) {
        String body;
        if (path.equals("/pay/page") && PRODUCTS.containsKey(query.get("productId"))) {
            body = "<h3>" + query.get("productId") + "</h3>"
                    + "<button onclick=\"window.happyo.pay(3)\">網頁支付</button>"
                    + "<button onclick=\"window.happyo.exit()\">關閉</button>";
        } else if (path.equals("/pay/web") && orders.containsKey(query.get("orderID"))) {
            String orderID = query.get("orderID");
            body = "<h3>訂單 " + orderID + "：" + orders.get(orderID).productId + "</h3>"
                    + "<button onclick=\"fetch('/pay/web/confirm?orderID=" + orderID + "',{method:'POST'})"
                    + ".then(function(r){return r.json()}).then(function(j){"
                    + "window.happyo.payResult(j.payResult==2?0:1)})\">確認支付</button>"
                    + "<button onclick=\"window.happyo.payResult(1)\">取消</button>"
                    + "<button onclick=\"window.happyo.exit()\">關閉</button>";
        } else if (path.equals("/agreement/subs_privacy_policy")) {
            body = "<h3>隱私政策</h3><p>我們僅為提供訂閱服務而使用您的帳號與訂單資料。</p>";
        } else if (path.equals("/agreement/subs_automatic_renewal_agreement")) {
            body = "<h3>自動續訂協議</h3><p>訂閱到期前24小時內自動續訂，可隨時在Google Play中取消。</p>";
        } else if (path.equals("/share") || path.equals("/fb_main")) {
            body = "<h3>遊戲</h3><p>一起來玩吧！</p>";
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>遊戲</title></head><body>"
                + body + "</body></html>";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }
}
