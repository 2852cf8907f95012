/*
 * Stand-in for the app's backend server: the HTTP API behind com.calroren.bookteller.apis.api
 * (IBook, ICate, IHome, IListen, ISystem, IUser, IVip), its web pages and its media files. Answers
 * come from standin-data.json and from what earlier calls stored in memory. Sign-in: sendSms logs a
 * code that login accepts for that phone. Billing: orders are created and stay unpaid; nothing here
 * makes a user VIP. Covers, pages, audio and video are small generated placeholders.
 */
package com.calroren.bookteller.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn {
    public static final String OK = "100000";
    public static final String EXPIRED = "100003";
    /** ApiObserver toasts the message of codes 500001..599999 */
    public static final String REFUSED = "500001";
    public static final int DEFAULT_PORT = 18080;

    /** A signed-in account and everything the app stored for it. Public so tests can look. */
    public static class User {
        public String id, phone = "", nickName, avatar = "";
        public boolean vip;
        /** login type (1 WeChat, 2 QQ, 3 Xiaomi) → the vendor account's key, and its avatar */
        public final Map<Integer, String> accounts = new HashMap<>(), avatars = new HashMap<>();
        public final BabyInfo baby = new BabyInfo();
        public final Set<Long> hobbies = new LinkedHashSet<>();
        /** bookType (0 book, 1 listen, 2 listen topic) → ids, oldest first */
        public final Map<Integer, LinkedHashSet<String>> collections = new HashMap<>();
        public final Map<Integer, LinkedHashSet<String>> history = new HashMap<>();
        public final List<JsonObject> readLogs = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();
    }

    public static class BabyInfo {
        public String avatar = "", nickName = "", birthday = "";
        public int sex;
    }

    public static class Order {
        public String orderId;
        public long productId;
        public int payType;
        public boolean paid;
    }

    private static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class Req {
        String path, token, base;
        Map<String, String> query = new HashMap<>();
        JsonObject body;
        User user;
        String[] args;
    }

    private interface Handler {
        Object handle(Req r);
    }

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<String, JsonObject> books = new LinkedHashMap<>();
    private final Map<String, JsonObject> listenBooks = new LinkedHashMap<>();
    private final Map<String, JsonObject> activities = new LinkedHashMap<>();
    private final Map<String, JsonObject> topics = new LinkedHashMap<>();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, User> tokens = new HashMap<>();
    /** phone → the last SMS code issued for it */
    public final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;

    public BackendStandIn() {
        InputStream in = BackendStandIn.class.getResourceAsStream("/standin-data.json");
        data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        index("books", "id", books);
        index("listenBooks", "id", listenBooks);
        index("activities", "id", activities);
        index("listenTopics", "topicId", topics);
        routes();
    }

    /** Starts a stand-in on the loopback; port 0 picks a free port (see {@link #port()}). */
    public static BackendStandIn start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BackendStandIn s = new BackendStandIn();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::serve);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Port from the first argument, else the property "port", else 18080. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", DEFAULT_PORT);
        BackendStandIn s = start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.port() + "/");
    }

    private void index(String key, String idKey, Map<String, JsonObject> into) {
        for (JsonElement e : data.getAsJsonArray(key)) into.put(e.getAsJsonObject().get(idKey).getAsString(), e.getAsJsonObject());
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // IBook
        routes.put("GET /api/book/v1.0.3/detail/(\\w+)", r -> bookVo(book(r.args[0]), r, -1));
        routes.put("POST /api/v1.0.0/user/shelf/add", r -> {
            User u = need(r);
            int type = num(r.body, "bookType", 0);
            String id = str(r.body, "bookId");
            if (item(type, id) == null) throw new Refusal(REFUSED, "内容不存在");
            LinkedHashSet<String> set = u.collections.computeIfAbsent(type, k -> new LinkedHashSet<>());
            set.remove(id);
            set.add(id);
            return null;
        });
        routes.put("POST /api/v1.0.0/user/shelf/delete", r -> {
            LinkedHashSet<String> set = need(r).collections.get(num(r.body, "bookType", 0));
            if (set != null) for (String id : str(r.body, "bookId").split(",")) set.remove(id.trim());
            return null;
        });
        routes.put("POST /api/v1.0.0/user/shelf/clear", r -> {
            need(r).collections.remove(num(r.body, "bookType", 0));
            return null;
        });
        routes.put("POST /api/v1.0.0/user/shelf/list", r -> arrayVo(page(shelf(r, need(r).collections), r.body)));
        routes.put("GET /api/user/buy/activity", r -> {
            List<Object> list = new ArrayList<>();
            for (Order o : need(r).orders) {
                JsonObject a = activityByProduct(o.productId);
                if (o.paid && a != null) {
                    JsonObject b = obj("id", a.get("id"), "bookId", a.get("id"), "title", a.get("title"), "cover", a.get("cover"),
                            "total", String.valueOf(a.getAsJsonArray("books").size()),
                            "activityUrl", "buketintin://api.bookapp.example/app/book/series?bookId=" + a.get("id").getAsString());
                    list.add(resolve(b, r));
                }
            }
            return arrayVo(list);
        });
        routes.put("POST /api/v1.0.0/activity/getBooks/(\\w+)", r -> {
            JsonObject a = activities.get(r.args[0]);
            if (a == null) throw new Refusal(REFUSED, "专题不存在");
            JsonObject vo = resolve(a, r).getAsJsonObject();
            vo.add("books", gson.toJsonTree(page(bookVos(a.getAsJsonArray("books"), r), r.body)));
            vo.addProperty("isBuy", a.has("productId") && !bought(r.user, a));
            return vo;
        });
        routes.put("POST /api/book/v1.0.2/relate/list", r -> {
            String id = str(r.body, "bookId"), subject = str(r.body, "subject");
            // the players show the current book in the list (its row counts down to a replay)
            List<Object> list = filter(b -> b.get("id").getAsString().equals(id) || b.get("subjectCode").getAsString().equals(subject), r);
            if (list.size() < 2) list = filter(b -> true, r);
            return arrayVo(list.subList(0, Math.min(6, list.size())));
        });
        routes.put("POST /api/book/v1.0.2/content/(\\w+)", r -> picContent(open(r), r));
        routes.put("POST /api/book/v1.0.2/video/(\\w+)", r -> videoVo(open(r), r));
        routes.put("POST /api/v1.0.0/baby/read/info/add", r -> readLog(r, true));
        routes.put("POST /api/v1.0.0/book/viewlog/content/add", r -> readLog(r, false));
        routes.put("POST /api/v1.0.0/book/viewlog/video/add", r -> readLog(r, false));
        routes.put("POST /api/search/v2.0.0/book", r -> {
            String k = str(r.body, "keyword").trim().toLowerCase();
            if (k.isEmpty()) return arrayVo(new ArrayList<>());
            List<Object> list = new ArrayList<>();
            for (JsonObject a : activities.values()) {
                if (a.has("books") && a.getAsJsonArray("books").size() > 0 && a.get("title").getAsString().toLowerCase().contains(k)) {
                    JsonObject b = obj("id", a.get("id"), "bookId", a.get("id"), "title", a.get("title"), "cover", a.get("cover"),
                            "description", a.get("desc"), "type", 1, "activityTotal", a.getAsJsonArray("books").size(),
                            "activityUrl", "buketintin://api.bookapp.example/app/book/series?bookId=" + a.get("id").getAsString());
                    list.add(resolve(b, r));
                }
            }
            list.addAll(filter(b -> (b.get("title").getAsString() + b.get("tags").getAsString() + b.get("description").getAsString()).toLowerCase().contains(k), r));
            return arrayVo(page(list, r.body));
        });
        routes.put("POST /api/v1.0.0/book/search/hot", r -> bookVos(data.getAsJsonArray("hot"), r));
        routes.put("POST /api/book/v1.0.0/download/(\\w+)", r -> {
            need(r);
            JsonObject b = open(r);
            return obj("object", obj("id", b.get("id"), "isFinish", false, "detail", bookVo(b, r, -1), "video", videoVo(b, r)));
        });
        routes.put("POST /api/book/v1.0.0/cast/screen", r -> {
            List<String> ids = new ArrayList<>(books.keySet());
            List<Object> next = new ArrayList<>();
            for (String id : ids.subList(ids.indexOf(str(r.body, "id")) + 1, ids.size())) {
                JsonObject b = books.get(id);
                next.add(obj("id", id, "url", video(b, b.get("languageCode").getAsString(), r), "isOpenVip", !canRead(b, r.user)));
            }
            return arrayVo(page(next, r.body));
        });
        // ICate
        routes.put("POST /api/book/v1.0.1/bestSale/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : books.values()) if (b.get("languageCode").getAsString().equals(str(r.body, "languageCode"))) list.add(b);
            list.sort((a, b) -> b.get("sales").getAsInt() - a.get("sales").getAsInt());
            List<Object> vos = new ArrayList<>();
            for (JsonObject b : list) vos.add(bookVo(b, r, -1));
            return pageVo(vos, r.body);
        });
        routes.put("POST /api/book/v1.0.1/english", r -> arrayVo(page(filter(b -> str(b, "level").equals(str(r.body, "level")), r), r.body)));
        routes.put("GET /api/index/v1.0.0/english/level", r -> obj("object", data.get("levels")));
        routes.put("POST /api/v1.0.0/book/new/list", r -> {
            List<JsonObject> list = new ArrayList<>(books.values());
            list.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
            List<Object> vos = new ArrayList<>();
            for (JsonObject b : list) vos.add(bookVo(b, r, -1));
            return page(vos, r.body);
        });
        routes.put("POST /api/index/v1.0.0/tags", r -> data.get("categories"));
        routes.put("POST /api/index/v1.0.0/search", r -> {
            String map = str(r.body, "map");
            JsonObject chosen = map.isEmpty() ? new JsonObject() : JsonParser.parseString(map).getAsJsonObject();
            List<Object> list = new ArrayList<>();
            for (JsonObject b : books.values()) {
                boolean all = true;
                for (Map.Entry<String, JsonElement> e : chosen.entrySet()) {
                    String tag = e.getValue().getAsString();
                    if (!tag.isEmpty() && !b.getAsJsonArray("tagCodes").contains(new JsonPrimitive(tag))) all = false;
                }
                if (all) list.add(obj("id", b.get("id"), "title", b.get("title"), "cover", cover(b, r), "series", b.get("series"), "model", b.get("model")));
            }
            return pageVo(list, r.body);
        });
        // IHome
        routes.put("GET /api/index/v1.0.0/banner", r -> resolve(data.get("banners"), r));
        routes.put("GET /activity/v2.0.1/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : activities.values()) {
                JsonObject vo = resolve(a, r).getAsJsonObject();
                vo.add("books", gson.toJsonTree(bookVos(a.getAsJsonArray("books"), r)));
                vo.addProperty("isBuy", a.has("productId") && !bought(r.user, a));
                list.add(vo);
            }
            return list;
        });
        // IListen
        routes.put("POST /api/listen/v1.0.0/home", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("listenHome")) {
                JsonObject s = e.getAsJsonObject();
                if (s.has("topic")) {
                    JsonObject vo = topicVo(topics.get(s.get("topic").getAsString()), r);
                    vo.addProperty("type", s.get("type").getAsInt());
                    list.add(vo);
                } else {
                    JsonObject vo = obj("type", s.get("type"), "title", s.get("title"), "topicId", s.get("topicId"));
                    vo.add("childList", gson.toJsonTree(topicCards(s, r)));
                    list.add(vo);
                }
            }
            return arrayVo(list);
        });
        routes.put("GET /api/listen/v1.0.0/banner", r -> obj("object", resolve(data.get("listenBanners"), r)));
        routes.put("GET /api/listen/v1.0.0/detail/(\\w+)", r -> {
            JsonObject b = listenBooks.get(r.args[0]);
            if (b == null) throw new Refusal(REFUSED, "内容不存在");
            if (r.user != null) seen(r.user, 1, r.args[0]);
            return obj("object", listenVo(b, r));
        });
        routes.put("POST /api/listen/v1.0.0/recommend", r -> {
            List<Object> list = new ArrayList<>();
            // the play queue: every listen book in order, the asked one among them
            for (JsonObject b : listenBooks.values()) list.add(listenVo(b, r));
            return arrayVo(list);
        });
        routes.put("GET /api/listen/v1.0.0/topics/(\\w+)", r -> {
            for (JsonElement e : data.getAsJsonArray("listenHome")) {
                if (r.args[0].equals(str(e.getAsJsonObject(), "topicId"))) return arrayVo(topicCards(e.getAsJsonObject(), r));
            }
            throw new Refusal(REFUSED, "专题不存在");
        });
        routes.put("GET /api/listen/v1.0.0/topic/(\\w+)", r -> {
            JsonObject t = topics.get(r.args[0]);
            if (t == null) throw new Refusal(REFUSED, "专题不存在");
            if (r.user != null) seen(r.user, 2, r.args[0]);
            return obj("object", topicVo(t, r));
        });
        routes.put("GET /api/listen/v1.0.0/share/(\\w+)", r -> {
            JsonObject b = listenBooks.get(r.args[0]);
            if (b == null) throw new Refusal(REFUSED, "内容不存在");
            return obj("object", obj("title", b.get("title"), "description", b.get("description"), "cover", cover(b, r),
                    "shareUrl", r.base + "h5/share.html?id=" + r.args[0]));
        });
        // ISystem
        routes.put("GET /api/app/v1/new/version/([^/]+)", r -> data.get("version"));
        routes.put("GET /activity/v1.0.0/pop", r -> obj("object", resolve(data.get("homeDialog"), r)));
        routes.put("GET /api/app/config/v1.0.0/home/popup/window", r -> obj("object", resolve(data.get("homeFloat"), r)));
        routes.put("POST /api/app/config/v1.0.1/home/img", r -> obj("object", resolve(data.get("splash"), r)));
        routes.put("POST /api/user/v1.0.0/logout", r -> {
            tokens.remove(r.token);
            return null;
        });
        // IUser
        routes.put("POST /api/v1.0.0/login/getVerifyCode", r -> sendSms(r.query.get("phoneNo")));
        routes.put("POST /api/v1.0.0/bind/change/new/getVerifyCode", r -> {
            need(r);
            return sendSms(r.query.get("phoneNo"));
        });
        routes.put("POST /api/login/v2.0.0/user", this::login);
        routes.put("POST /api/user/v2.0.0/change/tel", r -> {
            User u = need(r);
            String tel = checkCode(r.body);
            User other = byPhone(tel);
            if (other != null && other != u) throw new Refusal(REFUSED, "该手机号已绑定其他账号");
            u.phone = tel;
            return null;
        });
        routes.put("POST /api/user/v2.0.0/info", r -> obj("object", userVo(need(r), r.token)));
        routes.put("POST /api/user/v2.0.0/bind", r -> {
            User u = need(r);
            int type = num(r.body, "type", 0);
            String key = vendorKey(r.body);
            if (type < 1 || type > 3 || key.isEmpty()) throw new Refusal(REFUSED, "绑定信息不完整");
            User other = byAccount(type, key);
            if (other != null && other != u) throw new Refusal(REFUSED, "该账号已绑定其他用户");
            u.accounts.put(type, key);
            u.avatars.put(type, str(r.body, "avatar"));
            return obj("object", userVo(u, r.token));
        });
        routes.put("POST /api/user/v2.0.0/release", r -> {
            User u = need(r);
            int type = num(r.body, "type", 0);
            if (u.accounts.containsKey(type) && u.phone.isEmpty() && u.accounts.size() < 2) throw new Refusal(REFUSED, "至少保留一种登录方式");
            u.accounts.remove(type);
            u.avatars.remove(type);
            return obj("object", userVo(u, r.token));
        });
        routes.put("POST /api/v1.0.0/baby/info/detail", r -> gson.toJsonTree(need(r).baby));
        routes.put("POST /api/baby/read/info", r -> {
            User u = need(r);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            long all = 0, todaySeconds = 0;
            Set<String> read = new LinkedHashSet<>();
            for (JsonObject log : u.readLogs) {
                long t = num(log, "time", 0);
                all += t;
                if (str(log, "day").equals(today)) todaySeconds += t;
                read.add(str(log, "bookId"));
            }
            return obj("object", obj("id", u.id, "todayTime", todaySeconds / 60, "allTime", all / 60, "bookCount", read.size()));
        });
        routes.put("GET /api/app/config/v1.0.0/mine", r -> obj("object", resolve(data.get("mineItems"), r)));
        routes.put("POST /api/user/v1.0.0/read/history", r -> arrayVo(page(shelf(r, need(r).history), r.body)));
        routes.put("GET /api/user/v1.0.0/ability/tags", r -> {
            JsonArray tags = data.getAsJsonArray("abilityTags").deepCopy();
            for (JsonElement t : tags) {
                t.getAsJsonObject().addProperty("isSelect", r.user != null && r.user.hobbies.contains(t.getAsJsonObject().get("id").getAsLong()));
            }
            return obj("object", tags);
        });
        routes.put("POST /api/user/v1.0.0/update", r -> {
            User u = need(r);
            JsonObject b = r.body;
            if (b.has("abilityTags")) {
                u.hobbies.clear();
                for (String id : str(b, "abilityTags").split(",")) if (!id.trim().isEmpty()) u.hobbies.add(Long.parseLong(id.trim()));
            }
            if (b.has("avatar")) u.baby.avatar = str(b, "avatar");
            if (b.has("nickName")) u.baby.nickName = str(b, "nickName");
            if (b.has("sex")) u.baby.sex = num(b, "sex", 0);
            if (b.has("birthday")) u.baby.birthday = str(b, "birthday");
            return null;
        });
        routes.put("POST /api/v1.0.0/baby/info/update/avatar", r -> {
            User u = need(r);
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(str(r.body, "avatar"));
            } catch (IllegalArgumentException e) {
                throw new Refusal(REFUSED, "图片格式不正确");
            }
            String name = "avatar/" + u.id + "-" + Integer.toHexString(random.nextInt()) + ".png";
            files.put(name, img);
            return r.base + "media/" + name;
        });
        // IVip
        routes.put("POST /api/order/v1.0.1/create", r -> {
            User u = need(r);
            long productId = num(r.body, "productId", -1);
            boolean known = activityByProduct(productId) != null;
            for (JsonElement p : data.getAsJsonArray("products")) known |= p.getAsJsonObject().get("id").getAsLong() == productId;
            if (!known) throw new Refusal(REFUSED, "商品不存在");
            Order o = new Order();
            o.orderId = "BK" + System.currentTimeMillis() + random.nextInt(1000);
            o.productId = productId;
            o.payType = num(r.body, "payType", 0);
            u.orders.add(o);
            return obj("orderId", o.orderId);
        });
        routes.put("POST /api/product/v1.0.1/list", r -> obj("object", resolve(data.get("products"), r)));
        routes.put("GET /api/app/config/v1.0.1/vip", r -> {
            JsonArray rights = resolve(data.get("rights"), r).getAsJsonArray();
            for (JsonElement e : rights) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("bookList")) o.add("bookList", gson.toJsonTree(bookVos(o.getAsJsonArray("bookList"), r)));
            }
            return obj("object", rights);
        });
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // placeholder media, and the poster of the share image (BKConstants.invite_poster)
            if (path.startsWith("/media/") || path.equals("/sme/img/bt_invite_poster.png")) {
                media(ex, path.substring(path.indexOf('/', 1) + 1));
                return;
            }
            if (path.startsWith("/h5/")) {
                String title = path.substring(4).replace(".html", "");
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h3>" + title + "</h3><p>" + ex.getRequestURI() + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            r.path = path;
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            r.token = ex.getRequestHeaders().getFirst("token");
            r.user = r.token == null ? null : tokens.get(r.token);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    String[] p = kv.split("=", 2);
                    r.query.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
                }
            }
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonElement body = text.trim().isEmpty() ? null : JsonParser.parseString(text);
            r.body = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            Handler handler = null;
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                String[] mp = e.getKey().split(" ", 2);
                Matcher m = Pattern.compile(mp[1]).matcher(path);
                if (mp[0].equals(ex.getRequestMethod()) && m.matches()) {
                    r.args = new String[m.groupCount()];
                    for (int i = 0; i < r.args.length; i++) r.args[i] = m.group(i + 1);
                    handler = e.getValue();
                    break;
                }
            }
            if (handler == null) {
                send(ex, 404, "application/json", gson.toJson(obj("status", 404, "message", "no such API")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject res = new JsonObject();
            try {
                Object d = handler.handle(r);
                res.addProperty("code", OK);
                res.addProperty("msg", "成功");
                if (d != null) res.add("data", d instanceof JsonElement ? (JsonElement) d : gson.toJsonTree(d));
            } catch (Refusal f) {
                res.addProperty("code", f.code);
                res.addProperty("msg", f.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", gson.toJson(obj("status", 500, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- media placeholders

    /** name: kind/id.ext, e.g. cover/B1.png, page/B1-0.png, gif/B1.gif, audio/A1.wav, video/B1-en.mp4 */
    private void media(HttpExchange ex, String name) throws IOException {
        byte[] bytes = files.get(name);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        if (bytes == null) {
            switch (ext) {
                case "png":
                case "gif":
                    bytes = image(name, ext);
                    break;
                case "wav":
                    bytes = silence(2);
                    break;
                case "mp4":
                    // an "ftyp" box only: the right type and a body, not a playable clip
                    bytes = new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
                    break;
                default:
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
            }
            files.put(name, bytes);
        }
        String type = ext.equals("wav") ? "audio/wav" : ext.equals("mp4") ? "video/mp4" : "image/" + ext;
        send(ex, 200, type, bytes);
    }

    private static byte[] image(String name, String ext) throws IOException {
        boolean wide = !name.startsWith("cover/") && !name.startsWith("topic") && !name.startsWith("img/icon");
        BufferedImage img = new BufferedImage(wide ? 360 : 240, wide ? 180 : 240, ext.equals("gif") ? BufferedImage.TYPE_BYTE_INDEXED : BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.95f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, ext, out);
        return out.toByteArray();
    }

    /** seconds of silent 8 kHz 8-bit mono PCM */
    private static byte[] silence(int seconds) {
        int n = 8000 * seconds;
        byte[] b = new byte[44 + n];
        java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        java.util.Arrays.fill(b, 44, b.length, (byte) 128);
        return b;
    }

    // ---------------------------------------------------------------- users and sign-in

    private User need(Req r) {
        if (r.user == null) throw new Refusal(EXPIRED, "登录已过期，请重新登录");
        return r.user;
    }

    private Object sendSms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Refusal(REFUSED, "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in] SMS code for " + phone + ": " + code);
        return null;
    }

    /** the phone of a {tel, code} body whose code is the one last sent to it; the code is used up */
    private String checkCode(JsonObject body) {
        String tel = str(body, "tel"), code = str(body, "code");
        if (code.isEmpty() || !code.equals(smsCodes.get(tel))) throw new Refusal(REFUSED, "验证码错误");
        smsCodes.remove(tel);
        return tel;
    }

    private Object login(Req r) {
        int type = num(r.body, "type", 0);
        User u;
        if (type == 0) {
            String tel = checkCode(r.body);
            u = byPhone(tel);
            if (u == null) {
                u = newUser("用户" + tel.substring(tel.length() - 4));
                u.phone = tel;
            }
        } else if (type >= 1 && type <= 3) {
            String key = vendorKey(r.body);
            if (key.isEmpty()) throw new Refusal(REFUSED, "登录信息不完整");
            u = byAccount(type, key);
            if (u == null) {
                String nick = str(r.body, "nickName");
                u = newUser(nick.isEmpty() ? "新用户" : nick);
                u.accounts.put(type, key);
                u.avatars.put(type, str(r.body, "avatar"));
                u.avatar = str(r.body, "avatar");
            }
        } else {
            throw new Refusal(REFUSED, "不支持的登录方式");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return obj("object", userVo(u, token));
    }

    private User newUser(String nick) {
        User u = new User();
        u.id = String.valueOf(10000 + users.size());
        u.nickName = nick;
        users.put(u.id, u);
        return u;
    }

    private String vendorKey(JsonObject body) {
        String openId = str(body, "openId");
        return openId.isEmpty() ? str(body, "code") : openId;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    private User byAccount(int type, String key) {
        for (User u : users.values()) if (key.equals(u.accounts.get(type))) return u;
        return null;
    }

    private JsonObject userVo(User u, String token) {
        return obj("id", u.id, "token", token, "loginName", u.phone.isEmpty() ? u.nickName : u.phone, "phoneNo", u.phone,
                "nickName", u.nickName, "avatar", u.avatar, "avatarWeixin", u.avatars.getOrDefault(1, ""), "avatarQQ", u.avatars.getOrDefault(2, ""),
                "bindWeixin", u.accounts.containsKey(1), "bindQQ", u.accounts.containsKey(2), "bind", !u.phone.isEmpty(), "vip", u.vip,
                "vipEndTimeDes", u.vip ? "" : "未开通", "isPerfectInfo", u.baby.sex > 0 && !u.baby.birthday.isEmpty(), "remind", "",
                "vipInfo", obj("vipBeginTime", "", "vipEndTime", ""));
    }

    // ---------------------------------------------------------------- books

    private JsonObject book(String id) {
        JsonObject b = books.get(id);
        if (b == null) throw new Refusal(REFUSED, "绘本不存在");
        return b;
    }

    /** the book of the path, which the user may open: free, VIP or a bought topic's (no ad rewards here) */
    private JsonObject open(Req r) {
        JsonObject b = book(r.args[0]);
        if (!canRead(b, r.user)) throw new Refusal(REFUSED, "开通会员即可观看");
        return b;
    }

    private boolean canRead(JsonObject b, User u) {
        if (b.get("model").getAsInt() != 3 || u != null && u.vip) return true;
        // a paid topic opens every book it lists
        for (JsonObject a : activities.values()) if (bought(u, a) && a.getAsJsonArray("books").contains(b.get("id"))) return true;
        return false;
    }

    private boolean bought(User u, JsonObject a) {
        if (u == null || !a.has("productId")) return false;
        for (Order o : u.orders) if (o.paid && o.productId == a.get("productId").getAsLong()) return true;
        return false;
    }

    private JsonObject activityByProduct(long productId) {
        for (JsonObject a : activities.values()) if (a.has("productId") && a.get("productId").getAsLong() == productId) return a;
        return null;
    }

    private String cover(JsonObject b, Req r) {
        return r.base + "media/cover/" + b.get("id").getAsString() + ".png";
    }

    private String video(JsonObject b, String lang, Req r) {
        return r.base + "media/video/" + b.get("id").getAsString() + "-" + lang + ".mp4";
    }

    /** BookVo of a picture book; listType ≥ 0 puts the list's bookType into type (collections, history) */
    private JsonObject bookVo(JsonObject b, Req r, int listType) {
        String id = b.get("id").getAsString();
        boolean can = canRead(b, r.user);
        return obj("id", id, "bookId", id, "title", b.get("title"), "cover", cover(b, r), "description", b.get("description"),
                "model", b.get("model"), "series", b.get("series"), "tags", b.get("tags"), "type", listType >= 0 ? listType : b.get("type").getAsInt(),
                "languageCode", b.get("languageCode"), "subjectCode", b.get("subjectCode"), "ageLevel", b.get("ageLevel"),
                "gifUrl", r.base + "media/gif/" + id + ".gif", "canRead", can, "read", can, "isOnBookShelf", shelved(r.user, 0, id));
    }

    private JsonObject listenVo(JsonObject b, Req r) {
        String id = b.get("id").getAsString();
        return obj("id", id, "bookId", id, "title", b.get("title"), "cover", cover(b, r), "description", b.get("description"),
                "model", b.get("model"), "tags", b.get("tags"), "type", 1, "audioUrl", r.base + "media/audio/" + id + ".wav",
                "audioTimeLength", b.get("audioTimeLength"), "canRead", canRead(b, r.user), "read", canRead(b, r.user),
                "isOnBookShelf", shelved(r.user, 1, id));
    }

    private JsonObject topicVo(JsonObject t, Req r) {
        JsonObject vo = resolve(t, r).getAsJsonObject();
        List<Object> list = new ArrayList<>();
        for (JsonElement id : t.getAsJsonArray("books")) list.add(listenVo(listenBooks.get(id.getAsString()), r));
        vo.add("books", gson.toJsonTree(list));
        vo.addProperty("shareUrl", r.base + "h5/share.html?id=" + t.get("topicId").getAsString());
        return vo;
    }

    private List<Object> topicCards(JsonObject section, Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonElement id : section.getAsJsonArray("topics")) {
            JsonObject t = topics.get(id.getAsString());
            list.add(resolve(obj("topicId", t.get("topicId"), "title", t.get("title"), "cover", t.get("cover")), r));
        }
        return list;
    }

    /** the list item of a bookType: 0 picture book, 1 listen book, 2 listen topic */
    private JsonObject item(int type, String id) {
        return type == 0 ? books.get(id) : type == 1 ? listenBooks.get(id) : type == 2 ? topics.get(id) : null;
    }

    private boolean shelved(User u, int type, String id) {
        return u != null && u.collections.getOrDefault(type, new LinkedHashSet<>()).contains(id);
    }

    /** the items of the body's bookType in one of the user's lists, newest first */
    private List<Object> shelf(Req r, Map<Integer, LinkedHashSet<String>> lists) {
        int type = num(r.body, "bookType", 0);
        LinkedList<Object> list = new LinkedList<>();
        for (String id : lists.getOrDefault(type, new LinkedHashSet<>())) {
            JsonObject it = item(type, id);
            if (type == 0) list.addFirst(bookVo(it, r, 0));
            else if (type == 1) list.addFirst(listenVo(it, r));
            else list.addFirst(resolve(obj("id", id, "bookId", id, "title", it.get("title"), "cover", it.get("cover"), "type", 2), r));
        }
        return list;
    }

    private void seen(User u, int type, String id) {
        LinkedHashSet<String> set = u.history.computeIfAbsent(type, k -> new LinkedHashSet<>());
        set.remove(id);
        set.add(id);
    }

    /**
     * reading and playing logs: the read info (time, finish) counts toward the baby's reading, view
     * logs (position) only toward the history; without a signed-in user there is no one to log for
     */
    private Object readLog(Req r, boolean info) {
        if (r.user == null) return null;
        JsonObject log = r.body.deepCopy();
        log.addProperty("day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        if (info) r.user.readLogs.add(log);
        if (books.containsKey(str(r.body, "bookId"))) seen(r.user, 0, str(r.body, "bookId"));
        return null;
    }

    private JsonObject picContent(JsonObject b, Req r) {
        String id = b.get("id").getAsString();
        JsonArray langs = b.getAsJsonArray("languages");
        JsonArray content = new JsonArray();
        for (JsonElement l : langs) {
            String lang = l.getAsString();
            JsonArray list = new JsonArray();
            JsonArray pages = b.getAsJsonArray("pages");
            for (int i = 0; i < pages.size(); i++) {
                JsonArray p = pages.get(i).getAsJsonArray();
                String text = lang.equals("en") ? p.get(2).getAsString() : p.get(0).getAsString();
                JsonObject t = obj("id", id + "-" + i + "-" + lang, "content", text, "pinyin", lang.equals("en") ? "" : p.get(1).getAsString());
                JsonArray texts = new JsonArray();
                texts.add(t);
                list.add(obj("id", id + "-" + i, "audioUrl", r.base + "media/audio/" + id + "-" + i + "-" + lang + ".wav",
                        "coverUrl", r.base + "media/page/" + id + "-" + i + ".png", "texts", texts));
            }
            content.add(obj("type", lang, "list", list));
        }
        // the player's language button cycles Chinese → pinyin → English
        boolean all = langs.contains(new JsonPrimitive("1")) && langs.contains(new JsonPrimitive("pinyin")) && langs.contains(new JsonPrimitive("en"));
        return obj("languageCode", b.get("languageCode"), "isSwitch", all, "content", content);
    }

    private JsonObject videoVo(JsonObject b, Req r) {
        String lang = b.get("languageCode").getAsString();
        boolean en = b.getAsJsonArray("languages").contains(new JsonPrimitive("en"));
        boolean zh = b.getAsJsonArray("languages").contains(new JsonPrimitive("1"));
        return obj("id", b.get("id"), "cover", cover(b, r), "url", video(b, zh ? "1" : lang, r), "enUrl", en ? video(b, "en", r) : "",
                "isSwitch", en && zh, "languageCode", lang);
    }

    private List<Object> bookVos(JsonArray ids, Req r) {
        List<Object> list = new ArrayList<>();
        if (ids != null) for (JsonElement id : ids) list.add(bookVo(book(id.getAsString()), r, -1));
        return list;
    }

    private List<Object> filter(Predicate<JsonObject> p, Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonObject b : books.values()) if (p.test(b)) list.add(bookVo(b, r, -1));
        return list;
    }

    // ---------------------------------------------------------------- JSON helpers

    private static List<Object> page(List<Object> all, JsonObject body) {
        int no = Math.max(1, num(body, "pageNo", 1)), size = num(body, "pageSize", 30);
        if (size <= 0) size = 30;
        int from = Math.min(all.size(), (no - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private JsonObject pageVo(List<Object> all, JsonObject body) {
        int no = Math.max(1, num(body, "pageNo", 1)), size = num(body, "pageSize", 30);
        List<Object> list = page(all, body);
        return obj("pageNum", no, "pageSize", size, "total", all.size(), "hasNextPage", no * size < all.size(), "list", gson.toJsonTree(list));
    }

    private JsonObject arrayVo(List<Object> list) {
        return obj("object", gson.toJsonTree(list));
    }

    /** a copy in which "@name" becomes a placeholder image URL and "~path" a URL on this server */
    private JsonElement resolve(JsonElement e, Req r) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("@")) return new JsonPrimitive(r.base + "media/img/" + s.substring(1) + ".png");
            if (s.startsWith("~")) return new JsonPrimitive(r.base + s.substring(1));
            return e;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolve(x, r));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), resolve(x.getValue(), r));
            return o;
        }
        return e;
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String k, int def) {
        try {
            return o.has(k) ? (int) Double.parseDouble(str(o, k)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
