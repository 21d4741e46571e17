/*
 * Registers the home screen's answers on the given StandInServer, each reading the server's lists
 * and state when called. The banner answer joins each stored file name to the base URL's images
 * folder. explore lower-cases the search text and gathers matching vendors, then categories, then
 * products into rows built by result. Each product row looks up its vendor's type_id.
 * homecategories nests each category's products, with like and wish totals counted by count.
 */
package com.syvevel.vasantham.stubs;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in server's calls about the home screen's banners, notices, welcome line and search.
 */
class Home {

    static void register(final StandInServer s) {
        // the banner slider: a bare array of {image (a whole URL)}; none is refused with a non-array
        s.type("Slider", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray out = new JSONArray();
                JSONArray banners = s.list("banners");
                for (int i = 0; i < banners.length(); i++) {
                    out.put(new JSONObject().put("image", s.baseUrl() + "images/" + banners.getString(i)));
                }
                return out.length() == 0 ? Shop.failure("No banners") : out;
            }
        });
        // one object, not an array; only "Maintenance Enable" closes the sales
        s.type("Maintenance", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                return Shop.success(s.state.getBoolean("maintenance") ? "Maintenance Enable" : "Maintenance Disable");
            }
        });
        // the home screen's welcome line (POVA_MARQUE, fetched without a body): [{"welcome_msg"}]
        s.path("marquee", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                return new JSONArray().put(new JSONObject().put("welcome_msg", s.state.getString("welcome_msg")));
            }
        });
        // Explore: the vendors, categories and products whose name holds the search text
        s.path("explore", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                String search = r.get("search").toLowerCase();
                JSONArray out = new JSONArray();
                JSONArray vendors = s.list("vendors");
                for (int i = 0; i < vendors.length(); i++) {
                    JSONObject v = vendors.getJSONObject(i);
                    if (v.getString("vendor_name").toLowerCase().contains(search)) {
                        out.put(result(v.getString("vendor_name"), v.getString("vendor_id"), v.getString("type_id"), "vendor", "", ""));
                    }
                }
                JSONArray cats = s.list("categories");
                for (int i = 0; i < cats.length(); i++) {
                    JSONObject c = cats.getJSONObject(i);
                    if (c.getString("name").toLowerCase().contains(search)) {
                        out.put(result(c.getString("name"), "", c.getString("deptid"), "category", c.getString("id"), ""));
                    }
                }
                JSONArray pros = s.list("products");
                for (int i = 0; i < pros.length(); i++) {
                    JSONObject p = pros.getJSONObject(i);
                    if (p.getString("pname").toLowerCase().contains(search)) {
                        String type = s.find("vendors", "vendor_id", p.getString("vendor_id")).getString("type_id");
                        out.put(result(p.getString("pname"), p.getString("vendor_id"), type, "product", p.getString("category_id"), p.getString("id")));
                    }
                }
                return new JSONArray().put(out.length() == 0 ? Shop.failure("No Data Found") : Shop.success(out));
            }
        });
        // the home list of categories, each with its products as a JSON string; image file names
        s.path("homecategories", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray out = new JSONArray();
                JSONArray cats = s.list("categories");
                JSONArray pros = s.list("products");
                for (int i = 0; i < cats.length(); i++) {
                    JSONObject c = cats.getJSONObject(i);
                    JSONArray products = new JSONArray();
                    for (int j = 0; j < pros.length(); j++) {
                        JSONObject p = pros.getJSONObject(j);
                        if (p.getString("category_id").equals(c.getString("id"))) {
                            products.put(new JSONObject().put("pid", p.getString("id")).put("pname", p.getString("pname"))
                                    .put("image", p.getString("image")).put("price", p.getString("price"))
                                    .put("offer", p.getString("offprice")).put("todayoffer", "0")
                                    .put("like", "" + count(s, "likes", p.getString("id")))
                                    .put("wishcount", count(s, "wishes", p.getString("id"))).put("userlike", 0));
                        }
                    }
                    out.put(new JSONObject().put("id", c.getString("id")).put("category", c.getString("name"))
                            .put("deptid", c.getString("deptid")).put("image", c.getString("image"))
                            .put("product", products.length() == 0 ? "" : products.toString()));
                }
                return new JSONArray().put(Shop.success(out));
            }
        });
    }

    private static JSONObject result(String name, String vendor, String type, String kind, String cid, String pid) throws Exception {
        return new JSONObject().put("vendor_name", name).put("vendor_id", vendor).put("type_id", type)
                .put("type", kind).put("cid", cid).put("product_id", pid);
    }

    private static int count(StandInServer s, String list, String pid) throws Exception {
        int n = 0;
        JSONArray pairs = s.list(list);
        for (int i = 0; i < pairs.length(); i++) {
            if (pairs.getJSONObject(i).getString("pid").equals(pid)) {
                n++;
            }
        }
        return n;
    }
}
