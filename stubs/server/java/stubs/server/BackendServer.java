// Stand-in for the app's backend: a small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 answering every request the app sends.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start: {@code java -cp target/classes stubs.server.BackendServer [port=8765] [dataDir=target/server-data]}, or
 * {@link #start(int, File)} in-process. State lives in the data folder (tables as .txt files, photo/<id>.jpg).
 * Academy members known at start: dataDir/members.txt, else stubs/server/members.txt. Unit media: dataDir/media,
 * else stubs/server/media.
 */
public final class BackendServer implements Closeable {

    public static final int DEFAULT_PORT = 8765;
    /** Rows per page of chattingRooms and qNaList (count = 0-based page index). */
    static final int PAGE = 10;
    private static final Map<Integer, BackendServer> RUNNING = new HashMap<>();

    private static final String[] USER_KEYS = {"user_id", "email", "nickname", "enrollTime", "latestConnectTime", "level",
            "fromStr", "nation", "language", "waterState", "level_2", "language_2", "waterState_2"};
    private static final String[] USER_POST = {"user_id", "email", "password", "nickname", "latestConnectTime", "level",
            "fromStr", "nation", "language", "waterState", "level_2", "language_2", "waterState_2"};
    private static final String[] ENROLL = {"email", "password", "nickname", "enrollTime", "latestConnectTime", "level",
            "fromStr", "nation", "language", "level_2", "language_2"};
    private static final String[] ROOM_KEYS = {"id", "title", "enrollTime", "user_id", "nickname", "memberCount", "lastChat",
            "level", "waterState"};
    private static final String[] CHAT_KEYS = {"id", "user_id", "enrollTime", "comment", "room_id", "nickname", "level", "waterState"};
    private static final String[] QNA_KEYS = {"id", "title", "contents", "enrollTime", "category", "nickname", "user_id",
            "level", "waterState"};
    private static final String[] REPLY_KEYS = {"id", "user_id", "enrollTime", "comment", "qNa_id", "nickname", "level", "waterState"};
    private static final String[] STAT_KEYS = new String[61];

    static {
        STAT_KEYS[0] = "user_id";
        String[] kinds = {"_level", "_reviewTime", "_level_2", "_reviewTime_2"};
        for (int k = 0; k < 4; k++) for (int u = 1; u <= 14; u++) STAT_KEYS[k * 14 + u] = "unit" + u + kinds[k];
        String[] dicts = {"sinserityDict", "sinserityDict_2", "studyTimeDict", "studyTimeDict_2"};
        System.arraycopy(dicts, 0, STAT_KEYS, 57, 4);
    }

    private static final Pattern ZIP = Pattern.compile("/file_unit(\\d{1,3})_(\\d)\\.zip");
    private static final Pattern PHOTO = Pattern.compile("/photo/([A-Za-z0-9_-]+)\\.jpg");
    private static final Pattern CHAT_VIEW = Pattern.compile("/chat/view/([^/]*)/([^/]*)");
    private static final Pattern GAME = Pattern.compile("/game([1-4])State");
    private static final Pattern BOOKMARK = Pattern.compile("/bookMark([12])");
    private static final String SECURITY = "/api/member/security/";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store db;
    private final File photos, media;
    private final Map<String, String> sessions = new HashMap<>(); // ci_session cookie -> user_id

    /** Starts a server on 127.0.0.1:port (0 = any free port); the one already running on that port is returned as is. */
    public static synchronized BackendServer start(int port, File dataDir) throws IOException {
        BackendServer s = RUNNING.get(port);
        if (s == null) {
            s = new BackendServer(port, dataDir);
            RUNNING.put(s.port(), s);
        }
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dir = new File(args.length > 1 ? args[1] : "target/server-data");
        BackendServer s = start(port, dir);
        System.out.println("Backend stand-in on http://127.0.0.1:" + s.port() + "/ , data folder " + dir.getAbsolutePath());
    }

    private BackendServer(int port, File dataDir) throws IOException {
        db = new Store(dataDir);
        File members = new File(dataDir, "members.txt");
        db.seedMembers(members.isFile() ? members : new File("stubs/server/members.txt"));
        photos = new File(dataDir, "photo");
        File m = new File(dataDir, "media");
        media = m.isDirectory() ? m : new File("stubs/server/media");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        synchronized (BackendServer.class) {
            if (RUNNING.get(port()) != this) return;
            RUNNING.remove(port());
        }
        http.stop(0);
        pool.shutdownNow();
    }

    @Override
    public void close() {
        stop();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            String method = ex.getRequestMethod();
            Matcher m;
            if (method.equals("GET") && (m = ZIP.matcher(path)).matches()) {
                byte[] zip = Wire.unitZip(media, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
                send(ex, zip == null ? 404 : 200, "application/zip", zip);
                return;
            }
            if (method.equals("GET") && (m = PHOTO.matcher(path)).matches()) {
                File f = new File(photos, m.group(1) + ".jpg");
                send(ex, f.isFile() ? 200 : 404, "image/jpeg", f.isFile() ? Files.readAllBytes(f.toPath()) : null);
                return;
            }
            String reply;
            synchronized (db) {
                reply = route(ex, method, path, query, body);
            }
            if (reply == null) send(ex, 404, "text/plain", null);
            else send(ex, 200, reply.startsWith("[") || reply.startsWith("{") ? "application/json; charset=utf-8"
                    : "text/plain; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", null);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        byte[] b = body == null ? new byte[0] : body;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    /** The reply text of one API request, or null (404) for a path the app does not use. */
    private String route(HttpExchange ex, String method, String path, String q, byte[] body) throws IOException {
        String form = new String(body, StandardCharsets.UTF_8);
        boolean get = method.equals("GET");
        Matcher m;
        if (get && path.startsWith(SECURITY)) return security(path.substring(SECURITY.length()) + (q == null ? "" : "?" + q));
        if (get && (m = CHAT_VIEW.matcher(path)).matches()) {
            Map<String, String> c = db.chats.find("id", m.group(2));
            return chatRows(c != null && m.group(1).equals(c.get("room_id")) ? List.of(c) : List.of());
        }
        if (!get && (m = GAME.matcher(path)).matches()) {
            String key = "game" + m.group(1) + "State";
            Map<String, String> f = Wire.fields(form, false, "user_id", key);
            db.games.upsert("user_id", v(f, "user_id")).put(key, v(f, key));
            db.games.save();
            return "success";
        }
        if ((m = BOOKMARK.matcher(path)).matches()) {
            String key = "bookMark" + m.group(1);
            if (get) { // sent as user_id=?<id>
                Map<String, String> r = db.bookmarks.find("user_id", v(Wire.fields(q, false, "user_id"), "user_id").replaceFirst("^\\?", ""));
                return r == null || r.get(key) == null ? "{}" : r.get(key);
            }
            Map<String, String> f = Wire.fields(form, false, "user_id", key);
            db.bookmarks.upsert("user_id", v(f, "user_id")).put(key, v(f, key));
            db.bookmarks.save();
            return "success";
        }
        switch (method + " " + path) {
            // ---- users ----
            case "GET /login_SJ": {
                Map<String, String> f = Wire.fields(q, true, "email", "password");
                return login(ex, v(f, "email"), v(f, "password"), false);
            }
            case "POST /enroll_SJ": {
                Map<String, String> f = Wire.fields(form, false, ENROLL);
                if (db.users.find("email", v(f, "email")) != null) return "already exist";
                f.put("academy", "1");
                return "success__" + db.newUser(f).get("user_id");
            }
            case "GET /userInfo_SJ": {
                Map<String, String> u = db.users.find("user_id", v(Wire.fields(q, false, "user_id"), "user_id"));
                return Store.json(u == null ? List.of() : List.of(u), USER_KEYS);
            }
            case "POST /userInfo_SJ": {
                Map<String, String> f = Wire.fields(form, false, USER_POST);
                String id = v(f, "user_id");
                if (!id.isEmpty()) {
                    Map<String, String> u = db.users.find("user_id", id);
                    if (u == null) u = db.newUser(Store.row("user_id", id));
                    for (String k : USER_POST) if (!v(f, k).isEmpty()) u.put(k, f.get(k)); // returning users post email= password=
                    db.users.save();
                }
                return "success";
            }
            case "GET /latestConnectTime": {
                Map<String, String> f = Wire.fields(q, false, "user_id", "latestConnectTime");
                Map<String, String> u = db.users.find("user_id", v(f, "user_id"));
                if (u == null) return "no exist";
                u.put("latestConnectTime", v(f, "latestConnectTime"));
                db.users.save();
                return "success";
            }
            case "POST /uploadPhoto": {
                Map<String, byte[]> parts = Wire.multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
                String id = parts.containsKey("user_id") ? new String(parts.get("user_id"), StandardCharsets.UTF_8).trim()
                        : parts.containsKey("user_file.filename")
                        ? new String(parts.get("user_file.filename"), StandardCharsets.UTF_8).replaceFirst("\\.jpg$", "") : "";
                if (!parts.containsKey("user_file") || !id.matches("[A-Za-z0-9_-]+")) return "fail";
                photos.mkdirs();
                Files.write(new File(photos, id + ".jpg").toPath(), parts.get("user_file"));
                return "success";
            }
            case "POST /statistics_SJ": {
                Map<String, String> f = Wire.fields(form, false, STAT_KEYS);
                Map<String, String> r = db.statistics.upsert("user_id", v(f, "user_id"));
                for (String k : STAT_KEYS) r.put(k, v(f, k));
                r.put("updated", String.valueOf(System.currentTimeMillis() / 1000));
                db.statistics.save();
                return "success";
            }
            // ---- chat ----
            case "GET /chattingRooms": {
                List<Map<String, String>> rooms = new ArrayList<>(db.rooms.rows);
                rooms.sort(Store.NEWEST);
                List<Map<String, String>> out = new ArrayList<>();
                for (Map<String, String> room : page(rooms, v(Wire.fields(q, false, "count"), "count"))) {
                    Map<String, String> r = db.withWriter(room);
                    r.put("memberCount", String.valueOf(db.members.all("room_id", room.get("id")).size()));
                    List<Map<String, String>> chats = db.chats.all("room_id", room.get("id"));
                    r.put("lastChat", chats.isEmpty() ? null : chats.get(chats.size() - 1).get("comment")); // null reads as "null"
                    out.add(r);
                }
                return Store.json(out, ROOM_KEYS);
            }
            case "POST /createChattingRoom": {
                Map<String, String> f = Wire.fields(form, true, "user_id", "title", "enrollTime");
                return "success__" + db.rooms.insert(Store.row("user_id", v(f, "user_id"), "title", v(f, "title"),
                        "enrollTime", v(f, "enrollTime"))).get("id");
            }
            case "GET /chattings":
                return chatRows(db.chats.all("room_id", v(Wire.fields(q, false, "room_id"), "room_id")));
            case "GET /chatPolling": {
                Map<String, String> f = Wire.fields(q, false, "room_id", "lastChatId");
                if (!v(f, "lastChatId").matches("\\d+")) return "[]";
                List<Map<String, String>> newer = new ArrayList<>();
                for (Map<String, String> c : db.chats.all("room_id", v(f, "room_id")))
                    if (Store.num(c.get("id")) > Long.parseLong(f.get("lastChatId"))) newer.add(c);
                return chatRows(newer);
            }
            case "POST /enterToRoom": { // entering (encoded) and leaving (raw) both post here: membership is kept
                Map<String, String> f = Wire.fields(form, true, "user_id", "room_id");
                if (db.rooms.find("id", v(f, "room_id")) == null) return "no exist";
                for (Map<String, String> r : db.members.all("room_id", v(f, "room_id")))
                    if (v(f, "user_id").equals(r.get("user_id"))) return "success";
                db.members.insert(Store.row("room_id", v(f, "room_id"), "user_id", v(f, "user_id"),
                        "enteredTime", String.valueOf(System.currentTimeMillis() / 1000)));
                return "success";
            }
            case "POST /postChat": {
                Map<String, String> f = Wire.fields(form, false, "user_id", "enrollTime", "comment", "room_id");
                if (db.rooms.find("id", v(f, "room_id")) == null) return "no exist";
                db.chats.insert(Store.row("room_id", v(f, "room_id"), "user_id", v(f, "user_id"), "comment", v(f, "comment"),
                        "enrollTime", v(f, "enrollTime")));
                return "success";
            }
            case "POST /chat/chat":
                return chatRows(db.chats.all("room_id", v(Wire.fields(form, false, "roomid"), "roomid")));
            // ---- Q&A ----
            case "GET /qNaList": {
                Map<String, String> f = Wire.fields(q, false, "count", "category");
                List<Map<String, String>> posts = new ArrayList<>(db.qna.all("category", v(f, "category")));
                posts.sort(Store.NEWEST);
                return qnaRows(page(posts, v(f, "count")));
            }
            case "GET /qNaListForUser": {
                List<Map<String, String>> posts = new ArrayList<>(db.qna.all("user_id", v(Wire.fields(q, false, "user_id"), "user_id")));
                posts.sort(Store.NEWEST);
                return qnaRows(posts);
            }
            case "GET /replies": { // user_id is the viewer
                List<Map<String, String>> out = new ArrayList<>();
                for (Map<String, String> r : db.replies.all("qNa_id", v(Wire.fields(q, false, "user_id", "qNa_id"), "qNa_id")))
                    out.add(db.withWriter(r));
                return Store.json(out, REPLY_KEYS);
            }
            case "POST /postReply": {
                Map<String, String> f = Wire.fields(form, true, "user_id", "qNa_id", "comment", "enrollTime");
                if (db.qna.find("id", v(f, "qNa_id")) == null) return "no exist";
                db.replies.insert(Store.row("qNa_id", v(f, "qNa_id"), "user_id", v(f, "user_id"), "comment", v(f, "comment"),
                        "enrollTime", v(f, "enrollTime")));
                return "success";
            }
            case "POST /qNa": {
                Map<String, String> f = Wire.fields(form, false, "user_id", "enrollTime", "title", "contents", "category");
                db.qna.insert(Store.row("user_id", v(f, "user_id"), "title", v(f, "title"), "contents", v(f, "contents"),
                        "category", v(f, "category"), "enrollTime", v(f, "enrollTime")));
                return "success";
            }
            // ---- login/ (session cookie ci_session) ----
            case "POST /login/login": {
                Map<String, String> f = Wire.fields(form, true, "email", "passwd");
                return login(ex, v(f, "email"), v(f, "passwd"), true);
            }
            case "POST /login/sejonglogin": {
                Map<String, String> f = Wire.fields(form, false, "email", "passwd");
                return login(ex, v(f, "email"), v(f, "passwd"), true);
            }
            case "POST /login/snslogin": {
                Map<String, String> f = Wire.fields(form, false, "snstype", "accessToken", "email", "snsid");
                String email = v(f, "email"), snsid = v(f, "snsid");
                if (email.isEmpty() && snsid.isEmpty()) return "no exist";
                Map<String, String> u = email.isEmpty() ? null : db.users.find("email", email);
                if (u == null && !snsid.isEmpty()) u = db.users.find("snsid", snsid);
                if (u == null) u = db.newUser(Store.row("email", email, "fromStr", v(f, "snstype"),
                        "enrollTime", String.valueOf(System.currentTimeMillis() / 1000)));
                if (!snsid.isEmpty()) u.put("snsid", snsid);
                db.users.save();
                return "success__" + bind(ex, u.get("user_id"));
            }
            case "GET /login/getcode": { // the session code: the cookie's own session, or a new one
                String s = cookie(ex);
                if (!sessions.containsKey(s)) s = bindSession(ex, "");
                return "success__" + s;
            }
            case "POST /login/langset": {
                Map<String, String> f = Wire.fields(form, false, "nation", "lang");
                Map<String, String> u = db.users.find("user_id", sessions.get(cookie(ex)));
                if (u == null) return "no exist";
                u.put("nation", v(f, "nation"));
                u.put("language", v(f, "lang"));
                db.users.save();
                return "success";
            }
            default:
                return null;
        }
    }

    /** The academy member check (members.txt and the users enrolled through enroll_SJ, not users only posted to
     *  userInfo_SJ or signed in by SNS): {"resultCode":"0"} member with that password, "5000" unknown e-mail, "1102" wrong password. */
    private String security(String rest) {
        // e-mail and password arrive raw in the path; a '?' in the password moves its tail into the query (put back
        // by the caller) and a '#' cuts it there, the client sending no fragment, so "/json" is then missing.
        boolean whole = rest.endsWith("/json");
        if (whole) rest = rest.substring(0, rest.length() - 5);
        int slash = rest.indexOf('/');
        String email = slash < 0 ? rest : rest.substring(0, slash), pw = slash < 0 ? "" : rest.substring(slash + 1);
        Map<String, String> u = db.users.find("email", email);
        String code = u == null || u.get("academy") == null ? "5000"
                : (whole ? u.get("password").equals(pw) : u.get("password").startsWith(pw + "#")) ? "0" : "1102";
        return "{\"resultCode\":\"" + code + "\"}";
    }

    /** success__<user_id> for a known e-mail with that password, else "no exist". */
    private String login(HttpExchange ex, String email, String password, boolean session) {
        Map<String, String> u = db.users.find("email", email);
        if (u == null || email.isEmpty() || !u.get("password").equals(password)) return "no exist";
        return "success__" + (session ? bind(ex, u.get("user_id")) : u.get("user_id"));
    }

    /** Ties the request's session (a new one if it has none) to the user; returns the user id. */
    private String bind(HttpExchange ex, String userId) {
        String s = cookie(ex);
        if (s.isEmpty()) bindSession(ex, userId);
        else sessions.put(s, userId);
        return userId;
    }

    private String bindSession(HttpExchange ex, String userId) {
        String s = UUID.randomUUID().toString().replace("-", "");
        sessions.put(s, userId);
        ex.getResponseHeaders().add("Set-Cookie", "ci_session=" + s + "; Path=/");
        return s;
    }

    private static String cookie(HttpExchange ex) {
        String c = ex.getRequestHeaders().getFirst("Cookie");
        if (c != null) for (String p : c.split(";")) if (p.trim().startsWith("ci_session=")) return p.trim().substring(11);
        return "";
    }

    /** Chats with their writer, highest id first (the app re-sorts by enrollTime, keeping the highest id last). */
    private String chatRows(List<Map<String, String>> chats) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : chats) out.add(db.withWriter(c));
        out.sort(Comparator.comparingLong((Map<String, String> c) -> Store.num(c.get("id"))).reversed());
        return Store.json(out, CHAT_KEYS);
    }

    private String qnaRows(List<Map<String, String>> posts) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : posts) out.add(db.withWriter(p));
        return Store.json(out, QNA_KEYS);
    }

    private static List<Map<String, String>> page(List<Map<String, String>> rows, String count) {
        long from = Store.num(count) * PAGE;
        if (from < 0 || from >= rows.size()) return List.of();
        return rows.subList((int) from, (int) Math.min(rows.size(), from + PAGE));
    }

    private static String v(Map<String, String> f, String key) {
        String s = f.get(key);
        return s == null ? "" : s;
    }
}
