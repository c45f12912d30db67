// Stand-in for the app maker's servers (notes/columns sync, accounts and SMS codes, rewards, feedback, VIP/pay, speech/OCR quotas, OCR by tesseract, ads config), in memory on 127.0.0.1.
package freenote.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * One small HTTP server on 127.0.0.1 that does the work of the app's servers in memory. Paths are
 * those of the app's ApiService interfaces and direct calls (see /work/notes/network.md); JSON keys
 * are the Java field names of the beans that read them. Start: {@code FreenoteServer.start(port)}
 * (0 = any free port) and point the app at it with the system property "freenote.server", or run
 * {@code main} (default port 8766, the app's default setting).
 */
public class FreenoteServer {

    public static final int DEFAULT_PORT = 8766;
    /** Free speech seconds per month, free OCR calls per month, free cloud space in KB. */
    public static final int SPEECH_SECONDS = 600;
    public static final int OCR_CALLS = 20;
    public static final long SPACE_KB = 1024L * 1024L;
    /** Coins of a reward video watched on the welfare page. */
    public static final int VIDEO_COINS = 10;

    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();

    final HttpServer http;
    final ExecutorService executor;
    final Map<String, Function<Req, Object>> routes = new HashMap<>();

    // accounts
    final Map<String, JsonObject> users = new LinkedHashMap<>();          // UserId -> UserInfo.DetailBean
    final Map<String, String> userByMobile = new HashMap<>();
    final Map<String, String> userByLoginToken = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();                 // mobile -> code still to be used
    final Map<String, JsonObject> devices = new HashMap<>();              // DeviceId -> {userId, mobile}
    final List<Map<String, String>> compares = new ArrayList<>();
    // notes, versions, attachments, columns
    final Map<String, Map<String, JsonObject>> notes = new HashMap<>();   // UserId -> token -> NoteBean
    final Map<String, List<JsonObject>> noteVersions = new HashMap<>();   // token -> earlier versions
    final Map<String, byte[]> attachments = new HashMap<>();              // id -> bytes
    final Map<String, Map<String, JsonObject>> columns = new HashMap<>(); // UserId -> key -> Column
    // rewards
    final Map<String, String> rewardTokens = new HashMap<>();             // deviceid -> token
    final Map<String, Reward> rewards = new HashMap<>();                  // token -> account
    final Map<String, String> userByRewardToken = new HashMap<>();
    final List<JsonObject> tasks = new ArrayList<>();
    final List<JsonObject> signActions = new ArrayList<>();
    // feedback
    final List<JsonObject> subjects = new ArrayList<>();
    final List<JsonObject> replies = new ArrayList<>();
    // quotas, VIP, versions, ads, reports
    final Map<String, Integer> speechUsed = new HashMap<>();              // id|yyyy-MM -> seconds
    final Map<String, Integer> ocrUsed = new HashMap<>();                 // id|yyyy-MM -> calls
    final List<Map<String, String>> speechSessions = new ArrayList<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();         // tradeNo -> order (never paid)
    final Map<String, String> payTokens = new HashMap<>();                // DeviceId -> pay token
    final List<String> fixVersions = new ArrayList<>();
    final List<Map<String, String>> reports = new ArrayList<>();

    static class Reward {
        String token;
        int points;
        final List<JsonObject> trans = new ArrayList<>();
        LocalDate lastSign;
        int streak;
        int spaceKb;
        int speechSeconds;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        FreenoteServer server = start(port);
        System.out.println("freenote stand-in server on " + server.url());
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port). */
    public static FreenoteServer start(int port) throws IOException {
        FreenoteServer server = new FreenoteServer(port);
        server.http.start();
        return server;
    }

    FreenoteServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        addCatalog();
        addRoutes();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The base URL, e.g. http://127.0.0.1:8766/ (the value for "freenote.server"). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The SMS code sent to a mobile and not used yet (null if none). */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The pay orders made (none is ever paid). */
    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders.values());
    }

    /** Support's answer to a feedback subject. */
    public synchronized void replyAsSupport(String subjectId, String text) {
        addReply("kefu", subjectId, text, "");
    }

    /** Lists an app version ("V" + version name) as having a hot-fix patch. */
    public synchronized void addFixVersion(String version) {
        fixVersions.add(version);
    }

    /** Points a reward token earned on earlier days (one record dated yesterday), e.g. for an exchange. */
    public synchronized void addEarlierPoints(String token, int points) {
        JsonObject t = addTrans(rewards.get(token), task("earlier", "2", "签到", "往日积分", "", points, 1, 0), "往日积分");
        t.addProperty("day", LocalDate.now().minusDays(1).toString());
    }

    // ------------------------------------------------------------------ HTTP plumbing

    static class Req {
        String path;
        String host;
        final Map<String, String> params = new HashMap<>();
        JsonElement json;
        final List<Part> parts = new ArrayList<>();

        String get(String key) {
            String v = params.get(key);
            if (v == null && json != null && json.isJsonObject()) {
                JsonElement e = json.getAsJsonObject().get(key);
                if (e != null && !e.isJsonNull()) {
                    v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
            }
            return v;
        }

        String get(String key, String def) {
            String v = get(key);
            return v == null ? def : v;
        }

        int getInt(String key) {
            String v = get(key);
            try {
                return v == null || v.isEmpty() ? 0 : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        JsonObject obj() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }
    }

    static class Part {
        String name;
        String filename;
        byte[] data;
    }

    /** A raw answer: content type and bytes. */
    static class Raw {
        final String type;
        final byte[] bytes;
        final int status;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    void handle(HttpExchange ex) throws IOException {
        Raw answer;
        try {
            Req req = parse(ex);
            Function<Req, Object> route = routes.get(req.path);
            if (route == null && req.path.startsWith("attachment/")) {
                route = this::attachment;
            }
            if (route == null && req.path.startsWith("te/tk/")) {
                route = this::report;
            }
            if (route == null) {
                answer = new Raw(404, "text/plain", ("no such path: /" + req.path).getBytes(StandardCharsets.UTF_8));
            } else {
                Object out;
                synchronized (this) {
                    out = route.apply(req);
                }
                answer = out instanceof Raw ? (Raw) out
                        : new Raw(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            answer = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", answer.type);
        ex.sendResponseHeaders(answer.status, answer.bytes.length == 0 ? -1 : answer.bytes.length);
        if (answer.bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(answer.bytes);
            }
        }
        ex.close();
    }

    Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        String path = ex.getRequestURI().getPath();
        req.path = path.replaceAll("^/+", "");
        req.host = ex.getRequestHeaders().getFirst("Host");
        decodeForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), req.params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else if (type.startsWith("application/json")) {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (!s.isEmpty()) {
                req.json = JsonParser.parseString(s);
            }
        } else if (body.length > 0) {
            Part part = new Part();
            part.name = "body";
            part.data = body;
            req.parts.add(part);
        }
        return req;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void decodeForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    part.name = attr(line, "name");
                    part.filename = attr(line, "filename");
                }
            }
            int dataStart = headersEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            part.data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, part.data, 0, part.data.length);
            if (part.filename == null) {
                req.params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            } else {
                req.parts.add(part);
            }
            pos = next;
        }
    }

    static String attr(String header, String name) {
        String key = " " + name + "=\"";
        int i = header.indexOf(key);
        if (i < 0) {
            key = ";" + name + "=\"";
            i = header.indexOf(key);
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length();
        return header.substring(s, header.indexOf('"', s));
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) {
            return -1;
        }
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static Raw html(String body) {
        return new Raw(200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** {Code, Msg} (+ Success) envelope of the notes and account servers. */
    static JsonObject env(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Msg", msg);
        o.addProperty("Success", code == 200);
        return o;
    }

    /** {code, msg, data} envelope of the device, speech, OCR and version services. */
    static JsonObject lower(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    static String netDate(long millis) {
        return "/Date(" + millis + ")/";
    }

    static String isoDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(date);
    }

    static String code5() {
        return String.valueOf(10000 + RANDOM.nextInt(90000));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // ------------------------------------------------------------------ routes

    void addRoutes() {
        // notes and columns (app.api.ApiService)
        routes.put("column/save", r -> saveColumn(r));
        routes.put("column/update", r -> saveColumn(r));
        routes.put("column/delete", this::deleteColumn);
        routes.put("column/batchSave", this::batchSaveColumns);
        routes.put("column/batchUpdate", this::batchUpdateColumns);
        routes.put("note/create", this::uploadNote);
        routes.put("note/modify", this::uploadNote);
        routes.put("note/query", this::queryNote);
        routes.put("note/update", this::updateNoteProperty);
        routes.put("note/delete", this::deleteNote);
        // note indexes and rewards (app.note.core.api.ApiService)
        routes.put("noteindex/list", this::noteIndexList);
        routes.put("noteindex/report", this::noteReport);
        routes.put("reward/deviceRegister", this::deviceRegister);
        routes.put("reward/totalPoints", this::totalPoints);
        routes.put("reward/signInfo", this::signInfo);
        routes.put("reward/sign", this::sign);
        routes.put("reward/taskList", this::taskList);
        routes.put("reward/pointAction", this::pointAction);
        routes.put("reward/exchange", this::exchange);
        routes.put("reward/trans", r -> trans(r, false));
        routes.put("reward/exchangeTrans", r -> trans(r, true));
        routes.put("reward/todayTrans", this::todayTrans);
        // accounts, devices, feedback, space, quotas (app.notes.core.service.ApiService)
        routes.put("user/sendCode", this::sendCode);
        routes.put("user/login", this::login);
        routes.put("user/rewardLogin", this::login);
        routes.put("user/detail", this::userDetail);
        routes.put("user/bindMobile", this::bindMobile);
        routes.put("user/sync", this::syncUser);
        routes.put("user/space", this::userSpace);
        routes.put("user/compare", this::compare);
        routes.put("device/upload", this::deviceUpload);
        routes.put("feedback/submit", this::feedbackSubmit);
        routes.put("version/fix", r -> lower(200, "成功", GSON.toJsonTree(fixVersions)));
        routes.put("speech/time", this::speechTime);
        routes.put("speech/token", this::speechToken);
        routes.put("speech/duration", this::speechDuration);
        routes.put("ocr/count", this::ocrCount);
        // OCR service (CameraActivity)
        routes.put("cci_ai/service/v1/text_recog_coordinate", this::ocr);
        // feedback chat (SuggestionActivity, SuggestionDetailsActivity)
        routes.put("chat/GetToken", this::chatToken);
        routes.put("chat/InsertSubject", this::insertSubject);
        routes.put("chat/GetSubjectByToken", this::subjectsByToken);
        routes.put("chat/InsertReply", r -> {
            addReply(r.get("token"), r.get("subjectid"), r.get("replycontent"), r.get("parentid", ""));
            return env(200, "回复成功");
        });
        routes.put("chat/GetReplyBySubjectId", this::repliesBySubject);
        // VIP and pay (FreeNoteMemberVipActivity, PayManager): orders are made, never paid
        routes.put("user/DeviceRegist", this::payDeviceRegist);
        routes.put("user/GetUserInfo", this::vipUserInfo);
        routes.put("pay/getprices", r -> prices());
        routes.put("vip/GetVIP_DetailByLevelId", r -> prerogatives());
        routes.put("vip/GetVIP_PermanentDetailByPkgName", r -> prerogatives());
        routes.put("user/GetChannalByPkg", this::agreementUrls);
        routes.put("pay/AliVIPPay", r -> newOrder(r, "ali"));
        routes.put("pay/wxvippay", r -> newOrder(r, "wx"));
        routes.put("pay/AliWapVIPPayOut", r -> newOrder(r, "aliwap"));
        routes.put("pay/WXVIPPayOut", r -> newOrder(r, "wxh5"));
        routes.put("pay/QueryTran", this::queryTran);
        routes.put("pay/h5", r -> html(page("支付", "订单 " + r.get("tradeNo") + " 未支付")));
        routes.put("alipay.html", r -> html(page("支付", "订单 " + r.get("orderid") + " 未支付")));
        // pages, ads
        routes.put("content/agreement/user_qcagreement.html", r -> html(page("用户协议", "使用随记即表示您同意本协议。")));
        routes.put("content/agreement/privacy_qcagreement.html", r -> html(page("隐私政策", "随记只在本机与您的账户内保存您的笔记。")));
        routes.put("welfare/index.html", r -> html(welfarePage()));
        routes.put("welfare/video", this::welfareVideo);
        routes.put("ad/config", this::adConfig);
        routes.put("ad/report", this::report);
        routes.put("ad/rewardVideo", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("count", 404);
            return o;
        });
    }

    // ------------------------------------------------------------------ columns

    /**
     * Columns are kept under their columnId, which the server gives a column that comes without one
     * (the app stores it: "empty until the column is synced"). A column sent is the stored one with
     * its columnId, else the stored one of its name; answers that key or null.
     */
    static String columnKey(Map<String, JsonObject> own, JsonObject column) {
        String id = str(column, "columnId");
        if (!empty(id) && own.containsKey(id)) {
            return id;
        }
        for (Map.Entry<String, JsonObject> e : own.entrySet()) {
            if (String.valueOf(str(column, "columnName")).equals(str(e.getValue(), "columnName"))) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Stores the column (over the one it is when replace) without the device's row id; answers its columnId. */
    static String storeColumn(Map<String, JsonObject> own, JsonObject column, boolean replace) {
        String key = columnKey(own, column);
        if (key != null && !replace) {
            return key;
        }
        if (key == null) {
            key = empty(str(column, "columnId")) ? UUID.randomUUID().toString() : str(column, "columnId");
        } else {
            own.remove(key);
        }
        column.addProperty("columnId", key);
        column.remove("id");
        own.put(key, column);
        return key;
    }

    Map<String, JsonObject> columnsOf(String userId) {
        return columns.computeIfAbsent(String.valueOf(userId), k -> new LinkedHashMap<>());
    }

    Object saveColumn(Req r) {
        JsonObject column = JsonParser.parseString(r.get("strEntity", "null")).isJsonObject()
                ? JsonParser.parseString(r.get("strEntity")).getAsJsonObject() : null;
        if (column == null) {
            return env(201, "栏目为空");
        }
        storeColumn(columnsOf(r.get("UserId")), column, true);
        return env(200, "保存成功");
    }

    Object deleteColumn(Req r) {
        Map<String, JsonObject> own = columnsOf(r.get("UserId"));
        String id = r.get("columnId", "");
        boolean removed = own.remove(id) != null || own.values().removeIf(c -> id.equals(str(c, "columnId")));
        return removed ? env(200, "删除成功") : env(201, "栏目不存在");
    }

    static List<JsonObject> columnList(String strEntity) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = JsonParser.parseString(strEntity == null ? "null" : strEntity);
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                list.add(c.getAsJsonObject());
            }
        }
        return list;
    }

    /**
     * Adds the columns the server doesn't have yet and answers all of the user's columns, each one
     * the device sent with the device's row id again (the app stores the answer with insertOrReplace).
     */
    Object batchSaveColumns(Req r) {
        Map<String, JsonObject> own = columnsOf(r.get("UserId"));
        Map<String, JsonElement> rowIds = new HashMap<>();
        for (JsonObject c : columnList(r.get("strEntity"))) {
            JsonElement rowId = c.get("id");
            String key = storeColumn(own, c, false);
            if (rowId != null && !rowId.isJsonNull()) {
                rowIds.put(key, rowId);
            }
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : own.values()) {
            JsonObject answer = c.deepCopy();
            if (rowIds.containsKey(str(c, "columnId"))) {
                answer.add("id", rowIds.get(str(c, "columnId")));
            }
            all.add(answer);
        }
        all.sort((a, b) -> Integer.compare(sortOf(a), sortOf(b)));
        JsonObject o = env(200, "成功");
        o.add("Data", GSON.toJsonTree(all));
        return o;
    }

    static int sortOf(JsonObject c) {
        JsonElement e = c.get("Sort");
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    Object batchUpdateColumns(Req r) {
        Map<String, JsonObject> own = columnsOf(r.get("UserId"));
        for (JsonObject c : columnList(r.get("strEntity"))) {
            storeColumn(own, c, true);
        }
        return env(200, "更新成功");
    }

    // ------------------------------------------------------------------ notes

    Map<String, JsonObject> notesOf(String userId) {
        return notes.computeIfAbsent(String.valueOf(userId), k -> new LinkedHashMap<>());
    }

    static int num(String version) {
        try {
            return version == null ? 0 : Integer.parseInt(version.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * note/create and note/modify: a note (strEntity) with its new attachments ("file" parts).
     * The upload is taken when its lastVersion is the server's version (or the note is new to the
     * server); otherwise the server keeps it as a copy under a new id, titled 【冲突】.
     */
    Object uploadNote(Req r) {
        String userId = r.get("UserId");
        JsonObject note = JsonParser.parseString(r.get("strEntity", "null")).isJsonObject()
                ? JsonParser.parseString(r.get("strEntity")).getAsJsonObject() : null;
        if (empty(userId) || note == null || empty(str(note, "token"))) {
            return env(201, "笔记为空");
        }
        // the row ids of the uploading device's database mean nothing to other devices
        note.remove("id");
        String token = str(note, "token");
        for (Part part : r.parts) {
            String id = UUID.randomUUID().toString().replace("-", "");
            attachments.put(id, part.data);
            String url = "http://" + r.host + "/attachment/" + id + "/" + part.filename;
            setNetPath(note, part.filename, url);
        }
        Map<String, JsonObject> own = notesOf(userId);
        JsonObject stored = own.get(token);
        String version = empty(str(note, "version")) ? "1" : str(note, "version");
        JsonObject data = new JsonObject();
        data.addProperty("OldNoteId", token);
        boolean taken = stored == null
                || ("note/modify".equals(r.path) && String.valueOf(str(note, "lastVersion")).equals(str(stored, "lastVersion")));
        if (taken) {
            if (stored != null) {
                noteVersions.computeIfAbsent(token, k -> new ArrayList<>()).add(stored);
                if (num(version) <= num(str(stored, "lastVersion"))) {
                    version = String.valueOf(num(str(stored, "lastVersion")) + 1);
                }
            }
            note.addProperty("version", version);
            note.addProperty("lastVersion", version);
            own.put(token, note);
            data.addProperty("TargetNoteId", token);
        } else {
            String copyId = UUID.randomUUID().toString();
            String title = "【冲突】" + String.valueOf(str(note, "title") == null ? "" : str(note, "title"));
            int rootVersion = note.has("rootVersion") ? note.get("rootVersion").getAsInt() + 1 : 1;
            version = "1";
            note.addProperty("token", copyId);
            note.addProperty("title", title);
            note.addProperty("rootVersion", rootVersion);
            note.addProperty("version", version);
            note.addProperty("lastVersion", version);
            own.put(copyId, note);
            data.addProperty("TargetNoteId", copyId);
        }
        data.addProperty("lastVersion", version);
        data.addProperty("title", str(note, "title"));
        data.addProperty("rootVersion", note.has("rootVersion") ? note.get("rootVersion").getAsInt() : 0);
        JsonObject o = env(200, taken ? "保存成功" : "笔记已在别处修改，已另存为副本");
        o.addProperty("Success", taken);
        o.add("Data", data);
        return o;
    }

    /** Gives every attachment entry of the note whose file is fileName (and has no netPath) its URL. */
    static void setNetPath(JsonElement e, String fileName, String url) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                setNetPath(c, fileName, url);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("localPath") || o.has("cachePath")) {
                if (empty(str(o, "netPath")) && (endsWithFile(str(o, "localPath"), fileName) || endsWithFile(str(o, "cachePath"), fileName))) {
                    o.addProperty("netPath", url);
                }
            }
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                if (!entry.getValue().isJsonPrimitive()) {
                    setNetPath(entry.getValue(), fileName, url);
                }
            }
        }
    }

    static boolean endsWithFile(String path, String fileName) {
        return path != null && fileName != null && (path.equals(fileName) || path.endsWith("/" + fileName));
    }

    Object queryNote(Req r) {
        JsonObject note = notesOf(r.get("UserId")).get(r.get("NoteId", ""));
        if (note == null) {
            return env(201, "笔记不存在");
        }
        JsonObject o = env(200, "成功");
        o.add("Data", note);
        return o;
    }

    /** Sets the note's flags sent as "1"/"0" in strEntity (isFavourite, isDone, isLock). */
    Object updateNoteProperty(Req r) {
        JsonObject note = notesOf(r.get("UserId")).get(r.get("NoteId", ""));
        if (note == null) {
            return env(201, "笔记不存在");
        }
        JsonObject flags = JsonParser.parseString(r.get("strEntity", "{}")).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : flags.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                note.addProperty(e.getKey(), "1".equals(e.getValue().getAsString()));
            }
        }
        return env(200, "修改成功");
    }

    Object deleteNote(Req r) {
        return notesOf(r.get("UserId")).remove(r.get("NoteId", "")) != null ? env(200, "删除成功") : env(201, "笔记不存在");
    }

    Object attachment(Req r) {
        String id = r.path.substring("attachment/".length()).split("/")[0];
        byte[] data = attachments.get(id);
        return data == null ? new Raw(404, "text/plain", "no such attachment".getBytes(StandardCharsets.UTF_8))
                : new Raw(200, "application/octet-stream", data);
    }

    // ------------------------------------------------------------------ note indexes

    /** The user's notes as index rows (the note's fields, noteId = its token), by category, paged. */
    Object noteIndexList(Req r) {
        String category = r.get("categoryName");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject note : notesOf(r.get("UserId")).values()) {
            if (!empty(category) && !category.equals(str(note, "categoryName"))) {
                continue;
            }
            JsonObject row = note.deepCopy();
            row.addProperty("noteId", str(note, "token"));
            rows.add(row);
        }
        long page = Math.max(1, r.getInt("page"));
        long size = r.get("pageSize") == null ? rows.size() : Math.max(1, r.getInt("pageSize"));
        int from = (int) Math.min(rows.size(), (page - 1) * size);
        int to = (int) Math.min(rows.size(), from + size);
        JsonObject data = new JsonObject();
        data.addProperty("Total", rows.size());
        data.add("Rows", GSON.toJsonTree(rows.subList(from, to)));
        JsonObject o = env(200, "成功");
        o.add("Data", data);
        return o;
    }

    /** What was done to a note: delete (to the recycle bin), restore, remove (for good). */
    Object noteReport(Req r) {
        Map<String, JsonObject> own = notesOf(r.get("UserId"));
        String noteId = r.get("NoteId", "");
        JsonObject note = own.get(noteId);
        if (note == null) {
            return env(201, "笔记不存在");
        }
        switch (r.get("Opt", "")) {
            case "delete":
                note.addProperty("isDel", true);
                break;
            case "restore":
                note.addProperty("isDel", false);
                break;
            case "remove":
                own.remove(noteId);
                break;
            default:
                return env(201, "未知操作");
        }
        return env(200, "成功");
    }

    // ------------------------------------------------------------------ rewards

    static JsonObject task(String id, String type, String name, String desc, String longDesc, int point, int repeat, int order) {
        JsonObject t = new JsonObject();
        t.addProperty("PointActionId", id);
        t.addProperty("TaskId", id);
        t.addProperty("TaskType", type);
        t.addProperty("TaskName", name);
        t.addProperty("TaskDescription", desc);
        t.addProperty("ActionDescription", desc);
        t.addProperty("ActionLongDescription", longDesc);
        t.addProperty("ActionPoint", point);
        t.addProperty("ActionType", point < 0 ? "exchange" : "earn");
        t.addProperty("RepeatCount", repeat);
        t.addProperty("ChannelId", "YOUR_REWARD_CHANNEL_ID");
        t.addProperty("OrderField", order);
        return t;
    }

    /** Tasks (0 daily, 1 newcomer, 4 exchange) and the seven sign-in days, by the app's action ids. */
    void addCatalog() {
        tasks.add(task("699cec09-2957-4078-a5f4-dd17edaba54b", "0", "每日任务", "新增任意一条便签", "", 5, 1, 1));
        tasks.add(task("bbefd46c-04f7-47b8-864f-d9ace239ff9c", "0", "每日任务", "分享随记app", "", 10, 1, 2));
        tasks.add(task("f931ab24-b6c8-4ae5-825e-646e6aeb23e4", "0", "每日任务", "意见反馈", "", 10, 1, 3));
        tasks.add(task("cf82803d-1f63-4768-b749-277890dfbabb", "0", "每日任务", "拍照识字", "", 5, 1, 4));
        tasks.add(task("f0d431c2-d239-47b1-af8d-b018b3231e2f", "1", "新手任务", "登录个人账号", "", 10, 1, 1));
        tasks.add(task("def67c32-f22e-4fe3-9aea-09a20ea54746", "1", "新手任务", "去应用市场为随记打call", "", 15, 1, 2));
        tasks.add(task("677bec57-b58d-4631-a41e-da82252f5477", "4", "积分兑换", "兑换语音时长", "2min", -100, 0, 1));
        tasks.add(task("1dfe9d1a-7ace-4108-8130-8d35d6a2b457", "4", "积分兑换", "兑换语音时长", "10min", -400, 0, 2));
        tasks.add(task("6308c574-b0bf-4e21-baae-32638cd906a3", "4", "积分兑换", "兑换云空间", "500MB", -500, 0, 3));
        int[] points = {5, 5, 10, 10, 15, 15, 20};
        for (int i = 0; i < points.length; i++) {
            signActions.add(task("sign-day-" + (i + 1), "2", "签到", "第" + (i + 1) + "天", "", points[i], 1, i + 1));
        }
    }

    JsonObject findTask(String id) {
        for (JsonObject t : tasks) {
            if (t.get("PointActionId").getAsString().equals(id)) {
                return t;
            }
        }
        return null;
    }

    Reward reward(Req r) {
        return rewards.get(r.get("token", ""));
    }

    static JsonObject bad(String msg) {
        return env(201, msg);
    }

    Object deviceRegister(Req r) {
        String device = r.get("deviceid");
        if (empty(device)) {
            return bad("设备号为空");
        }
        String token = rewardTokens.computeIfAbsent(device, d -> UUID.randomUUID().toString());
        rewards.computeIfAbsent(token, t -> {
            Reward acc = new Reward();
            acc.token = t;
            return acc;
        });
        JsonObject o = env(200, "注册成功");
        o.addProperty("Token", token);
        o.addProperty("Detail", token);
        return o;
    }

    Object totalPoints(Req r) {
        Reward acc = reward(r);
        if (acc == null) {
            return bad("token无效");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("totalpoint", String.valueOf(acc.points));
        JsonObject o = env(200, "成功");
        o.add("Detail", detail);
        return o;
    }

    /** The sign-in day due today (1-based), or 0 when today's sign-in is done. */
    static int dueDay(Reward acc, LocalDate today) {
        if (today.equals(acc.lastSign)) {
            return 0;
        }
        if (acc.lastSign != null && acc.lastSign.plusDays(1).equals(today) && acc.streak < 7) {
            return acc.streak + 1;
        }
        return 1;
    }

    Object signInfo(Req r) {
        Reward acc = reward(r);
        if (acc == null) {
            return bad("token无效");
        }
        LocalDate today = LocalDate.now();
        int due = dueDay(acc, today);
        int signed = due == 0 ? acc.streak : due - 1;
        JsonArray done = new JsonArray();
        for (int i = 0; i < signed; i++) {
            done.add(signActions.get(i).get("PointActionId").getAsString());
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("TodayActionId", signActions.get(due == 0 ? acc.streak - 1 : due - 1).get("PointActionId").getAsString());
        detail.add("CurrentAction", due == 0 ? null : signActions.get(due - 1));
        detail.add("TotalAction", GSON.toJsonTree(signActions));
        detail.add("PointLists", done);
        JsonObject o = env(200, "成功");
        o.add("Detail", detail);
        return o;
    }

    JsonObject addTrans(Reward acc, JsonObject task, String desc) {
        JsonObject t = new JsonObject();
        int point = task.get("ActionPoint").getAsInt();
        acc.points += point;
        t.addProperty("PointTransactionId", UUID.randomUUID().toString());
        t.addProperty("TransactionNo", String.valueOf(System.currentTimeMillis()) + RANDOM.nextInt(1000));
        t.addProperty("TransactionDescription", empty(desc) ? task.get("ActionDescription").getAsString() : desc);
        t.addProperty("ActionType", task.get("ActionType").getAsString());
        t.addProperty("TransactPoint", point);
        t.addProperty("TransactDT", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        t.addProperty("PointActionId", task.get("PointActionId").getAsString());
        t.addProperty("SysUserId", acc.token);
        t.addProperty("day", LocalDate.now().toString());
        acc.trans.add(t);
        return t;
    }

    /** The daily sign-in: points of the day due; a second one on the same day is refused (201). */
    Object sign(Req r) {
        Reward acc = reward(r);
        if (acc == null) {
            return bad("token无效");
        }
        LocalDate today = LocalDate.now();
        int due = dueDay(acc, today);
        if (due == 0) {
            return bad("今日已签到");
        }
        JsonObject action = signActions.get(due - 1);
        addTrans(acc, action, "签到" + action.get("ActionDescription").getAsString());
        acc.streak = due;
        acc.lastSign = today;
        acc.spaceKb += action.get("ActionPoint").getAsInt() * 1024;
        JsonObject o = env(200, "签到成功");
        o.addProperty("Detail", String.valueOf(acc.points));
        return o;
    }

    Object taskList(Req r) {
        List<JsonObject> earn = new ArrayList<>();
        for (JsonObject t : tasks) {
            earn.add(t);
        }
        JsonObject o = env(200, "成功");
        o.add("Detail", GSON.toJsonTree(earn));
        return o;
    }

    int doneCount(Reward acc, String actionId, boolean todayOnly) {
        int n = 0;
        String today = LocalDate.now().toString();
        for (JsonObject t : acc.trans) {
            if (actionId.equals(t.get("PointActionId").getAsString()) && (!todayOnly || today.equals(t.get("day").getAsString()))) {
                n++;
            }
        }
        return n;
    }

    /** A task done: its points, at most RepeatCount times a day (newcomer tasks: once ever). */
    Object pointAction(Req r) {
        Reward acc = reward(r);
        JsonObject task = findTask(r.get("actionId", ""));
        if (acc == null) {
            return bad("token无效");
        }
        if (task == null || task.get("ActionPoint").getAsInt() < 0) {
            return env(202, "任务不存在");
        }
        boolean newcomer = "1".equals(task.get("TaskType").getAsString());
        if (doneCount(acc, task.get("PointActionId").getAsString(), !newcomer) >= task.get("RepeatCount").getAsInt()) {
            return bad("任务已完成");
        }
        addTrans(acc, task, r.get("desc"));
        JsonObject o = env(200, "成功");
        o.addProperty("Detail", String.valueOf(acc.points));
        return o;
    }

    /** An exchange: refused (201) when the points don't cover it; grants speech minutes or space. */
    Object exchange(Req r) {
        Reward acc = reward(r);
        JsonObject task = findTask(r.get("actionId", ""));
        if (acc == null) {
            return bad("token无效");
        }
        if (task == null || task.get("ActionPoint").getAsInt() >= 0) {
            return env(202, "兑换项不存在");
        }
        if (acc.points + task.get("ActionPoint").getAsInt() < 0) {
            return bad("积分不足");
        }
        String what = task.get("ActionLongDescription").getAsString();
        addTrans(acc, task, task.get("ActionDescription").getAsString() + what);
        if (what.endsWith("min")) {
            acc.speechSeconds += Integer.parseInt(what.replace("min", "")) * 60;
        } else if (what.endsWith("MB")) {
            acc.spaceKb += Integer.parseInt(what.replace("MB", "")) * 1024;
        }
        JsonObject o = env(200, "兑换成功");
        o.addProperty("Detail", String.valueOf(acc.points));
        return o;
    }

    Object trans(Req r, boolean exchanges) {
        Reward acc = reward(r);
        if (acc == null) {
            return bad("token无效");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : acc.trans) {
            if ((t.get("TransactPoint").getAsInt() < 0) == exchanges) {
                list.add(t);
            }
        }
        Collections.reverse(list);
        JsonObject o = env(200, "成功");
        o.add("Detail", GSON.toJsonTree(list));
        return o;
    }

    Object todayTrans(Req r) {
        Reward acc = reward(r);
        if (acc == null) {
            return bad("token无效");
        }
        List<JsonObject> list = new ArrayList<>();
        String today = LocalDate.now().toString();
        for (JsonObject t : acc.trans) {
            if (today.equals(t.get("day").getAsString())) {
                list.add(t);
            }
        }
        JsonObject o = env(200, "成功");
        o.add("Detail", GSON.toJsonTree(list));
        return o;
    }

    /** Reward accounts of a user: those whose token was given at sign-in. */
    List<Reward> rewardsOf(String userId) {
        List<Reward> list = new ArrayList<>();
        for (Map.Entry<String, String> e : userByRewardToken.entrySet()) {
            if (e.getValue().equals(userId) && rewards.containsKey(e.getKey())) {
                list.add(rewards.get(e.getKey()));
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ accounts

    /** Sends (keeps) a 5-digit sign-in code for an 11-digit mobile; refused with Code 1 otherwise. */
    Object sendCode(Req r) {
        String mobile = r.get("Mobile", "");
        JsonObject o = new JsonObject();
        if (!mobile.matches("1\\d{10}")) {
            o.addProperty("Code", 1);
            o.addProperty("Msg", "手机号码有误");
            return o;
        }
        String code = code5();
        smsCodes.put(mobile, code);
        // No text message is sent: the code is only printed on standard output and kept in
        // smsCodes, where smsCode(mobile) lets a test read it. A real sign-in service texts the
        // code to the phone.
        System.out.println("freenote stand-in server: SMS to " + mobile + ": " + code);
        o.addProperty("Code", 200);
        o.addProperty("Msg", "验证码已发送");
        return o;
    }

    boolean checkCode(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    JsonObject newUser(String userId, String mobile) {
        JsonObject u = new JsonObject();
        u.addProperty("UserId", userId);
        u.addProperty("Mobile", mobile);
        u.addProperty("UName", mobile);
        u.addProperty("TName", mobile == null ? "" : "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.addProperty("VIPExpired", "1970-01-01T08:00:00+08:00");
        u.addProperty("VIPLevelName", "");
        u.addProperty("bindMobile", mobile);
        users.put(userId, u);
        return u;
    }

    /** Sign-in by mobile and code: the mobile's account, or a new one under the app's user id (TId). */
    Object login(Req r) {
        String mobile = r.get("Mobile");
        if (!checkCode(mobile, r.get("Vcode"))) {
            return env(201, "验证码错误");
        }
        String userId = userByMobile.get(mobile);
        JsonObject user;
        if (userId == null) {
            String tid = r.get("TId");
            userId = empty(tid) || users.containsKey(tid) ? UUID.randomUUID().toString() : tid;
            user = newUser(userId, mobile);
            userByMobile.put(mobile, userId);
        } else {
            user = users.get(userId);
        }
        String loginToken = user.has("Token") ? str(user, "Token") : UUID.randomUUID().toString(); // one per account
        userByLoginToken.put(loginToken, userId);
        user.addProperty("Token", loginToken);
        user.addProperty("TokenExpired", isoDate(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
        if (!empty(r.get("Token"))) {
            userByRewardToken.put(r.get("Token"), userId);
        }
        JsonObject o = env(200, "登录成功");
        o.add("Detail", user.deepCopy());
        return o;
    }

    Object userDetail(Req r) {
        JsonObject user = users.get(r.get("UserId", ""));
        JsonObject o = new JsonObject();
        if (user == null) {
            o.addProperty("Code", 1);
            o.addProperty("Msg", "用户不存在");
            return o;
        }
        for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) {
            if (!e.getValue().isJsonNull() && !"UserId".equals(e.getKey()) && !"Token".equals(e.getKey())) {
                user.add(e.getKey(), e.getValue());
            }
        }
        o.addProperty("Code", 200);
        o.addProperty("Msg", "修改成功");
        return o;
    }

    Object bindMobile(Req r) {
        JsonObject user = users.get(r.get("UserId", ""));
        String mobile = r.get("Mobile");
        if (user == null) {
            return env(203, "用户不存在");
        }
        if (!checkCode(mobile, r.get("Vcode"))) {
            return env(201, "验证码错误");
        }
        String owner = userByMobile.get(mobile);
        if (owner != null && !owner.equals(r.get("UserId"))) {
            return env(202, "该手机号已绑定其他账号");
        }
        userByMobile.put(mobile, r.get("UserId"));
        user.addProperty("Mobile", mobile);
        user.addProperty("bindMobile", mobile);
        JsonObject o = env(200, "绑定成功");
        o.add("Detail", user.deepCopy());
        return o;
    }

    /** Moves the notes and columns kept under the app's former user id (TId) to UserId. */
    Object syncUser(Req r) {
        String userId = r.get("UserId");
        String tid = r.get("TId");
        if (empty(userId) || empty(tid)) {
            return env(201, "参数有误");
        }
        if (!userId.equals(tid)) {
            Map<String, JsonObject> from = notes.remove(tid);
            if (from != null) {
                notesOf(userId).putAll(from);
            }
            Map<String, JsonObject> cols = columns.remove(tid);
            if (cols != null) {
                for (Map.Entry<String, JsonObject> e : cols.entrySet()) {
                    storeColumn(columnsOf(userId), e.getValue(), false);
                }
            }
        }
        return env(200, "同步成功");
    }

    /** Space used by the user's notes and their attachments, in KB, of 1 GB (3 GB for a logged-in user) plus what was won. */
    Object userSpace(Req r) {
        String userId = r.get("UserId", "");
        long bytes = 0;
        Map<String, JsonObject> own = notesOf(userId);
        for (JsonObject note : own.values()) {
            bytes += note.toString().getBytes(StandardCharsets.UTF_8).length;
            for (Map.Entry<String, byte[]> a : attachments.entrySet()) {
                if (note.toString().contains("/attachment/" + a.getKey() + "/")) {
                    bytes += a.getValue().length;
                }
            }
        }
        long total = users.containsKey(userId) ? 3 * SPACE_KB : SPACE_KB;
        for (Reward acc : rewardsOf(userId)) {
            total += acc.spaceKb;
        }
        JsonObject data = new JsonObject();
        data.addProperty("UseSize", (bytes + 1023) / 1024);
        data.addProperty("TotalSize", total);
        data.addProperty("NoteCount", own.size());
        JsonObject o = env(200, "成功");
        o.add("Data", data);
        return o;
    }

    Object compare(Req r) {
        compares.add(new HashMap<>(r.params));
        return env(200, "成功");
    }

    /** Keeps a device's user and mobile; answers the user and mobile known for the device. */
    Object deviceUpload(Req r) {
        String deviceId = r.get("DeviceId", "");
        JsonObject known = devices.computeIfAbsent(deviceId, d -> new JsonObject());
        if (!empty(r.get("UserId"))) {
            known.addProperty("userId", r.get("UserId"));
        }
        if (!empty(r.get("Mobile"))) {
            known.addProperty("mobile", r.get("Mobile"));
        }
        return lower(200, "成功", known.deepCopy());
    }

    // ------------------------------------------------------------------ feedback

    String chatTokenOf(String userId) {
        return "fb-" + userId;
    }

    Object chatToken(Req r) {
        String userId = r.get("userid", r.get("deviceid", ""));
        JsonObject o = env(200, "成功");
        o.addProperty("Token", chatTokenOf(userId));
        o.addProperty("Detail", chatTokenOf(userId));
        return o;
    }

    JsonObject addSubject(String token, String content) {
        JsonObject s = new JsonObject();
        s.addProperty("TopicId", "feedback");
        s.addProperty("TopicName", "意见反馈");
        s.addProperty("ChannelId", "freenote");
        s.addProperty("SubjectId", UUID.randomUUID().toString());
        s.addProperty("SubjectContent", content);
        s.addProperty("SubjectDT", netDate(System.currentTimeMillis()));
        s.addProperty("SysUserId", token);
        subjects.add(s);
        return s;
    }

    /** A feedback of FeedBackApi: a new subject of the user; Detail = its id. */
    Object feedbackSubmit(Req r) {
        String content = r.get("Content", "");
        if (content.trim().isEmpty()) {
            JsonObject o = env(201, "反馈内容为空");
            o.remove("Success");
            return o;
        }
        String contact = r.get("Contact", "");
        JsonObject s = addSubject(chatTokenOf(r.get("UserId", "")), content + (contact.isEmpty() ? "" : "\n联系方式：" + contact));
        JsonObject o = new JsonObject();
        o.addProperty("Code", 200);
        o.addProperty("Msg", "提交成功");
        o.addProperty("Detail", s.get("SubjectId").getAsString());
        return o;
    }

    Object insertSubject(Req r) {
        String content = r.get("content", "");
        if (content.trim().isEmpty()) {
            return env(201, "反馈内容为空");
        }
        JsonObject s = addSubject(r.get("token", ""), content);
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"TopicId", "TopicName", "ChannelId", "SubjectId", "SubjectContent", "SysUserId"}) {
            detail.add(key, s.get(key));
        }
        JsonObject o = env(200, "提交成功");
        o.add("Detail", detail);
        return o;
    }

    Object subjectsByToken(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : subjects) {
            if (s.get("SysUserId").getAsString().equals(r.get("token", ""))) {
                list.add(s);
            }
        }
        Collections.reverse(list);
        JsonObject o = env(200, "成功");
        o.add("Detail", GSON.toJsonTree(list));
        return o;
    }

    void addReply(String token, String subjectId, String content, String parentId) {
        JsonObject subject = null;
        for (JsonObject s : subjects) {
            if (s.get("SubjectId").getAsString().equals(subjectId)) {
                subject = s;
            }
        }
        if (subject == null || empty(content)) {
            return;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ReplyId", UUID.randomUUID().toString());
        reply.addProperty("SubjectId", subjectId);
        reply.addProperty("SubjectContent", subject.get("SubjectContent").getAsString());
        reply.addProperty("SubjectDT", subject.get("SubjectDT").getAsString());
        reply.addProperty("ReplyContent", content);
        reply.addProperty("ReplyDT", netDate(System.currentTimeMillis()));
        reply.addProperty("ParentReplyId", parentId);
        reply.addProperty("SysUserId", token);
        replies.add(reply);
    }

    Object repliesBySubject(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject reply : replies) {
            if (reply.get("SubjectId").getAsString().equals(r.get("subjectid", ""))) {
                list.add(reply);
            }
        }
        JsonObject o = env(200, "成功");
        o.add("Detail", GSON.toJsonTree(list));
        return o;
    }

    // ------------------------------------------------------------------ speech and OCR quotas

    static String month(String id) {
        return id + "|" + YearMonth.now();
    }

    int speechQuota(String id) {
        int quota = SPEECH_SECONDS;
        for (Reward acc : rewardsOf(id)) {
            quota += acc.speechSeconds;
        }
        return quota;
    }

    /** Takes voiceTime seconds from this month's speech quota; answers the seconds left. */
    Object speechTime(Req r) {
        String id = r.get("userId", "");
        int used = speechUsed.merge(month(id), Math.max(0, r.getInt("voiceTime")), Integer::sum);
        int surplus = Math.max(0, speechQuota(id) - used);
        JsonObject data = new JsonObject();
        data.addProperty("surplus", surplus);
        data.addProperty("isNormal", surplus > 0);
        return lower(200, "成功", data);
    }

    Object speechToken(Req r) {
        String id = r.get("uid", "");
        if (speechQuota(id) - speechUsed.getOrDefault(month(id), 0) <= 0) {
            return lower(201, "本月语音时长已用完", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", UUID.randomUUID().toString());
        return lower(200, "成功", data);
    }

    Object speechDuration(Req r) {
        Map<String, String> session = new HashMap<>();
        session.put("userid", r.get("userid", ""));
        session.put("duration", r.get("duration", "0"));
        session.put("deviceid", r.get("deviceid", ""));
        speechSessions.add(session);
        return lower(200, "成功", null);
    }

    /** Takes OCRCount calls from this month's OCR quota when they fit (isNormal), else refuses them. */
    Object ocrCount(Req r) {
        String key = month(r.get("userId", ""));
        int used = ocrUsed.getOrDefault(key, 0);
        int count = Math.max(0, r.getInt("OCRCount"));
        boolean fits = count == 0 ? used < OCR_CALLS : used + count <= OCR_CALLS;
        if (fits) {
            ocrUsed.put(key, used + count);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isNormal", fits);
        data.addProperty("surplus", OCR_CALLS - ocrUsed.getOrDefault(key, 0));
        return lower(200, "成功", data);
    }

    /** Text recognition of the posted picture: Debian's tesseract (chi_sim+eng) reads the text drawn in it. */
    Object ocr(Req r) {
        byte[] img = r.parts.isEmpty() ? new byte[0] : r.parts.get(0).data;
        JsonObject result = new JsonObject();
        result.addProperty("whole_text", pictureText(img));
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.add("result", result);
        return o;
    }

    static String pictureText(byte[] img) {
        try {
            Path file = Files.createTempFile("ocr", ".img");
            try {
                Files.write(file, img);
                Process tesseract = new ProcessBuilder("tesseract", file.toString(), "stdout", "-l", "chi_sim+eng")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                String text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                tesseract.waitFor();
                return text.trim();
            } finally {
                Files.delete(file);
            }
        } catch (IOException | InterruptedException e) {
            return "";
        }
    }

    // ------------------------------------------------------------------ VIP and pay

    Object payDeviceRegist(Req r) {
        String device = r.get("DeviceId", "");
        String token = payTokens.computeIfAbsent(device, d -> UUID.randomUUID().toString());
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "成功");
        o.addProperty("token", token);
        o.addProperty("detail", token);
        return o;
    }

    Object vipUserInfo(Req r) {
        String userId = userByLoginToken.get(r.get("token", ""));
        if (userId == null) {
            return env(201, "token无效");
        }
        JsonObject o = env(200, "成功");
        o.add("Detail", users.get(userId).deepCopy());
        return o;
    }

    static JsonObject prices() {
        JsonArray list = new JsonArray();
        String[][] goods = {{"vip-month", "月度会员", "12", "18", "31"}, {"vip-year", "年度会员", "68", "216", "366"},
                {"vip-forever", "终身VIP会员", "128", "298", "0"}};
        for (String[] g : goods) {
            JsonObject p = new JsonObject();
            p.addProperty("GoodsId", g[0]);
            p.addProperty("GoodsName", g[1]);
            // FreeNoteMemberVipActivity reads GoodsDescription, PriceNow and Price (the earlier price, struck through)
            p.addProperty("GoodsDescription", g[4].equals("0") ? g[1] + "，终身有效" : g[1] + "，" + g[4] + "天");
            p.addProperty("PriceNow", new java.math.BigDecimal(g[2]));
            p.addProperty("Price", new java.math.BigDecimal(g[3]));
            p.addProperty("PriceOld", Double.parseDouble(g[3]));
            p.addProperty("Days", Integer.parseInt(g[4]));
            list.add(p);
        }
        JsonObject o = env(200, "成功");
        o.add("Detail", list);
        return o;
    }

    static JsonObject prerogatives() {
        JsonArray list = new JsonArray();
        String[][] items = {{"去除广告", "使用时不再展示广告"}, {"云空间扩容", "笔记云空间增加到 10G"}, {"语音转文字", "每月语音时长 300 分钟"}};
        for (String[] item : items) {
            JsonObject p = new JsonObject();
            p.addProperty("Name", item[0]);
            p.addProperty("Description", item[1]);
            list.add(p);
        }
        JsonObject o = env(200, "成功");
        o.add("Detail", list);
        return o;
    }

    Object agreementUrls(Req r) {
        String base = "http://" + r.host + "/content/agreement/";
        JsonObject detail = new JsonObject();
        detail.addProperty("ServiceTerms", base + "user_qcagreement.html");
        detail.addProperty("PrivacyPolicyUrl", base + "privacy_qcagreement.html");
        JsonObject o = env(200, "成功");
        o.add("Detail", detail);
        return o;
    }

    /** A new order, kept unpaid: no payment ever reaches this server. */
    Object newOrder(Req r, String channel) {
        String tradeNo = "T" + System.currentTimeMillis() + RANDOM.nextInt(1000);
        JsonObject order = new JsonObject();
        order.addProperty("tradeNo", tradeNo);
        order.addProperty("channel", channel);
        order.addProperty("goodsId", r.get("goodsId"));
        order.addProperty("money", r.get("money"));
        order.addProperty("paid", false);
        orders.put(tradeNo, order);
        JsonObject o = env(200, "下单成功");
        o.addProperty("code", 200);
        o.addProperty("msg", "下单成功");
        o.addProperty("tradeNo", tradeNo);
        if (channel.startsWith("wx")) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx-standin");
            wx.addProperty("appId", "wx-standin");
            wx.addProperty("partnerid", "standin");
            wx.addProperty("partnerId", "standin");
            wx.addProperty("prepayid", tradeNo);
            wx.addProperty("prepayId", tradeNo);
            wx.addProperty("noncestr", Long.toHexString(RANDOM.nextLong()));
            wx.addProperty("nonceStr", wx.get("noncestr").getAsString());
            wx.addProperty("timestamp", System.currentTimeMillis() / 1000);
            // The pay parameters carry the fixed text "unsigned" as their sign and reuse the trade
            // number as prepay id, whereas a real order of this kind is signed on the server.
            wx.addProperty("sign", "unsigned");
            wx.addProperty("mwebUrl", "http://" + r.host + "/pay/h5?tradeNo=" + tradeNo);
            o.addProperty("Detail", wx.toString());
            o.addProperty("detail", wx.toString());
        } else {
            String orderString = "out_trade_no=" + tradeNo + "&total_amount=" + r.get("money", "0") + "&subject=" + r.get("goodsName", "");
            o.addProperty("Detail", orderString);
            o.addProperty("detail", orderString);
        }
        return o;
    }

    Object queryTran(Req r) {
        String tradeNo = r.get("transno", r.get("tradeNo", r.get("TransNo", "")));
        JsonObject order = orders.get(tradeNo);
        // Every known order answers 201 "未支付", since nothing here sets paid to true; a real order
        // query would report the order as paid once a payment had been made.
        JsonObject o = env(order == null ? 202 : 201, order == null ? "订单不存在" : "未支付");
        o.addProperty("code", o.get("Code").getAsInt());
        o.addProperty("msg", o.get("Msg").getAsString());
        o.addProperty("tradeNo", tradeNo);
        return o;
    }

    // ------------------------------------------------------------------ pages, ads, reports

    static String page(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>";
    }

    /**
     * The welfare page. It asks the app for the device id; after a reward video (the app calls
     * overlookVideo, then CoinBtnAction) it has the video's coins credited (welfare/video) and shows
     * the new total.
     */
    static String welfarePage() {
        return "<html><head><meta charset=\"utf-8\"><title>福利中心</title></head><body>"
                + "<h1>福利中心</h1>"
                + "<button id=\"sign\" onclick=\"android.sign(1, 7)\">签到</button>"
                + "<button id=\"video\" onclick=\"android.watchAd(1, 'welfare')\">看视频领积分</button>"
                + "<button id=\"token\" onclick=\"android.getToken()\">我的积分</button>"
                + "<p id=\"total\"></p><p id=\"status\"></p>"
                + "<script>var device = '', token = '';\n"
                + "function goBack() { android.finish(); }\n"
                + "function say(id, text) { document.getElementById(id).textContent = text; }\n"
                + "function getDeviceid(id) { device = id; }\n"
                + "function getToken(t) { token = t; }\n"
                + "function total(n) { say('total', '积分：' + n); }\n"
                + "function readOver(s) { say('status', '已阅读 ' + s + ' 秒'); }\n"
                + "function overlookVideo() { say('status', '视频已看完'); }\n"
                + "function CoinBtnAction() {\n"
                + "  var x = new XMLHttpRequest();\n"
                + "  x.open('POST', 'video?deviceid=' + encodeURIComponent(device));\n"
                + "  x.onload = function () { total(JSON.parse(x.responseText).Detail); };\n"
                + "  x.send();\n"
                + "}\n"
                + "android.getDevicedId();</script>"
                + "</body></html>";
    }

    /** The welfare page's reward video: its coins to the reward account of the device; answers the new total. */
    Object welfareVideo(Req r) {
        if (empty(r.get("deviceid"))) {
            return bad("设备号为空");
        }
        deviceRegister(r);
        Reward acc = rewards.get(rewardTokens.get(r.get("deviceid")));
        addTrans(acc, task("welfare-video", "3", "福利中心", "看视频领积分", "", VIDEO_COINS, 0, 0), "");
        JsonObject o = env(200, "成功");
        o.addProperty("Detail", String.valueOf(acc.points));
        return o;
    }

    /** The ad configuration: ads off, nothing to preload. */
    Object adConfig(Req r) {
        JsonObject times = new JsonObject();
        times.addProperty("updatePrecept", false);
        times.addProperty("adNumber", 0);
        JsonObject data = new JsonObject();
        data.addProperty("isopenad", false);
        data.addProperty("closeAppAdResult", false);
        data.add("timesControl", times);
        data.add("isOreder", new JsonArray());
        return lower(200, "成功", data);
    }

    Object report(Req r) {
        Map<String, String> entry = new HashMap<>(r.params);
        entry.put("path", r.path);
        reports.add(entry);
        return env(200, "成功");
    }
}
