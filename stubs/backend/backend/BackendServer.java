package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

/**
 * The backend stand-in: a small HTTP server (JDK com.sun.net.httpserver) serving every path the app
 * calls, working from the data file stubs/backend/backend-data.json (users, organization tree, rivers).
 * It issues and checks OAuth2 tokens (password, refresh_token and sms grants), sends SMS codes by
 * printing them in its log, resets and changes passwords, answers the organization, people and river
 * queries, keeps patrol records, stores uploaded files in a folder, confirms QR logins and keeps push
 * tokens. State lives in memory. Business answers are {code, msg, data} (code 200 = success); a bad or
 * expired token is HTTP 401; a failed token grant is HTTP 400 {error, error_description}.
 *
 * Start (README): mvn -B -q test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=backend.BackendServer [-Dbackend.port=8090 -Dbackend.data=FILE -Dbackend.uploads=DIR]
 */
public class BackendServer {

    private static final int OK = 200;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final File uploadDir;
    private HttpServer server;
    private ExecutorService executor;
    private long clockOffset;

    private final Map<String, Grant> accessTokens = new HashMap<>();
    private final Map<String, Grant> refreshTokens = new HashMap<>();
    private final Map<String, Grant> smsCodes = new HashMap<>();      // mobile -> code
    private final Map<String, Long> resetAllowed = new HashMap<>();   // user id -> until
    private final Map<String, QrKey> qrKeys = new HashMap<>();
    private final Map<String, JsonObject> pushTokens = new LinkedHashMap<>();
    private final List<JsonObject> records = new ArrayList<>();

    private static final class Grant {
        final String value;
        final String userId;
        final long expiresAt;

        Grant(String value, String userId, long expiresAt) {
            this.value = value;
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private static final class QrKey {
        final long expiresAt;
        String userId;
        String accessToken;

        QrKey(long expiresAt) {
            this.expiresAt = expiresAt;
        }
    }

    /** An answer that ends the request. */
    private static final class Answer extends RuntimeException {
        final int status;
        final JsonObject body;

        Answer(int status, JsonObject body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    public BackendServer(File dataFile, File uploadDir) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            this.data = gson.fromJson(reader, JsonObject.class);
        }
        this.uploadDir = uploadDir;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8090"));
        File dataFile = new File(args.length > 1 ? args[1] : System.getProperty("backend.data", "stubs/backend/backend-data.json"));
        File uploads = new File(args.length > 2 ? args[2] : System.getProperty("backend.uploads", "target/backend-uploads"));
        BackendServer backend = new BackendServer(dataFile, uploads);
        backend.start(port);
        System.out.println("[backend] serving on " + backend.baseUrl() + " (data " + dataFile + ", uploads " + uploads + ")");
    }

    /** Listens on 127.0.0.1:port (0 = any free port). */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The SMS code last sent to this mobile (also printed in the log), or null. */
    public synchronized String smsCode(String mobile) {
        Grant code = smsCodes.get(mobile);
        return code == null ? null : code.value;
    }

    /** Push tokens registered, by device id. */
    public synchronized Map<String, JsonObject> pushTokens() {
        return new LinkedHashMap<>(pushTokens);
    }

    /** Patrol records kept, oldest first. */
    public synchronized List<JsonObject> records() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject record : records) copy.add(record.deepCopy());
        return copy;
    }

