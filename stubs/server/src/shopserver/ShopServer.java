// Stand-in for the shop's server, for runs and tests of the app on this machine. JDK HTTP server
// plus Gson; every answer is computed from the in-memory Store, which is seeded from seed.json.
//
// The app posts form fields (a=1&b=2&) to BASE + "api/" + <endpoint>. Answers are JSON objects
// whose values are strings ("status" is "1" for success, "0" or "2" otherwise). Anything outside
// /api/ is answered 404 (e.g. images/<file>, images/users/<file>, so the app shows its placeholder),
// but for the forms in files/ beside seed.json, answered as files/<name>.
//
// Besides the sign-in, catalogue and order endpoints (login, signup, homeData, productList, sendOrder, ...),
// it answers those of the product details, profile, agent and gallery screens:
//   productDetail        pid, userId           -> the product, its sizes and related products of its category
//   updateProfile        userid, name, email, phone, address, city, state, zip_code -> the user's profile saved
//   changePassword       userid, old_password, new_password -> refused when the old password is wrong
//   agentCustomers       agent_id              -> the agent's customers with their order totals
//   agentCustomerOrders  agent_id, customer_id -> that customer's order payments with the agent's incentive
//   gallery              type ("Award"/"Exhibition") -> that gallery's images
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import shopserver.Store.*;

