/*
 * Registers order answers on the given StandInServer that read and change its addresses, orders,
 * transactions and reviews lists and its shop object. Place_Order gives a known user's non-empty
 * cart an id from nextId, a VSM orderid padded to four digits, status Pending and order_status 0,
 * and totals qty times price. savetransaction sets Paid when status is 1. maps answers only while
 * the status is not Pending, Awaiting Payment or Declined and no review exists. review takes the
 * newest unreviewed order from that customer and vendor with order_status 3. address gives null
 * unless the id belongs to that customer.
 */
package com.syvevel.vasantham.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeSet;

/**
 * The stand-in server's calls about each customer's delivery addresses (list, add, update,
 * delete), placing orders, payments, the orders list, order details, the UTR payment proof,
 * tracking and reviews. State: "addresses", "orders", "transactions", "reviews" and the "shop"
 * that sends the orders and keeps the salt key of its payment requests (stubs/data/orders.json).
 */
class Orders {

    static void register(final StandInServer s) {
        // [{"Status":"Success","Resonse":[address...]}] (the app reads "Resonse")
        s.path("listaddresses", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray mine = new JSONArray();
                JSONArray all = s.list("addresses");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).getString("customer_id").equals(r.get("customer_id"))) {
                        mine.put(all.getJSONObject(i));
                    }
                }
                JSONObject reply = new JSONObject().put("Status", mine.length() > 0 ? "Success" : "Failure")
                        .put("Resonse", mine.length() > 0 ? mine : "No saved address. Please add one.");
                return new JSONArray().put(reply);
            }
        });
        // type Add, Update or Delete of the customer "reg_id"; [{"Status","Response":message}]
        s.path("addaddress", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                String type = r.get("type");
                if (s.find("users", "id", r.get("reg_id")) == null) {
                    return reply(Shop.failure("Please log in again"));
                }
                JSONObject address = address(s, r.get("reg_id"), r.get("delivery_address_id"));
                if (type.equals("Delete") && address != null) {
                    JSONArray all = s.list("addresses");
                    for (int i = all.length() - 1; i >= 0; i--) {
                        if (all.getJSONObject(i) == address) {
                            all.remove(i);
                        }
                    }
                    return reply(Shop.success("Address deleted"));
                }
                if (!type.equals("Add") && !type.equals("Update") || type.equals("Update") && address == null) {
                    return reply(Shop.failure("Address not found"));
                }
                if (r.get("save_us").isEmpty() || r.get("location").isEmpty()) {
                    return reply(Shop.failure("Please enter the address"));
                }
                if (type.equals("Add")) {
                    int max = 0;
                    JSONArray all = s.list("addresses");
                    for (int i = 0; i < all.length(); i++) {
                        max = Math.max(max, all.getJSONObject(i).getInt("delivery_address_id"));
                    }
                    address = new JSONObject().put("delivery_address_id", String.valueOf(max + 1))
                            .put("customer_id", r.get("reg_id"));
                    all.put(address);
                }
                for (String key : new String[]{"save_us", "flat_no", "area", "landmark", "location", "lat", "lng"}) {
                    address.put(key, r.get(key));
                }
                return reply(Shop.success(type.equals("Add") ? "Address added" : "Address updated"));
            }
        });
        // The preview's order: [{"Status":"Success","Response":<order id>}]; it waits for payment
        s.type("Place_Order", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                String uid = r.get("uid");
                JSONArray items = r.json.optJSONArray("details");
                if (s.find("users", "id", uid) == null) {
                    return reply(Shop.failure("Please log in again"));
                }
                if (items == null || items.length() == 0) {
                    return reply(Shop.failure("Your cart is empty"));
                }
                if (!r.get("delivery_address_id").isEmpty() && address(s, uid, r.get("delivery_address_id")) == null) {
                    return reply(Shop.failure("Address not found"));
                }
                String id = s.nextId("orders");
                JSONObject order = new JSONObject().put("id", id).put("orderid", String.format("VSM%04d", Integer.parseInt(id)))
                        .put("customer_id", uid).put("vendor_id", r.get("vendor_id"))
                        .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                        .put("discount", "0").put("status", "Pending").put("order_status", "0").put("utr", "");
                for (String key : new String[]{"delivery_address_id", "fname", "lname", "mobile", "email", "address", "address1", "city", "pin", "agnm"}) {
                    order.put(key, r.get(key));
                }
                JSONArray details = new JSONArray();
                double total = 0;
                int qty = 0;
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    // the picture's file name; the catalogue's when the cart kept none
                    String image = item.optString("image").replaceAll(".*/", "");
                    JSONObject product = s.find("products", "id", item.optString("pid"));
                    if (image.isEmpty() && product != null) {
                        image = product.getString("image");
                    }
                    details.put(new JSONObject().put("pid", item.optString("pid")).put("pname", item.getString("pname"))
                            .put("qty", item.getString("qty")).put("price", item.getString("price")).put("image", image));
                    total += Integer.parseInt(item.getString("qty")) * Double.parseDouble(item.getString("price"));
                    qty += Integer.parseInt(item.getString("qty"));
                }
                order.put("details", details).put("total", String.format(Locale.US, "%.2f", total)).put("final_qty", String.valueOf(qty));
                s.list("orders").put(order);
                return reply(Shop.success(id));
            }
        });
        // The hash of the payment gateway's form for an order at its total: SHA-512 of the shop's
        // salt key and the form's non-empty values in the order of their keys, in upper-case hex
        s.path("paymenthash", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject order = s.find("orders", "id", r.get("order_id"));
                if (order == null || !order.getString("total").equals(r.get("amount"))) {
                    return reply(Shop.failure("Order not found"));
                }
                String data = s.state.getJSONObject("shop").getString("payment_salt");
                TreeSet<String> keys = new TreeSet<>();
                r.json.keys().forEachRemaining(keys::add);
                for (String key : keys) {
                    data += r.get(key).isEmpty() ? "" : "|" + r.get(key);
                }
                byte[] hash = MessageDigest.getInstance("SHA-512").digest(data.getBytes(StandardCharsets.UTF_8));
                return reply(Shop.success(String.format("%0128X", new BigInteger(1, hash))));
            }
        });
        // The payment's result, from the query: [{"msg":1}] when a paid order is recorded, else 0
        s.path("savetransaction", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject order = s.find("orders", "id", r.get("orderid"));
                boolean paid = order != null && r.get("status").equals("1");
                s.list("transactions").put(new JSONObject().put("transaction_id", r.get("transaction_id"))
                        .put("order_id", r.get("orderid")).put("status", r.get("status")));
                if (paid) {
                    order.put("status", "Paid");
                }
                return new JSONArray().put(new JSONObject().put("msg", paid ? 1 : 0));
            }
        });
        // The customer's orders, newest first, as a bare array; none: a failure object
        s.type("My_Orders", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray mine = new JSONArray();
                JSONArray all = s.list("orders");
                for (int i = all.length() - 1; i >= 0; i--) {
                    JSONObject order = all.getJSONObject(i);
                    if (!order.getString("customer_id").equals(r.get("uid"))) {
                        continue;
                    }
                    JSONObject row = new JSONObject();
                    for (String key : new String[]{"final_qty", "total", "orderid", "date", "discount", "id", "status"}) {
                        row.put(key, order.getString(key));
                    }
                    row.put("utr", order.getString("utr").isEmpty() ? "" : image(s, order.getString("utr")));
                    JSONArray details = new JSONArray();
                    JSONArray items = order.getJSONArray("details");
                    for (int k = 0; k < items.length(); k++) {
                        JSONObject item = items.getJSONObject(k);
                        details.put(new JSONObject().put("pname", item.getString("pname")).put("qty", item.getString("qty"))
                                .put("price", item.getString("price")).put("image", image(s, item.getString("image"))));
                    }
                    mine.put(row.put("details", details));
                }
                return mine.length() > 0 ? mine : Shop.failure("You haven't placed any orders");
            }
        });
        // The bank transfer's proof for an order "id": the photo is kept against the order
        s.type("UTR", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject order = s.find("orders", "id", r.get("id"));
                if (order == null || !r.get("image").startsWith("data:image/")) {
                    return reply(Shop.failure("Upload failed"));
                }
                order.put("utr", "utr" + order.getString("id") + ".jpg").put("utr_image", r.get("image"));
                return reply(Shop.success("Payment proof uploaded"));
            }
        });
        // One order of the customer by its "orderid", with the shop and the delivery address
        s.path("orderdetails", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject order = s.find("orders", "orderid", r.get("order_id"));
                if (order == null || !order.getString("customer_id").equals(r.get("customer_id"))) {
                    return reply(Shop.failure("Order not found"));
                }
                JSONObject shop = s.state.getJSONObject("shop");
                JSONObject address = address(s, order.getString("customer_id"), order.getString("delivery_address_id"));
                if (address == null) {
                    address = new JSONObject().put("save_us", "").put("flat_no", "").put("area", "").put("landmark", "")
                            .put("location", order.getString("address") + ", " + order.getString("city") + " - " + order.getString("pin"));
                }
                JSONObject reply = new JSONObject().put("Status", "Success").put("order_id", order.getString("orderid"))
                        .put("order_dtime", order.getString("date")).put("vendor_name", shop.getString("name"))
                        .put("vendor_address", shop.getString("address")).put("delivery_location", address.getString("location"))
                        .put("delivery_save_us", address.getString("save_us")).put("landmark", address.getString("landmark"))
                        .put("area", address.getString("area")).put("flat_no", address.getString("flat_no"));
                JSONArray items = order.getJSONArray("details");
                JSONArray rows = new JSONArray();
                for (int k = 0; k < items.length(); k++) {
                    JSONObject item = items.getJSONObject(k);
                    rows.put(new JSONObject().put("prodcut_id", item.getString("pid")).put("pname", item.getString("pname"))
                            .put("order_qty", item.getString("qty")).put("price", item.getString("price"))
                            .put("image", image(s, item.getString("image"))));
                }
                return reply(reply.put("Response", rows));
            }
        });
        // Tracking of a paid order ("order_status" 0 placed .. 3 delivered, moved on by the shop)
        // until it has been reviewed; the parcel is shown at the shop
        s.path("maps", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject order = s.find("orders", "id", r.get("order_id"));
                if (order == null || !order.getString("customer_id").equals(r.get("customer_id"))
                        || order.getString("status").matches("Pending|Awaiting Payment|Declined")
                        || s.find("reviews", "order_id", order.getString("id")) != null) {
                    return reply(Shop.failure("No order to track"));
                }
                JSONObject shop = s.state.getJSONObject("shop");
                JSONObject stage = new JSONObject().put("order_status", order.getString("order_status"))
                        .put("od_status", order.getString("status")).put("location", shop.getString("address"))
                        .put("lat", shop.getString("lat")).put("lng", shop.getString("lng"));
                return reply(Shop.success(new JSONArray().put(stage)));
            }
        });
        // The review of the customer's delivered, not yet reviewed order from this vendor
        s.path("review", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                if (!r.get("vendor_review").matches("[1-5]") || !r.get("delivery_boyreview").matches("[1-5]")) {
                    return reply(Shop.failure("Please rate from 1 to 5"));
                }
                JSONArray all = s.list("orders");
                for (int i = all.length() - 1; i >= 0; i--) {
                    JSONObject order = all.getJSONObject(i);
                    if (order.getString("customer_id").equals(r.get("customer_id")) && order.getString("vendor_id").equals(r.get("vendor_id"))
                            && order.getString("order_status").equals("3") && s.find("reviews", "order_id", order.getString("id")) == null) {
                        JSONObject review = new JSONObject().put("order_id", order.getString("id"));
                        for (String key : new String[]{"customer_id", "vendor_id", "vendor_review", "delivery_boyreview", "vendor_comment",
                                "delivery_comment", "deliveryboy_id", "type"}) {
                            review.put(key, r.get(key));
                        }
                        s.list("reviews").put(review.put("review_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));
                        return reply(Shop.success("Thank you for your review"));
                    }
                }
                return reply(Shop.failure("No delivered order to review"));
            }
        });
    }

    /** The customer's address with this id, or null. */
    private static JSONObject address(StandInServer s, String customer, String id) throws JSONException {
        JSONObject address = s.find("addresses", "delivery_address_id", id);
        return address != null && address.getString("customer_id").equals(customer) ? address : null;
    }

    /** The URL the app loads a picture of the state from. */
    private static String image(StandInServer s, String name) {
        return s.baseUrl() + "images/" + name;
    }

    private static JSONArray reply(JSONObject answer) {
        return new JSONArray().put(answer);
    }
}
