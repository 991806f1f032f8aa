// Stand-in for the shop's server: the one in-memory store, seeded from a plain JSON data file
// (stubs/server/seed.json). Field names follow the seed file and the keys the app reads.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Store {

    static class User {
        String id = "", user_type = "Customer", name = "", username = "", phone = "", password = "", email = "";
        String address = "", city = "", state = "", zip_code = "", image = "", referral_code = "", referred_by = "";
        String verify = "0", status = "1", otp = "", notification = "1", gcm = "", device_id = "";
        List<String> favorites = new ArrayList<>();   // product ids (one size variant each)
    }

    static class Sub { String id = "", cat_id = "", name = "", cdate = ""; }

    static class Category {
        String id = "", name = "", description = "", image = "", cdate = "";
        List<Sub> subcategory = new ArrayList<>();
    }

    /** One size variant of a product; each variant has its own pid. */
    static class Size { String pid = "", size = "", price = "0", dis_price = "0", dealer_price = "0", stock = "0"; }

    /** A product with its size variants; the first variant is the one the lists show. */
    static class Product {
        String cat_id = "", sub_cat_id = "0", name = "", featured_product = "0", reviews = "0", gst = "0";
        String description = "", image = "", cdate = "", status = "1";
        List<String> gallery = new ArrayList<>();
        List<Size> sizes = new ArrayList<>();
    }

    static class Item {
        String id = "", pid = "", name = "", size = "", quantity = "1", price = "0", dis_price = "0", dealer_price = "0";
        String gst_tax = "0", gst_amt = "0", total_amount = "0", image = "";
    }

    static class Order {
        String ship_id = "", user_id = "", dealer_id = "", full_name = "", contact = "", address = "", city = "", state = "";
        String zipcode = "", payment_mode = "", promocode = "", pay_date = "", txn_id = "", delivered = "0", status = "1", cdate = "";
        List<Item> items = new ArrayList<>();
    }

    static class City { String id = "", state_id = "", city_name = "", cod = "0"; }

    static class State {
        String id = "", name = "", country_id = "";
        List<City> cities = new ArrayList<>();
    }

    /** Shape of seed.json. */
    static class Seed {
        String agent_incentive_percent = "0", agreement_form = "";
        List<User> users = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<State> states = new ArrayList<>();
        List<JsonObject> slider = new ArrayList<>(), news = new ArrayList<>(), events = new ArrayList<>(), gallery = new ArrayList<>();
        JsonObject promo;
        Map<String, String> policies = new LinkedHashMap<>();
    }

    final Seed seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Product> productByPid = new LinkedHashMap<>();
    final Map<String, Size> sizeByPid = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Map<String, String>> businessRequests = new ArrayList<>();
    int nextUserId = 1, nextShipId = 1001, nextItemId = 1;

    Store(File seedFile) throws IOException {
        seed = new Gson().fromJson(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8), Seed.class);
        for (User u : seed.users) {
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, (int) num(u.id) + 1);
        }
        for (Category c : seed.categories) for (Sub s : c.subcategory) s.cat_id = c.id;
        for (State st : seed.states) for (City c : st.cities) c.state_id = st.id;
        for (Product p : seed.products) for (Size s : p.sizes) { productByPid.put(s.pid, p); sizeByPid.put(s.pid, s); }
        for (Order o : seed.orders) {   // seeded orders are priced like new ones
            String error = placeOrder(users.get(o.user_id), o, o.items, o.cdate);
            if (error != null) throw new IOException("Bad seed order: " + error);
        }
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    User agentByCode(String code) {
        for (User u : users.values())
            if (u.user_type.equalsIgnoreCase("Agent") && !u.referral_code.isEmpty() && u.referral_code.equalsIgnoreCase(code)) return u;
        return null;
    }

    /** The dealer new orders are assigned to: the first seeded Dealer. */
    User dealer() {
        for (User u : users.values()) if (u.user_type.equalsIgnoreCase("Dealer")) return u;
        return null;
    }

    static boolean seesDealerPrice(User u) {
        return u != null && (u.user_type.equalsIgnoreCase("Dealer") || u.user_type.equalsIgnoreCase("Agent"));
    }

    /** Price one unit costs this user: dealer price for dealers and agents, else the discount price unless it is "0". */
    static String unitPrice(Size s, User u) {
        if (seesDealerPrice(u)) return s.dealer_price;
        return num(s.dis_price) > 0 ? s.dis_price : s.price;
    }

    /** Prices the requested items (pid + quantity) into o and stores it; returns an error message or null. */
    String placeOrder(User u, Order o, List<Item> requested, String cdate) {
        if (u == null) return "User not found";
        List<Item> items = new ArrayList<>();
        for (Item r : requested) {
            Size s = sizeByPid.get(r.pid);
            Product p = productByPid.get(r.pid);
            if (s == null) return "Product " + r.pid + " not found";
            int qty = Math.max(1, (int) num(r.quantity));
            double unit = num(unitPrice(s, u)), total = unit * qty, gst = total * num(p.gst) / 100;
            Item it = new Item();
            it.id = "" + nextItemId++;
            it.pid = s.pid; it.name = p.name; it.size = s.size; it.quantity = "" + qty; it.image = p.image;
            it.price = s.price; it.dis_price = unitPrice(s, u); it.dealer_price = s.dealer_price;
            it.gst_tax = p.gst; it.gst_amt = money(gst); it.total_amount = money(total);
            items.add(it);
        }
        o.items = items;
        o.user_id = u.id;
        User d = dealer();
        o.dealer_id = d == null ? "" : d.id;
        o.ship_id = "" + nextShipId++;
        o.cdate = cdate;
        orders.add(o);
        return null;
    }

    /** What the app shows as an order's amount: sum of total_amount + gst_amt over its items. */
    static double amount(Order o) {
        double sum = 0;
        for (Item it : o.items) sum += num(it.total_amount) + num(it.gst_amt);
        return sum;
    }

    static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }
}