public class ShopServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * PRODUCT_PAGE is the size of one productList page, counted from its offset; ORDER_PAGE is how
     * many more rows each step of the assignOrder offset adds.
     */
    private static final int PRODUCT_PAGE = 20, ORDER_PAGE = 10;

    /**
     * The seed file is kept so that reset can load it again, and so that handle can find the
     * files/ folder beside it.
     */
    private final File seedFile;
    /**
     * Not final, because reset swaps in a fresh Store; every route reads this field when it runs,
     * so after a reset all routes see the new data.
     */
    private Store store;
    private final SecureRandom random = new SecureRandom();
    /**
     * Maps an endpoint name, the path after /api/, to a function of the form fields and the base
     * URL that gives the JSON answer; only AgreementForm uses the base URL.
     */
    private final Map<String, BiFunction<Map<String, String>, String, Map<String, Object>>> routes = new HashMap<>();
    /**
     * This stays null until start runs; stop checks for that.
     */
    private HttpServer server;

    public ShopServer(File seedFile) throws IOException {
        this.seedFile = seedFile;
        store = new Store(seedFile);
        routes.put("login", (p, b) -> login(p));
        routes.put("signup", (p, b) -> signup(p));
        routes.put("otpConfirmation", (p, b) -> otpConfirmation(p));
        routes.put("resendOtp", (p, b) -> resendOtp(p));
        routes.put("forgotPassword", (p, b) -> forgotPassword(p));
        routes.put("homeData", (p, b) -> homeData(p));
        // The lambda reads store.seed on each call, not at registration, so these answers follow a
        // reset.
        routes.put("sliderImage", (p, b) -> list("Data", store.seed.slider, "No slider image found"));
        routes.put("promoCode", (p, b) -> promoCode());
        routes.put("search", (p, b) -> search(p));
        routes.put("categoryList", (p, b) -> categoryList());
        routes.put("productList", (p, b) -> productList(p));
        routes.put("addToFavorites", (p, b) -> addToFavorites(p));
        routes.put("favoriteList", (p, b) -> favoriteList(p));
        routes.put("removeFavoriteList", (p, b) -> removeFavoriteList(p));
        routes.put("stateList", (p, b) -> stateList());
        routes.put("cityList", (p, b) -> cityList(p));
        routes.put("sendOrder", (p, b) -> sendOrder(p));
        routes.put("myOrder", (p, b) -> myOrder(p));
        routes.put("cancelOrder", (p, b) -> cancelOrder(p));
        routes.put("assignOrder", (p, b) -> assignOrder(p));
        routes.put("assignOrderDetail", (p, b) -> assignOrderDetail(p));
        routes.put("deliveryStatus", (p, b) -> deliveryStatus(p));
        routes.put("getNews", (p, b) -> list("result", store.seed.news, "No news found"));
        routes.put("getEvents", (p, b) -> list("result", store.seed.events, "No events found"));
        routes.put("businessWithus", (p, b) -> businessWithus(p));
        routes.put("writeNotification", (p, b) -> writeNotification(p));
        routes.put("AgreementForm", (p, b) -> agreementForm(b));
        // One route per policy key, each answering that key's text; the keys come from the first
        // load only, so reset neither adds nor removes these routes; a key equal to an earlier
        // route name replaces that route, and a later put of the same name replaces the policy.
        for (String key : store.seed.policies.keySet()) routes.put(key, (p, b) -> policy(key));
        routes.put("productDetail", (p, b) -> productDetail(p));
        routes.put("updateProfile", (p, b) -> updateProfile(p));
        routes.put("changePassword", (p, b) -> changePassword(p));
        routes.put("agentCustomers", (p, b) -> agentCustomers(p));
        routes.put("agentCustomerOrders", (p, b) -> agentCustomerOrders(p));
        routes.put("gallery", (p, b) -> gallery(p));
    }

    /** Binds 127.0.0.1 (port 0 = any free port) and returns the bound port. */
    public int start(int port) throws IOException {
        // Binds only the loopback address; a backlog of 0 leaves the queue length to the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(null);   // one thread: requests are handled one at a time
        server.start();
        // This returns the port actually bound, which is the only way to learn it when 0 was asked
        // for.
        return server.getAddress().getPort();
    }

    /** Drops everything stored since the start and loads the seed again (tests start from it). */
    public void reset() throws IOException {
        store = new Store(seedFile);
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        if (server != null) server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        // Arguments are an optional port (default 8080) and an optional seed path; if that path
        // does not exist, even one given explicitly, seed.json in the working directory is tried.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        if (!seed.exists()) seed = new File("seed.json");
        int bound = new ShopServer(seed).start(port);
        System.out.println("Shop server stand-in running at http://127.0.0.1:" + bound + "/");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // "/api/" has five characters, so "/api/login" gives "login"; a deeper path such as
        // "/api/a/b" gives "a/b", which matches no route.
        var route = path.startsWith("/api/") ? routes.get(path.substring(5)) : null;
        // files/<name>: the forms the app downloads, kept in files/ beside seed.json.
        File file = new File(new File(seedFile.getAbsoluteFile().getParentFile(), "files"), path.substring(path.lastIndexOf('/') + 1));
        // Only the text after the last '/' names the file, so folders in the request path are
        // dropped: "/files/x/form.pdf" looks up files/form.pdf. Whatever its extension, the file
        // is served as application/pdf.
        if (route == null && path.startsWith("/files/") && file.isFile()) {
            send(ex, 200, "application/pdf", Files.readAllBytes(file.toPath()));
            return;
        }
        if (route == null) {
            // An unknown /api/ endpoint gets a JSON body with status "0", and any other path gets
            // an empty 404, so the app's image loader falls back to its placeholder.
            byte[] body = path.startsWith("/api/") ? GSON.toJson(answer("0", "Unknown endpoint")).getBytes(StandardCharsets.UTF_8) : new byte[0];
            send(ex, 404, "application/json; charset=utf-8", body);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The query is parsed first and the body second, into the same map, so a body field
        // replaces a query field of the same name.
        parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";
        Map<String, Object> result;
        try {
            result = route.apply(params, base);
        } catch (RuntimeException e) {
            e.printStackTrace();
            result = answer("0", "Server error: " + e);
        }
        // Every routed answer is HTTP 200; success or failure is carried only in the "status"
        // field.
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 declares that there is no body, while 0 would mean a chunked body of
        // unknown length; writing the empty array afterwards sends nothing.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Lenient form parsing: a=1&b=2& (trailing or doubled & allowed), UTF-8 URL decoding. */
    private static void parseForm(String text, Map<String, String> into) {
        if (text == null) return;
        // String.split drops trailing empty pieces and the loop skips inner ones, so "a=1&&b&"
        // gives a="1" and b="". Only the first '=' splits a pair, so "x=a=b" gives x="a=b", and a
        // later duplicate key replaces an earlier one.
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        // '+' decodes to a space; a broken % escape makes URLDecoder throw, and then the raw text
        // is kept, so "50%" stays "50%".
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private static Map<String, Object> answer(String status, String message, Object... more) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        // The extras are key, value pairs; an odd last element is ignored. LinkedHashMap keeps the
        // JSON order status, message, then the extras as passed.
        for (int i = 0; i + 1 < more.length; i += 2) m.put((String) more[i], more[i + 1]);
        return m;
    }

    private static String get(Map<String, String> p, String... keys) {
        // The first key that is present wins even if it is blank; the value is trimmed, and an
        // absent key gives "" rather than null, so callers can call equals and isEmpty with no
        // null check.
        for (String k : keys) if (p.get(k) != null) return p.get(k).trim();
        return "";
    }

    private User user(Map<String, String> p, String... keys) {
        return store.users.get(get(p, keys));
    }

    /**
     * Server local time, formatted as yyyy-MM-dd HH:mm:ss, for example 2024-05-01 14:03:09.
     */
    private static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    // ---------------------------------------------------------------- shapes

    private static Map<String, Object> profile(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id); m.put("user_type", u.user_type); m.put("referral_code", u.referral_code);
        m.put("name", u.name); m.put("username", u.username); m.put("password", u.password); m.put("phone", u.phone);
        m.put("email", u.email); m.put("address", u.address); m.put("city", u.city); m.put("state", u.state);
        m.put("zip_code", u.zip_code); m.put("image", u.image); m.put("status", u.status); m.put("verify", u.verify);
        return m;
    }

    /** One product (one size variant) as productList, homeData, favoriteList and productDetail show it. */
    private Map<String, Object> product(String pid, User viewer) {
        // The pid is that of one size: productByPid maps every size pid to its product, and
        // sizeByPid maps it to the size. An unknown pid makes s.pid throw, which handle turns into
        // a server error answer.
        Product p = store.productByPid.get(pid);
        Size s = store.sizeByPid.get(pid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pid", s.pid); m.put("cat_id", p.cat_id); m.put("sub_cat_id", p.sub_cat_id); m.put("name", p.name);
        m.put("size", s.size); m.put("featured_product", p.featured_product); m.put("description", p.description);
        m.put("reviews", p.reviews); m.put("image", p.image); m.put("price", s.price); m.put("dis_price", s.dis_price);
        // "1" only when the viewer saved this exact size pid; other sizes of the same product show
        // "0".
        m.put("favorite", viewer != null && viewer.favorites.contains(s.pid) ? "1" : "0");
        m.put("dealer_price", s.dealer_price); m.put("stock", s.stock); m.put("gst", p.gst);
        m.put("cdate", p.cdate); m.put("status", p.status);
        List<Map<String, String>> gallery = new ArrayList<>();
        for (String img : p.gallery) gallery.add(Map.of("img", img));
        m.put("gallery", gallery);
        return m;
    }

    /** The pid each product is listed under (its first size). */
    private List<String> listedPids() {
        List<String> pids = new ArrayList<>();
        // Products without sizes appear in no list built from this, and the result follows seed
        // order.
        for (Product p : store.seed.products) if (!p.sizes.isEmpty()) pids.add(p.sizes.get(0).pid);
        return pids;
    }

    private Map<String, Object> list(String key, List<JsonObject> items, String emptyMessage) {
        return items.isEmpty() ? answer("0", emptyMessage) : answer("1", "Successfull", key, items);
    }

    // ---------------------------------------------------------------- users

    private Map<String, Object> login(Map<String, String> p) {
        User u = store.userByPhone(get(p, "mobileno"));
        // An unknown number and a wrong password give the same status "2" and the same message.
        if (u == null || !u.password.equals(get(p, "password"))) return answer("2", "Invalid mobile number or password");
        // The gcm and device_id values are replaced on every correct password, before the verify
        // check, and become "" when those fields are not sent.
        u.gcm = get(p, "gcm");
        u.device_id = get(p, "device_id");
        // An unverified user still gets status "0" with the profile, whose id is what
        // otpConfirmation takes as userid.
        if (!u.verify.equals("1")) return answer("0", "Your mobile number is not verified. Please verify the OTP.", "data", profile(u));
        return answer("1", "Login successful", "wishlist_count", "" + u.favorites.size(), "data", profile(u));
    }

    private Map<String, Object> signup(Map<String, String> p) {
        String phone = get(p, "mobileno"), username = get(p, "username"), code = get(p, "referral_code");
        // The checks run in order: required fields, duplicate phone, duplicate username
        // (case-insensitive, skipped when none is given), then referral code. The first that fails
        // gives the answer.
        if (phone.isEmpty() || get(p, "password").isEmpty()) return answer("0", "Mobile number and password are required");
        if (store.userByPhone(phone) != null) return answer("0", "Mobile number already registered");
        for (User other : store.users.values())
            if (!username.isEmpty() && other.username.equalsIgnoreCase(username)) return answer("0", "Username already taken");
        User agent = code.isEmpty() ? null : store.agentByCode(code);
        // An empty code is allowed and leaves referred_by empty; a code that finds no agent is
        // refused.
        if (!code.isEmpty() && agent == null) return answer("0", "Invalid referral code");
        User u = new User();
        // Ids come from a counter that is read and then increased: with nextUserId at 7, the user
        // gets "7" and the counter becomes 8.
        u.id = "" + store.nextUserId++;
        u.name = get(p, "fullname"); u.username = username; u.phone = phone; u.password = get(p, "password");
        u.email = get(p, "email"); u.gcm = get(p, "gcmid"); u.device_id = get(p, "device_id");
        // The code is stored as the agent record holds it, so agentCustomers later finds this user
        // by that code.
        u.referred_by = agent == null ? "" : agent.referral_code;
        store.users.put(u.id, u);
        newOtp(u);
        return answer("1", "Registered successfully. Please enter the OTP sent to your mobile number.", "userid", u.id);
    }

    private void newOtp(User u) {
        // A number from 0 to 9999, zero-padded to four digits, so 42 becomes "0042". It replaces
        // any earlier OTP and is only printed to the console, where a tester reads it.
        u.otp = String.format("%04d", random.nextInt(10000));
        System.out.println("OTP for mobile " + u.phone + " (user id " + u.id + "): " + u.otp);
    }

    private Map<String, Object> otpConfirmation(Map<String, String> p) {
        User u = user(p, "userid");
        if (u == null) return answer("0", "User not found");
        // An empty OTP never matches, and a confirmed OTP is cleared just below, so each OTP works
        // once.
        if (u.otp.isEmpty() || !u.otp.equals(get(p, "otp"))) return answer("0", "Invalid OTP");
        u.verify = "1";
        u.otp = "";
        return answer("1", "Your mobile number has been verified", "data", profile(u));
    }

    private Map<String, Object> resendOtp(Map<String, String> p) {
        User u = store.userByPhone(get(p, "mobileno"));
        if (u == null) return answer("0", "Mobile number is not registered");
        // A new OTP is made even for a user who is already verified.
        newOtp(u);
        return answer("1", "OTP has been sent to your mobile number");
    }

    private Map<String, Object> forgotPassword(Map<String, String> p) {
        User u = store.userByPhone(get(p, "mobileno"));
        if (u == null) return answer("0", "Mobile number is not registered");
        System.out.println("Password for mobile " + u.phone + " (user id " + u.id + "): " + u.password);
        return answer("1", "Your password has been sent to your registered mobile number");
    }

    private Map<String, Object> writeNotification(Map<String, String> p) {
        User u = user(p, "userid");
        if (u == null) return answer("0", "User not found");
        // Any value other than "1", a missing one included, is stored as "0".
        u.notification = get(p, "status").equals("1") ? "1" : "0";
        return answer("1", "Notification setting updated", "notification", u.notification);
    }

    private Map<String, Object> updateProfile(Map<String, String> p) {
        User u = user(p, "userid");
        if (u == null) return answer("0", "User not found");
        // containsKey is used rather than emptiness, so a field sent blank clears it while a field
        // not sent is left as it was.
        if (p.containsKey("name")) u.name = get(p, "name");
        if (p.containsKey("email")) u.email = get(p, "email");
        if (p.containsKey("phone")) u.phone = get(p, "phone");
        if (p.containsKey("address")) u.address = get(p, "address");
        if (p.containsKey("city")) u.city = get(p, "city");
        if (p.containsKey("state")) u.state = get(p, "state");
        if (p.containsKey("zip_code")) u.zip_code = get(p, "zip_code");
        return answer("1", "Profile updated successfully");
    }

    private Map<String, Object> changePassword(Map<String, String> p) {
        User u = user(p, "userid");
        if (u == null) return answer("0", "User not found");
        // The old password is checked before the new one, so a wrong old password is reported even
        // when no new one is given.
        if (!u.password.equals(get(p, "old_password"))) return answer("0", "Old password is incorrect");
        if (get(p, "new_password").isEmpty()) return answer("0", "New password is required");
        u.password = get(p, "new_password");
        return answer("1", "Password changed successfully");
    }

    // ---------------------------------------------------------------- catalogue

    private Map<String, Object> categoryList() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Category c : store.seed.categories) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id); m.put("name", c.name); m.put("description", c.description);
            m.put("image", c.image); m.put("cdate", c.cdate); m.put("subcategory", c.subcategory);
            rows.add(m);
        }
        return rows.isEmpty() ? answer("0", "No category found") : answer("1", "Successfull", "categorylist", rows);
    }

    private Map<String, Object> homeData(Map<String, String> p) {
        // The viewer is optional; it only sets each product's favorite flag. Both userId and
        // userid are accepted.
        User viewer = user(p, "userId", "userid");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Category c : store.seed.categories) {
            List<Map<String, Object>> data = new ArrayList<>();
            // Listed products are grouped by category in seed order, and categories that end up
            // with no products are left out of the answer.
            for (String pid : listedPids()) if (store.productByPid.get(pid).cat_id.equals(c.id)) data.add(product(pid, viewer));
            if (!data.isEmpty()) rows.add(Map.of("category", c.name, "cate_id", c.id, "data", data));
        }
        return rows.isEmpty() ? answer("0", "No data found") : answer("1", "Successfull", "homeresult", rows);
    }

    private Map<String, Object> promoCode() {
        JsonObject promo = store.seed.promo;
        // current_date is the server's ISO date, for example 2024-05-01, and is sent whether or
        // not a promo exists.
        String today = LocalDate.now().toString();
        if (promo == null) return answer("0", "No promo code available", "current_date", today);
        return answer("1", "Successfull", "current_date", today, "result", promo);
    }

    private Map<String, Object> productList(Map<String, String> p) {
        User viewer = user(p, "userId", "userid");
        String cid = get(p, "cid"), subid = get(p, "subid");
        List<String> pids = new ArrayList<>();
        for (String pid : listedPids()) {
            Product pr = store.productByPid.get(pid);
            // An empty subid takes the whole category; otherwise the subcategory must also match.
            if (pr.cat_id.equals(cid) && (subid.isEmpty() || pr.sub_cat_id.equals(subid))) pids.add(pid);
        }
        // Products are ranked by the price this viewer pays, as Store.unitPrice gives it.
        // List.sort is stable, so equal prices keep seed order.
        Comparator<String> byPrice = Comparator.comparingDouble(pid -> Store.num(Store.unitPrice(store.sizeByPid.get(pid), viewer)));
        // Only "ASC", in any case, sorts from cheapest; any other value, a missing one included,
        // sorts from dearest.
        pids.sort(get(p, "order_by").equalsIgnoreCase("ASC") ? byPrice : byPrice.reversed());
        // A negative offset is clamped to 0. Offset 20 gives rows 20 to 39, and an offset past the
        // end gives "No product found".
        int offset = Math.max(0, (int) Store.num(get(p, "offset")));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = offset; i < pids.size() && i < offset + PRODUCT_PAGE; i++) rows.add(product(pids.get(i), viewer));
        return rows.isEmpty() ? answer("0", "No product found") : answer("1", "Successfull", "productdata", rows);
    }

    private Map<String, Object> search(Map<String, String> p) {
        String keyword = get(p, "keyword");
        if (keyword.isEmpty()) return answer("0", "Please enter a keyword");
        String k = keyword.toLowerCase();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String pid : listedPids()) {
            Product pr = store.productByPid.get(pid);
            // A case-insensitive substring match on name or description, across all categories.
            if (pr.name.toLowerCase().contains(k) || pr.description.toLowerCase().contains(k)) {
                Map<String, Object> m = product(pid, user(p, "userId", "userid"));
                // pro_id repeats the pid, and keyword echoes the search text as it was sent.
                m.put("pro_id", pid);
                m.put("keyword", keyword);
                rows.add(m);
            }
        }
        return rows.isEmpty() ? answer("0", "No product found") : answer("1", "Successfull", "searchData", rows);
    }

    private Map<String, Object> productDetail(Map<String, String> p) {
        String pid = get(p, "pid");
        Product pr = store.productByPid.get(pid);
        if (pr == null) return answer("0", "Product not found");
        User viewer = user(p, "userId", "userid");
        List<Map<String, Object>> sizes = new ArrayList<>();
        List<Size> ordered = new ArrayList<>(pr.sizes);
        // Comparator.comparing on a Boolean puts false before true, so the requested size comes
        // first; the sort is stable, so sizes A, B, C requested as B become B, A, C.
        ordered.sort(Comparator.comparing(s -> !s.pid.equals(pid)));   // own size first, others keep seed order
        for (Size s : ordered) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pid", s.pid); m.put("size", s.size); m.put("price", s.price); m.put("dis_price", s.dis_price);
            m.put("dealer_price", s.dealer_price); m.put("gst", pr.gst); m.put("stock", s.stock);
            sizes.add(m);
        }
        List<Map<String, Object>> related = new ArrayList<>();
        for (String other : listedPids()) {
            Product o = store.productByPid.get(other);
            // The product is compared by identity, so none of its own sizes appear; every other
            // listed product of its category is included, with no limit.
            if (o != pr && o.cat_id.equals(pr.cat_id)) related.add(product(other, viewer));
        }
        return answer("1", "Successfull", "product", product(pid, viewer), "sizes", sizes, "related", related);
    }

    private Map<String, Object> gallery(Map<String, String> p) {
        String type = get(p, "type");
        List<Map<String, String>> rows = new ArrayList<>();
        // The type is matched without case. An entry lacking type, id, title or image makes this
        // throw, which handle turns into a server error answer.
        for (JsonObject g : store.seed.gallery)
            if (g.get("type").getAsString().equalsIgnoreCase(type))
                rows.add(Map.of("id", g.get("id").getAsString(), "title", g.get("title").getAsString(), "image", g.get("image").getAsString()));
        return rows.isEmpty() ? answer("0", "No images found") : answer("1", "Successfull", "data", rows);
    }

    private Map<String, Object> policy(String key) {
        // Map.of rejects a null value, so a key missing after a reset of a changed seed throws,
        // and the app gets a server error answer.
        return answer("1", "Successfull", "result", Map.of(key, store.seed.policies.get(key)));
    }

    private Map<String, Object> agreementForm(String base) {
        return answer("1", "Successfull", "url", base + "files/", "result", Map.of("agreement_form", store.seed.agreement_form));
    }

    // ---------------------------------------------------------------- favourites

    private Map<String, Object> addToFavorites(Map<String, String> p) {
        User u = user(p, "userid");
        // Both productid and product_id are accepted. The login check comes first, so a missing
        // user gets count "0".
        String pid = get(p, "productid", "product_id");
        if (u == null) return favAnswer("0", "Please login first", null);
        // The pid must be a known size pid; adding it a second time is refused with status "0" and
        // the count unchanged.
        if (!store.sizeByPid.containsKey(pid)) return favAnswer("0", "Product not found", u);
        if (u.favorites.contains(pid)) return favAnswer("0", "Product is already in your wishlist", u);
        u.favorites.add(pid);
        return favAnswer("1", "Product added to your wishlist", u);
    }

    /** The list adapters read status/message/count, the subcategory adapters re/msg/total: both are given. */
    private static Map<String, Object> favAnswer(String status, String message, User u) {
        String count = u == null ? "0" : "" + u.favorites.size();
        // With status "1" and three favourites this gives count "3", re "true", msg equal to
        // message, and total "3".
        return answer(status, message, "count", count, "re", status.equals("1") ? "true" : "false", "msg", message, "total", count);
    }

    private Map<String, Object> favoriteList(Map<String, String> p) {
        User u = user(p, "userid");
        if (u == null) return answer("0", "User not found", "count", "0");
        if (u.favorites.isEmpty()) return answer("0", "No product in your wishlist", "count", "0");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String pid : u.favorites) {
            // The favourites list shows dis_price alone: it is the price this user pays.
            Map<String, Object> m = product(pid, u);
            m.put("dis_price", Store.unitPrice(store.sizeByPid.get(pid), u));
            rows.add(m);
        }
        return answer("1", "Successful", "count", "" + u.favorites.size(), "fevoritesData", rows);
    }

    private Map<String, Object> removeFavoriteList(Map<String, String> p) {
        User u = user(p, "userid");
        if (u == null) return answer("0", "User not found", "count", "0");
        // remove returns false when the pid was not saved; both answers report the count left
        // after the attempt.
        if (!u.favorites.remove(get(p, "productid", "product_id"))) return answer("0", "Product is not in your wishlist", "count", "" + u.favorites.size());
        return answer("1", "Product removed from your wishlist", "count", "" + u.favorites.size());
    }

    // ---------------------------------------------------------------- states and cities

    private Map<String, Object> stateList() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (State s : store.seed.states) rows.add(Map.of("id", s.id, "name", s.name, "country_id", s.country_id));
        return rows.isEmpty() ? answer("0", "No state found") : answer("1", "Successfull", "result", rows);
    }

    private Map<String, Object> cityList(Map<String, String> p) {
        String stateId = get(p, "stateId");
        // A known state with no cities gets the same "No city found" answer as an unknown state
        // id.
        for (State s : store.seed.states)
            if (s.id.equals(stateId) && !s.cities.isEmpty()) return answer("1", "Successfull", "result", s.cities);
        return answer("0", "No city found");
    }

    private City city(String name) {
        // The first city with this name across all states wins, matched without case, so a name
        // shared by two states takes the first one's cod flag.
        for (State s : store.seed.states) for (City c : s.cities) if (c.city_name.equalsIgnoreCase(name)) return c;
        return null;
    }

    // ---------------------------------------------------------------- orders

    private Map<String, Object> sendOrder(Map<String, String> p) {
        User u = user(p, "userid");
        if (u == null) return answer("0", "Please login to place an order");
        List<Item> requested = new ArrayList<>();
        try {
            // Malformed JSON, or an element that is not an object, throws a RuntimeException and
            // gives "Invalid product list". A value that is not an array yields no items, and so
            // the empty-cart answer.
            JsonElement json = new JsonParser().parse(get(p, "productJson"));
            JsonArray arr = json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
            for (JsonElement e : arr) {
                JsonObject o = e.getAsJsonObject();
                Item it = new Item();
                // A missing product id becomes ""; a missing quantity defaults to "1".
                it.pid = o.has("COLUMN_PRODUCT_ID") ? o.get("COLUMN_PRODUCT_ID").getAsString() : "";
                it.quantity = o.has("COLUMN_QUANTITY") ? o.get("COLUMN_QUANTITY").getAsString() : "1";
                requested.add(it);
            }
        } catch (RuntimeException e) {
            return answer("0", "Invalid product list");
        }
        if (requested.isEmpty()) return answer("0", "Your cart is empty. Please add products to place an order.");
        String mode = get(p, "paymentmode");
        City c = city(get(p, "city"));
        // COD is refused only when the city is known and its cod flag is "0"; an unknown city
        // allows COD. The mode is matched without case.
        if (mode.equalsIgnoreCase("COD") && c != null && c.cod.equals("0"))
            return answer("0", "Cash on delivery is not available in " + c.city_name);
        Order o = new Order();
        // Blank delivery name and contact fall back to the user's name and phone.
        o.full_name = get(p, "full_name").isEmpty() ? u.name : get(p, "full_name");
        o.contact = get(p, "mobileno").isEmpty() ? u.phone : get(p, "mobileno");
        o.address = get(p, "address"); o.city = get(p, "city"); o.state = get(p, "state"); o.zipcode = get(p, "zipcode");
        o.payment_mode = mode; o.promocode = get(p, "promocode"); o.pay_date = get(p, "pay_date"); o.txn_id = get(p, "txn_id");
        // placeOrder returns an error message, or null on success; the answer then reads ship_id
        // and the amount from the order as placeOrder left it.
        String error = store.placeOrder(u, o, requested, now());
        if (error != null) return answer("0", error);
        return answer("1", "Your order has been placed successfully", "ship_id", o.ship_id, "amount", Store.money(Store.amount(o)));
    }

    private Order order(String shipId) {
        // A linear search that returns the first order with this ship id, or null.
        for (Order o : store.orders) if (o.ship_id.equals(shipId)) return o;
        return null;
    }

    private Map<String, Object> myOrder(Map<String, String> p) {
        String userId = get(p, "userid");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = store.orders.size() - 1; i >= 0; i--) {   // newest first
            Order o = store.orders.get(i);
            if (!o.user_id.equals(userId)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ship_id", o.ship_id); m.put("user_id", o.user_id); m.put("full_name", o.full_name);
            m.put("promocode", o.promocode); m.put("payment_mode", o.payment_mode); m.put("address", o.address);
            m.put("contact", o.contact); m.put("city", o.city); m.put("state", o.state); m.put("zipcode", o.zipcode);
            m.put("delivered", o.delivered); m.put("status", o.status); m.put("cdate", o.cdate);
            // order_details is the item list as Gson serializes it, every field of each Item
            // included. There is no paging: all of the user's orders come back at once.
            m.put("amount", Store.money(Store.amount(o))); m.put("order_details", o.items);
            rows.add(m);
        }
        return rows.isEmpty() ? answer("0", "No order found") : answer("1", "Successfull", "orderesult", rows);
    }

    private Map<String, Object> cancelOrder(Map<String, String> p) {
        Order o = order(get(p, "shipid"));
        if (o == null) return answer("0", "Order not found");
        // Only the user who placed the order may cancel it. Among delivered codes, "1" means
        // delivered and "2" cancelled; every other code can still be cancelled.
        if (!o.user_id.equals(get(p, "userid"))) return answer("0", "You can not cancel this order");
        if (o.delivered.equals("1")) return answer("0", "A delivered order can not be cancelled");
        if (o.delivered.equals("2")) return answer("0", "Order is already cancelled");
        o.delivered = "2";
        return answer("1", "Order has been cancelled successfully");
    }

    /** Orders of this dealer, newest first; the list grows with offset (rows 0 .. offset+ORDER_PAGE). */
    private Map<String, Object> assignOrder(Map<String, String> p) {
        String dealerId = get(p, "dealerId");
        List<Order> mine = new ArrayList<>();
        for (int i = store.orders.size() - 1; i >= 0; i--) if (store.orders.get(i).dealer_id.equals(dealerId)) mine.add(store.orders.get(i));
        // A negative offset is clamped to 0. With 13 orders, offset 0 gives rows 0 to 9, offset 10
        // gives all 13, and offset 13 or 20 gives "No More Data Available".
        int offset = Math.max(0, (int) Store.num(get(p, "offset")));
        if (mine.isEmpty()) return answer("0", "No order assigned");
        // Offset 0 on a non-empty list always answers with rows, so only a later page can run dry.
        if (offset > 0 && offset >= mine.size()) return answer("0", "No More Data Available");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : mine.subList(0, Math.min(mine.size(), offset + ORDER_PAGE))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", o.ship_id); m.put("full_name", o.full_name); m.put("contact", o.contact);
            m.put("amount", Store.money(Store.amount(o))); m.put("delivered", o.delivered); m.put("cdate", o.cdate);
            rows.add(m);
        }
        return answer("1", "Successfull", "result", rows);
    }

    private Map<String, Object> assignOrderDetail(Map<String, String> p) {
        Order o = order(get(p, "shipingId"));
        if (o == null) return answer("0", "Order not found");
        // The email comes from the ordering user's record and is "" if that user no longer exists.
        User u = store.users.get(o.user_id);
        Map<String, Object> ship = new LinkedHashMap<>();
        ship.put("name", o.full_name); ship.put("state", o.state); ship.put("city", o.city);
        ship.put("emailid", u == null ? "" : u.email); ship.put("mobile", o.contact); ship.put("address", o.address);
        ship.put("pincode", o.zipcode); ship.put("changestatus", o.delivered);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Item it : o.items) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", it.id); m.put("pid", it.pid); m.put("name", it.name); m.put("shipping_id", o.ship_id); m.put("size", it.size);
            m.put("quantity", it.quantity); m.put("price", it.price); m.put("dis_price", it.dis_price); m.put("dealer_price", it.dealer_price);
            m.put("total_amount", it.total_amount); m.put("gst_amt", it.gst_amt); m.put("gst_tax", it.gst_tax);
            rows.add(m);
        }
        return answer("1", "Successfull", "shipdetail", ship, "result", rows);
    }

    private Map<String, Object> deliveryStatus(Map<String, String> p) {
        Order o = order(get(p, "shipingId"));
        String status = get(p, "status");
        if (o == null) return answer("0", "Order not found");
        // Only the dealer the order is assigned to may change it, and only to "0", "1" or "2".
        if (!o.dealer_id.equals(get(p, "dealerId"))) return answer("0", "This order is not assigned to you");
        if (!status.equals("0") && !status.equals("1") && !status.equals("2")) return answer("0", "Invalid delivery status");
        // The new status is set whatever the current one is, so a cancelled order ("2") can be set
        // back to "0".
        o.delivered = status;
        return answer("1", "Delivery status changed successfully");
    }

    // ---------------------------------------------------------------- agents

    private User agent(Map<String, String> p) {
        User a = user(p, "agent_id");
        // Only a user whose user_type is "Agent", in any case, counts; any other user gives "Agent
        // not found".
        return a != null && a.user_type.equalsIgnoreCase("Agent") ? a : null;
    }

    private static boolean counts(Order o) { return !o.delivered.equals("2"); }   // cancelled orders earn nothing

    private Map<String, Object> agentCustomers(Map<String, String> p) {
        User a = agent(p);
        if (a == null) return answer("0", "Agent not found");
        List<Map<String, String>> rows = new ArrayList<>();
        for (User c : store.users.values()) {
            // An agent with an empty code gets no customers; without that check every user with an
            // empty referred_by would match. The match ignores case.
            if (a.referral_code.isEmpty() || !c.referred_by.equalsIgnoreCase(a.referral_code)) continue;
            double total = 0;
            // The total sums every order of the customer that is not cancelled, whatever its
            // delivery state; a customer with no orders is still listed, with a total of 0.
            for (Order o : store.orders) if (o.user_id.equals(c.id) && counts(o)) total += Store.amount(o);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("customerId", c.id); m.put("customerName", c.name); m.put("customerCity", c.city);
            m.put("customerMobile", c.phone); m.put("customerTotalAmount", Store.money(total));
            rows.add(m);
        }
        return rows.isEmpty() ? answer("0", "No customers found") : answer("1", "Successfull", "data", rows);
    }

    private Map<String, Object> agentCustomerOrders(Map<String, String> p) {
        User a = agent(p);
        if (a == null) return answer("0", "Agent not found");
        User c = user(p, "customer_id");
        // The customer must have signed up with this agent's code, compared without case; an agent
        // with an empty code is refused here as well.
        if (c == null || a.referral_code.isEmpty() || !c.referred_by.equalsIgnoreCase(a.referral_code))
            return answer("0", "This customer is not registered with your referral code");
        // The percent is the seed's text read as a number, and each row's incentive is amount ×
        // percent / 100: 1500 at "5" gives 75 before Store.money formats it.
        double percent = Store.num(store.seed.agent_incentive_percent);
        List<Map<String, String>> rows = new ArrayList<>();
        // Orders come in store order, unlike myOrder's newest-first walk; cancelled ones are
        // skipped.
        for (Order o : store.orders) {
            if (!o.user_id.equals(c.id) || !counts(o)) continue;
            double amount = Store.amount(o);
            Map<String, String> m = new LinkedHashMap<>();
            // When pay_date is blank, the order's creation time stands in for it.
            m.put("payDate", o.pay_date.isEmpty() ? o.cdate : o.pay_date);
            m.put("amount", Store.money(amount));
            m.put("incentive", Store.money(amount * percent / 100));
            rows.add(m);
        }
        return rows.isEmpty() ? answer("0", "No orders found") : answer("1", "Successfull", "data", rows);
    }

    // ---------------------------------------------------------------- business enquiries

    private Map<String, Object> businessWithus(Map<String, String> p) {
        // Both proprietor and contact must be non-blank after trimming.
        if (get(p, "proprietor").isEmpty() || get(p, "contact").isEmpty()) return answer("0", "Name and contact number are required");
        // Every posted field is copied as sent, unrelated ones included, and cdate then replaces
        // any posted cdate. The request lives only in memory, so reset drops it.
        Map<String, String> request = new LinkedHashMap<>(p);
        request.put("cdate", now());
        store.businessRequests.add(request);
        return answer("1", "Thank you! We will contact you soon.");
    }
}
