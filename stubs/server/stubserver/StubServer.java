// Stand-in for the app's PHP backend (not the real server): a small in-memory HTTP server on
// 127.0.0.1 built on the JDK's com.sun.net.httpserver and Gson. Accounts, tokens, wallets, bids,
// payments and chat live in memory; market data and settings come from a JSON data file.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    static final Gson GSON = new Gson();
    /** Settings keys copied into the dashboard's data[0]. */
    static final String[] DATA_KEYS = {"md", "mad", "mw", "maw", "mt", "mat", "mbt", "mabt", "wb", "wot", "wct",
            "upi_id", "merchantupi_name", "playstar_min_bid", "playstar_rate_amount", "playstar_win_amount", "isUpiValid"};
    /** Settings keys that are not sent as they are at the top of the dashboard reply. */
    static final String[] INTERNAL_KEYS = {"payment", "notifications", "slider", "latest_version", "playstar_round_seconds"};

    /** One statement row; group ("0" main markets and Play Star, "1" game2 markets) is not sent. */
    static final class Row {
        String amount, remark, mode, date, time, tid;
        transient String group;
    }

    static final class Message {
        int id;
        String message, sender;
    }

    static final class Account {
        String name, mobile, password, token, otp, fcmToken;
        long wallet;
        String bankname = "", accountno = "", ifsc = "", gpay = "", phonepay = "", paytm = "";
        final List<Row> rows = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
    }

    private final SecureRandom random = new SecureRandom();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    private JsonObject data;
    private long offset;
    private int messageIds;
    final PlayStar playStar = new PlayStar(this);
    private HttpServer server;
    private ExecutorService executor;

    public StubServer(JsonObject data) {
        reset(data);
    }

    public static JsonObject loadData(String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /** Binds 127.0.0.1:port (0 = any free port) and returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** Drops all state and takes new data; the clock offset goes back to 0. */
    public synchronized void reset(JsonObject newData) {
        data = newData == null ? new JsonObject() : newData.deepCopy();
        accounts.clear();
        offset = 0;
        messageIds = 0;
        playStar.reset();
    }

    public synchronized void advanceClock(long millis) {
        offset += millis;
    }

    /** Test seam: the next Play Star result the server draws is n instead of a random 0-9. */
    public synchronized void setNextPlayStarResult(int n) {
        playStar.seed = n;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String file = args.length > 1 ? args[1] : "stubs/server/data.json";
        StubServer stub = new StubServer(loadData(file));
        int bound = stub.start(port);
        System.out.println("Stub backend listening on http://127.0.0.1:" + bound + "/ (data " + file + ")");
        Thread.currentThread().join();
    }

    // ---- clock and formatting (java.time only: System.currentTimeMillis may be faked by a test host)

    long now() {
        return Instant.now().toEpochMilli() + offset;
    }

    static ZonedDateTime zoned(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault());
    }

    static String format(long ms, String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).format(zoned(ms));
    }

    int nowMinute() {
        ZonedDateTime z = zoned(now());
        return z.getHour() * 60 + z.getMinute();
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            JsonObject req = readRequest(ex);
            Object reply;
            synchronized (this) {
                playStar.settle();
                reply = route(path, req);
            }
            if (reply == null) {
                code = 404;
                body = GSON.toJson(result(false, "not found"));
            } else if (reply instanceof String) {
                type = "text/html; charset=utf-8";
                body = (String) reply;
            } else {
                body = GSON.toJson((JsonElement) reply);
            }
        } catch (RuntimeException e) {
            code = 400;
            body = GSON.toJson(result(false, "bad request: " + e.getMessage()));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println(ex.getRequestMethod() + " " + path + " " + code);
    }

    /** Query parameters, then a form or JSON body, merged into one object. */
    private static JsonObject readRequest(HttpExchange ex) throws IOException {
        JsonObject req = new JsonObject();
        parseForm(ex.getRequestURI().getRawQuery(), req);
        String text;
        try (InputStream in = ex.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (text.isEmpty()) return req;
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.contains("x-www-form-urlencoded")) {
            parseForm(text, req);
        } else {
            JsonElement json = new JsonParser().parse(text);
            if (!json.isJsonObject()) throw new IllegalArgumentException("body is not a JSON object");
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) req.add(e.getKey(), e.getValue());
        }
        return req;
    }

    private static void parseForm(String text, JsonObject into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.addProperty(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private Object route(String path, JsonObject req) {
        switch (path) {
            case "/resgiter.php": return register(req);
            case "/login.php": return login(req);
            case "/forgot.php": return forgot(req);
            case "/dashboard.php": return dashboard(req);
            case "/game.php": return Markets.placeBets(this, req);
            case "/time_game.php": return playStar.liveGame();
            case "/time_bet.php": return playStar.bet(req);
            case "/time_history.php": return playStar.history(req);
            case "/time_checkwinner.php": return playStar.checkWinner(req);
            case "/payment.php": return payment(req);
            case "/transfer.php": return transfer(req);
            case "/update-profile.php": return updateProfile(req);
            case "/pay/index.php": return payPage(req);
            case "/chatbot/save_user_fcm_token.php": return saveFcmToken(req);
            case "/chatbot/get_messages.php": return chat(req, false);
            case "/chatbot/send_message.php": return chat(req, true);
            default: return null;
        }
    }

    // ---- helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject result(boolean status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /** A whole amount above 0 ("100" or "100.0"), else -1. */
    static long amount(String text) {
        try {
            BigDecimal d = new BigDecimal(text.trim());
            return d.signum() > 0 && d.stripTrailingZeros().scale() <= 0 ? d.longValueExact() : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    JsonObject settings() {
        return data.has("settings") && data.get("settings").isJsonObject() ? data.getAsJsonObject("settings") : new JsonObject();
    }

    JsonArray markets(String key) {
        return data.has(key) && data.get(key).isJsonArray() ? data.getAsJsonArray(key) : new JsonArray();
    }

    /** A whole-number setting; def when missing or not a number. */
    int settingInt(String key, int def) {
        try {
            return new BigDecimal(str(settings(), key).trim()).intValue();
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The account when mobile and token match its latest login, else null. */
    Account auth(String mobile, String token) {
        Account a = accounts.get(mobile.trim());
        return a != null && a.token != null && a.token.equals(token.trim()) ? a : null;
    }

    void addRow(Account a, long amount, String mode, String remark, String tid, String group) {
        Row r = new Row();
        long t = now();
        r.amount = String.valueOf(amount);
        r.mode = mode;
        r.remark = remark;
        r.tid = tid;
        r.group = group;
        r.date = format(t, "yyyy-MM-dd");
        r.time = format(t, "HH:mm:ss");
        a.rows.add(r);
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- accounts

    private JsonObject register(JsonObject req) {
        String name = str(req, "name").trim(), mobile = str(req, "mobile").trim(), password = str(req, "password");
        if (name.isEmpty() || mobile.isEmpty() || password.isEmpty()) return result(false, "Name, mobile and password are required");
        if (accounts.containsKey(mobile)) return result(false, "Mobile number " + mobile + " is already registered");
        Account a = new Account();
        a.name = name;
        a.mobile = mobile;
        a.password = password;
        accounts.put(mobile, a);
        return result(true, "Registration successful, please login");
    }

    private JsonObject login(JsonObject req) {
        Account a = accounts.get(str(req, "mobile").trim());
        if (a == null) return result(false, "Mobile number is not registered");
        if (!a.password.equals(str(req, "password"))) return result(false, "Wrong password");
        a.token = newToken();
        JsonObject o = result(true, "Welcome " + a.name);
        o.addProperty("token", a.token);
        o.addProperty("account", "Active");
        o.addProperty("gpay", a.gpay);
        o.addProperty("phonepay", a.phonepay);
        o.addProperty("paytm", a.paytm);
        o.addProperty("bankname", a.bankname);
        o.addProperty("accountno", a.accountno);
        o.addProperty("ifsc", a.ifsc);
        return o;
    }

    private JsonObject forgot(JsonObject req) {
        Account a = accounts.get(str(req, "mobile").trim());
        if (a == null) return result(false, "Mobile number is not registered");
        String otp = str(req, "otp").trim();
        if (otp.isEmpty()) {
            a.otp = String.format("%06d", random.nextInt(1_000_000));
            System.out.println("OTP for " + a.mobile + ": " + a.otp);
            return result(true, "OTP sent to " + a.mobile);
        }
        if (a.otp == null || !a.otp.equals(otp)) return result(false, "Wrong OTP");
        if (str(req, "password").isEmpty()) return result(false, "Enter a new password");
        a.password = str(req, "password");
        a.otp = null;
        return result(true, "Password changed, please login");
    }

    private JsonObject updateProfile(JsonObject req) {
        Account a = auth(str(req, "mobile"), str(req, "token"));
        if (a == null) return result(false, "Invalid session, please login again");
        a.bankname = str(req, "bankname").trim();
        a.accountno = str(req, "accountno").trim();
        a.ifsc = str(req, "ifsc").trim();
        if (!str(req, "gpay").isEmpty()) a.gpay = str(req, "gpay").trim();
        if (!str(req, "phonepay").isEmpty()) a.phonepay = str(req, "phonepay").trim();
        if (!str(req, "paytm").isEmpty()) a.paytm = str(req, "paytm").trim();
        return result(true, "Bank details updated");
    }

    // ---- dashboard

    private JsonObject dashboard(JsonObject req) {
        Account a = auth(str(req, "username"), str(req, "token"));
        if (a == null) return result(false, "Invalid session, please login again");
        JsonObject s = settings();
        JsonObject r = s.deepCopy();
        for (String k : INTERNAL_KEYS) r.remove(k);
        r.addProperty("status", true);
        r.addProperty("message", "Success");
        JsonObject d = new JsonObject();
        for (String k : DATA_KEYS) d.addProperty(k, str(s, k));
        JsonArray data0 = new JsonArray();
        data0.add(d);
        r.add("data", data0);
        JsonObject p = s.has("payment") && s.get("payment").isJsonObject() ? s.getAsJsonObject("payment").deepCopy() : new JsonObject();
        putIfSet(p, "ahn", a.phonepay);
        putIfSet(p, "an", a.gpay);
        putIfSet(p, "upi", a.paytm);
        putIfSet(p, "BankName", a.bankname);
        putIfSet(p, "BankAccountNumber", a.accountno);
        putIfSet(p, "Ifsc", a.ifsc);
        JsonArray payment = new JsonArray();
        payment.add(p);
        r.add("payment", payment);
        r.add("notifications", s.has("notifications") ? s.get("notifications").deepCopy() : new JsonArray());
        r.add("slider", s.has("slider") ? s.get("slider").deepCopy() : new JsonArray());
        r.add("game", Markets.withStatus(this, markets("game")));
        r.add("game2", Markets.withStatus(this, markets("game2")));
        r.addProperty("wallet", String.valueOf(a.wallet));
        r.addProperty("account", "Active");
        r.addProperty("bankname", a.bankname);
        r.addProperty("accountno", a.accountno);
        r.addProperty("ifsc", a.ifsc);
        String latest = str(s, "latest_version");
        r.addProperty("version_txt", latest);
        r.addProperty("version_status", compareVersions(str(req, "version"), latest) < 0);
        r.addProperty("force_update", "true".equals(str(s, "force_update")));
        return r;
    }

    private static void putIfSet(JsonObject o, String key, String value) {
        if (value != null && !value.isEmpty()) o.addProperty(key, value);
    }

    /** Compares dotted versions part by part as numbers; 0 when either is blank or not numeric. */
    static int compareVersions(String a, String b) {
        if (!a.matches("\\d+(\\.\\d+)*") || !b.matches("\\d+(\\.\\d+)*")) return 0;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i]) : 0, q = i < y.length ? Long.parseLong(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    // ---- payments

    private JsonObject payment(JsonObject req) {
        Account a = auth(str(req, "mobile"), str(req, "token"));
        if (a == null) return result(false, "Invalid session, please login again");
        String type = str(req, "type").trim();
        if (type.equals("deposit")) {
            long amount = amount(str(req, "amount"));
            if (amount <= 0) return result(false, "Invalid amount");
            a.wallet += amount;
            addRow(a, amount, "deposit", "Deposit", str(req, "tid"), null);
            return balance(result(true, amount + " points added to your wallet"), a);
        }
        if (type.equals("withdraw")) return withdraw(a, req);
        if (!type.isEmpty() && !type.equals("bid") && !type.equals("winning")) return result(false, "Unknown type " + type);
        String group = str(req, "mode").trim().isEmpty() ? "0" : str(req, "mode").trim();
        JsonArray rows = new JsonArray();
        List<Row> list = new ArrayList<>(a.rows);
        Collections.reverse(list);
        for (Row r : list) {
            boolean bid = r.mode.equals("bid") || r.mode.equals("play_star_bet");
            boolean win = r.mode.equals("win") || r.mode.equals("play_star_win");
            if (type.isEmpty() || (group.equals(r.group) && (type.equals("bid") ? bid : win))) rows.add(GSON.toJsonTree(r));
        }
        JsonObject o = balance(result(true, rows.size() == 0 ? "No records" : "Success"), a);
        o.add("data", rows);
        return o;
    }

    private JsonObject withdraw(Account a, JsonObject req) {
        long amount = amount(str(req, "amount"));
        if (amount <= 0) return result(false, "Invalid amount");
        int min = settingInt("mw", 0), max = settingInt("maw", Integer.MAX_VALUE);
        if (amount < min) return result(false, "Minimum withdraw is " + min + " points");
        if (amount > max) return result(false, "Maximum withdraw is " + max + " points");
        if (amount > a.wallet) return result(false, "Insufficient wallet balance");
        String open = str(settings(), "wot"), close = str(settings(), "wct");
        if (!withdrawOpen(open, close, nowMinute())) return result(false, "Withdraw is possible from " + open + " to " + close);
        String remark = str(req, "remark").trim();
        if (remark.startsWith("-")) remark = str(req, "status").trim() + " " + remark;
        a.wallet -= amount;
        addRow(a, amount, "withdraw", ("Withdraw request - " + remark).trim(), str(req, "tid"), null);
        return balance(result(true, "Withdraw request of " + amount + " points submitted"), a);
    }

    /** The withdraw window by the minute: same-day inclusive, overnight when close is before open. */
    static boolean withdrawOpen(String open, String close, int minute) {
        int s = Markets.minute(open), e = Markets.minute(close);
        if (s < 0 || e < 0) return false;
        if (s < e) return minute >= s && minute <= e;
        if (s > e) return minute >= s || minute <= e;
        return true; // equal times: the app blocks nothing either
    }

    private JsonObject balance(JsonObject o, Account a) {
        o.addProperty("wallet_balance", String.valueOf(a.wallet));
        return o;
    }

    private JsonObject transfer(JsonObject req) {
        Account a = auth(str(req, "mobile"), str(req, "token"));
        if (a == null) return result(false, "Invalid session, please login again");
        String tmobile = str(req, "tmobile").trim();
        Account to = accounts.get(tmobile);
        if (to == null) return result(false, "Mobile number " + tmobile + " is not registered");
        if (to == a) return result(false, "Cannot transfer to your own number");
        long amount = amount(str(req, "amount"));
        if (amount <= 0) return result(false, "Invalid amount");
        if (amount > a.wallet) return result(false, "Insufficient wallet balance");
        a.wallet -= amount;
        to.wallet += amount;
        addRow(a, amount, "transfer", "Transfer to " + tmobile, "", null);
        addRow(to, amount, "transfer", "Received from " + a.mobile, "", null);
        return balance(result(true, amount + " points transferred to " + tmobile), a);
    }

    /** The payment gateway's stand-in: never paid, never credits anything. */
    private String payPage(JsonObject req) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + "<h2>Payment not completed</h2><p id=\"status\">unpaid</p>"
                + "<p>Amount: <span id=\"amount\">" + html(str(req, "amount")) + "</span></p>"
                + "<p>Order: <span id=\"orderid\">" + html(str(req, "orderid")) + "</span></p></body></html>";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- push token and support chat

    private JsonObject saveFcmToken(JsonObject req) {
        Account a = auth(str(req, "username"), str(req, "token"));
        JsonObject o = new JsonObject();
        boolean ok = a != null && !str(req, "fcm_token").trim().isEmpty();
        if (ok) a.fcmToken = str(req, "fcm_token").trim();
        o.addProperty("success", ok);
        if (!ok) o.addProperty("message", a == null ? "Invalid session" : "fcm_token is required");
        return o;
    }

    private JsonObject chat(JsonObject req, boolean send) {
        Account a = auth(str(req, "username"), str(req, "token"));
        JsonObject o = new JsonObject();
        if (a == null) {
            o.addProperty("success", false);
            return o;
        }
        if (send) {
            String text = str(req, "message").trim();
            if (text.isEmpty()) {
                o.addProperty("success", false);
                o.addProperty("message", "Empty message");
                return o;
            }
            addMessage(a, text, "user");
            addMessage(a, "Support has received your message: " + text, "Tellpals Bot");
        }
        o.addProperty("success", true);
        o.add("messages", GSON.toJsonTree(a.messages));
        return o;
    }

    private void addMessage(Account a, String text, String sender) {
        Message m = new Message();
        m.id = ++messageIds;
        m.message = text;
        m.sender = sender;
        a.messages.add(m);
    }
}
