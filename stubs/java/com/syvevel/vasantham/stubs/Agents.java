package com.syvevel.vasantham.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * The stand-in server's calls about the agent's profile, sales, commission, TDS, withdrawals and bank details.
 * Data (agents.json): "agents" (wallets and service charge per username), "commissions" {type, from, net,
 * date, datetime, unique}, "tds", "withdrawals" (counted once "Confirmed"), "sales", "agent_banks" (what
 * an agent saves) and "shop_bank" (the shop's own account); the update package that the dashboard
 * downloads (stubs/files/) comes from shop.json's "app".
 */
class Agents {

    static final String[] KINDS = {"Upline Commission", "Downline Commission", "Self Purchase", "Raider Commission"};
    static final Random RANDOM = new Random();

    static void register(final StandInServer s) throws JSONException {
        // GET_PROFILE {"uname"}: the user with the bank details the agent saved
        s.path("profile", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject user = s.find("users", "username", r.get("uname"));
                if (user == null) {
                    return new JSONArray().put(Shop.failure("Unknown user."));
                }
                JSONObject p = new JSONObject();
                String[] keys = {"username", "image", "mobile", "bank", "acctype", "commission", "first_name", "last_name", "email",
                        "gender", "address", "city", "pincode", "state", "pan", "branch", "ifsc", "accno", "dob"};
                JSONObject bank = s.find("agent_banks", "username", user.getString("username"));
                for (String key : keys) {
                    p.put(key, bank != null && bank.has(key) ? bank.getString(key) : user.optString(key));
                }
                return new JSONArray().put(Shop.success(new JSONArray().put(p)));
            }
        });
        // GET_HOME {"username"}: the dashboard's totals
        s.path("home", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                String user = r.get("username");
                if (s.find("users", "username", user) == null) {
                    return new JSONArray().put(Shop.failure("Unknown user."));
                }
                JSONObject totals = new JSONObject().put("total_commission", money(sum(s, "commissions", user, "net", null, null)))
                        .put("total_withdraw", money(withdrawn(s, user)))
                        .put("today_commission", money(sum(s, "commissions", user, "net", "date", LocalDate.now().toString())));
                return new JSONArray().put(Shop.success(new JSONArray().put(totals)));
            }
        });
        // MY_COMMISSION {"username"}: the breakdown and the three wallets; the purchase wallet is what can be withdrawn
        s.path("mycommission", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject agent = s.find("agents", "username", r.get("username"));
                if (agent == null) {
                    return new JSONArray().put(Shop.failure("Unknown agent."));
                }
                String user = r.get("username");
                String[] keys = {"upline_commission", "downline_commission", "self_purchase", "raider_commission"};
                JSONObject c = new JSONObject();
                for (int i = 0; i < KINDS.length; i++) {
                    c.put(keys[i], money(sum(s, "commissions", user, "net", "type", KINDS[i])));
                }
                double grand = sum(s, "commissions", user, "net", null, null);
                double tds = sum(s, "tds", user, "tds", null, null);
                double receivable = grand - tds - agent.getDouble("service_charge");
                c.put("grand_total", money(grand)).put("tds_value", money(tds)).put("service_charge", agent.getString("service_charge"))
                        .put("receivable_amount", money(receivable)).put("withdraw", money(withdrawn(s, user)))
                        .put("net", money(balance(s, user))).put("purchase_wallet", money(balance(s, user)))
                        .put("repurchase_wallet", agent.getString("repurchase_wallet")).put("fortunemart", agent.getString("fortunemart"));
                return new JSONArray().put(Shop.success(new JSONArray().put(c)));
            }
        });
        // COMISSION_LIST and TDS_LIST {"uname","type","start","limit"}: a page, newest first, with the total
        s.path("commissionlist", page(s, "commissions", "net"));
        s.path("tdslist", page(s, "tds", "tds"));
        // SEARCH_PRODUCTS {"type":"Category"} or {"type":"Product","cat"}: the catalogue's categories, or one's products
        s.path("searchproducts", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray found = new JSONArray();
                if (r.get("type").equals("Category")) {
                    JSONArray cats = s.list("categories");
                    for (int i = 0; i < cats.length(); i++) {
                        found.put(new JSONObject().put("id", cats.getJSONObject(i).getString("id")).put("category", cats.getJSONObject(i).getString("name")));
                    }
                } else {
                    JSONObject cat = s.find("categories", "id", r.get("cat"));
                    JSONArray products = s.list("products");
                    for (int i = 0; i < products.length() && cat != null; i++) {
                        JSONObject p = products.getJSONObject(i);
                        if (p.getString("category_id").equals(r.get("cat"))) {
                            found.put(new JSONObject().put("id", p.getString("id")).put("pname", p.getString("pname"))
                                    .put("category", cat.getString("name")).put("price", p.getString("price")).put("commission", p.getString("commission")));
                        }
                    }
                }
                return new JSONArray().put(found.length() == 0 ? Shop.failure("No data found.") : Shop.success(found));
            }
        });
        // ADD_SALES {"username","payment","receipt","sales":[{category,product(name),qty,value}]}: records the
        // sale and the agent's commission on it (the products' commission times the quantities)
        s.path("addsales", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray lines = r.json.optJSONArray("sales");
                String user = r.get("username");
                if (s.find("agents", "username", user) == null || lines == null || lines.length() == 0
                        || !(r.get("payment").equals("Cash") || r.get("payment").equals("Receipt"))) {
                    return new JSONArray().put(Shop.failure("Invalid sale."));
                }
                double commission = 0;
                for (int i = 0; i < lines.length(); i++) {
                    JSONObject line = lines.getJSONObject(i);
                    JSONObject product = product(s, line.getString("category"), line.getString("product"));
                    int qty = line.optInt("qty");
                    if (product == null || qty <= 0) {
                        return new JSONArray().put(Shop.failure("Invalid sale."));
                    }
                    commission += product.getDouble("commission") * qty;
                }
                String id = s.nextId("sales");
                s.list("sales").put(new JSONObject().put("id", id).put("username", user).put("payment", r.get("payment"))
                        .put("receipt", r.get("receipt")).put("sales", lines).put("date", LocalDate.now().toString()));
                LocalDateTime now = LocalDateTime.now();
                s.list("commissions").put(new JSONObject().put("id", s.nextId("commissions")).put("username", user)
                        .put("type", "Self Purchase").put("from", "").put("net", money(commission)).put("date", now.toLocalDate().toString())
                        .put("datetime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))).put("unique", "SL" + id));
                return new JSONArray().put(new JSONObject().put("Status", "Success"));
            }
        });
        // USERFUNDPAY {"username","fund_commission","fund_pay"} asks for a withdrawal and answers its "wid"; its
        // "otp" goes to the agent's mobile (an SMS service, not here: it stays in the withdrawal's row, where
        // a test reads it); with "wid" and "otp" it confirms it. Refusals carry "msg".
        s.path("userfundpay", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                String user = r.get("username");
                if (s.find("agents", "username", user) == null) {
                    return refuse("Unknown agent.");
                }
                if (r.get("wid").length() == 0) {
                    double amount = number(r.get("fund_pay"));
                    if (!(amount > 0) || amount > balance(s, user)) {
                        return refuse("Enter an amount up to your wallet balance.");
                    }
                    String id = s.nextId("withdrawals");
                    String otp = String.format("%04d", RANDOM.nextInt(10000));
                    s.list("withdrawals").put(new JSONObject().put("id", id).put("username", user).put("amount", money(amount))
                            .put("otp", otp).put("status", "Pending").put("date", LocalDate.now().toString()));
                    return new JSONArray().put(new JSONObject().put("Status", "Success").put("wid", id)
                            .put("Response", "OTP sent to your mobile."));
                }
                JSONObject w = s.find("withdrawals", "id", r.get("wid"));
                if (w == null || !w.getString("username").equals(user) || !w.getString("status").equals("Pending")) {
                    return refuse("No such withdrawal request.");
                }
                if (!w.getString("otp").equals(r.get("otp"))) {
                    return refuse("Invalid OTP.");
                }
                if (w.getDouble("amount") > balance(s, user)) {
                    return refuse("Enter an amount up to your wallet balance.");
                }
                w.put("status", "Confirmed").put("date", LocalDate.now().toString());
                return new JSONArray().put(new JSONObject().put("Status", "Success").put("Response", "Withdrawal of Rs." + w.getString("amount") + " confirmed."));
            }
        });
        // PROFILE_UPDATE {"uname","type":"Bank","bank","ifsc","accno","pan","branch","acctype"}: the agent's bank details;
        // the other types go to the call served before this one
        final StandInServer.Call[] before = new StandInServer.Call[1];
        before[0] = s.path("profileupdate", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                if (!r.get("type").equals("Bank")) {
                    return before[0] != null ? before[0].answer(r) : new JSONArray().put(Shop.failure("Unknown type."));
                }
                String user = r.get("uname");
                if (s.find("users", "username", user) == null || r.get("bank").length() == 0 || r.get("accno").length() == 0
                        || r.get("ifsc").length() == 0 || r.get("pan").length() == 0) {
                    return new JSONArray().put(new JSONObject().put("Status", "Failure"));
                }
                JSONObject bank = s.find("agent_banks", "username", user);
                if (bank == null) {
                    bank = new JSONObject().put("username", user);
                    s.list("agent_banks").put(bank);
                }
                for (String key : new String[]{"bank", "ifsc", "accno", "pan", "branch", "acctype"}) {
                    bank.put(key, r.get(key));
                }
                return new JSONArray().put(new JSONObject().put("Status", "Success"));
            }
        });
        // POVA_REGISTER {"type":"Bank"}: the shop's bank account, as an object (not an array)
        s.type("Bank", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                return new JSONObject().put("Response", s.state.getJSONObject("shop_bank"));
            }
        });
        // The update package the dashboard downloads (its version check is Users' app/version.php)
        final String apk = s.state.getJSONObject("app").getString("apk");
        s.path(apk, new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                return new String(Files.readAllBytes(new File(StandInServer.HOME, apk).toPath()), StandardCharsets.UTF_8);
            }
        });
    }

    /** A page of the agent's commission or TDS rows, newest first. */
    static StandInServer.Call page(final StandInServer s, final String list, final String amount) {
        return new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                List<JSONObject> rows = new ArrayList<>();
                JSONArray all = s.list(list);
                for (int i = 0; i < all.length(); i++) {
                    JSONObject row = all.getJSONObject(i);
                    if (row.getString("username").equals(r.get("uname"))
                            && (!list.equals("commissions") || row.getString("type").equals(r.get("type")))) {
                        rows.add(row);
                    }
                }
                if (rows.isEmpty()) {
                    return new JSONArray().put(Shop.failure("No data found."));
                }
                Collections.sort(rows, new Comparator<JSONObject>() {
                    public int compare(JSONObject a, JSONObject b) {
                        return b.optString("datetime").compareTo(a.optString("datetime"));
                    }
                });
                int start = (int) number(r.get("start"));
                int end = Math.min(rows.size(), start + (int) number(r.get("limit")));
                JSONArray page = new JSONArray();
                for (int i = Math.max(0, start); i < end; i++) {
                    JSONObject row = rows.get(i);
                    JSONObject out = new JSONObject().put("date", row.getString("date")).put("datetime", row.getString("datetime"))
                            .put(amount, row.getString(amount)).put("unique", row.getString("unique"));
                    if (row.optString("from").length() > 0) {
                        out.put("from_qhom", row.getString("from"));
                    }
                    page.put(out);
                }
                return new JSONArray().put(Shop.success(page).put("total", rows.size()));
            }
        };
    }

    static JSONArray refuse(String msg) throws JSONException {
        return new JSONArray().put(new JSONObject().put("Status", "Failure").put("msg", msg));
    }

    /** The sum of a key over the user's rows of a list, or over those whose field has this value. */
    static double sum(StandInServer s, String list, String user, String key, String field, String value) throws JSONException {
        double total = 0;
        JSONArray rows = s.list(list);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("username").equals(user) && (field == null || row.getString(field).equals(value))) {
                total += row.getDouble(key);
            }
        }
        return total;
    }

    static double withdrawn(StandInServer s, String user) throws JSONException {
        return sum(s, "withdrawals", user, "amount", "status", "Confirmed");
    }

    /** The purchase wallet: commission less TDS, service charge and confirmed withdrawals. */
    static double balance(StandInServer s, String user) throws JSONException {
        JSONObject agent = s.find("agents", "username", user);
        return sum(s, "commissions", user, "net", null, null) - sum(s, "tds", user, "tds", null, null)
                - agent.getDouble("service_charge") - withdrawn(s, user);
    }

    /** The catalogue's product of this name in this category, or null. */
    static JSONObject product(StandInServer s, String category, String name) throws JSONException {
        JSONArray products = s.list("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (p.getString("category_id").equals(category) && p.getString("pname").equals(name)) {
                return p;
            }
        }
        return null;
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }
}