    /** Moves the server's clock forward (token and code expiry). */
    public synchronized void advanceClock(long seconds) {
        clockOffset += seconds * 1000;
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private long millis(String key) {
        return data.get(key).getAsLong() * 1000;
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        int status;
        JsonObject body;
        try {
            byte[] request = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                body = route(method, path, exchange, request);
            }
            status = OK;
        } catch (Answer answer) {
            status = answer.status;
            body = answer.body;
        } catch (RuntimeException e) {
            status = 500;
            body = result(500, "服务器错误：" + e, JsonNull.INSTANCE);
        }
        System.out.println("[backend] " + method + " " + path + " -> " + status
                + (body.has("code") && status == OK ? " code " + body.get("code") : ""));
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String method, String path, HttpExchange exchange, byte[] request) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        switch (method + " " + path) {
            case "POST /oauth/token":
                return token(parseForm(new String(request, StandardCharsets.UTF_8)));
            case "GET /rs/sys/user/info":
                return ok(userBean(user(auth)));
            case "POST /rs/sms/sendCode":
                return sendCode(parseForm(new String(request, StandardCharsets.UTF_8)));
            case "POST /rs/sms/checkCode":
                return checkCode(parseForm(new String(request, StandardCharsets.UTF_8)));
            case "POST /rs/sys/user/resetPassword":
                return resetPassword(parseForm(new String(request, StandardCharsets.UTF_8)));
            case "POST /rs/sys/user/changePassword":
                return changePassword(user(auth), parseForm(new String(request, StandardCharsets.UTF_8)));
            case "POST /rs/msg/appUserToken/updateAppUserToken":
                return updatePushToken(user(auth), json(request));
            case "POST /rs/sys/org/departmentTree":
                return departmentTree(user(auth), json(request));
            case "POST /rs/sys/org/departments":
                return departments(user(auth), json(request));
            case "POST /rs/sys/org/persons":
                return persons(user(auth), json(request));
            case "GET /rs/xcwt/river/mine":
                return rivers(user(auth));
            case "POST /rs/file/upload":
                return upload(user(auth), contentType, request);
            case "GET /rs/xcwt/hzzPatrolRiverRecord/getLatestDataByPatrolPerId":
                return latestRecord(user(auth));
            case "POST /rs/xcwt/hzzPatrolRiverRecord/mobile/insertOrUpdate":
                return insertOrUpdate(user(auth), json(request));
            case "GET /rs/qr/create":
                return qrCreate(exchange.getRequestHeaders().getFirst("Host"));
            case "POST /rs/qr/validate":
                return qrValidate(user(auth), json(request), query);
            case "GET /rs/qr/status":
                return qrStatus(query.get("random"));
            default:
                throw new Answer(404, result(404, "没有这个接口：" + method + " " + path, JsonNull.INSTANCE));
        }
    }

    // ---- answers ----

    private JsonObject result(int code, String msg, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", value);
        return o;
    }

    private JsonObject ok(Object value) {
        return result(OK, "success", value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
    }

    private Answer fail(int code, String msg) {
        return new Answer(OK, result(code, msg, JsonNull.INSTANCE));
    }

    private Answer grantError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return new Answer(400, o);
    }

    // ---- users and tokens ----

    private JsonObject findUser(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (value != null && v != null && !v.isJsonNull() && value.equals(v.getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user of a "Bearer" token, or HTTP 401. */
    private JsonObject user(String auth) {
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        Grant grant = token == null ? null : accessTokens.get(token);
        if (grant == null) throw new Answer(401, result(401, "未登录或 token 无效", JsonNull.INSTANCE));
        if (grant.expiresAt < now()) {
            accessTokens.remove(token);
            throw new Answer(401, result(401, "token 已过期", JsonNull.INSTANCE));
        }
        return findUser("id", grant.userId);
    }

    private String newSecret() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private JsonObject issueTokens(JsonObject user) {
        String userId = user.get("id").getAsString();
        Grant access = new Grant(newSecret(), userId, now() + millis("tokenSeconds"));
        Grant refresh = new Grant(newSecret(), userId, now() + millis("refreshSeconds"));
        accessTokens.put(access.value, access);
        refreshTokens.put(refresh.value, refresh);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access.value);
        o.addProperty("token_type", "bearer");
        o.addProperty("refresh_token", refresh.value);
        o.addProperty("expires_in", millis("tokenSeconds") / 1000);
        return o;
    }

    private JsonObject token(Map<String, String> form) {
        String grantType = form.getOrDefault("grant_type", "");
        switch (grantType) {
            case "password": {
                JsonObject user = findUser("loginName", form.get("username"));
                if (user == null || !user.get("password").getAsString().equals(form.get("password")))
                    throw grantError("invalid_grant", "用户名或密码错误");
                return issueTokens(user);
            }
            case "refresh_token": {
                Grant grant = refreshTokens.remove(form.getOrDefault("refresh_token", ""));
                if (grant == null || grant.expiresAt < now())
                    throw grantError("invalid_grant", "refresh_token 无效或已过期");
                return issueTokens(findUser("id", grant.userId));
            }
            case "sms": {
                JsonObject user = findUser("mobile", form.get("mobile"));
                if (user == null || !codeMatches(form.get("mobile"), form.get("code")))
                    throw grantError("invalid_grant", "验证码错误或已过期");
                smsCodes.remove(form.get("mobile"));
                return issueTokens(user);
            }
            default:
                throw grantError("unsupported_grant_type", "不支持的 grant_type：" + grantType);
        }
    }

    // ---- organization ----

    /** The node with this id in the organization tree, with its ancestors (root first). */
    private List<JsonObject> pathTo(JsonArray nodes, String id) {
        if (nodes == null) return null;
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            List<JsonObject> below = node.get("id").getAsString().equals(id) ? new ArrayList<>()
                    : pathTo(node.getAsJsonArray("childsNode"), id);
            if (below != null) {
                below.add(0, node);
                return below;
            }
        }
        return null;
    }

    private String orgNameOf(List<JsonObject> path) {
        for (int i = path.size() - 1; i >= 0; i--) {
            if ("ORG".equals(path.get(i).get("type").getAsString())) return path.get(i).get("name").getAsString();
        }
        return "";
    }

    private JsonObject userBean(JsonObject user) {
        JsonObject info = new JsonObject();
        info.add("id", user.get("id"));
        info.add("userName", user.get("loginName"));
        info.add("name", user.get("name"));
        info.add("mobile", user.get("mobile"));
        info.add("userType", user.get("userType"));
        JsonObject o = new JsonObject();
        o.add("userInfo", info);
        JsonArray orgs = new JsonArray();
        List<JsonObject> path = pathTo(data.getAsJsonArray("orgs"), user.get("deptId").getAsString());
        if (path != null) {
            JsonObject org = new JsonObject();
            org.addProperty("orgName", orgNameOf(path));
            orgs.add(org);
        }
        o.add("orgDivs", orgs);
        return o;
    }

    private String idOf(JsonObject body) {
        JsonElement id = body.get("id");
        return id == null || id.isJsonNull() ? null : id.getAsString();
    }

    private List<JsonObject> nodeOrFail(String id) {
        List<JsonObject> path = pathTo(data.getAsJsonArray("orgs"), id);
        if (path == null) throw fail(404, "组织不存在：" + id);
        return path;
    }

    private JsonObject departmentTree(JsonObject user, JsonObject body) {
        String id = idOf(body);
        JsonArray tree = new JsonArray();
        if (id == null) tree = data.getAsJsonArray("orgs");
        else tree.add(last(nodeOrFail(id)));
        JsonObject o = new JsonObject();
        o.add("departmentTree", tree);
        return ok(o);
    }

    private static JsonObject last(List<JsonObject> path) {
        return path.get(path.size() - 1);
    }

    private JsonObject departments(JsonObject user, JsonObject body) {
        String id = idOf(body);
        JsonArray level = id == null ? data.getAsJsonArray("orgs") : last(nodeOrFail(id)).getAsJsonArray("childsNode");
        JsonArray list = new JsonArray();
        if (level != null) {
            for (JsonElement e : level) {
                JsonObject node = e.getAsJsonObject().deepCopy();
                node.remove("childsNode");
                list.add(node);
            }
        }
        return ok(list);
    }

    /** People whose department is the node or lies below it. */
    private JsonObject persons(JsonObject user, JsonObject body) {
        String id = idOf(body);
        nodeOrFail(id);
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject person = e.getAsJsonObject();
            List<JsonObject> path = pathTo(data.getAsJsonArray("orgs"), person.get("deptId").getAsString());
            if (path == null || path.stream().noneMatch(n -> n.get("id").getAsString().equals(id))) continue;
            JsonObject contact = new JsonObject();
            contact.addProperty("index", person.get("loginName").getAsString().substring(0, 1).toUpperCase(Locale.ROOT));
            contact.add("name", person.get("name"));
            contact.add("mobile", person.get("mobile"));
            contact.add("deptName", last(path).get("name"));
            contact.addProperty("orgName", orgNameOf(path));
            list.add(contact);
        }
        return ok(list);
    }

    // ---- SMS codes and passwords ----

    private boolean codeMatches(String mobile, String code) {
        Grant sent = mobile == null ? null : smsCodes.get(mobile);
        return sent != null && sent.expiresAt >= now() && sent.value.equals(code);
    }

    private JsonObject sendCode(Map<String, String> form) {
        String mobile = form.get("mobile");
        JsonObject user = findUser("mobile", mobile);
        if (user == null) throw fail(400, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, new Grant(code, user.get("id").getAsString(), now() + millis("smsSeconds")));
        System.out.println("[backend] SMS to " + mobile + ": 验证码 " + code + "（" + millis("smsSeconds") / 1000 + " 秒内有效）");
        return ok(millis("smsSeconds") / 1000);
    }

    private JsonObject checkCode(Map<String, String> form) {
        String mobile = form.get("mobile");
        if (!codeMatches(mobile, form.get("code"))) throw fail(400, "验证码错误或已过期");
        String userId = smsCodes.get(mobile).userId;
        resetAllowed.put(userId, smsCodes.get(mobile).expiresAt);
        JsonObject o = new JsonObject();
        o.addProperty("id", userId);
        return ok(o);
    }

    private JsonObject resetPassword(Map<String, String> form) {
        String id = form.get("id");
        Long until = id == null ? null : resetAllowed.get(id);
        JsonObject user = findUser("id", id);
        if (user == null || until == null || until < now()) throw fail(403, "请先通过短信验证码验证");
        user.addProperty("password", form.getOrDefault("password", ""));
        resetAllowed.remove(id);
        if (!user.get("mobile").isJsonNull()) smsCodes.remove(user.get("mobile").getAsString());
        return ok(1);
    }

    private JsonObject changePassword(JsonObject user, Map<String, String> form) {
        if (!user.get("id").getAsString().equals(form.get("id"))) throw fail(403, "只能修改本人的密码");
        if (!user.get("password").getAsString().equals(form.get("oldPassword"))) throw fail(400, "原密码错误");
        user.addProperty("password", form.getOrDefault("newPassword", ""));
        return ok(1);
    }

    private JsonObject updatePushToken(JsonObject user, JsonObject body) {
        String device = body.has("deviceId") && !body.get("deviceId").isJsonNull()
                ? body.get("deviceId").getAsString() : user.get("id").getAsString();
        JsonObject entry = body.deepCopy();
        entry.add("loginUserId", user.get("id"));
        pushTokens.put(device, entry);
        return ok(true);
    }

    // ---- rivers and patrol records ----

    private JsonObject rivers(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("rivers")) {
            JsonObject river = e.getAsJsonObject();
            if (!river.getAsJsonArray("users").contains(user.get("id"))) continue;
            JsonObject bean = river.deepCopy();
            bean.remove("users");
            list.add(bean);
        }
        return ok(list);
    }

    private JsonObject latestRecord(JsonObject user) {
        JsonObject latest = null;
        for (JsonObject record : records) {
            if (record.get("patrolPerId").equals(user.get("id"))
                    && (latest == null || record.get("seq").getAsLong() > latest.get("seq").getAsLong())) latest = record;
        }
        return ok(latest == null ? JsonNull.INSTANCE : latest);
    }

    private JsonObject insertOrUpdate(JsonObject user, JsonObject body) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(now()));
        String id = idOf(body);
        JsonObject record = null;
        if (id != null) {
            for (JsonObject r : records) if (r.get("id").getAsString().equals(id)) record = r;
            if (record == null) throw fail(404, "巡河记录不存在：" + id);
            if (!record.get("patrolPerId").equals(user.get("id"))) throw fail(403, "不是本人的巡河记录");
        } else {
            JsonObject river = null;
            for (JsonElement e : data.getAsJsonArray("rivers")) {
                if (e.getAsJsonObject().get("subCode").equals(body.get("subCode"))) river = e.getAsJsonObject();
            }
            if (river == null) throw fail(400, "河湖不存在：" + body.get("subCode"));
            record = new JsonObject();
            record.addProperty("id", newSecret());
            record.add("patrolPerId", user.get("id"));
            record.add("subName", river.get("subName"));
            record.addProperty("matterSum", "0");
            record.addProperty("createTime", time);
            record.add("files", new JsonArray());
            records.add(record);
        }
        for (String key : new String[]{"subCode", "subType", "userType", "xcType", "xcAddress", "persons"}) {
            if (body.has(key) && !body.get(key).isJsonNull()) record.add(key, body.get(key));
        }
        if (body.has("files") && body.get("files").isJsonArray()) record.getAsJsonArray("files").addAll(body.getAsJsonArray("files"));
        // an info report (it names its patrol type) attached to a record is one more matter on it
        if (id != null && body.has("xcType") && !body.get("xcType").isJsonNull() && !body.get("xcType").getAsString().isEmpty()) {
            record.addProperty("matterSum", String.valueOf(record.get("matterSum").getAsInt() + 1));
        }
        record.addProperty("flag", record.getAsJsonArray("files").size() > 0 ? "1" : "0");
        record.addProperty("updateTime", time);
        record.addProperty("seq", System.nanoTime());
        return ok(record);
    }

    // ---- files ----

    private JsonObject upload(JsonObject user, String contentType, byte[] body) throws IOException {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) throw new Answer(400, result(400, "需要 multipart/form-data", JsonNull.INSTANCE));
        byte[] delimiter = ("--" + contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        List<Object[]> files = new ArrayList<>();   // {filename, bytes}
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n" + new String(delimiter, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
            String name = param(headers, "name");
            String filename = param(headers, "filename");
            if (filename != null) files.add(new Object[]{filename, content});
            else if (name != null) fields.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next + 2;
        }
        if (files.isEmpty()) throw new Answer(400, result(400, "没有上传文件", JsonNull.INSTANCE));
        String folder = fields.getOrDefault("projectName", "default").replaceAll("[^A-Za-z0-9_-]", "_") + "/"
                + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(now()));
        JsonArray info = new JsonArray();
        for (Object[] file : files) {
            String original = new File((String) file[0]).getName().replaceAll("[\\\\/:*?\"<>|]", "_");
            String stored = newSecret().substring(0, 12) + "_" + original;
            File target = new File(uploadDir, folder + "/" + stored);
            Files.createDirectories(target.getParentFile().toPath());
            Files.write(target.toPath(), (byte[]) file[1]);
            JsonObject bean = new JsonObject();
            bean.addProperty("FILE_NAME", stored);
            bean.addProperty("FILE_SIZE", String.valueOf(((byte[]) file[1]).length));
            bean.addProperty("FILE_PATH", "/" + folder + "/" + stored);
            info.add(bean);
        }
        JsonObject o = new JsonObject();
        o.add("FILE_INFO", info);
        return o;
    }

    /** Where a stored file lies, from its FILE_PATH. */
    public File storedFile(String filePath) {
        return new File(uploadDir, filePath);
    }

    private static String param(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) return -1;
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- QR login ----

    /** The web page's side: a new random key and the URL that the app confirms it at. */
    private JsonObject qrCreate(String host) {
        String key = newSecret();
        qrKeys.put(key, new QrKey(now() + millis("qrSeconds")));
        JsonObject o = new JsonObject();
        o.addProperty("random", key);
        o.addProperty("validateUrl", "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/rs/qr/validate?random=" + key);
        return ok(o);
    }

    /** The app's side: the logged-in user confirms the key; the web page gets its own token. */
    private JsonObject qrValidate(JsonObject user, JsonObject body, Map<String, String> query) {
        String key = body.has("random") ? body.get("random").getAsString() : query.get("random");
        QrKey qr = key == null ? null : qrKeys.get(key);
        if (qr == null || qr.expiresAt < now() || qr.userId != null) throw fail(400, "二维码已失效，请刷新后重试");
        qr.userId = user.get("id").getAsString();
        qr.accessToken = issueTokens(user).get("access_token").getAsString();
        return ok(user.get("loginName"));
    }

    private JsonObject qrStatus(String key) {
        QrKey qr = key == null ? null : qrKeys.get(key);
        if (qr == null) throw fail(404, "二维码不存在");
        JsonObject o = new JsonObject();
        o.addProperty("status", qr.userId != null ? "confirmed" : qr.expiresAt < now() ? "expired" : "waiting");
        o.addProperty("userId", qr.userId);
        o.addProperty("access_token", qr.accessToken);
        return ok(o);
    }

    // ---- request bodies ----

    private JsonObject json(byte[] request) {
        JsonObject o = request.length == 0 ? null : gson.fromJson(new String(request, StandardCharsets.UTF_8), JsonObject.class);
        return o == null ? new JsonObject() : o;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
