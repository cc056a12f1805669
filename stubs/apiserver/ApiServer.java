// Stand-in for the app's backend API server (the real one can't be had here): answers the app's
// form-encoded POST commands from data.json and in-memory state, and stands in for Aliyun OSS
// (PUT of uploads, GET of stored files) on the same port. The images that data.json names and
// the storage's video snapshots are answered with the placeholder images beside this file.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ApiServer {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Set<String> ACCOUNT_CMDS = Set.of("getAccount", "freeCount", "listVideo",
            "delVideo", "addVideo", "getOssToken", "createOrder", "activation");
    private static final String OK = "成功";
    private static final String LOGIN_EXPIRED = "登录已失效,请重新登录";

    // ---- data.json shapes (transient fields are runtime state, not read from the file) ----

    static class Data {
        Config config;
        String bucket;
        String folderVideo;
        int freeViews;
        int totalUsers;
        String defaultAvatar;
        List<Account> accounts;
        List<Post> posts;
        List<Plan> plans;
    }

    static class Config {
        int forcibly;
        String contactInfo;
        int code;
        String backurl;
        String tipTest1;
        String tipTest2;
    }

    static class Account {
        int uid;
        String mobile;
        String name;
        String avatar;
        transient String openid;   // tourist login key
        transient String wxKey;    // WeChat login key
        transient long vipTime;    // epoch ms, 0 if never VIP
        transient int freeLeft;    // free views left on freeDay
        transient long freeDay;    // epoch day of freeLeft
    }

    static class Post {
        int id;
        int uid;
        int type;      // 0 video, 1 circle post
        int status;    // 0 pending review, 1 published, 2 refused
        String content;
        String address;
        long createTime;
    }

    static class Plan {
        int id;
        int number;
        int day;
        String dayPrice;
        String price;
        int type;
        int state;
        boolean select;
    }

    // ---- state ----

    private final PrintStream out;
    private final Data data;
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final List<Post> posts;
    private final Map<String, Integer> tokens = new HashMap<>();   // login token -> uid
    private final Map<String, String> smsCodes = new HashMap<>();  // mobile -> last code sent
    private final Map<String, Integer> activationCodes = new HashMap<>();  // code -> VIP days
    private final Set<String> usedCodes = new HashSet<>();         // activation codes used
    private final Set<String> ossTokens = new HashSet<>();         // issued security tokens
    private final Map<String, byte[]> files = new HashMap<>();     // uploaded objects by path
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 1;
    private int nextPostId = 1;
    private int newAccounts;
    private final byte[] cover;
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    public ApiServer(PrintStream out) {
        this.out = out;
        data = GSON.fromJson(new String(resource("data.json"), StandardCharsets.UTF_8), Data.class);
        byte[] avatar = resource("avatar.png");
        files.put("/img/" + data.defaultAvatar, avatar);
        files.put("/img/" + data.config.backurl, resource("background.png"));
        for (Account a : data.accounts) {
            accounts.put(a.uid, a);
            nextUid = Math.max(nextUid, a.uid + 1);
            files.put("/img/" + a.avatar, avatar);
        }
        posts = new ArrayList<>(data.posts);
        byte[] image = resource("post.png");
        for (Post p : posts) {
            nextPostId = Math.max(nextPostId, p.id + 1);
            if (p.type == 1) {
                for (String name : p.address.split(",")) {
                    files.put("/img/" + name, image);
                }
            }
        }
        cover = resource("cover.png");
    }

    /**
     * A file beside this class on the classpath: data.json or a placeholder image.
     */
    private static byte[] resource(String name) {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/" + name)) {
            if (in == null) {
                throw new IllegalStateException("/apiserver/" + name + " not found on the classpath");
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Makes a code valid once for this many VIP days; only tests call it, so the stand-in holds
     * no valid code of its own.
     */
    public synchronized void addActivationCode(String code, int days) {
        activationCodes.put(code, days);
    }

    public void start() throws IOException {
        start(0);
    }

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (method.equals("POST")) {
                String json = api(parseForm(new String(body, StandardCharsets.UTF_8)));
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("PUT")) {
                putObject(ex, body);
            } else {
                getObject(ex);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    // ---- OSS stand-in ----

    private void putObject(HttpExchange ex, byte[] body) throws IOException {
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        if (!storeObject(token, ex.getRequestURI().getPath(), body)) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>AccessDenied</Code><RequestId>"
                    + randomHex(12).toUpperCase() + "</RequestId><HostId>127.0.0.1</HostId></Error>";
            send(ex, 403, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
            return;
        }
        // OSS answers a successful PUT with an ETag header and a request id header, but this reply
        // carries neither.
        ex.sendResponseHeaders(200, -1);  // Content-Length: 0
    }

    private synchronized boolean storeObject(String token, String path, byte[] body) {
        // OSS also checks each request's signature, made with the accessKeySecret, and checks the
        // token's expiry. Here only the x-oss-security-token header is checked against the tokens
        // getOssToken issued, so any key id and any signature pass.
        if (token == null || !ossTokens.contains(token)) {
            return false;
        }
        files.put(path, body);
        return true;
    }

    private void getObject(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        // OSS renders the frame named by the snapshot parameters from the stored video, and it
        // fails when nothing is stored at the path. Here any such request under the video folder
        // gets the same cover image, whether or not anything was uploaded there.
        if (query != null && query.startsWith("x-oss-process=video/snapshot")
                && path.startsWith("/" + data.bucket + "/" + data.folderVideo)) {
            // the storage's renderer of a video's frame
            send(ex, 200, "image/png", cover);
            return;
        }
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(path);
        }
        if (bytes == null) {
            // OSS reports a missing object as an XML NoSuchKey error, but this reply is plain
            // text.
            send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // OSS answers with the Content-Type saved with the object at upload. Here the type comes
        // from the path's ending alone: .mp4 or .png, and anything else is
        // application/octet-stream.
        String type = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    // ---- API commands ----

    private synchronized String api(Map<String, String> p) {
        String cmd = param(p, "cmd");
        String signed = "cmd=" + cmd + "&channel=" + param(p, "channel") + "&imei=" + param(p, "imei")
                + "&time=" + param(p, "time") + "&version=" + param(p, "version");
        if (!md5Hex(signed.getBytes(StandardCharsets.UTF_8)).equals(p.get("commonsign"))) {
            return reply(1002, "签名错误", null);
        }
        // uid and token, where sent, must be a pair a login issued; the app sends uid 0 and an
        // empty token when nobody is logged in
        String uid = param(p, "uid");
        String token = param(p, "token");
        Account me = null;
        if (!token.isEmpty() || !(uid.isEmpty() || uid.equals("0"))) {
            Integer owner = tokens.get(token);
            if (owner == null || !owner.toString().equals(uid)) {
                return reply(1000, LOGIN_EXPIRED, null);
            }
            me = accounts.get(owner);
        }
        if (me == null && ACCOUNT_CMDS.contains(cmd)) {
            return reply(1000, LOGIN_EXPIRED, null);
        }
        switch (cmd) {
            case "appConfig": return appConfig();
            case "sendMobileCode": return sendMobileCode(param(p, "mobile"));
            case "mobileLogin": return mobileLogin(param(p, "mobile"), param(p, "code"));
            case "touristLogin": return touristLogin(param(p, "openid"));
            case "wxLogin": return wxLogin(param(p, "code"));
            case "getAccount": return getAccount(me);
            case "freeCount": return freeCount(me);
            case "allListVideo":
                return allListVideo(intParam(p, "type", -1), intParam(p, "page", 1), intParam(p, "size", 10));
            case "listVideo": return listVideo(me, intParam(p, "type", -1));
            case "delVideo": return delVideo(me, intParam(p, "id", -1));
            case "addVideo": return addVideo(me, intParam(p, "type", -1), param(p, "content"), param(p, "address"));
            case "getOssToken": return getOssToken(me);
            case "getRechargeList": return reply(200, OK, GSON.toJsonTree(data.plans));
            case "createOrder": return createOrder(intParam(p, "id", -1));
            case "activation": return activation(me, param(p, "code").trim());
            default: return reply(1001, "未知命令(unknown cmd)", null);
        }
    }

    private String appConfig() {
        Config c = data.config;
        JsonObject d = new JsonObject();
        // the OSS SDK sends an upload to an IP endpoint as PUT /<bucket>/<key>, which GET serves
        d.addProperty("videourl", baseUrl + "/" + data.bucket + "/" + data.folderVideo);
        d.addProperty("imgurl", imgUrl());
        d.addProperty("forcibly", c.forcibly);
        d.addProperty("contactInfo", c.contactInfo);
        d.addProperty("code", c.code);
        d.addProperty("backurl1", imgUrl() + c.backurl);
        d.addProperty("tipTest1", c.tipTest1);
        d.addProperty("tipTest2", c.tipTest2);
        return reply(200, OK, d);
    }

    private String sendMobileCode(String mobile) {
        if (!MOBILE.matcher(mobile).matches()) {
            return reply(1001, "手机号格式错误", null);
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(mobile, code);
        out.println("SMS " + mobile + " " + code);  // the SMS gateway stand-in
        out.flush();
        return reply(200, "发送成功", null);
    }

    private String mobileLogin(String mobile, String code) {
        String expected = smsCodes.get(mobile);
        if (expected == null || !expected.equals(code)) {
            return reply(1001, "验证码错误", null);
        }
        smsCodes.remove(mobile);
        Account a = findAccount(x -> mobile.equals(x.mobile));
        if (a == null) {
            a = newAccount("用户" + mobile.substring(7));
            a.mobile = mobile;
        }
        return login(a);
    }

    private String touristLogin(String openid) {
        if (openid.isEmpty()) {
            return reply(1001, "游客标识不能为空", null);
        }
        Account a = findAccount(x -> openid.equals(x.openid));
        if (a == null) {
            a = newAccount("游客" + nextUid);
            a.openid = openid;
        }
        return login(a);
    }

    private String wxLogin(String code) {
        if (code.isEmpty()) {
            return reply(1001, "微信授权失败", null);
        }
        // the code itself names the WeChat user
        Account a = findAccount(x -> code.equals(x.wxKey));
        if (a == null) {
            a = newAccount("微信用户" + nextUid);
            a.wxKey = code;
        }
        return login(a);
    }

    private String getAccount(Account me) {
        JsonObject d = new JsonObject();
        d.addProperty("vipType", isVip(me) ? 1 : 0);
        d.addProperty("vipTime", me.vipTime);
        d.addProperty("totalCount", data.totalUsers + newAccounts);
        d.addProperty("watchCount", freeLeft(me));
        return reply(200, OK, d);
    }

    private String freeCount(Account me) {
        int left = freeLeft(me);
        if (isVip(me)) {
            return reply(200, OK, count(left));
        }
        if (left <= 0) {
            return reply(1009, "今日免费次数已用完", null);
        }
        me.freeLeft = --left;
        if (left == 0) {
            return reply(1008, "免费次数已用完,开通会员继续观看", count(0));
        }
        return reply(200, OK, count(left));
    }

    private String allListVideo(int type, int page, int size) {
        page = Math.max(page, 1);
        size = size < 1 ? 10 : size;
        List<Post> found = newestFirst(x -> x.status == 1 && x.type == type);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.add(item(found.get(i)));
        }
        return reply(200, OK, list);
    }

    private String listVideo(Account me, int type) {
        JsonArray list = new JsonArray();
        for (Post post : newestFirst(x -> x.uid == me.uid && x.type == type)) {
            list.add(item(post));
        }
        return reply(200, OK, list);
    }

    private String delVideo(Account me, int id) {
        if (!posts.removeIf(x -> x.id == id && x.uid == me.uid)) {
            return reply(1001, "删除失败,无权限", null);
        }
        return reply(200, "删除成功", null);
    }

    private String addVideo(Account me, int type, String content, String address) {
        if (type != 0 && type != 1) {
            return reply(1001, "类型错误", null);
        }
        if (address.isEmpty()) {
            return reply(1001, "请先上传文件", null);
        }
        Post post = new Post();
        post.id = nextPostId++;
        post.uid = me.uid;
        post.type = type;
        post.status = 0;
        post.content = content;
        post.address = address;
        post.createTime = System.currentTimeMillis();
        posts.add(post);
        return reply(200, "发布成功,等待审核", null);
    }

    private String getOssToken(Account me) {
        if (!isVip(me)) {
            return reply(1001, "开通会员后才能发布视频", null);
        }
        String securityToken = randomHex(32);
        // These tokens stay valid until the server stops, while the STS tokens that OSS accepts
        // expire after a set time.
        ossTokens.add(securityToken);
        JsonObject d = new JsonObject();
        d.addProperty("bucket", data.bucket);
        d.addProperty("folder_video", data.folderVideo);
        d.addProperty("region", baseUrl);  // this server stands in for OSS
        // The key id and secret are random and are never checked afterwards, so they would not
        // work against OSS itself.
        d.addProperty("accessKeyId", "STS." + randomHex(8));
        d.addProperty("accessKeySecret", randomHex(16));
        d.addProperty("securityToken", securityToken);
        return reply(200, OK, d);
    }

    private String createOrder(int planId) {
        if (data.plans.stream().noneMatch(x -> x.id == planId)) {
            return reply(1001, "套餐不存在", null);
        }
        // the billing stand-in: no payment ever completes, so nothing is granted
        return reply(1001, "支付未完成,订单未支付", null);
    }

    private String activation(Account me, String code) {
        if (code.isEmpty()) {
            return reply(1001, "请输入激活码", null);
        }
        Integer days = activationCodes.get(code);
        if (days == null) {
            return reply(1001, "激活码无效", null);
        }
        if (!usedCodes.add(code)) {
            return reply(1001, "激活码已使用", null);
        }
        me.vipTime = Math.max(System.currentTimeMillis(), me.vipTime) + days * DAY_MS;
        return reply(200, "激活成功", null);
    }

    // ---- helpers ----

    private String login(Account a) {
        String token = randomHex(16);
        tokens.put(token, a.uid);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("uid", a.uid);
        return reply(200, "登录成功", d);
    }

    private Account newAccount(String name) {
        Account a = new Account();
        a.uid = nextUid++;
        a.name = name;
        a.avatar = data.defaultAvatar;
        accounts.put(a.uid, a);
        newAccounts++;
        return a;
    }

    private Account findAccount(Predicate<Account> test) {
        return accounts.values().stream().filter(test).findFirst().orElse(null);
    }

    private static boolean isVip(Account a) {
        return a.vipTime > System.currentTimeMillis();
    }

    /** Free views left today, renewed on each new calendar day. */
    private int freeLeft(Account a) {
        long today = LocalDate.now().toEpochDay();
        if (a.freeDay != today) {
            a.freeDay = today;
            a.freeLeft = data.freeViews;
        }
        return a.freeLeft;
    }

    private List<Post> newestFirst(Predicate<Post> test) {
        return posts.stream().filter(test)
                .sorted(Comparator.comparingLong((Post x) -> x.createTime).thenComparingInt(x -> x.id).reversed())
                .collect(Collectors.toList());
    }

    private JsonObject item(Post post) {
        Account author = accounts.get(post.uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", post.id);
        o.addProperty("address", post.address);
        o.addProperty("status", post.status);
        o.addProperty("image", imgUrl() + author.avatar);
        o.addProperty("name", author.name);
        o.addProperty("createTime", String.valueOf(post.createTime));
        o.addProperty("content", post.content);
        return o;
    }

    private String imgUrl() {
        return baseUrl + "/img/";
    }

    private static JsonObject count(int n) {
        JsonObject d = new JsonObject();
        d.addProperty("count", n);
        return d;
    }

    private static String reply(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return GSON.toJson(o);
    }

    private static String param(Map<String, String> p, String name) {
        return p.getOrDefault(name, "");
    }

    private static int intParam(Map<String, String> p, String name, int fallback) {
        try {
            return Integer.parseInt(param(p, name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String md5Hex(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
