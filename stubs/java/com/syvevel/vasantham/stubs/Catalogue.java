package com.syvevel.vasantham.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's calls about categories, vendors, products, gift boxes, likes and wishes.
 * A product's department is its vendor's type; "likes" and "wishes" hold {user, pid} pairs.
 */
class Catalogue {

    static void register(final StandInServer s) {
        // the home strip and Fireworkscateg: a bare array of {id, name, image (a whole URL)}
        s.type("Category", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray out = new JSONArray();
                JSONArray cats = s.list("categories");
                for (int i = 0; i < cats.length(); i++) {
                    JSONObject c = cats.getJSONObject(i);
                    out.put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name"))
                            .put("image", url(s, c.getString("image"))));
                }
                return out;
            }
        });
        // gift boxes (JewelHome reads category_id and price, Fireworkscateg cid), new arrivals
        s.type("Gift Box", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray out = new JSONArray();
                JSONArray pros = s.list("products");
                for (int i = 0; i < pros.length(); i++) {
                    JSONObject p = pros.getJSONObject(i);
                    if ("1".equals(s.find("categories", "id", p.getString("category_id")).optString("gift"))) {
                        out.put(tile(s, p).put("category_id", p.getString("category_id")).put("price", p.getString("price")));
                    }
                }
                return out;
            }
        });
        s.type("Featured", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray out = new JSONArray();
                JSONArray pros = s.list("products");
                for (int i = 0; i < pros.length(); i++) {
                    if ("1".equals(pros.getJSONObject(i).optString("new"))) {
                        out.put(tile(s, pros.getJSONObject(i)));
                    }
                }
                return out;
            }
        });
        // VendorList: a bare array of the category's products; none is refused with a non-array
        s.type("Product", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray out = new JSONArray();
                JSONArray pros = s.list("products");
                for (int i = 0; i < pros.length(); i++) {
                    JSONObject p = pros.getJSONObject(i);
                    if (p.getString("category_id").equals(r.get("cid"))) {
                        double price = Double.parseDouble(p.getString("price"));
                        double off = Double.parseDouble(p.getString("offprice"));
                        out.put(tile(s, p).put("price", p.getString("price")).put("offer", p.getString("offprice"))
                                .put("discount", off > 0 ? Math.round((price - off) * 100 / price) + "%" : "0")
                                .put("desc", p.optString("desc")).put("unit", p.optString("unit"))
                                .put("video", p.optString("video").isEmpty() ? "" : s.baseUrl() + "videos/" + p.getString("video")));
                    }
                }
                return out.length() == 0 ? Shop.failure("No products in this category") : out;
            }
        });
        // Myproductdetails: [{"image":[{"image0":url},{"image1":url},...]}]
        s.type("Product_Details", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject p = s.find("products", "id", r.get("pid"));
                if (p == null) {
                    return new JSONArray().put(Shop.failure("No such product"));
                }
                JSONArray images = p.has("images") ? p.getJSONArray("images") : new JSONArray().put(p.getString("image"));
                JSONArray out = new JSONArray();
                for (int i = 0; i < images.length(); i++) {
                    out.put(new JSONObject().put("image" + i, url(s, images.getString(i))));
                }
                return new JSONArray().put(new JSONObject().put("image", out));
            }
        });

        // the vendors of a type whose name holds the search text
        s.path("vendorlist", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray found = new JSONArray();
                JSONArray vendors = s.list("vendors");
                for (int i = 0; i < vendors.length(); i++) {
                    JSONObject v = vendors.getJSONObject(i);
                    if (v.getString("type_id").equals(r.get("type_id"))
                            && v.getString("vendor_name").toLowerCase().contains(r.get("search").toLowerCase())) {
                        JSONObject row = new JSONObject(v.toString());
                        for (int k = 1; k <= 3; k++) {
                            row.put("shop_pictures_" + k, url(s, v.getString("shop_pictures_" + k)));
                        }
                        found.put(row);
                    }
                }
                if (found.length() == 0) {
                    return new JSONArray().put(Shop.failure("No vendors found"));
                }
                return new JSONArray().put(Shop.success(found).put("count", "" + found.length()));
            }
        });
        // the categories a vendor sells (without a vendor, those of the type): {id, category, image}
        s.path("categorylist", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray out = new JSONArray();
                JSONArray cats = s.list("categories");
                for (int i = 0; i < cats.length(); i++) {
                    JSONObject c = cats.getJSONObject(i);
                    if (r.get("vendor_id").isEmpty() ? c.optString("deptid").equals(r.get("type_id")) : sells(s, r.get("vendor_id"), c.getString("id"))) {
                        out.put(new JSONObject().put("id", c.getString("id")).put("category", c.getString("name"))
                                .put("image", c.getString("image")));
                    }
                }
                return new JSONArray().put(out.length() == 0 ? Shop.failure("No categories for this vendor") : Shop.success(out));
            }
        });
        // one entry per subcategory with its products: a vendor's in a category (SubCategory; without
        // a vendor, every vendor's), or a department's (Products, FilterPage), narrowed by a search
        // word or a subcategory
        s.path("subcategorylist", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray out = new JSONArray();
                JSONArray subs = s.list("subcategories");
                for (int i = 0; i < subs.length(); i++) {
                    JSONObject sub = subs.getJSONObject(i);
                    JSONArray items = new JSONArray();
                    String vendor = "";
                    JSONArray pros = s.list("products");
                    for (int j = 0; j < pros.length(); j++) {
                        JSONObject p = pros.getJSONObject(j);
                        boolean in = r.get("fortune").isEmpty()
                                ? p.getString("category_id").equals(r.get("cat_id"))
                                && (r.get("vendor_id").isEmpty() || p.getString("vendor_id").equals(r.get("vendor_id")))
                                : department(s, p).equals(r.get("deptid"))
                                && p.getString("pname").toLowerCase().contains(r.get("search").toLowerCase())
                                && (r.get("subcat").isEmpty() || r.get("subcat").equals(p.getString("subcat")));
                        if (in && p.getString("subcat").equals(sub.getString("id"))) {
                            items.put(item(s, p, ""));
                            vendor = p.getString("vendor_id");
                        }
                    }
                    if (items.length() > 0) {
                        out.put(Shop.success(items).put("subcat_id", sub.getString("id"))
                                .put("subcat_name", sub.getString("name")).put("vendor_id", vendor));
                    }
                }
                return out.length() == 0 ? new JSONArray().put(Shop.failure("No products found")) : out;
            }
        });
        // CategoryProductsActivity: a page of the category's products, with the user's likes
        s.path("productlist", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray all = new JSONArray();
                JSONArray pros = s.list("products");
                for (int i = 0; i < pros.length(); i++) {
                    JSONObject p = pros.getJSONObject(i);
                    if (p.getString("category_id").equals(r.get("category"))
                            && (r.get("deptid").isEmpty() || department(s, p).equals(r.get("deptid")))) {
                        JSONObject it = item(s, p, r.get("user"));
                        all.put(it.put("pid", p.getString("id")).put("offer", p.getString("offprice")).put("todayoffer", "0"));
                    }
                }
                int start = Integer.parseInt(r.get("start").isEmpty() ? "0" : r.get("start"));
                int limit = Integer.parseInt(r.get("limit").isEmpty() ? "20" : r.get("limit"));
                JSONArray page = new JSONArray();
                for (int i = start; i < all.length() && i < start + limit; i++) {
                    page.put(all.get(i));
                }
                if (page.length() == 0) {
                    return new JSONArray().put(Shop.failure("No products in this category"));
                }
                return new JSONArray().put(Shop.success(page).put("total", all.length()));
            }
        });
        // New arrivals (type Arrive) or the products on offer (type Offer); query id and type
        s.path("newarrivals", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray out = new JSONArray();
                JSONArray pros = s.list("products");
                for (int i = 0; i < pros.length(); i++) {
                    JSONObject p = pros.getJSONObject(i);
                    if ("Offer".equals(r.get("type")) ? Double.parseDouble(p.getString("offprice")) > 0 : "1".equals(p.optString("new"))) {
                        out.put(item(s, p, r.get("id")));
                    }
                }
                return new JSONArray().put(out.length() == 0 ? Shop.failure("Nothing here yet") : Shop.success(out));
            }
        });
        // a product's specifications ("@" between lines) and its number of likes; pname is its id
        s.path("singleproduct", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject p = s.find("products", "id", r.get("pname"));
                if (p == null) {
                    return new JSONArray().put(Shop.failure("No such product"));
                }
                JSONObject spec = new JSONObject().put("specification", p.optString("specification"))
                        .put("like", "" + count(s, "likes", p.getString("id")));
                return new JSONArray().put(Shop.success(new JSONArray().put(spec)));
            }
        });
        // the products of the subcategory subid
        s.path("related", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray all = new JSONArray();
                JSONArray pros = s.list("products");
                for (int i = 0; i < pros.length(); i++) {
                    JSONObject p = pros.getJSONObject(i);
                    if (p.getString("subcat").equals(r.get("subid"))) {
                        all.put(item(s, p, "").put("pid", p.getString("id")).put("offer", p.getString("offprice")).put("todayoffer", "0"));
                    }
                }
                int start = Integer.parseInt(r.get("start").isEmpty() ? "0" : r.get("start"));
                int limit = Integer.parseInt(r.get("limit").isEmpty() ? "20" : r.get("limit"));
                JSONArray page = new JSONArray();
                for (int i = start; i < all.length() && i < start + limit; i++) {
                    page.put(all.get(i));
                }
                return new JSONArray().put(Shop.success(page));
            }
        });
        // a user's like or wish of a product (pcode) goes on, or off when it was on
        s.path("like", toggle(s, "likes"));
        s.path("wish", toggle(s, "wishes"));
    }

    private static StandInServer.Call toggle(final StandInServer s, final String list) {
        return new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                if (s.find("users", "id", r.get("user")) == null) {
                    return new JSONArray().put(new JSONObject().put("Status", "Failure").put("msg", "Please log in first"));
                }
                if (s.find("products", "id", r.get("pcode")) == null) {
                    return new JSONArray().put(new JSONObject().put("Status", "Failure").put("msg", "No such product"));
                }
                JSONArray pairs = s.list(list);
                for (int i = 0; i < pairs.length(); i++) {
                    JSONObject pair = pairs.getJSONObject(i);
                    if (pair.getString("user").equals(r.get("user")) && pair.getString("pid").equals(r.get("pcode"))) {
                        pairs.remove(i);
                        return new JSONArray().put(new JSONObject().put("Status", "Success"));
                    }
                }
                pairs.put(new JSONObject().put("user", r.get("user")).put("pid", r.get("pcode")));
                return new JSONArray().put(new JSONObject().put("Status", "Success"));
            }
        };
    }

    /** {cid, id, pname, image:[{image0}]}: a product's tile in the home strips and VendorList. */
    private static JSONObject tile(StandInServer s, JSONObject p) throws JSONException {
        return new JSONObject().put("cid", p.getString("category_id")).put("id", p.getString("id"))
                .put("pname", p.getString("pname"))
                .put("image", new JSONArray().put(new JSONObject().put("image0", url(s, p.getString("image")))));
    }

    /** A product in the lists' shape; the image is a file name, the units its "details". */
    private static JSONObject item(StandInServer s, JSONObject p, String user) throws JSONException {
        JSONArray units = p.optJSONArray("units");
        if (units == null) {
            units = new JSONArray().put(new JSONObject().put("unit_mes", p.optString("unit")).put("price", p.getString("price"))
                    .put("mrp", p.getString("price")).put("stock", "10").put("offer_price", p.getString("offprice")).put("offer_name", ""));
        }
        return new JSONObject().put("id", p.getString("id")).put("pname", p.getString("pname"))
                .put("image", p.getString("image")).put("price", p.getString("price"))
                .put("commission", p.getString("commission")).put("gst", "18").put("offprice", p.getString("offprice"))
                .put("outof_stock", "0").put("department", p.getString("vendor_id")).put("subcat", p.getString("subcat"))
                .put("todayoffer", "").put("like", "" + count(s, "likes", p.getString("id")))
                .put("userlike", has(s, "likes", user, p.getString("id")) ? 1 : 0)
                .put("wishcount", count(s, "wishes", p.getString("id"))).put("bid", "").put("details", units);
    }

    /** The product's department: its vendor's type. */
    private static String department(StandInServer s, JSONObject p) throws JSONException {
        return s.find("vendors", "vendor_id", p.getString("vendor_id")).getString("type_id");
    }

    private static boolean sells(StandInServer s, String vendor, String category) throws JSONException {
        JSONArray pros = s.list("products");
        for (int i = 0; i < pros.length(); i++) {
            JSONObject p = pros.getJSONObject(i);
            if (p.getString("vendor_id").equals(vendor) && p.getString("category_id").equals(category)) {
                return true;
            }
        }
        return false;
    }

    private static int count(StandInServer s, String list, String pid) throws JSONException {
        int n = 0;
        JSONArray pairs = s.list(list);
        for (int i = 0; i < pairs.length(); i++) {
            if (pairs.getJSONObject(i).getString("pid").equals(pid)) {
                n++;
            }
        }
        return n;
    }

    private static boolean has(StandInServer s, String list, String user, String pid) throws JSONException {
        JSONArray pairs = s.list(list);
        for (int i = 0; i < pairs.length(); i++) {
            JSONObject pair = pairs.getJSONObject(i);
            if (pair.getString("user").equals(user) && pair.getString("pid").equals(pid)) {
                return true;
            }
        }
        return false;
    }

    private static String url(StandInServer s, String name) {
        return s.baseUrl() + "images/" + name;
    }
}
