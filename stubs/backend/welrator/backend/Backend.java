// Stands in for the app's REST backend (and Google's geocode/autocomplete web APIs): an in-memory
// HTTP server on 127.0.0.1 that stores what the client sends and answers from it.
package welrator.backend;

import com.google.android.gms.location.places.PlaceTable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    /** Everything the server stores; rows are plain maps keyed like the JSON the client reads. */
    public static class Store {
        public final Map<String, Map<String, Object>> users = new LinkedHashMap<>(), posts = new LinkedHashMap<>(),
                answers = new LinkedHashMap<>(), groups = new LinkedHashMap<>();
        /** actor id -> target ids; contacts: owner id -> uploaded emails; pendingFollows: email -> actor ids. */
        public final Map<String, Set<String>> follows = new HashMap<>(), likes = new HashMap<>(), mutes = new HashMap<>(),
                contacts = new HashMap<>(), pendingFollows = new HashMap<>(), reports = new HashMap<>();
        /** group id -> user id -> join time; post id -> user id -> followed time. */
        public final Map<String, Map<String, Long>> members = new HashMap<>(), postFollows = new HashMap<>();
        /** post or answer id -> user id -> isUpvote. */
        public final Map<String, Map<String, Boolean>> postVotes = new HashMap<>(), answerVotes = new HashMap<>();
        /** messages: from, to, text, creation_time, read. */
        public final List<Map<String, Object>> messages = new ArrayList<>(), redeems = new ArrayList<>(),
                dealRedeems = new ArrayList<>(), faq = new ArrayList<>();
        public final Map<String, byte[]> pictures = new HashMap<>();
    }

    interface Handler { Object run(Req r) throws Exception; }

    static class Req {
        final Map<String, String> params = new HashMap<>();
        JsonObject json;
        byte[] file;
        String get(String k) { return params.get(k); }
    }

    static final double NEARBY_KM = 50;
    private static final Pattern API = Pattern.compile("^/[^/]*_v1(/.*)$");
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store s = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer server;
    private long lastTime;
    private static final java.util.concurrent.atomic.AtomicInteger active = new java.util.concurrent.atomic.AtomicInteger();
    private static volatile long last;

    public static Backend start() throws IOException {
        Backend b = new Backend();
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        b.server.createContext("/", ex -> {
            while (held) try { Thread.sleep(10); } catch (InterruptedException e) { return; }
            active.incrementAndGet();
            try {
                b.serve(ex);
            } finally {
                last = System.currentTimeMillis();
                active.decrementAndGet();
            }
        });
        b.server.start();
        return b;
    }

    /** True while a request is being served or was served in the last 100 ms (the device waits on it). */
    public static boolean busy() { return active.get() > 0 || System.currentTimeMillis() - last < 100; }

    private static volatile boolean held;
    /** A slow network: while held, requests wait before they are served, and so do their replies. */
    public static void hold(boolean on) { held = on; }
    public static boolean held() { return held; }

    public int port() { return server.getAddress().getPort(); }
    public void stop() { held = false; server.stop(0); }
    public Store store() { return s; }

    Backend() {
        faq("How do I ask something?", "Tap the post button on your feed, choose a type, write it and pick how far it should reach.");
        faq("Who sees my posts?", "People within the radius you chose, people who follow you, and the members of the group you posted in.");
        faq("Can I post without my name?", "Yes. Turn on anonymous before posting; your name is hidden from others.");
        faq("How do I earn points?", "Invite friends with your link; points can be redeemed from the earnings screen.");
        userRoutes();
        postRoutes();
        groupAndChatRoutes();
    }

    private void faq(String q, String a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("question", q);
        m.put("answer", a);
        s.faq.add(m);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        if (path.startsWith("/_host/")) path = path.indexOf('/', 7) < 0 ? "/" : path.substring(path.indexOf('/', 7));
        int code = 200;
        Object reply;
        try {
            Req r = parse(ex);
            Matcher m = API.matcher(path);
            if (path.startsWith("/pic/") && s.pictures.containsKey(path.substring(5))) reply = s.pictures.get(path.substring(5));
            else if (path.equals("/maps/api/geocode/json")) reply = geocode(r.get("latlng"));
            else if (path.equals("/maps/api/place/autocomplete/json")) reply = autocomplete(r.get("input"));
            else if (m.matches() && routes.containsKey(m.group(1))) reply = routes.get(m.group(1)).run(r);
            else {
                code = 404;
                reply = fail("unknown path " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = fail(String.valueOf(e));
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/jpeg" : "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(r.params, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        if (ct.startsWith("multipart/") || text.startsWith("--")) {
            Matcher bm = Pattern.compile("boundary=([^;]+)").matcher(ct);
            multipart(r, body, bm.find() ? bm.group(1).trim() : text.substring(2, Math.max(2, text.indexOf("\r\n"))));
        } else if (text.trim().startsWith("{")) {
            r.json = JsonParser.parseString(text).getAsJsonObject();
        } else {
            form(r.params, text);
        }
        return r;
    }

    private static void form(Map<String, String> into, String raw) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Parts separated by "--boundary" lines; the part with a filename is the file. */
    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= b.length && b[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(b, delim, start);
            int hdrEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            if (next < 0 || hdrEnd < 0) break;
            String headers = new String(b, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, hdrEnd + 4, next);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (headers.contains("filename=")) r.file = content;
            else if (name.find()) r.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] x, int from) {
        outer:
        for (int i = from; i <= a.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (a[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    // ---------------------------------------------------------------- small helpers

    /** Strictly increasing stamp, so paging by time never sees two equal times. */
    private long clock() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static Map<String, Object> status(String st) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", st);
        return m;
    }

    private static Map<String, Object> ok() { return status("success"); }

    private static Map<String, Object> fail(String reason) {
        Map<String, Object> m = status("fail");
        m.put("reason", reason);
        return m;
    }

    private static String nextId(Map<String, ?> table) { return String.valueOf(table.size() + 1); }

    private static <K, V> V in(Map<K, V> m, K k, V empty) {
        V v = m.get(k);
        if (v == null) m.put(k, v = empty);
        return v;
    }

    private static boolean has(Map<String, Set<String>> rel, String from, String to) {
        return from != null && rel.containsKey(from) && rel.get(from).contains(to);
    }

    private static int countTo(Map<String, Set<String>> rel, String to) {
        int n = 0;
        for (Set<String> targets : rel.values()) if (targets.contains(to)) n++;
        return n;
    }

    private static double num(Object o) {
        try { return Double.parseDouble(String.valueOf(o)); } catch (NumberFormatException e) { return Double.NaN; }
    }

    /** Great-circle distance in metres; NaN when a coordinate is missing. */
    static double meters(Object lat1, Object lon1, Object lat2, Object lon2) {
        double a1 = Math.toRadians(num(lat1)), a2 = Math.toRadians(num(lat2));
        double dl = Math.toRadians(num(lon2) - num(lon1));
        double h = Math.pow(Math.sin((a2 - a1) / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** "address|lat|lon", split from the right since the address may hold '|'. */
    private static void putLocation(Map<String, Object> row, String locations) {
        if (locations == null) return;
        int b = locations.lastIndexOf('|'), a = locations.lastIndexOf('|', b - 1);
        if (a < 0) return;
        row.put("address", locations.substring(0, a));
        row.put("lat", locations.substring(a + 1, b));
        row.put("lon", locations.substring(b + 1));
    }

    private static void copy(Req r, Map<String, Object> row, String... keys) {
        for (String k : keys) if (r.get(k) != null) row.put(k, r.get(k));
    }

    /** Copies image_url to preview_pic_url inside a post/answer body JSON; other text stays verbatim. */
    private String withPicture(String text) {
        try {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            JsonElement img = o.get("image_url");
            if (img == null || img.isJsonNull() || img.getAsString().isEmpty()) return text;
            o.addProperty("preview_pic_url", img.getAsString());
            return gson.toJson(o);
        } catch (RuntimeException e) {
            return text;
        }
    }

    private String picture(byte[] bytes) {
        String id = nextId(s.pictures);
        s.pictures.put(id, bytes);
        return "http://127.0.0.1:" + port() + "/pic/" + id;
    }

    private static int records(Req r, int dflt) {
        return r.get("records") == null ? dflt : Integer.parseInt(r.get("records"));
    }

    /** Sorts newest first by key, keeps those strictly older than from_time (-1 = newest), at most records. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, final String key, Req r) {
        rows.sort(new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare((Long) b.get(key), (Long) a.get(key));
            }
        });
        long from = r.get("from_time") == null ? -1 : Long.parseLong(r.get("from_time"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows)
            if ((from < 0 || (Long) row.get(key) < from) && out.size() < records(r, 10)) out.add(row);
        return out;
    }

    // ---------------------------------------------------------------- users

    private Map<String, Object> findUser(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, Object> u : s.users.values()) if (value.equalsIgnoreCase(String.valueOf(u.get(key)))) return u;
        return null;
    }

    private Map<String, Object> newUser(Req r, String type) {
        Map<String, Object> u = new LinkedHashMap<>();
        String id = nextId(s.users);
        u.put("id", id);
        u.put("user_type", type);
        u.put("interests", "");
        u.put("view_count", 0);
        u.put("last_active", clock());
        s.users.put(id, u);
        Set<String> waiting = s.pendingFollows.remove(String.valueOf(r.get("email")).toLowerCase());
        if (waiting != null) for (String actor : waiting) in(s.follows, actor, new LinkedHashSet<String>()).add(id);
        return u;
    }

    /** A user as seen by viewer (may be null): stored fields plus counts and viewer-relative flags. */
    Map<String, Object> userView(Map<String, Object> u, String viewer) {
        Map<String, Object> v = new LinkedHashMap<>(u);
        String id = (String) u.get("id");
        v.remove("last_active");
        v.put("status", "success");
        v.put("isFirstTimeUser", false);
        v.put("time_ago", System.currentTimeMillis() - (Long) u.get("last_active"));
        v.put("this_user_follows_current_user", has(s.follows, id, viewer));
        v.put("current_user_follows_this_user", has(s.follows, viewer, id));
        v.put("this_user_liked_current_user", has(s.likes, id, viewer));
        v.put("current_user_liked_this_user", has(s.likes, viewer, id));
        v.put("number_followers", countTo(s.follows, id));
        v.put("number_following", s.follows.containsKey(id) ? s.follows.get(id).size() : 0);
        v.put("number_likes", countTo(s.likes, id));
        int q = 0, a = 0, g = 0;
        for (Map<String, Object> p : s.posts.values()) if (id.equals(p.get("user_id")) && live(p)) q++;
        for (Map<String, Object> x : s.answers.values()) if (id.equals(x.get("user_id")) && !x.containsKey("deleted")) a++;
        for (Map<String, Long> m : s.members.values()) if (m.containsKey(id)) g++;
        v.put("number_questions", String.valueOf(q));
        v.put("number_answers", String.valueOf(a));
        v.put("number_groups", String.valueOf(g));
        Matcher dob = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})").matcher(String.valueOf(u.get("dob")));
        if (dob.find()) {
            java.time.LocalDate born = java.time.LocalDate.of(Integer.parseInt(dob.group(3)), Integer.parseInt(dob.group(1)), Integer.parseInt(dob.group(2)));
            v.put("age", String.valueOf(java.time.Period.between(born, java.time.LocalDate.now()).getYears()));
        }
        Map<String, Object> me = viewer == null ? null : s.users.get(viewer);
        if (me != null && !viewer.equals(id)) {
            List<String> common = new ArrayList<>();
            List<String> mine = Arrays.asList(String.valueOf(me.get("interests")).toLowerCase().split(",\\s*"));
            for (String i : String.valueOf(u.get("interests")).split(",\\s*"))
                if (!i.isEmpty() && mine.contains(i.toLowerCase())) common.add(i);
            v.put("common_interests", String.join(", ", common));
            double d = meters(me.get("lat"), me.get("lon"), u.get("lat"), u.get("lon"));
            if (!Double.isNaN(d)) v.put("distance_in_meters", (int) Math.round(d));
        }
        return v;
    }

    private List<Map<String, Object>> userViews(Iterable<String> ids, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) if (s.users.containsKey(id)) out.add(userView(s.users.get(id), viewer));
        return out;
    }

    private Object userReply(Map<String, Object> u, String viewer) {
        return u == null ? fail("user not found") : userView(u, viewer);
    }

    /** Sets the given fields on the user named by user_id and answers the updated user. */
    private Handler edit(final String... keys) {
        return new Handler() {
            public Object run(Req r) {
                Map<String, Object> u = s.users.get(r.get("user_id"));
                if (u == null) return fail("user not found");
                copy(r, u, keys);
                return userView(u, (String) u.get("id"));
            }
        };
    }

    private Handler relation(final Map<String, Set<String>> rel, final String actorKey, final String targetKey, final boolean add) {
        return new Handler() {
            public Object run(Req r) {
                String actor = r.get(actorKey), target = r.get(targetKey);
                if (!s.users.containsKey(actor) || !s.users.containsKey(target)) return fail("user not found");
                if (add && !actor.equals(target)) in(rel, actor, new LinkedHashSet<String>()).add(target);
                if (!add && rel.containsKey(actor)) rel.get(actor).remove(target);
                return ok();
            }
        };
    }

    private List<String> followersOf(String id) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : s.follows.entrySet()) if (e.getValue().contains(id)) out.add(e.getKey());
        return out;
    }

    private void userRoutes() {
        routes.put("/create/user", r -> {
            Map<String, Object> u = findUser("email", r.get("email"));
            if (u == null) u = findUser("phone", r.get("phone"));
            if (u != null) {
                if (r.get("gcm_id") != null && !r.get("gcm_id").isEmpty()) u.put("gcm_id", r.get("gcm_id"));
                return userView(u, (String) u.get("id"));
            }
            u = newUser(r, "User");
            copy(r, u, "name", "email", "phone", "gcm_id", "dob", "gender", "profile_pic_url", "interests", "education", "college", "company", "profession");
            putLocation(u, r.get("locations"));
            Map<String, Object> v = userView(u, (String) u.get("id"));
            v.put("isFirstTimeUser", true);
            return v;
        });
        routes.put("/create/business", r -> {
            Map<String, Object> u = findUser("phone", r.get("phone"));
            if (u == null) u = findUser("email", r.get("email"));
            if (u != null) return userView(u, (String) u.get("id"));
            u = newUser(r, "Business");
            copy(r, u, "name", "email", "phone", "other_contacts", "bio", "keywords");
            putLocation(u, r.get("locations"));
            if (r.file != null) u.put("profile_pic_url", picture(r.file));
            Map<String, Object> v = userView(u, (String) u.get("id"));
            v.put("isFirstTimeUser", true);
            return v;
        });
        routes.put("/get/user/details/id", r -> userReply(s.users.get(r.get("user_id")), r.get("current_user_id")));
        routes.put("/get/user/details/id/other", r -> {
            Map<String, Object> u = s.users.get(r.get("user_id"));
            String viewer = r.get("current_user_id");
            if (u != null && viewer != null && !viewer.equals(r.get("user_id"))) u.put("view_count", (Integer) u.get("view_count") + 1);
            return userReply(u, viewer);
        });
        routes.put("/get/user/details/email", r -> userReply(findUser("email", r.get("email")), null));
        routes.put("/get/user/details/phone", r -> userReply(findUser("phone", r.get("phone")), null));
        routes.put("/edit/name", edit("name"));
        routes.put("/edit/email", edit("email"));
        routes.put("/edit/other/contact", edit("other_contacts"));
        routes.put("/edit/keywords", edit("keywords"));
        routes.put("/edit/interests", edit("interests"));
        routes.put("/edit/basicinfo", edit("name", "gender", "education", "college", "company", "profession", "dob"));
        routes.put("/update/user/location", edit("address", "lat", "lon"));
        routes.put("/update/user/gcm", edit("gcm_id"));
        routes.put("/edit/bio", r -> {
            if (r.get("text") != null) r.params.put("bio", r.get("text"));
            return edit("bio").run(r);
        });
        routes.put("/edit/pic", r -> {
            if (r.file != null && s.users.containsKey(r.get("user_id"))) r.params.put("profile_pic_url", picture(r.file));
            return edit("profile_pic_url").run(r);
        });
        routes.put("/user/pic/delete", r -> {
            Map<String, Object> u = s.users.get(r.get("user_id"));
            if (u == null) return fail("user not found");
            u.remove("profile_pic_url");
            return userView(u, (String) u.get("id"));
        });
        routes.put("/user/pic/upload", r -> {
            if (r.file == null) return fail("no file");
            Map<String, Object> m = ok();
            m.put("url", picture(r.file));
            return m;
        });
        routes.put("/user/follow", relation(s.follows, "current_user_id", "user_id", true));
        routes.put("/user/unfollow", relation(s.follows, "current_user_id", "user_id", false));
        routes.put("/user/like", relation(s.likes, "current_user_id", "user_id", true));
        routes.put("/user/unlike", relation(s.likes, "current_user_id", "user_id", false));
        routes.put("/user/mute", relation(s.mutes, "current_user_id", "other_user_id", true));
        routes.put("/user/unmute", relation(s.mutes, "current_user_id", "other_user_id", false));
        routes.put("/user/bulk/follow", r -> {
            String me = r.json.get("current_user_id").getAsString();
            if (!s.users.containsKey(me)) return fail("user not found");
            for (JsonElement e : r.json.getAsJsonArray("following")) {
                JsonObject f = e.getAsJsonObject();
                String target = f.has("user_id") && !f.get("user_id").isJsonNull() ? f.get("user_id").getAsString() : null;
                if (target == null && f.has("email") && !f.get("email").isJsonNull()) {
                    String email = f.get("email").getAsString();
                    Map<String, Object> u = findUser("email", email);
                    if (u == null) in(s.pendingFollows, email.toLowerCase(), new LinkedHashSet<String>()).add(me);
                    else target = (String) u.get("id");
                }
                if (target != null && s.users.containsKey(target) && !target.equals(me))
                    in(s.follows, me, new LinkedHashSet<String>()).add(target);
            }
            return ok();
        });
        routes.put("/contacts/upload", r -> {
            Set<String> mine = in(s.contacts, r.json.get("current_user_id").getAsString(), new LinkedHashSet<String>());
            for (JsonElement e : r.json.getAsJsonArray("contacts")) {
                JsonElement email = e.getAsJsonObject().get("email");
                if (email != null && !email.isJsonNull()) mine.add(email.getAsString());
            }
            return ok();
        });
        routes.put("/user/followings", r -> userViews(in(s.follows, r.get("user_id"), new LinkedHashSet<String>()), r.get("user_id")));
        routes.put("/user/followings/other", r -> userViews(in(s.follows, r.get("user_id"), new LinkedHashSet<String>()), r.get("current_user_id")));
        routes.put("/user/followers", r -> userViews(followersOf(r.get("user_id")), r.get("user_id")));
        routes.put("/user/followers/other", r -> userViews(followersOf(r.get("user_id")), r.get("current_user_id")));
        routes.put("/user/nearby", r -> {
            final Map<String, Object> me = s.users.get(r.get("user_id"));
            if (me == null) return new ArrayList<>();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : s.users.values())
                if (u != me && meters(me.get("lat"), me.get("lon"), u.get("lat"), u.get("lon")) <= NEARBY_KM * 1000)
                    out.add(userView(u, (String) me.get("id")));
            out.sort(Comparator.comparing(v -> (Integer) v.get("distance_in_meters")));
            return out;
        });
    }

    // ---------------------------------------------------------------- posts and answers

    private static boolean live(Map<String, Object> p) { return "active".equals(p.get("status")); }

    private static String type(String t) {
        String u = String.valueOf(t).toUpperCase();
        if (u.equals("EVENTS")) return "EVENT";
        return Arrays.asList("QUERY", "EVENT", "MISCELLANEOUS", "GOSSIP", "NEWS", "REVIEW", "TEXT").contains(u) ? u : "MISCELLANEOUS";
    }

    private void author(Map<String, Object> v, Object userId) {
        Map<String, Object> u = s.users.get(userId);
        if (u == null) return;
        v.put("user_name", u.get("name"));
        v.put("user_pic_url", u.get("profile_pic_url"));
        v.put("user_type", u.get("user_type"));
    }

    Map<String, Object> answerView(Map<String, Object> a, String viewer) {
        Map<String, Object> v = new LinkedHashMap<>(a);
        author(v, a.get("user_id"));
        Map<String, Boolean> votes = in(s.answerVotes, (String) a.get("id"), new HashMap<String, Boolean>());
        v.put("likes", (int) votes.values().stream().filter(x -> x).count());
        v.put("dislikes", (int) votes.values().stream().filter(x -> !x).count());
        v.put("hasCurrentUserVotedThis", votes.containsKey(viewer));
        v.put("isUpvotedByCurrentUser", Boolean.TRUE.equals(votes.get(viewer)));
        v.put("time_ago", System.currentTimeMillis() - (Long) a.get("creation_time"));
        return v;
    }

    /** A post as seen by viewer, always with its answers (oldest first). */
    Map<String, Object> postView(Map<String, Object> p, String viewer) {
        Map<String, Object> v = new LinkedHashMap<>(p);
        String id = (String) p.get("id");
        author(v, p.get("user_id"));
        Map<String, Long> followers = in(s.postFollows, id, new HashMap<String, Long>());
        Map<String, Boolean> votes = in(s.postVotes, id, new HashMap<String, Boolean>());
        List<Map<String, Object>> answers = new ArrayList<>();
        for (Map<String, Object> a : s.answers.values())
            if (id.equals(a.get("question_id")) && !a.containsKey("deleted")) answers.add(answerView(a, viewer));
        v.put("answers", answers);
        v.put("number_answers", answers.size());
        v.put("number_followers", followers.size());
        v.put("number_upvotes", (int) votes.values().stream().filter(x -> x).count());
        v.put("number_downvotes", (int) votes.values().stream().filter(x -> !x).count());
        v.put("hasCurrentUserFollowedThis", followers.containsKey(viewer));
        if (followers.containsKey(viewer)) v.put("followed_time", followers.get(viewer));
        v.put("hasCurrentUserVotedThis", votes.containsKey(viewer));
        v.put("isUpvotedByCurrentUser", Boolean.TRUE.equals(votes.get(viewer)));
        v.put("time_ago", System.currentTimeMillis() - (Long) p.get("creation_time"));
        v.put("is_group_post", p.get("group_id") != null);
        if (p.get("group_id") != null) v.put("group_name", s.groups.get(p.get("group_id")).get("group_name"));
        return v;
    }

    private List<Map<String, Object>> postViews(List<Map<String, Object>> rows, String key, Req r, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : page(rows, key, r)) out.add(postView(p, viewer));
        return out;
    }

    /** The words a post says (its body's text, or the plain text), for keyword matching. */
    private static String words(Map<String, Object> p) {
        String t = String.valueOf(p.get("text"));
        try {
            JsonObject o = JsonParser.parseString(t).getAsJsonObject();
            t = "";
            for (String k : new String[]{"text", "review_about", "preview_title"})
                if (o.has(k) && !o.get(k).isJsonNull()) t += " " + o.get(k).getAsString();
        } catch (RuntimeException ignored) {
        }
        return t.toLowerCase();
    }

    private boolean inFeed(Map<String, Object> p, Map<String, Object> me) {
        String id = (String) me.get("id"), owner = (String) p.get("user_id");
        if (!live(p) || p.get("group_id") != null) return false;
        if (owner.equals(id) || has(s.follows, id, owner)) return true;
        if ("Business".equals(me.get("user_type"))) {
            for (String k : String.valueOf(me.get("keywords")).toLowerCase().split(",\\s*"))
                if (!k.trim().isEmpty() && !"null".equals(k) && words(p).contains(k.trim())) return true;
            return false;
        }
        double radius = Double.isNaN(num(p.get("radius"))) ? 20 : num(p.get("radius"));
        return meters(me.get("lat"), me.get("lon"), p.get("lat"), p.get("lon")) <= radius * 1000;
    }

    private List<Map<String, Object>> postsBy(String userId, boolean withAnonymous) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : s.posts.values())
            if (live(p) && userId != null && userId.equals(p.get("user_id")) && (withAnonymous || !(Boolean) p.get("anonymous"))) out.add(p);
        return out;
    }

    private Handler vote(final Map<String, Map<String, Boolean>> votes, final String idKey, final boolean set) {
        return new Handler() {
            public Object run(Req r) {
                Map<String, Boolean> m = in(votes, r.get(idKey), new HashMap<String, Boolean>());
                if (set) m.put(r.get("user_id"), Boolean.parseBoolean(r.get("isUpvote")));
                else m.remove(r.get("user_id"));
                return ok();
            }
        };
    }

    private void postRoutes() {
        routes.put("/create/question", r -> {
            String uid = r.get("user_id");
            if (!s.users.containsKey(uid)) return fail("User not found");
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", nextId(s.posts));
            p.put("type", type(r.get("type")));
            p.put("text", p.get("type").equals("TEXT") ? r.get("text") : withPicture(r.get("text")));
            p.put("anonymous", Boolean.parseBoolean(r.get("anonymous")));
            p.put("user_id", uid);
            p.put("radius", r.get("radius"));
            if (r.get("group_id") != null) {
                Map<String, Object> g = s.groups.get(r.get("group_id"));
                if (g == null) return fail("Group not found");
                p.put("group_id", g.get("group_id"));
                p.put("address", g.get("address"));
                p.put("lat", String.valueOf(g.get("lat")));
                p.put("lon", String.valueOf(g.get("lon")));
            } else {
                putLocation(p, r.get("locations"));
            }
            p.put("creation_time", clock());
            p.put("is_pinned", false);
            p.put("view_count", 0);
            p.put("status", "active");
            s.posts.put((String) p.get("id"), p);
            in(s.postFollows, (String) p.get("id"), new HashMap<String, Long>()).put(uid, (Long) p.get("creation_time"));
            return postView(p, uid);
        });
        routes.put("/edit/question", r -> {
            Map<String, Object> p = s.posts.get(r.get("question_id"));
            if (p == null || !live(p)) return fail("Post not found");
            if (r.get("type") != null) p.put("type", type(r.get("type")));
            if (r.get("text") != null) p.put("text", p.get("type").equals("TEXT") ? r.get("text") : withPicture(r.get("text")));
            if (r.get("anonymous") != null) p.put("anonymous", Boolean.parseBoolean(r.get("anonymous")));
            return postView(p, (String) p.get("user_id"));
        });
        routes.put("/delete/question", r -> {
            Map<String, Object> p = s.posts.get(r.get("question_id"));
            if (p == null) return fail("Post not found");
            p.put("status", "deleted");
            return ok();
        });
        routes.put("/report/question", r -> {
            Map<String, Object> p = s.posts.get(r.get("question_id"));
            if (p == null) return fail("Post not found");
            in(s.reports, r.get("question_id"), new LinkedHashSet<String>()).add(r.get("user_id"));
            if (live(p)) p.put("status", "reported");
            return ok();
        });
        routes.put("/get/question", r -> {
            Map<String, Object> p = s.posts.get(r.get("question_id"));
            if (p == null || !live(p)) return fail("This post has been deleted or reported");
            if (!String.valueOf(r.get("user_id")).equals(p.get("user_id"))) p.put("view_count", (Integer) p.get("view_count") + 1);
            return postView(p, r.get("user_id"));
        });
        routes.put("/user/feed", r -> {
            Map<String, Object> me = s.users.get(r.get("user_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (me != null) {
                me.put("last_active", System.currentTimeMillis());
                for (Map<String, Object> p : s.posts.values()) if (inFeed(p, me)) rows.add(p);
            }
            return postViews(rows, "creation_time", r, r.get("user_id"));
        });
        routes.put("/group/feed", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : s.posts.values()) if (live(p) && r.get("group_id").equals(p.get("group_id"))) rows.add(p);
            return postViews(rows, "creation_time", r, r.get("user_id"));
        });
        routes.put("/user/questions", r -> postViews(postsBy(r.get("user_id"), true), "creation_time", r, r.get("current_user_id")));
        routes.put("/user/questions/other", r -> postViews(postsBy(r.get("user_id"), false), "creation_time", r, r.get("current_user_id")));
        routes.put("/user/followed/questions", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : s.posts.values()) {
                Long t = in(s.postFollows, (String) p.get("id"), new HashMap<String, Long>()).get(r.get("user_id"));
                if (live(p) && t != null) {
                    Map<String, Object> row = new LinkedHashMap<>(p);
                    row.put("followed_time", t);
                    rows.add(row);
                }
            }
            return postViews(rows, "followed_time", r, r.get("user_id"));
        });
        routes.put("/follow/question", r -> {
            if (!s.posts.containsKey(r.get("question_id")) || !s.users.containsKey(r.get("user_id"))) return fail("not found");
            in(s.postFollows, r.get("question_id"), new HashMap<String, Long>()).put(r.get("user_id"), clock());
            return ok();
        });
        routes.put("/unfollow/question", r -> {
            in(s.postFollows, r.get("question_id"), new HashMap<String, Long>()).remove(r.get("user_id"));
            return ok();
        });
        routes.put("/create/vote/question", vote(s.postVotes, "question_id", true));
        routes.put("/delete/vote/question", vote(s.postVotes, "question_id", false));
        routes.put("/create/vote/answer", vote(s.answerVotes, "answer_id", true));
        routes.put("/delete/vote/answer", vote(s.answerVotes, "answer_id", false));
        routes.put("/create/answer", r -> {
            Map<String, Object> p = s.posts.get(r.get("question_id"));
            if (p == null || !live(p)) return fail("This post has been deleted or reported");
            if (!s.users.containsKey(r.get("user_id"))) return fail("User not found");
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", nextId(s.answers));
            a.put("question_id", p.get("id"));
            a.put("type", r.get("type"));
            a.put("text", withPicture(r.get("text")));
            a.put("anonymous", Boolean.parseBoolean(r.get("anonymous")));
            a.put("user_id", r.get("user_id"));
            a.put("creation_time", clock());
            s.answers.put((String) a.get("id"), a);
            return answerView(a, r.get("user_id"));
        });
        routes.put("/edit/answer", r -> {
            Map<String, Object> a = s.answers.get(r.get("answer_id"));
            if (a == null || a.containsKey("deleted")) return fail("Answer not found");
            copy(r, a, "type");
            if (r.get("text") != null) a.put("text", withPicture(r.get("text")));
            if (r.get("anonymous") != null) a.put("anonymous", Boolean.parseBoolean(r.get("anonymous")));
            return answerView(a, (String) a.get("user_id"));
        });
        routes.put("/delete/answer", r -> {
            Map<String, Object> a = s.answers.get(r.get("answer_id"));
            if (a == null) return fail("Answer not found");
            a.put("deleted", true);
            return ok();
        });
    }

    // ---------------------------------------------------------------- groups, chat, the rest

    Map<String, Object> groupView(Map<String, Object> g, String viewer) {
        Map<String, Object> v = new LinkedHashMap<>(g);
        String id = (String) g.get("group_id");
        Map<String, Object> creator = s.users.get(g.get("creator_id"));
        if (creator != null) {
            v.put("creator_name", creator.get("name"));
            v.put("creator_profile_pic", creator.get("profile_pic_url"));
            v.put("creator_type", creator.get("user_type"));
        }
        Map<String, Long> members = in(s.members, id, new LinkedHashMap<String, Long>());
        int posts = 0;
        for (Map<String, Object> p : s.posts.values()) if (live(p) && id.equals(p.get("group_id"))) posts++;
        v.put("number_members", members.size());
        v.put("number_posts", posts);
        v.put("isCurrentUserMember", members.containsKey(viewer));
        v.put("time_ago", System.currentTimeMillis() - (Long) g.get("creation_time"));
        return v;
    }

    /** Groups near (lat, lon) (default: the user's stored place), nearest first. */
    private List<Map<String, Object>> nearbyGroups(Req r) {
        Map<String, Object> me = s.users.get(r.get("user_id"));
        final Object lat = r.get("lat") != null ? r.get("lat") : me == null ? null : me.get("lat");
        final Object lon = r.get("lon") != null ? r.get("lon") : me == null ? null : me.get("lon");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : s.groups.values())
            if (meters(lat, lon, g.get("lat"), g.get("lon")) <= NEARBY_KM * 1000) rows.add(g);
        rows.sort(Comparator.comparing(g -> meters(lat, lon, g.get("lat"), g.get("lon"))));
        return groupViews(rows, r.get("user_id"));
    }

    private List<Map<String, Object>> groupViews(List<Map<String, Object>> rows, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : rows) out.add(groupView(g, viewer));
        return out;
    }

    private static boolean between(Map<String, Object> m, String a, String b) {
        return (a.equals(m.get("from")) && b.equals(m.get("to"))) || (b.equals(m.get("from")) && a.equals(m.get("to")));
    }

    private void groupAndChatRoutes() {
        routes.put("/create/group", r -> {
            String uid = r.get("user_id");
            if (!s.users.containsKey(uid)) return fail("User not found");
            Map<String, Object> loc = new HashMap<>();
            putLocation(loc, r.get("locations"));
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("group_id", nextId(s.groups));
            g.put("group_name", r.get("name"));
            g.put("group_description", r.get("description"));
            g.put("address", loc.get("address"));
            g.put("lat", num(loc.get("lat")));
            g.put("lon", num(loc.get("lon")));
            g.put("creator_id", uid);
            g.put("creation_time", clock());
            s.groups.put((String) g.get("group_id"), g);
            in(s.members, (String) g.get("group_id"), new LinkedHashMap<String, Long>()).put(uid, (Long) g.get("creation_time"));
            return groupView(g, uid);
        });
        routes.put("/group/details", r -> {
            Map<String, Object> g = s.groups.get(r.get("group_id"));
            return g == null ? fail("Group not found") : groupView(g, r.get("user_id"));
        });
        routes.put("/group/members", r -> userViews(in(s.members, r.get("group_id"), new LinkedHashMap<String, Long>()).keySet(), r.get("user_id")));
        routes.put("/group/nearby", this::nearbyGroups);
        routes.put("/group/nearby/list", this::nearbyGroups);
        routes.put("/group/list", r -> {
            List<Map<String, Object>> rows = new ArrayList<>(s.groups.values());
            Collections.reverse(rows);
            return groupViews(rows, r.get("user_id"));
        });
        routes.put("/group/list/user", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> g : s.groups.values()) if (in(s.members, (String) g.get("group_id"), new LinkedHashMap<String, Long>()).containsKey(r.get("user_id"))) rows.add(g);
            return groupViews(rows, r.get("user_id"));
        });
        routes.put("/join/group", r -> {
            if (!s.groups.containsKey(r.get("group_id")) || !s.users.containsKey(r.get("user_id"))) return fail("Group not found");
            Map<String, Long> m = in(s.members, r.get("group_id"), new LinkedHashMap<String, Long>());
            if (!m.containsKey(r.get("user_id"))) m.put(r.get("user_id"), clock());
            return ok();
        });
        routes.put("/leave/group", r -> {
            if (!s.groups.containsKey(r.get("group_id"))) return fail("Group not found");
            in(s.members, r.get("group_id"), new LinkedHashMap<String, Long>()).remove(r.get("user_id"));
            return ok();
        });
        routes.put("/create/message", r -> {
            String me = r.get("current_user_id"), other = r.get("other_user_id");
            if (!s.users.containsKey(me) || !s.users.containsKey(other)) return fail("User not found");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("from", me);
            m.put("to", other);
            m.put("text", r.get("text"));
            m.put("creation_time", clock());
            m.put("read", false);
            s.messages.add(m);
            s.users.get(me).put("last_active", System.currentTimeMillis());
            return ok();
        });
        routes.put("/get/message/history", r -> {
            String me = r.get("current_user_id"), other = r.get("other_user_id");
            if (!s.users.containsKey(me) || !s.users.containsKey(other)) return fail("User not found");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : s.messages) if (between(m, me, other)) rows.add(m);
            List<Map<String, Object>> messages = new ArrayList<>();
            for (Map<String, Object> m : page(rows, "creation_time", r)) {
                if (me.equals(m.get("to"))) m.put("read", true);
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("text", m.get("text"));
                v.put("creation_time", m.get("creation_time"));
                v.put("from_me", me.equals(m.get("from")));
                v.put("time_ago", System.currentTimeMillis() - (Long) m.get("creation_time"));
                messages.add(0, v);
            }
            Map<String, Object> chat = ok();
            chat.put("messages", messages);
            return chat;
        });
        routes.put("/message/list", r -> {
            String me = r.get("user_id");
            Map<String, Map<String, Object>> byPartner = new LinkedHashMap<>();
            for (int i = s.messages.size() - 1; i >= 0; i--) {
                Map<String, Object> m = s.messages.get(i);
                String other = me.equals(m.get("from")) ? (String) m.get("to") : me.equals(m.get("to")) ? (String) m.get("from") : null;
                if (other == null) continue;
                Map<String, Object> row = byPartner.get(other);
                if (row == null) {
                    byPartner.put(other, row = new LinkedHashMap<>());
                    Map<String, Object> u = s.users.get(other);
                    row.put("user_id", other);
                    row.put("user_name", u.get("name"));
                    row.put("user_pic_url", u.get("profile_pic_url"));
                    row.put("user_type", u.get("user_type"));
                    row.put("last_message", m.get("text"));
                    row.put("last_message_time", m.get("creation_time"));
                    row.put("last_message_time_ago", System.currentTimeMillis() - (Long) m.get("creation_time"));
                    row.put("number_unread", 0);
                    row.put("is_blocked", has(s.mutes, me, other));
                }
                if (me.equals(m.get("to")) && !(Boolean) m.get("read")) row.put("number_unread", (Integer) row.get("number_unread") + 1);
            }
            return new ArrayList<>(byPartner.values());
        });
        routes.put("/delete/message/history", r -> {
            String me = r.get("current_user_id"), other = r.get("other_user_id");
            s.messages.removeIf(m -> between(m, me, other));
            return ok();
        });
        routes.put("/faq", r -> s.faq);
        routes.put("/redeem", r -> {
            if (!s.users.containsKey(r.get("user_id"))) return fail("User not found");
            Map<String, Object> m = new LinkedHashMap<>();
            copy(r, m, "user_id", "points", "phone");
            m.put("time", clock());
            s.redeems.add(m);
            return ok();
        });
        routes.put("/redeem/deal", r -> {
            Map<String, Object> m = new LinkedHashMap<>(r.params);
            m.put("time", clock());
            s.dealRedeems.add(m);
            return ok();
        });
    }

    // ---------------------------------------------------------------- Google web APIs

    private static Map<String, Object> component(String name, String... types) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("long_name", name);
        c.put("short_name", name);
        c.put("types", types);
        return c;
    }

    /** Reverse geocoding: every named place, nearest first, as address components. */
    private Object geocode(String latlng) {
        String[] ll = String.valueOf(latlng).split(",");
        List<Object> results = new ArrayList<>();
        if (ll.length == 2 && !Double.isNaN(num(ll[0])) && !Double.isNaN(num(ll[1])))
            for (PlaceTable.Entry p : PlaceTable.match("", num(ll[0]), num(ll[1]))) {
                Map<String, Object> res = new LinkedHashMap<>();
                // The country component is always India, and every short_name equals its long_name
                // here, unlike Google's Geocoding API, which gives the actual country and short
                // forms such as a two-letter country code.
                res.put("address_components", Arrays.asList(component(p.name, "sublocality_level_1", "sublocality", "political"),
                        component(p.city, "locality", "political"), component(p.state, "administrative_area_level_1", "political"),
                        component("India", "country", "political")));
                res.put("formatted_address", p.label());
                Map<String, Object> loc = new LinkedHashMap<>();
                loc.put("lat", p.lat);
                loc.put("lng", p.lng);
                res.put("geometry", Collections.singletonMap("location", loc));
                res.put("place_id", p.id);
                results.add(res);
            }
        Map<String, Object> m = status(results.isEmpty() ? "ZERO_RESULTS" : "OK");
        m.put("results", results);
        return m;
    }

    private Object autocomplete(String input) {
        List<Object> predictions = new ArrayList<>();
        // No API key or location is read here, unlike Google's Places Autocomplete, which requires
        // a key and can bias predictions toward a given location.
        for (PlaceTable.Entry p : PlaceTable.match(input, Double.NaN, Double.NaN)) {
            Map<String, Object> pr = new LinkedHashMap<>();
            pr.put("description", p.label());
            pr.put("place_id", p.id);
            predictions.add(pr);
        }
        Map<String, Object> m = status(predictions.isEmpty() ? "ZERO_RESULTS" : "OK");
        m.put("predictions", predictions);
        return m;
    }
}
