/*
 * Serves the app's shop calls from one JSON tree held in memory: handle reads the query and form
 * parameters, route picks a method by path, and the answer goes out as JSON, HTML, PNG or plain
 * text. Every route call and every test accessor holds the lock on this object, so requests
 * touching the tree, the SMS codes and the outbox run one at a time even though the pool accepts
 * them in parallel. Changes last only as long as the object and are never written back to
 * store-data.json, whereas a WordPress site keeps them in its database. start must come before
 * baseUrl or stop, which use the server it creates.
 */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stand-in for the shop's server: a WordPress/WooCommerce site with the app maker's plugin,
 * which cannot be had here. It answers every address com.mivanix.API.LinkMaker builds (the
 * plugin's calls under /wp-json/shop-app/v1/, WordPress's wp-login.php and ?p=id pages) with the
 * JSON the app's parsers read, computed from the request and from its state. The state starts as
 * the sample content of store-data.json (beside this file) and changes with the requests:
 * customers register and change passwords, comments and orders are added, stock goes down.
 * Texts the app shows are Persian, as the shop's would be. It listens on 127.0.0.1 only.
 * "{site}" in the data stands for the server's own address (without the final "/").
 */
public class StoreServer {
    private static final String API = "/wp-json/shop-app/v1/";
    private static final Set<String> ACCOUNT_FIELDS = Set.of("username", "user_login", "nameKarbari", "password",
            "user_pass", "ramz", "email", "user_email", "first_name", "last_name");
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    private final JSONObject data;
    private final Random random = new Random();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final JSONArray outbox = new JSONArray();
    private HttpServer server;
    private ExecutorService executor;

    private StoreServer(JSONObject data) {
        this.data = data;
    }

    public static StoreServer start(int port) throws IOException {
        try {
            return start(port, new JSONObject(readData()));
        } catch (JSONException e) {
            throw new IOException("store-data.json: " + e.getMessage(), e);
        }
    }

