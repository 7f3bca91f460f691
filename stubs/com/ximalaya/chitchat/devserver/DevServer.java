package com.ximalaya.chitchat.devserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's HTTP API, for runs and tests on this machine: the real servers
 * can't be had here. It listens on 127.0.0.1 only, port from the system property
 * "chitchat.devserver.port" (default 18080). The app is pointed at it by the system property
 * "chitchat.server" (read by BaseCall when it builds its client), which {@link #start()} sets to
 * this server's address unless it is already set.
 *
 * <p>What it answers so far: the phone + SMS code sign-in (nonce, send code, verify code, login by
 * code, logout), and the user info / account status calls that follow sign-in. What the app posts
 * (phones, codes, users, tokens) is kept in memory and answered from; the first users come from
 * seed.json next to this file. Any other request is logged and answered with
 * {"ret":-1,"msg":"unknown request"} (HTTP 200), which the app's error path handles.
 */
public final class DevServer {
    public static final String PORT_PROPERTY = "chitchat.devserver.port";
    public static final String SEED_PROPERTY = "chitchat.devserver.seed";
    /** The app-side setting: base URL every app request is sent to (see BaseCall). */
    public static final String APP_SERVER_PROPERTY = "chitchat.server";
    public static final int DEFAULT_PORT = 18080;
    /** The param a binary (application/octet-stream or multipart) body is handed to the parts in, Base64 of its bytes. */
    static final String RAW_BODY = "@body";

    private static final long CODE_TTL_MS = 5 * 60 * 1000L;
    private static final Pattern NONCE_PATH = Pattern.compile(".*/(mobile|authentication-server)/nonce/(\\d+|app)$");
    private static final Pattern COOKIE_TOKEN = Pattern.compile("_token=(\\d+)&([^;\\s]+)");

    private static HttpServer sServer;
    private static ExecutorService sExecutor;
    private static Store sStore;
    /** Requests being answered now, and when (System.nanoTime) one was last answered: the start waits for them. */
    private static final AtomicInteger sAnswering = new AtomicInteger();
    private static volatile long sAnswered;

    private DevServer() {
    }

    /** Starts the server on the configured port (idempotent). */
    public static synchronized void start() throws IOException {
        start(Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT));
    }

    public static synchronized void start(int port) throws IOException {
        if (sServer != null) {
            return;
        }
        Store store = new Store();
        store.loadSeed();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4);
        server.setExecutor(exchange -> executor.execute(() -> {
            sAnswering.incrementAndGet();
            try {
                exchange.run();
            } finally {
                sAnswered = System.nanoTime();
                sAnswering.decrementAndGet();
            }
        }));
        server.createContext("/", exchange -> handle(store, exchange));
        server.createContext("/offline/", OfflineApi::serve);
        server.start();
        sServer = server;
        sExecutor = executor;
        sStore = store;
        if (System.getProperty(APP_SERVER_PROPERTY) == null) {
            System.setProperty(APP_SERVER_PROPERTY, url());
        }
        log("listening on " + url());
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sExecutor.shutdownNow();
            log("stopped");
        }
        sServer = null;
        sExecutor = null;
        sStore = null;
    }

    public static synchronized boolean isRunning() {
        return sServer != null;
    }

    public static synchronized int port() {
        return sServer == null ? -1 : sServer.getAddress().getPort();
    }

    /** "http://127.0.0.1:port" of the running server. */
    public static String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Whether no request is being answered and none was answered in the last millis. */
    public static boolean quietFor(long millis) {
        return sAnswering.get() == 0 && System.nanoTime() - sAnswered >= millis * 1_000_000L;
    }

    /** The last code issued to a phone and not yet used (for tests; it is also logged). */
    public static synchronized String lastCode(String mobile) {
        if (sStore == null) {
            return null;
        }
        Code code = sStore.codes.get(normMobile(mobile));
        return code == null ? null : code.value;
    }

    /** The nickname of a known user, for the other areas' answers; "" when not known. */
    static synchronized String nickname(long uid) {
        User user = sStore == null ? null : sStore.users.get(uid);
        return user == null ? "" : user.nickname;
    }

    /**
     * The user page's edits (UserApi): follows (follow true) or unfollows target for uid; false when either user
     * is not known. Tests follow as another user's app would.
     */
    public static synchronized boolean follow(long uid, long target, boolean follow) {
        User user = sStore == null ? null : sStore.users.get(uid);
        if (user == null || uid == target || !sStore.users.containsKey(target)) {
            return false;
        }
        if (follow) {
            user.following.add(target);
        } else {
            user.following.remove(target);
        }
        return true;
    }

    /** The black list (UserApi): uid puts target on (black true) or takes them off its list; false when not known. */
    static synchronized boolean black(long uid, long target, boolean black) {
        User user = sStore == null ? null : sStore.users.get(uid);
        if (user == null || uid == target || !sStore.users.containsKey(target)) {
            return false;
        }
        if (black) {
            user.blacklist.putIfAbsent(target, System.currentTimeMillis());
        } else {
            user.blacklist.remove(target);
        }
        return true;
    }

    /**
     * The user lists (UserApi) of uid, as list items: "following" (whom uid follows), "followers" (who follow uid),
     * "blacklist" (whom uid put on its black list, latest first, with blacklistCreatedAt); isFollowing / isFollowed
     * are the caller's. Null when uid is not known.
     */
    static synchronized java.util.List<JsonObject> users(long uid, String list, long callerUid) {
        User user = sStore == null ? null : sStore.users.get(uid);
        if (user == null) {
            return null;
        }
        User caller = sStore.users.get(callerUid);
        java.util.List<User> found = new java.util.ArrayList<>();
        for (User u : new java.util.TreeMap<>(sStore.users).values()) {
            if ("followers".equals(list) ? u.following.contains(uid)
                    : "blacklist".equals(list) ? user.blacklist.containsKey(u.uid) : user.following.contains(u.uid)) {
                found.add(u);
            }
        }
        if ("blacklist".equals(list)) {
            found.sort((a, b) -> Long.compare(user.blacklist.get(b.uid), user.blacklist.get(a.uid)));
        }
        java.util.List<JsonObject> items = new java.util.ArrayList<>();
        for (User u : found) {
            JsonObject item = new JsonObject();
            item.addProperty("uid", u.uid);
            item.addProperty("nickname", u.nickname);
            item.addProperty("realName", u.realName);
            item.addProperty("personalSignature", u.personalSignature);
            item.addProperty("logoPicSmall", u.avatar);
            item.addProperty("isFollowing", caller != null && caller.following.contains(u.uid));
            item.addProperty("isFollowed", caller != null && u.following.contains(caller.uid));
            if ("blacklist".equals(list)) {
                item.addProperty("blacklistCreatedAt", user.blacklist.get(u.uid));
            }
            items.add(item);
        }
        return items;
    }

    /** The profile edits (UserApi): the fields given non-null are kept for the user; false when not known. */
    static synchronized boolean editUser(long uid, String realName, String nickname, String signature) {
        User user = sStore == null ? null : sStore.users.get(uid);
        if (user == null) {
            return false;
        }
        user.realName = realName != null ? realName : user.realName;
        user.nickname = nickname != null ? nickname : user.nickname;
        user.personalSignature = signature != null ? signature : user.personalSignature;
        return true;
    }

    /** Sign-out from the settings (UserApi): the user's tokens are no longer good. */
    static synchronized void signOut(long uid) {
        if (sStore != null) {
            sStore.tokens.values().removeIf(t -> t == uid);
        }
    }

    /** The known users' numbers (digits, as normMobile gives them) to their uids, for the other areas' answers. */
    static synchronized Map<String, Long> mobiles() {
        Map<String, Long> mobiles = new java.util.HashMap<>();
        if (sStore != null) {
            for (User user : sStore.users.values()) {
                mobiles.put(user.mobile, user.uid);
            }
        }
        return mobiles;
    }

    /** Runs the server in the foreground: java ... com.ximalaya.chitchat.devserver.DevServer [port] */
    public static void main(String[] args) throws IOException {
        if (args.length > 0) {
            start(Integer.parseInt(args[0]));
        } else {
            start();
        }
    }

    // ---------------------------------------------------------------- requests

    private static void handle(Store store, HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("X-Original-Host");
        String page = WebApi.page(path);
        if (page != null) {
            // a web page (WebApi): HTML, not JSON
            log(method + " " + (host != null ? host : "") + path + " (page)");
            byte[] html = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, html.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(html);
            }
            return;
        }
        JsonObject answer;
        try {
            Map<String, String> params = new ConcurrentHashMap<>();
            readQuery(exchange.getRequestURI().getRawQuery(), params);
            String binary = readBody(exchange, params);
            Map<String, String> shown = new java.util.HashMap<>(params);
            shown.remove(RAW_BODY);
            log(method + " " + (host != null ? host : "") + path + " " + shown + (binary == null ? "" : " body: " + binary));
            answer = route(store, path, params, exchange.getRequestHeaders().getFirst("Cookie"));
        } catch (Exception e) {
            log("error on " + path + ": " + e);
            answer = error(-1, "server error");
        }
        if (answer == null) {
            log("unknown request: " + method + " " + (host != null ? host : "") + exchange.getRequestURI());
            answer = error(-1, "unknown request");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer for a request, or null when the request is not known. */
    private static JsonObject route(Store store, String path, Map<String, String> p, String cookie) {
        if (NONCE_PATH.matcher(path).matches()) {
            JsonObject o = ok();
            o.addProperty("nonce", store.issueNonce());
            return o;
        }
        if (path.endsWith("/api/v2/mobile/mapping")) {
            // the number the client typed (Base64) as the account's mobile: the digits, with the country code
            // in front unless it is 86
            String mobile = normMobile(p.get("mobile"));
            if (mobile.length() < 5) {
                return error(1, "手机号格式错误");
            }
            String code = p.get("code");
            String mapped = code == null || code.isEmpty() || "86".equals(code) ? mobile : code + "-" + mobile;
            JsonObject o = ok();
            o.addProperty("mobile", Base64.getEncoder().encodeToString(mapped.getBytes(StandardCharsets.UTF_8)));
            return o;
        }
        if (path.endsWith("/mobile/sms/v3/send")) {
            return sendSms(store, p);
        }
        if (path.endsWith("/mobile/sms/v2/verify")) {
            return verifySms(store, p);
        }
        if (path.endsWith("/mobile/login/quick/v2")) {
            return quickLogin(store, p);
        }
        if (path.endsWith("/mobile/logout")) {
            User user = store.caller(cookie);
            if (user != null) {
                store.tokens.values().removeIf(uid -> uid == user.uid);
            }
            return ok();
        }
        if (path.endsWith("/api/v1/getUserInfo")) {
            return userInfo(store, p, store.caller(cookie));
        }
        if (path.endsWith("/api/v2/passport/account/status")) {
            return accountStatus(store, cookie, false);
        }
        if (path.endsWith("/api/v2/register")) {
            return accountStatus(store, cookie, true);
        }
        if (path.endsWith("/api/v1/passport/activate")) {
            return activate(store, p, cookie);
        }
        if (path.endsWith("/api/v1/register")) {
            return setNickname(store, p, cookie);
        }
        User caller = store.caller(cookie);
        for (Part part : PARTS) {
            JsonObject answer = part.answer(path, p, caller == null ? 0 : caller.uid);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    /**
     * One area of the API besides sign-in (rooms, home, schedules ...), in its own file of this package: the answer
     * for a request it knows, else null. callerUid is the signed-in user of the request's cookie, 0 when none.
     */
    interface Part {
        JsonObject answer(String path, Map<String, String> params, long callerUid);
    }

    /** The areas, asked in turn. */
    private static final Part[] PARTS = {
            new ImApi(),
            new FireworkApi(),
            new RoomApi(),
            new PayApi(),
            new UserApi(),
            new ScheduleApi(),
            new ClubApi(),
            new ConfigApi(),
            new PostApi(),
            new LogApi(),
            new HomeApi(),
            new LiveApi(),
            new PlayerApi(),
            new OnboardingApi(),
            new ShareApi(),
            new CommentApi(),
            new ContactApi(),
            new PraiseApi(),
            new OfflineApi(),
    };

    private static JsonObject sendSms(Store store, Map<String, String> p) {
        JsonObject bad = store.checkNonce(p);
        if (bad != null) {
            return bad;
        }
        String mobile = normMobile(p.get("mobile"));
        if (mobile.length() < 5) {
            return error(1, "手机号格式错误");
        }
        String code = String.format("%06d", store.random.nextInt(1000000));
        store.codes.put(mobile, new Code(code, System.currentTimeMillis() + CODE_TTL_MS));
        log("SMS code for " + mobile + " (actionType " + p.get("actionType") + "): " + code);
        return ok();
    }

    private static JsonObject verifySms(Store store, Map<String, String> p) {
        JsonObject bad = store.checkNonce(p);
        if (bad != null) {
            return bad;
        }
        String mobile = normMobile(p.get("mobile"));
        if (!store.codeMatches(mobile, p.get("code"))) {
            return error(1, "验证码错误或已过期");
        }
        String bizKey = store.randomHex(16);
        store.bizKeys.put(bizKey, mobile);
        JsonObject o = ok();
        o.addProperty("bizKey", bizKey);
        return o;
    }

    private static JsonObject quickLogin(Store store, Map<String, String> p) {
        JsonObject bad = store.checkNonce(p);
        if (bad != null) {
            return bad;
        }
        String mobile = normMobile(p.containsKey("mobile") ? p.get("mobile") : p.get("encryptedMobile"));
        if (!store.codeMatches(mobile, p.get("code"))) {
            return error(1, "验证码错误或已过期");
        }
        store.codes.remove(mobile);
        boolean isFirst = false;
        User user;
        synchronized (store) {
            user = store.byMobile(mobile);
            if (user == null) {
                user = new User();
                user.uid = store.nextUid.incrementAndGet();
                user.mobile = mobile;
                user.status = 0;
                store.users.put(user.uid, user);
                isFirst = true;
                log("new user " + user.uid + " for " + mobile);
            }
        }
        String token = store.randomHex(24);
        store.tokens.put(token, user.uid);
        JsonObject o = ok();
        o.addProperty("uid", user.uid);
        o.addProperty("token", token);
        o.addProperty("loginType", "mobile");
        o.addProperty("isFirst", isFirst);
        o.addProperty("toSetPwd", false);
        o.addProperty("mobile", user.mobile);
        o.addProperty("mobileMask", mask(user.mobile));
        o.addProperty("mobileLoginable", true);
        o.addProperty("mNickname", user.nickname);
        o.addProperty("mMobileLargeLogo", user.avatar);
        o.addProperty("mMobileMiddleLogo", user.avatar);
        o.addProperty("mMobileSmallLogo", user.avatar);
        return o;
    }

    private static JsonObject userInfo(Store store, Map<String, String> p, User caller) {
        User user;
        try {
            user = store.users.get(Long.parseLong(p.get("uid")));
        } catch (Exception e) {
            user = null;
        }
        if (user == null) {
            return error(1, "用户不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("uid", user.uid);
        d.addProperty("nickname", user.nickname);
        d.addProperty("realName", user.realName);
        d.addProperty("personalSignature", user.personalSignature);
        d.addProperty("logoPicLarge", user.avatar);
        d.addProperty("logoPicMiddle", user.avatar);
        d.addProperty("logoPicSmall", user.avatar);
        final long uid = user.uid;
        d.addProperty("followerCount", store.users.values().stream().filter(u -> u.following.contains(uid)).count());
        d.addProperty("followingCount", user.following.size());
        d.addProperty("followed", caller != null && user.following.contains(caller.uid));
        d.addProperty("following", caller != null && caller.following.contains(uid));
        d.addProperty("blacklisting", caller != null && caller.blacklist.containsKey(uid));
        d.addProperty("joinedAt", user.joinedAt);
        d.add("joinedClubs", new JsonArray());
        d.add("wearingBadge", RoomApi.wornBadge(uid));
        d.add("selfSchedules", ScheduleApi.madeBy(uid, caller == null ? 0 : caller.uid));
        JsonObject o = ok();
        o.add("data", d);
        return o;
    }

    /**
     * The caller's account status, in "data" (checkAccountStatus reads it there). Register moves a
     * new account (status 0) on to 2, "registered, no inviter", which sends the app to the real-name
     * page, and answers the same fields at the top level, where the register call reads them.
     */
    private static JsonObject accountStatus(Store store, String cookie, boolean register) {
        User user = store.caller(cookie);
        if (user == null) {
            return error(1, "未登录");
        }
        if (register && user.status == 0) {
            user.status = 2;
            log("user " + user.uid + " registered");
        }
        JsonObject d = new JsonObject();
        d.addProperty("isLoginBan", false);
        d.addProperty("status", user.status);
        d.addProperty("nickname", user.nickname);
        d.addProperty("realName", user.realName);
        d.addProperty("avatar", user.avatar);
        d.addProperty("inviterType", 0);
        JsonObject o = ok();
        if (register) {
            for (Map.Entry<String, JsonElement> e : d.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        } else {
            o.add("data", d);
        }
        return o;
    }

    /**
     * The real-name step (signed): keeps the real name, moves the account on to 1 (the nickname
     * page) and answers a fresh token in data.token, which replaces the caller's old one.
     */
    private static JsonObject activate(Store store, Map<String, String> p, String cookie) {
        JsonObject bad = store.checkNonce(p);
        if (bad != null) {
            return bad;
        }
        User user = store.caller(cookie);
        if (user == null) {
            return error(1, "未登录");
        }
        String realName = p.get("realName") == null ? "" : p.get("realName").trim();
        if (realName.isEmpty()) {
            return error(1, "请输入真实姓名");
        }
        user.realName = realName;
        if (user.status < 3) {
            user.status = 1;
        }
        store.tokens.values().removeIf(uid -> uid == user.uid);
        String token = store.randomHex(24);
        store.tokens.put(token, user.uid);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        JsonObject o = ok();
        o.add("data", d);
        return o;
    }

    /** The nickname step: keeps the nickname, the account is active (3); answers its status at the top level. */
    private static JsonObject setNickname(Store store, Map<String, String> p, String cookie) {
        User user = store.caller(cookie);
        if (user == null) {
            return error(1, "未登录");
        }
        String nickname = p.get("nickname") == null ? "" : p.get("nickname").trim();
        if (nickname.isEmpty()) {
            return error(1, "请输入昵称");
        }
        user.nickname = nickname;
        user.status = 3;
        log("user " + user.uid + " is active as " + nickname);
        return accountStatus(store, cookie, true);
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        o.addProperty("msg", "0");
        return o;
    }

    static JsonObject error(int ret, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        return o;
    }

    /** The digits of a phone as the client sends it: plain, "86-..." or Base64 of either. */
    static String normMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        String s = mobile.trim();
        if (!s.matches("[0-9+\\- ]*")) {
            try {
                String decoded = new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
                if (decoded.matches("[0-9+\\- ]+")) {
                    s = decoded;
                }
            } catch (IllegalArgumentException ignored) {
                // not Base64: keep the digits it has
            }
        }
        int dash = s.indexOf('-');
        if (dash >= 0) {
            s = s.substring(dash + 1);
        }
        return s.replaceAll("[^0-9]", "");
    }

    private static String mask(String mobile) {
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private static void readQuery(String rawQuery, Map<String, String> params) {
        if (rawQuery == null || rawQuery.isEmpty()) {
            return;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception ignored) {
                // a malformed pair is skipped
            }
        }
    }

    /**
     * A JSON object body gives its members, a form body its fields. A body that is not text (binary, compressed) is
     * not read as fields; answers its length and type for the log, null for a text body.
     */
    private static String readBody(HttpExchange exchange, Map<String, String> params) throws IOException {
        byte[] bytes = readAll(exchange.getRequestBody());
        if (bytes.length == 0) {
            return null;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
        String binary = bytes.length + " bytes, " + type + (encoding == null ? "" : ", " + encoding);
        if (type != null && (type.startsWith("application/octet-stream") || type.startsWith("multipart/"))) {
            params.put(RAW_BODY, Base64.getEncoder().encodeToString(bytes));
            return binary;
        }
        String body = new String(bytes, StandardCharsets.UTF_8).trim();
        if ((encoding != null && !"identity".equals(encoding)) || !body.codePoints().allMatch(c -> c >= 0x20 && c != 0xfffd
                || c == '\t' || c == '\n' || c == '\r')) {
            return binary;
        }
        if (body.startsWith("{")) {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            readQuery(body, params);
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void log(String message) {
        System.out.println("[devserver] " + message);
    }

    // ---------------------------------------------------------------- state

    private static final class Code {
        final String value;
        final long expiresAt;

        Code(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    private static final class User {
        long uid;
        String mobile;
        String nickname = "";
        String realName = "";
        String avatar = "";
        String personalSignature = "";
        int status;
        long joinedAt = System.currentTimeMillis();
        /** The uids this user follows (UserApi). */
        java.util.Set<Long> following = ConcurrentHashMap.newKeySet();
        /** The uids on this user's black list, with when each was put there (UserApi). */
        Map<Long, Long> blacklist = new ConcurrentHashMap<>();
    }

    private static final class Store {
        final SecureRandom random = new SecureRandom();
        final Map<Long, User> users = new ConcurrentHashMap<>();
        final Map<String, Code> codes = new ConcurrentHashMap<>();
        final Map<String, Long> tokens = new ConcurrentHashMap<>();
        final Map<String, String> bizKeys = new ConcurrentHashMap<>();
        final Map<String, Long> nonces = new ConcurrentHashMap<>();
        final AtomicLong nextUid = new AtomicLong(100000);

        /** Users from the seed file: the property's path, else seed.json on the class path or in stubs/. */
        void loadSeed() throws IOException {
            InputStream in = null;
            String path = System.getProperty(SEED_PROPERTY);
            if (path != null) {
                in = new FileInputStream(path);
            } else {
                in = DevServer.class.getResourceAsStream("seed.json");
                File file = new File("stubs/com/ximalaya/chitchat/devserver/seed.json");
                if (in == null && file.isFile()) {
                    in = new FileInputStream(file);
                }
            }
            if (in == null) {
                log("no seed file: starting without users");
                return;
            }
            JsonObject seed;
            try (InputStream s = in) {
                seed = JsonParser.parseString(new String(readAll(s), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            JsonArray list = seed.has("users") ? seed.getAsJsonArray("users") : new JsonArray();
            Gson gson = new Gson();
            for (JsonElement e : list) {
                User user = gson.fromJson(e, User.class);
                if (user.uid <= 0 || user.mobile == null) {
                    continue;
                }
                user.mobile = normMobile(user.mobile);
                users.put(user.uid, user);
                nextUid.accumulateAndGet(user.uid, Math::max);
            }
            log("seeded " + users.size() + " user(s)");
        }

        String randomHex(int bytes) {
            byte[] b = new byte[bytes];
            random.nextBytes(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        }

        String issueNonce() {
            String nonce = randomHex(16);
            nonces.put(nonce, System.currentTimeMillis() + CODE_TTL_MS);
            return nonce;
        }

        /** Signed posts carry a nonce this server issued; each is good once. Null when fine. */
        JsonObject checkNonce(Map<String, String> p) {
            String nonce = p.get("nonce");
            Long expiresAt = nonce == null ? null : nonces.remove(nonce);
            if (expiresAt == null || expiresAt < System.currentTimeMillis()) {
                return error(1, "nonce invalid");
            }
            return null;
        }

        boolean codeMatches(String mobile, String code) {
            Code issued = codes.get(mobile);
            return issued != null && code != null && issued.value.equals(code.trim())
                    && issued.expiresAt >= System.currentTimeMillis();
        }

        User byMobile(String mobile) {
            for (User user : users.values()) {
                if (mobile.equals(user.mobile)) {
                    return user;
                }
            }
            return null;
        }

        /** The signed-in user of a request, from the cookie's "_token=uid&token". */
        User caller(String cookie) {
            if (cookie == null) {
                return null;
            }
            Matcher m = COOKIE_TOKEN.matcher(cookie);
            while (m.find()) {
                Long uid = tokens.get(m.group(2));
                if (uid != null && uid == Long.parseLong(m.group(1))) {
                    return users.get(uid);
                }
            }
            return null;
        }
    }
}