    public static StoreServer start(int port, JSONObject data) throws IOException {
        StoreServer store = new StoreServer(data);
        store.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "store-server");
            t.setDaemon(true);
            return t;
        });
        store.server.setExecutor(store.executor);
        store.server.createContext("/", store::handle);
        store.server.start();
        return store;
    }

    public static void main(String[] args) throws IOException {
        StoreServer store = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Store stand-in on " + store.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ----------------------------------------------------------------- state, for tests

    public synchronized JSONArray orders() {
        return copy(data.optJSONArray("orders"));
    }

    public synchronized JSONArray customers() {
        return copy(data.optJSONArray("customers"));
    }

    public synchronized JSONArray comments() {
        return copy(data.optJSONArray("comments"));
    }

    public synchronized JSONArray outbox() {
        return copy(outbox);
    }

    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private static JSONArray copy(JSONArray array) {
        try {
            return new JSONArray(array == null ? "[]" : array.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ----------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            if (exchange.getRequestMethod().equalsIgnoreCase("POST")) {
                try (InputStream in = exchange.getRequestBody()) {
                    parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
                }
            }
            String path = exchange.getRequestURI().getPath();
            Object answer;
            synchronized (this) {
                answer = route(exchange, path, params);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(exchange, 200, "image/png", (byte[]) answer);
            } else {
                String text = (answer instanceof Html ? ((Html) answer).text : answer.toString())
                        .replace("{site}", baseUrl().substring(0, baseUrl().length() - 1));
                boolean json = answer instanceof JSONObject || answer instanceof JSONArray;
                // JSON goes out as ASCII (non-ASCII chars as JSON escapes), so the app reads it
                // right whatever charset it assumes.
                String type = json ? "application/json" : answer instanceof Html ? "text/html" : "text/plain";
                send(exchange, 200, type + "; charset=utf-8", (json ? ascii(text) : text).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty())
            return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String ascii(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c < 128)
                out.append(c);
            else
                out.append(String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }

    private static final class Html {
        final String text;

        Html(String title, String body) {
            text = "<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        }
    }

    private Object route(HttpExchange exchange, String path, Map<String, String> p) throws JSONException {
        if (path.equals("/"))
            return sitePage(p.get("p"));
        if (path.equals("/wp-login.php"))
            return webLogin(exchange, p);
        if (path.startsWith("/img/"))
            return image(path);
        if (path.startsWith("/dl/"))
            return download(path.substring(4));
        if (!path.startsWith(API))
            return null;
        return switch (path.substring(API.length())) {
            case "settings" -> appSettings();
            case "wallet" -> wallet(intOf(p.get("customer_id")));
            case "vendors" -> data.optJSONArray("vendors") == null ? new JSONArray() : data.getJSONArray("vendors");
            case "home" -> home();
            case "categories" -> categories(p);
            case "products" -> products(p);
            case "product" -> productAnswer(intOf(p.get("id")));
            case "products/attributes" -> productAttributes(p);
            case "comments" -> comments(p);
            case "comment/new" -> newComment(p);
            case "posts" -> posts(p);
            case "post" -> post(intOf(p.get("id")));
            case "customer/login" -> login(p);
            case "customer/google" -> googleLogin(p);
            case "customer/register" -> register(p);
            case "customer/edit" -> editCustomer(p);
            case "customer/login-sms" -> loginBySms(p);
            case "customer/password" -> changePassword(p);
            case "customer/recover" -> recoverByEmail(p);
            case "customer/recover-sms" -> recoverBySms(p);
            case "sms/code" -> smsCode(p);
            case "register/form" -> data.getJSONObject("register_form");
            case "affiliate/code" -> affiliateCode(p);
            case "order/form" -> new JSONObject().put("order_form", data.getJSONArray("order_form"));
            case "order/methods" -> checkout(p, false);
            case "order/new" -> checkout(p, true);
            case "orders" -> customerOrders(p);
            case "order" -> order(p.get("key"));
            case "downloads" -> downloads(intOf(p.get("customer_id")));
            default -> null;
        };
    }

    // ----------------------------------------------------------------- helpers

    private static int intOf(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double number(String s) {
        try {
            return s == null || s.trim().isEmpty() ? Double.NaN : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String str(Map<String, String> p, String... names) {
        for (String name : names) {
            String v = p.get(name);
            if (v != null && !v.trim().isEmpty())
                return v.trim();
        }
        return "";
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("error", code).put("msg", msg);
    }

    private static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount);
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++)
            out.add(array.optJSONObject(i));
        return out;
    }

    private static JSONObject find(JSONArray array, String key, Object value) {
        for (JSONObject o : list(array))
            if (String.valueOf(o.opt(key)).equals(String.valueOf(value)))
                return o;
        return null;
    }

    private static JSONArray page(List<JSONObject> items, int offset, int count) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, offset); i < items.size() && out.length() < count; i++)
            out.put(items.get(i));
        return out;
    }

    private int nextId(String arrayName, String idKey) {
        int max = 0;
        for (JSONObject o : list(data.optJSONArray(arrayName)))
            max = Math.max(max, o.optInt(idKey));
        return max + 1;
    }

    private String randomText(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++)
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /**
     * Messages are only appended to the outbox, which tests read through outbox(); nothing is
     * emailed or texted as the shop's server would, so a new password or code reaches a test only
     * from there or, for codes, from smsCode(mobile).
     */
    private void sendMessage(String type, String to, String text) throws JSONException {
        outbox.put(new JSONObject().put("type", type).put("to", to).put("text", text));
    }

    /** Why no SMS goes out: SMS is off in the register form's settings, else reason (null: it goes out). */
    private String smsRefusal(String reason) {
        JSONObject form = data.optJSONObject("register_form");
        JSONObject sms = form == null ? null : form.optJSONObject("setting_sms");
        return sms != null && sms.optInt("enable") == 1 ? reason : "ارسال پیامک فعال نیست";
    }

    // ----------------------------------------------------------------- site pages

    private Object sitePage(String id) throws JSONException {
        JSONObject site = data.getJSONObject("site");
        if (id == null)
            return new Html(site.optString("name"), "<p>" + site.optString("description") + "</p>");
        JSONObject post = find(data.getJSONArray("posts"), "post_id", intOf(id));
        if (post != null)
            return new Html(post.optString("post_title"), post.optString("post_content"));
        JSONObject product = find(data.getJSONArray("products"), "id", intOf(id));
        if (product != null)
            return new Html(product.optString("name"), product.optString("description"));
        return null;
    }

    private static byte[] image(String path) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(0x808080 | (path.hashCode() & 0x7f7f7f));
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private String download(String id) throws JSONException {
        for (JSONObject product : list(data.getJSONArray("products")))
            for (JSONObject file : list(product.optJSONArray("downloads")))
                if (file.optString("id").equals(id))
                    return file.optString("name") + " - " + product.optString("name") + "\n";
        return null;
    }

    private Object webLogin(HttpExchange exchange, Map<String, String> p) throws JSONException {
        if ("logout".equals(p.get("action"))) {
            // Any request with action=logout clears the cookie at once; WordPress's own
            // wp-login.php first asks for a valid log-out nonce and, without one, shows a
            // confirmation page instead.
            exchange.getResponseHeaders().add("Set-Cookie", "wordpress_logged_in=; Max-Age=0; Path=/");
            return new Html("خروج", "<p>از حساب خارج شدید.</p>");
        }
        JSONObject customer = customerByLogin(str(p, "log"));
        if (customer == null || !customer.optString("password").equals(p.get("pwd")))
            return new Html("ورود", "<p>نام کاربری یا رمز عبور اشتباه است.</p>");
        // WordPress names this cookie wordpress_logged_in_ followed by a hash of the site address
        // and fills it with the username, expiry, session token and an HMAC; here the name is
        // fixed and the value is the username and 16 random hex digits, which no later request
        // reads back.
        String cookie = "wordpress_logged_in=" + customer.optString("username") + "|" + randomText("abcdef0123456789", 16) + "; Path=/";
        if ("forever".equals(p.get("rememberme")))
            cookie += "; Max-Age=1209600";
        exchange.getResponseHeaders().add("Set-Cookie", cookie);
        // On success WordPress's wp-login.php redirects to the admin area or redirect_to; this
        // answers 200 with a welcome page instead.
        return new Html("ورود", "<p>خوش آمدید " + customer.optString("first_name") + "</p>");
    }

    // ----------------------------------------------------------------- settings and home

    private JSONObject appSettings() throws JSONException {
        JSONArray pages = new JSONArray();
        List<JSONObject> sorted = list(data.optJSONArray("app_posts"));
        sorted.sort(Comparator.comparingInt(o -> o.optInt("post_order")));
        for (JSONObject page : sorted)
            pages.put(page);
        JSONArray cats = new JSONArray();
        for (JSONObject cat : list(data.optJSONArray("post_categories"))) {
            int count = 0;
            for (JSONObject post : list(data.optJSONArray("posts"))) {
                JSONArray postCats = post.optJSONArray("cats");
                for (int i = 0; postCats != null && i < postCats.length(); i++)
                    if (postCats.optInt(i) == cat.optInt("term_id"))
                        count++;
            }
            cats.put(new JSONObject(cat.toString()).put("count", count));
        }
        return new JSONObject()
                .put("settings", data.getJSONObject("settings"))
                .put("app_posts", pages)
                .put("post_cats", cats)
                .put("register_form", data.getJSONObject("register_form"));
    }

    private JSONObject wallet(int customerId) throws JSONException {
        if (find(data.getJSONArray("customers"), "id", customerId) == null)
            return error(-2, "مشتری پیدا نشد");
        JSONObject wallet = find(data.optJSONArray("wallets"), "customer_id", customerId);
        return new JSONObject().put("error", 1)
                .put("balance", wallet == null ? "0" : wallet.optString("balance", "0"));
    }

    private JSONObject home() throws JSONException {
        JSONObject home = new JSONObject(data.getJSONObject("home").toString());
        for (JSONObject element : list(home.getJSONArray("elements"))) {
            int count = element.optInt("count", 10);
            if (element.optString("type").equals("products")) {
                Map<String, String> query = new HashMap<>();
                JSONObject filter = element.optJSONObject("filter");
                for (String key : filter == null ? new ArrayList<String>() : keys(filter))
                    query.put(key, filter.optString(key));
                query.put("per_page", String.valueOf(count));
                element.put("products", products(query));
            } else if (element.optString("type").equals("posts")) {
                Map<String, String> query = new HashMap<>();
                query.put("count", String.valueOf(count));
                query.put("cat", element.optString("cat", ""));
                element.put("posts", posts(query).getJSONArray("posts"));
            }
        }
        return home;
    }

    private static List<String> keys(JSONObject o) {
        List<String> keys = new ArrayList<>();
        o.keys().forEachRemaining(keys::add);
        return keys;
    }

    // ----------------------------------------------------------------- products

    private JSONArray categories(Map<String, String> p) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject cat : list(data.getJSONArray("categories"))) {
            if (p.containsKey("parent") && cat.optInt("parent") != intOf(p.get("parent")))
                continue;
            int count = 0;
            Set<Integer> ids = withChildren("categories", "id", cat.optInt("id"));
            for (JSONObject product : list(data.getJSONArray("products")))
                if (inCategories(product, ids))
                    count++;
            out.put(new JSONObject(cat.toString()).put("count", count));
        }
        return out;
    }

    /** id and the ids of the items under it, at any depth, in arrayName (items with idKey and "parent"). */
    private Set<Integer> withChildren(String arrayName, String idKey, int id) {
        Set<Integer> ids = new HashSet<>();
        ids.add(id);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JSONObject cat : list(data.optJSONArray(arrayName)))
                if (ids.contains(cat.optInt("parent")) && ids.add(cat.optInt(idKey)))
                    grew = true;
        }
        return ids;
    }

    private static boolean inCategories(JSONObject product, Set<Integer> ids) {
        for (JSONObject cat : list(product.optJSONArray("categories")))
            if (ids.contains(cat.optInt("id")))
                return true;
        return false;
    }

    private JSONArray products(Map<String, String> p) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        Set<Integer> cats = null;
        String category = str(p, "category");
        if (!category.isEmpty()) {
            JSONObject cat = find(data.getJSONArray("categories"), category.matches("\\d+") ? "id" : "slug", category);
            cats = cat == null ? new HashSet<>() : withChildren("categories", "id", cat.optInt("id"));
        }
        Set<String> include = new HashSet<>();
        for (String id : str(p, "include").split(","))
            if (!id.trim().isEmpty())
                include.add(id.trim());
        String[] words = str(p, "search").toLowerCase(Locale.ROOT).split("\\s+");
        double min = number(p.get("min_price")), max = number(p.get("max_price"));
        for (JSONObject product : list(data.getJSONArray("products"))) {
            if (!product.optString("status", "publish").equals("publish"))
                continue;
            if (cats != null && !inCategories(product, cats))
                continue;
            if (!include.isEmpty() && !include.contains(String.valueOf(product.optInt("id"))))
                continue;
            String text = (product.optString("name") + " " + product.optString("short_description") + " "
                    + product.optString("description")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words)
                all &= text.contains(word);
            if (!all)
                continue;
            double price = number(product.optString("price"));
            if ("true".equals(p.get("on_sale")) && !(number(product.optString("regular_price")) > price))
                continue;
            if ((!Double.isNaN(min) && !(price >= min)) || (!Double.isNaN(max) && !(price <= max)))
                continue;
            if (intOf(p.get("store")) > 0 && (product.optJSONObject("store") == null
                    || product.getJSONObject("store").optInt("id") != intOf(p.get("store"))))
                continue;
            if (!hasAttributes(product, p))
                continue;
            found.add(product);
        }
        String orderby = str(p, "orderby").isEmpty() ? "date" : str(p, "orderby");
        Comparator<JSONObject> order = switch (orderby) {
            case "price" -> Comparator.comparingDouble(o -> Double.isNaN(number(o.optString("price"))) ? 0 : number(o.optString("price")));
            case "popularity" -> Comparator.comparingInt(o -> o.optInt("total_sales"));
            case "rating" -> Comparator.comparingDouble(o -> number(o.optString("average_rating", "0")));
            case "title" -> Comparator.comparing(o -> o.optString("name"));
            default -> Comparator.comparing(o -> o.optString("date_created"));
        };
        // WooCommerce sorts titles ascending and everything else descending unless told.
        String direction = str(p, "order").isEmpty() ? (orderby.equals("title") ? "asc" : "desc") : str(p, "order");
        found.sort(direction.equals("asc") ? order : order.reversed());
        int perPage = intOf(p.get("per_page")) > 0 ? intOf(p.get("per_page")) : 10;
        int pageNo = Math.max(1, intOf(p.get("page")));
        return page(found, (pageNo - 1) * perPage, perPage);
    }

    private static boolean hasAttributes(JSONObject product, Map<String, String> p) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().startsWith("attribute_"))
                continue;
            JSONObject att = find(product.optJSONArray("attributes"), "slug", e.getKey().substring("attribute_".length()));
            if (att == null)
                return false;
            boolean any = false;
            JSONArray options = att.optJSONArray("options");
            for (int i = 0; options != null && i < options.length(); i++) {
                JSONObject option = options.optJSONObject(i);
                String slug = option == null ? options.optString(i) : option.optString("slug");
                for (String wanted : e.getValue().split(","))
                    any |= wanted.trim().equals(slug);
            }
            if (!any)
                return false;
        }
        return true;
    }

    private Object productAnswer(int id) throws JSONException {
        JSONObject product = find(data.getJSONArray("products"), "id", id);
        return product != null ? product : error(-1, "محصول پیدا نشد");
    }

    private JSONArray productAttributes(Map<String, String> p) throws JSONException {
        Map<String, String> query = new HashMap<>();
        for (String key : new String[]{"category", "search", "store"})
            if (p.containsKey(key))
                query.put(key, p.get(key));
        query.put("per_page", String.valueOf(Integer.MAX_VALUE));
        Map<String, JSONObject> found = new LinkedHashMap<>();
        for (JSONObject product : list(products(query))) {
            for (JSONObject att : list(product.optJSONArray("attributes"))) {
                String slug = att.optString("slug");
                JSONObject entry = found.get(slug);
                if (entry == null) {
                    entry = new JSONObject().put("slug", slug).put("name", att.optString("name")).put("options", new JSONArray());
                    found.put(slug, entry);
                }
                JSONArray options = entry.getJSONArray("options");
                JSONArray offered = att.optJSONArray("options");
                for (int i = 0; offered != null && i < offered.length(); i++) {
                    JSONObject option = offered.optJSONObject(i);
                    String optionSlug = option == null ? offered.optString(i) : option.optString("slug");
                    String optionName = option == null ? offered.optString(i) : option.optString("name");
                    if (find(options, "slug", optionSlug) == null)
                        options.put(new JSONObject().put("slug", optionSlug).put("name", optionName));
                }
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject entry : found.values())
            out.put(entry);
        return out;
    }

    // ----------------------------------------------------------------- comments

    private JSONObject comments(Map<String, String> p) throws JSONException {
        int postId = intOf(p.get("post"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : list(data.getJSONArray("comments")))
            if (c.optInt("comment_post_id") == postId && c.optInt("comment_approved", 1) == 1)
                found.add(c);
        found.sort(Comparator.comparing(c -> c.optString("comment_date")));
        int count = p.containsKey("count") ? intOf(p.get("count")) : 10;
        return new JSONObject().put("comments", page(found, intOf(p.get("offset")), count));
    }

    private JSONObject newComment(Map<String, String> p) throws JSONException {
        int postId = intOf(p.get("post"));
        int parent = intOf(p.get("parent"));
        String content = str(p, "content");
        String email = str(p, "email");
        String msg = null;
        if (find(data.getJSONArray("posts"), "post_id", postId) == null && find(data.getJSONArray("products"), "id", postId) == null)
            msg = "مطلب پیدا نشد";
        else if (content.isEmpty())
            msg = "متن دیدگاه خالی است";
        else if (!email.isEmpty() && !email.matches(EMAIL))
            msg = "ایمیل معتبر نیست";
        else if (parent != 0) {
            JSONObject replied = find(data.getJSONArray("comments"), "comment_id", parent);
            if (replied == null || replied.optInt("comment_post_id") != postId)
                msg = "دیدگاه پاسخ داده شده پیدا نشد";
        }
        if (msg != null)
            return error(-1, msg);
        int id = nextId("comments", "comment_id");
        boolean held = data.getJSONObject("site").optBoolean("comment_moderation", true);
        JSONObject comment = new JSONObject()
                .put("comment_id", id)
                .put("comment_post_id", postId)
                .put("comment_author", str(p, "author"))
                .put("comment_author_email", email)
                .put("comment_date", now("yyyy-MM-dd HH:mm:ss"))
                .put("comment_content", content)
                .put("comment_parent", parent)
                .put("rating", Math.max(0, Math.min(5, intOf(p.get("rating")))))
                .put("comment_approved", held ? 0 : 1);
        for (String extra : new String[]{"positive", "negative", "meta"})
            if (p.containsKey(extra))
                comment.put(extra, p.get(extra));
        data.getJSONArray("comments").put(comment);
        if (!held) {
            JSONObject post = find(data.getJSONArray("posts"), "post_id", postId);
            if (post != null)
                post.put("comment_count", post.optInt("comment_count") + 1);
        }
        return new JSONObject().put("error", 1).put("comment_id", id);
    }

    // ----------------------------------------------------------------- posts

    private JSONObject posts(Map<String, String> p) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        int cat = intOf(p.get("cat"));
        // As WordPress's cat: the category and its subcategories.
        Set<Integer> wanted = withChildren("post_categories", "term_id", cat);
        for (JSONObject post : list(data.getJSONArray("posts"))) {
            boolean inCat = cat == 0;
            JSONArray cats = post.optJSONArray("cats");
            for (int i = 0; cats != null && i < cats.length(); i++)
                inCat |= wanted.contains(cats.optInt(i));
            if (inCat)
                found.add(post);
        }
        found.sort(Comparator.comparing((JSONObject o) -> o.optString("post_date")).reversed());
        int count = p.containsKey("count") ? intOf(p.get("count")) : 10;
        return new JSONObject().put("posts", page(found, intOf(p.get("offset")), count));
    }

    private JSONObject post(int id) throws JSONException {
        JSONArray posts = new JSONArray();
        JSONObject post = find(data.getJSONArray("posts"), "post_id", id);
        if (post != null)
            posts.put(post);
        return new JSONObject().put("posts", posts);
    }

    // ----------------------------------------------------------------- customers

    private JSONObject customerByLogin(String login) {
        for (JSONObject c : list(data.optJSONArray("customers")))
            if (!login.isEmpty() && (c.optString("username").equalsIgnoreCase(login) || c.optString("email").equalsIgnoreCase(login)))
                return c;
        return null;
    }

    private JSONObject customerByMobile(String mobile) {
        for (JSONObject c : list(data.optJSONArray("customers"))) {
            JSONObject billing = c.optJSONObject("billing");
            if (!mobile.isEmpty() && billing != null && billing.optString("phone").equals(mobile))
                return c;
        }
        return null;
    }

    private static JSONObject loggedIn(JSONObject customer, int newRegistered) throws JSONException {
        JSONObject out = new JSONObject().put("error", 1).put("new_registered", newRegistered);
        for (String key : keys(customer))
            if (!key.equals("password"))
                out.put(key, customer.get(key));
        return out;
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject customer = customerByLogin(str(p, "username"));
        if (customer == null)
            return new JSONObject().put("error", -2);
        if (!customer.optString("password").equals(p.get("password")))
            return new JSONObject().put("error", -3);
        return loggedIn(customer, 0);
    }

    private JSONObject googleLogin(Map<String, String> p) throws JSONException {
        JSONObject claims;
        try {
            String[] parts = str(p, "id_token").split("\\.");
            claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (RuntimeException | JSONException e) {
            return new JSONObject().put("error", -2);
        }
        String email = claims.optString("email");
        if (email.isEmpty())
            return new JSONObject().put("error", -2);
        JSONObject customer = customerByLogin(email);
        if (customer != null)
            return loggedIn(customer, 0);
        String username = email.substring(0, Math.max(0, email.indexOf('@')));
        while (username.isEmpty() || customerByLogin(username) != null)
            username += random.nextInt(10);
        customer = newCustomer(username, email, randomText("abcdefghjkmnpqrstuvwxyz23456789", 12),
                claims.optString("given_name"), claims.optString("family_name"));
        return loggedIn(customer, 1);
    }

    private JSONObject newCustomer(String username, String email, String password, String firstName, String lastName) throws JSONException {
        JSONObject address = new JSONObject().put("first_name", firstName).put("last_name", lastName)
                .put("company", "").put("address_1", "").put("address_2", "").put("city", "")
                .put("state", "").put("postcode", "").put("country", "IR");
        JSONObject customer = new JSONObject()
                .put("id", nextId("customers", "id"))
                .put("date_created", now("yyyy-MM-dd'T'HH:mm:ss"))
                .put("email", email)
                .put("first_name", firstName)
                .put("last_name", lastName)
                .put("username", username)
                .put("password", password)
                .put("billing", new JSONObject(address.toString()).put("email", email).put("phone", ""))
                .put("shipping", address)
                .put("meta_data", new JSONArray());
        data.getJSONArray("customers").put(customer);
        return customer;
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String username = str(p, "username", "user_login", "nameKarbari");
        String password = str(p, "password", "user_pass", "ramz");
        String email = str(p, "email", "user_email");
        String msg = null;
        if (username.isEmpty())
            msg = "نام کاربری را وارد کنید";
        else if (password.isEmpty())
            msg = "رمز عبور را وارد کنید";
        else if (!email.matches(EMAIL))
            msg = "ایمیل معتبر نیست";
        else if (customerByLogin(email) != null)
            msg = "این ایمیل قبلا ثبت شده است";
        else if (customerByLogin(username) != null)
            msg = "این نام کاربری قبلا ثبت شده است";
        if (msg != null)
            return error(-1, msg);
        JSONObject customer = newCustomer(username, email, password, str(p, "first_name", "billing_first_name"),
                str(p, "last_name", "billing_last_name"));
        putFields(customer, p, null);
        return new JSONObject().put("error", 1).put("id", customer.getInt("id")).put("msg", "ثبت نام انجام شد");
    }

    private JSONObject editCustomer(Map<String, String> p) throws JSONException {
        JSONObject customer = find(data.getJSONArray("customers"), "id", intOf(p.get("customer_id")));
        if (customer == null)
            return error(-2, "مشتری پیدا نشد");
        String email = str(p, "email", "user_email");
        if (!email.isEmpty()) {
            JSONObject owner = customerByLogin(email);
            if (!email.matches(EMAIL))
                return error(-1, "ایمیل معتبر نیست");
            if (owner != null && owner != customer)
                return error(-1, "این ایمیل قبلا ثبت شده است");
            customer.put("email", email);
            customer.getJSONObject("billing").put("email", email);
        }
        for (String name : List.of("first_name", "last_name")) {
            if (p.containsKey(name)) {
                customer.put(name, p.get(name));
                customer.getJSONObject("billing").put(name, p.get(name));
            }
        }
        putFields(customer, p, "customer_id");
        return loggedIn(customer, 0).put("msg", "اطلاعات حساب ذخیره شد");
    }

    /**
     * The form's other fields, all but the account's own and skip: billing_* and shipping_* go to
     * the addresses, the rest to meta_data (replacing a value under the same key).
     */
    private static void putFields(JSONObject customer, Map<String, String> p, String skip) throws JSONException {
        for (Map.Entry<String, String> e : p.entrySet()) {
            String key = e.getKey();
            if (ACCOUNT_FIELDS.contains(key) || key.equals(skip))
                continue;
            if (key.startsWith("billing_")) {
                customer.getJSONObject("billing").put(key.substring(8), e.getValue());
            } else if (key.startsWith("shipping_")) {
                customer.getJSONObject("shipping").put(key.substring(9), e.getValue());
            } else {
                JSONArray meta = customer.getJSONArray("meta_data");
                JSONObject item = find(meta, "key", key);
                if (item == null)
                    meta.put(new JSONObject().put("key", key).put("value", e.getValue()));
                else
                    item.put("value", e.getValue());
            }
        }
    }

    private JSONObject loginBySms(Map<String, String> p) throws JSONException {
        String mobile = str(p, "mobile");
        JSONObject customer = customerByMobile(mobile);
        if (customer == null)
            return new JSONObject().put("error", -2);
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(str(p, "code")))
            return new JSONObject().put("error", -3);
        smsCodes.remove(mobile);
        return loggedIn(customer, 0);
    }

    private String changePassword(Map<String, String> p) throws JSONException {
        JSONObject customer = customerByLogin(str(p, "user"));
        if (customer == null)
            return "-2";
        if (!customer.optString("password").equals(p.get("old")))
            return "-1";
        if (str(p, "new").isEmpty())
            return "0";
        customer.put("password", p.get("new"));
        return "1";
    }

    private String recoverByEmail(Map<String, String> p) throws JSONException {
        JSONObject customer = customerByLogin(str(p, "email"));
        if (customer == null)
            return "-1";
        String password = randomText("abcdefghjkmnpqrstuvwxyz23456789", 10);
        customer.put("password", password);
        sendMessage("email", customer.optString("email"), "رمز عبور جدید شما: " + password);
        return "1";
    }

    private JSONObject recoverBySms(Map<String, String> p) throws JSONException {
        JSONObject customer = customerByMobile(str(p, "mobile"));
        String refusal = smsRefusal(customer == null ? "کاربری با این شماره موبایل پیدا نشد" : null);
        if (refusal == null) {
            String password = randomText("0123456789", 6);
            customer.put("password", password);
            sendMessage("sms", str(p, "mobile"), "رمز عبور جدید شما: " + password);
        }
        return smsResult(refusal, null);
    }

    private JSONObject smsCode(Map<String, String> p) throws JSONException {
        String mobile = str(p, "mobile");
        String refusal = smsRefusal(mobile.matches("09\\d{9}") ? null : "شماره موبایل معتبر نیست");
        StringBuilder rand = new StringBuilder();
        if (refusal == null) {
            String code = randomText("0123456789", 4);
            smsCodes.put(mobile, code);
            sendMessage("sms", mobile, "کد تایید شما: " + code);
            for (char c : code.toCharArray())
                rand.append((char) (c ^ 15));
        }
        return smsResult(refusal, rand.toString());
    }

    /** The plugin's SMS answer, {"result": {"status", "rand" (when sent and given), "msg"}}. */
    private static JSONObject smsResult(String refusal, String rand) throws JSONException {
        JSONObject result = new JSONObject().put("status", refusal == null);
        if (refusal == null && rand != null)
            result.put("rand", rand);
        return new JSONObject().put("result", result.put("msg", refusal == null ? "" : refusal));
    }

    private JSONObject affiliateCode(Map<String, String> p) throws JSONException {
        JSONObject customer = find(data.getJSONArray("customers"), "id", intOf(p.get("customer_id")));
        if (customer == null)
            return new JSONObject().put("status", false).put("myinviter", "").put("msg", "مشتری پیدا نشد");
        if (customer.optString("affiliate_code").isEmpty())
            customer.put("affiliate_code", randomText("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6));
        return new JSONObject().put("status", true).put("myinviter", customer.getString("affiliate_code")).put("msg", "");
    }

    // ----------------------------------------------------------------- orders

    private JSONArray priceLines(Map<String, String> p) throws JSONException {
        JSONArray lines = new JSONArray(str(p, "line_items").isEmpty() ? "[]" : p.get("line_items"));
        if (lines.length() == 0)
            throw new IllegalArgumentException("سبد خرید خالی است");
        JSONArray priced = new JSONArray();
        for (JSONObject line : list(lines)) {
            JSONObject product = find(data.getJSONArray("products"), "id", line.optInt("product_id"));
            int quantity = line.optInt("quantity");
            if (product == null || quantity <= 0)
                throw new IllegalArgumentException("محصول پیدا نشد");
            JSONObject item = product;
            if (product.optString("type").equals("variable")) {
                item = find(product.optJSONArray("variations"), "id", line.optInt("variation_id"));
                if (item == null)
                    throw new IllegalArgumentException("گزینه‌ای از " + product.optString("name") + " انتخاب نشده است");
            }
            double price = number(item.optString("price"));
            boolean stockOk = !item.optBoolean("manage_stock") || item.isNull("stock_quantity")
                    || item.optInt("stock_quantity") >= quantity;
            if (!item.optBoolean("purchasable", true) || !item.optBoolean("in_stock", true) || Double.isNaN(price) || !stockOk)
                throw new IllegalArgumentException(product.optString("name") + " به این تعداد موجود نیست");
            priced.put(new JSONObject()
                    .put("id", priced.length() + 1)
                    .put("name", product.optString("name"))
                    .put("product_id", product.getInt("id"))
                    .put("variation_id", item == product ? 0 : item.getInt("id"))
                    .put("quantity", quantity)
                    .put("price", money(price))
                    .put("total", money(price * quantity)));
        }
        return priced;
    }

    private boolean needsShipping(JSONArray lines) throws JSONException {
        for (JSONObject line : list(lines)) {
            JSONObject product = find(data.getJSONArray("products"), "id", line.getInt("product_id"));
            if (product.optBoolean("shipping_required", true))
                return true;
        }
        return false;
    }

    private static double sum(JSONArray lines) {
        double total = 0;
        for (JSONObject line : list(lines))
            total += number(line.optString("total"));
        return total;
    }

    private JSONArray shippingMethods(JSONArray lines) throws JSONException {
        JSONArray out = new JSONArray();
        if (!needsShipping(lines))
            return out;
        double total = sum(lines);
        for (JSONObject method : list(data.getJSONArray("shipping_methods"))) {
            if (total >= method.optDouble("min_amount", 0))
                out.put(new JSONObject().put("id", method.getString("id")).put("method_id", method.getString("method_id"))
                        .put("label", method.getString("label")).put("cost", method.getString("cost")));
        }
        return out;
    }

    private JSONArray paymentMethods() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject method : list(data.getJSONArray("payment_methods")))
            if (method.optBoolean("enabled", true))
                out.put(new JSONObject().put("id", method.getString("id")).put("title", method.getString("title"))
                        .put("description", method.optString("description")).put("icon", method.optString("icon")));
        return out;
    }

    /** Prices the basket, then answers its shipping and payment methods, or with place, places the order. */
    private JSONObject checkout(Map<String, String> p, boolean place) throws JSONException {
        JSONArray lines;
        try {
            lines = priceLines(p);
        } catch (IllegalArgumentException e) {
            return error(-1, e.getMessage());
        }
        if (!place)
            return new JSONObject().put("error", 1)
                    .put("shipping_methods", shippingMethods(lines))
                    .put("payment_methods", paymentMethods());
        int customerId = intOf(p.get("customer_id"));
        if (customerId != 0 && find(data.getJSONArray("customers"), "id", customerId) == null)
            return error(-2, "مشتری پیدا نشد");
        JSONArray shippingLines = new JSONArray();
        double shippingCost = 0;
        String shippingId = str(p, "shipping_method");
        if (!shippingId.isEmpty()) {
            JSONObject method = find(shippingMethods(lines), "id", shippingId);
            if (method == null)
                return error(-1, "روش ارسال معتبر نیست");
            shippingCost = number(method.getString("cost"));
            shippingLines.put(new JSONObject().put("method_id", method.getString("method_id"))
                    .put("method_title", method.getString("label")).put("total", method.getString("cost")));
        } else if (needsShipping(lines) && shippingMethods(lines).length() > 0) {
            return error(-1, "روش ارسال انتخاب نشده است");
        }
        String payment = str(p, "payment_method");
        JSONObject paymentMethod = find(paymentMethods(), "id", payment);
        if (paymentMethod == null)
            return error(-1, "روش پرداخت معتبر نیست");
        // Stock and sales follow the order.
        for (JSONObject line : list(lines)) {
            // Stock falls and total_sales rises here for every placed order, pending ones
            // included, whereas WooCommerce does both only when an order reaches processing,
            // on-hold or completed; so here an unpaid online order already takes its items out of
            // stock.
            JSONObject product = find(data.getJSONArray("products"), "id", line.getInt("product_id"));
            product.put("total_sales", product.optInt("total_sales") + line.getInt("quantity"));
            JSONObject item = line.getInt("variation_id") == 0 ? product : find(product.getJSONArray("variations"), "id", line.getInt("variation_id"));
            if (item.optBoolean("manage_stock") && !item.isNull("stock_quantity")) {
                int left = item.optInt("stock_quantity") - line.getInt("quantity");
                item.put("stock_quantity", left).put("in_stock", left > 0);
            }
        }
        String status = payment.equals("cod") ? "processing" : payment.equals("bacs") ? "on-hold" : "pending";
        // WooCommerce builds keys as wc_order_ plus 13 characters drawn from upper- and lower-case
        // letters and digits; here only lower-case letters and digits are used, and sameKey
        // compares the part after the prefix exactly.
        String key = "wc_order_" + randomText("abcdefghijklmnopqrstuvwxyz0123456789", 13);
        JSONObject order = new JSONObject()
                .put("id", nextId("orders", "id"))
                .put("order_key", key)
                .put("status", status)
                .put("currency", data.getJSONObject("site").optString("currency", "IRT"))
                .put("date_created", now("yyyy-MM-dd'T'HH:mm:ss"))
                .put("customer_id", customerId)
                .put("payment_method", payment)
                .put("payment_method_title", paymentMethod.getString("title"))
                .put("shipping", new JSONObject(str(p, "shipping").isEmpty() ? "{}" : p.get("shipping")))
                .put("meta_data", new JSONArray(str(p, "meta_data").isEmpty() ? "[]" : p.get("meta_data")))
                .put("line_items", lines)
                .put("shipping_lines", shippingLines)
                .put("shipping_total", money(shippingCost))
                .put("total", money(sum(lines) + shippingCost));
        data.getJSONArray("orders").put(order);
        return new JSONObject().put("error", 1).put("order_key", key);
    }

    private JSONObject customerOrders(Map<String, String> p) throws JSONException {
        int customerId = intOf(p.get("customer_id"));
        if (customerId == 0 || find(data.getJSONArray("customers"), "id", customerId) == null) {
            JSONObject out = new JSONObject().put("error", -2).put("orders", new JSONArray());
            return new JSONObject().put("out", out);
        }
        String key = str(p, "order_key");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : list(data.getJSONArray("orders")))
            if (order.optInt("customer_id") == customerId && (key.isEmpty() || sameKey(order, key)))
                found.add(order);
        found.sort(Comparator.comparing((JSONObject o) -> o.optString("date_created")).reversed());
        JSONObject out = new JSONObject().put("error", 1).put("orders", page(found, 0, found.size()));
        return new JSONObject().put("out", out);
    }

    private static boolean sameKey(JSONObject order, String key) {
        String stored = order.optString("order_key").replaceFirst("^wc_order_", "");
        return stored.equals(key.trim().replaceFirst("^wc_order_", ""));
    }

    private JSONObject order(String key) throws JSONException {
        for (JSONObject order : list(data.getJSONArray("orders")))
            if (key != null && (sameKey(order, key) || (!key.trim().isEmpty() && key.trim().equals(String.valueOf(order.optInt("id")))))) {
                JSONObject copy = new JSONObject(order.toString()).put("downloads", orderFiles(order));
                return new JSONObject().put("error", 1).put("order", copy);
            }
        return error(-1, "سفارش پیدا نشد");
    }

    /** The files of a paid order (completed or processing), each once. */
    private JSONArray orderFiles(JSONObject order) throws JSONException {
        JSONArray files = new JSONArray();
        String status = order.optString("status");
        if (!(status.equals("completed") || status.equals("processing")))
            return files;
        Set<String> seen = new HashSet<>();
        for (JSONObject line : list(order.optJSONArray("line_items"))) {
            JSONObject product = find(data.getJSONArray("products"), "id", line.optInt("product_id"));
            for (JSONObject file : list(product == null ? null : product.optJSONArray("downloads")))
                if (seen.add(file.optString("id")))
                    files.put(new JSONObject()
                            .put("download_id", file.optString("id"))
                            .put("download_name", file.optString("name"))
                            .put("download_url", file.optString("file"))
                            .put("product_id", product.getInt("id"))
                            .put("product_name", product.optString("name"))
                            .put("order_id", order.getInt("id")));
        }
        return files;
    }

    private JSONObject downloads(int customerId) throws JSONException {
        if (find(data.getJSONArray("customers"), "id", customerId) == null)
            return new JSONObject().put("error", -2).put("downloads", new JSONArray());
        JSONArray files = new JSONArray();
        for (JSONObject order : list(data.getJSONArray("orders")))
            if (order.optInt("customer_id") == customerId)
                for (JSONObject file : list(orderFiles(order)))
                    files.put(file);
        return new JSONObject().put("error", 1).put("downloads", files);
    }

    // ----------------------------------------------------------------- data file

    private static String readData() throws IOException {
        String named = System.getProperty("store.data");
        if (named != null)
            return Files.readString(new File(named).toPath());
        try (InputStream in = StoreServer.class.getResourceAsStream("store-data.json")) {
            if (in != null)
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<File> starts = new ArrayList<>();
        starts.add(new File("").getAbsoluteFile());
        try {
            starts.add(new File(StoreServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception e) {
            // No code source (or not a file): the working directory alone is searched.
        }
        for (File start : starts) {
            for (File dir = start; dir != null; dir = dir.getParentFile()) {
                File file = new File(dir, "stubs/store/store-data.json");
                if (file.isFile())
                    return Files.readString(file.toPath());
            }
        }
        throw new IOException("store-data.json not found");
    }
}
