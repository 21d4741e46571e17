package com.syvevel.vasantham.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's calls about the agents' genealogy tree and the vendor events.
 * Data (treeevents.json): "tree", the places of the tree {unique, username, name, upline (the unique
 * above it), sponsor; mobile, aadhar, sponsorname for users added here}; "events" with their
 * participating "vendors"; "participations" {userid, event_id, vendor_id, payamount}. A username is
 * known when it holds a place in the tree or is a user of users.json.
 */
class TreeEvents {

    static void register(final StandInServer s) {
        // TREE_CHECK, told apart by "type": "Tree List" {"username"}: the uniques of the user's places
        // and of every place below them; "Username" {"username"}: its name ("New User" when unknown)
        // and the unique a new place gets; "Sponser" {"username"}: whether the sponsor is known
        s.path("treecheck", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                String user = r.get("username");
                String name = name(s, user);
                if (r.get("type").equals("Tree List")) {
                    if (name == null) {
                        return new JSONArray().put(Shop.failure("Unknown user."));
                    }
                    JSONArray places = new JSONArray();
                    JSONArray tree = s.list("tree");
                    for (int i = 0; i < tree.length(); i++) {
                        if (under(s, tree.getJSONObject(i), user)) {
                            places.put(new JSONObject().put("unique", tree.getJSONObject(i).getString("unique")));
                        }
                    }
                    return new JSONArray().put(Shop.success(places));
                }
                if (r.get("type").equals("Username")) {
                    if (!user.matches("[A-Za-z0-9_.]+")) {
                        return new JSONArray().put(Shop.failure("A username has only letters, digits, _ and ."));
                    }
                    JSONObject place = new JSONObject().put("name", name == null ? "New User" : name).put("unique", nextUnique(s));
                    return new JSONArray().put(Shop.success(new JSONArray().put(place)));
                }
                if (r.get("type").equals("Sponser")) {
                    return new JSONArray().put(name == null ? Shop.failure("Unknown sponsor.") : Shop.success(name));
                }
                return new JSONArray().put(Shop.failure("Unknown type."));
            }
        });
        // ADD_NEW_TREE_USER {"upline","opqid","us","fname","mobile","aadhar","sponsor","sponsorname"}: a new
        // place (the unique the username check gave) under a known upline; a new user needs a mobile and
        // Aadhar, a sponsor given must be known
        s.path("addtreeuser", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                String user = r.get("us");
                boolean known = name(s, user) != null;
                if (s.find("tree", "unique", r.get("upline")) == null || !r.get("opqid").equals(nextUnique(s)) || user.isEmpty() || r.get("fname").isEmpty()
                        || (!known && (r.get("mobile").length() != 10 || r.get("aadhar").isEmpty()))
                        || (!r.get("sponsor").isEmpty() && name(s, r.get("sponsor")) == null)) {
                    return new JSONArray().put(Shop.failure("Could not add the user."));
                }
                JSONObject place = new JSONObject().put("unique", r.get("opqid")).put("username", user)
                        .put("name", known ? name(s, user) : r.get("fname")).put("upline", r.get("upline"))
                        .put("sponsor", r.get("sponsor")).put("sponsorname", r.get("sponsorname"));
                if (!known) {
                    place.put("mobile", r.get("mobile")).put("aadhar", r.get("aadhar"));
                }
                s.list("tree").put(place);
                return new JSONArray().put(Shop.success("Added."));
            }
        });
        // VENDOREVEVTS {}: every event (lower-case "status")
        s.path("vendorevents", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray events = new JSONArray();
                for (int i = 0; i < s.list("events").length(); i++) {
                    events.put(event(s.list("events").getJSONObject(i)));
                }
                return new JSONArray().put(events.length() == 0 ? status("Failure", "No events.") : status("Success", events));
            }
        });
        // VENDORSPLITEVEVTS {"event_id"}: the event with its participating vendors' images and names
        s.path("vendorsplitevents", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject found = s.find("events", "event_id", r.get("event_id"));
                if (found == null) {
                    return new JSONArray().put(status("Failure", "No such event."));
                }
                JSONArray vendors = new JSONArray();
                for (int i = 0; i < found.getJSONArray("vendors").length(); i++) {
                    JSONObject v = found.getJSONArray("vendors").getJSONObject(i);
                    vendors.put(new JSONObject().put("participate_vendor", v.getString("image")).put("vendor_name", v.getString("vendor_name")));
                }
                JSONObject event = event(found).put("participat_vendor_image", vendors);
                return new JSONArray().put(status("Success", new JSONArray().put(event)));
            }
        });
        // EVENT_PARTICIPATE {"userid"}: each event the user took part in, with the total paid there
        s.path("eventparticipate", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONArray rows = new JSONArray();
                JSONArray events = s.list("events");
                for (int i = 0; i < events.length(); i++) {
                    JSONObject e = events.getJSONObject(i);
                    JSONArray paid = paid(s, r.get("userid"), e.getString("event_id"));
                    double total = 0;
                    for (int j = 0; j < paid.length(); j++) {
                        total += paid.getJSONObject(j).getDouble("payamount");
                    }
                    if (paid.length() > 0) {
                        rows.put(new JSONObject().put("event", e.getString("event_title")).put("city", e.getString("event_city"))
                                .put("pincode", e.getString("event_pincode")).put("payamount", String.format("%.2f", total))
                                .put("eid", e.getString("event_id")));
                    }
                }
                return new JSONArray().put(rows.length() == 0 ? Shop.failure("You have not taken part in any event.") : Shop.success(rows));
            }
        });
        // EVENT_PARTICIPATE1 {"userid","eid"}: what the user paid each vendor of that event
        s.path("eventparticipatedetails", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject e = s.find("events", "event_id", r.get("eid"));
                JSONArray paid = e == null ? new JSONArray() : paid(s, r.get("userid"), r.get("eid"));
                JSONArray rows = new JSONArray();
                for (int i = 0; i < paid.length(); i++) {
                    JSONObject p = paid.getJSONObject(i);
                    JSONArray vendors = e.getJSONArray("vendors");
                    for (int j = 0; j < vendors.length(); j++) {
                        JSONObject v = vendors.getJSONObject(j);
                        if (v.getString("vendor_id").equals(p.getString("vendor_id"))) {
                            rows.put(new JSONObject().put("vname", v.getString("vendor_name")).put("payamount", p.getString("payamount"))
                                    .put("vcity", v.getString("city")).put("vpincode", v.getString("pincode")));
                        }
                    }
                }
                return new JSONArray().put(rows.length() == 0 ? Shop.failure("You have not taken part in this event.") : Shop.success(rows));
            }
        });
    }

    /** The name of a known username: its place's in the tree, else the user's; null when unknown. */
    static String name(StandInServer s, String username) throws JSONException {
        JSONObject place = s.find("tree", "username", username);
        JSONObject user = s.find("users", "username", username);
        if (place != null) {
            return place.getString("name");
        }
        return user == null ? null : user.getString("first_name") + " " + user.getString("last_name");
    }

    /** Whether the place, or a place above it, is the user's. */
    static boolean under(StandInServer s, JSONObject place, String username) throws JSONException {
        for (int n = 0; place != null && n < 1000; n++) {
            if (place.getString("username").equals(username)) {
                return true;
            }
            place = s.find("tree", "unique", place.getString("upline"));
        }
        return false;
    }

    /** The unique after the highest one of the tree: "VS" and four digits. */
    static String nextUnique(StandInServer s) throws JSONException {
        int max = 0;
        for (int i = 0; i < s.list("tree").length(); i++) {
            max = Math.max(max, Integer.parseInt(s.list("tree").getJSONObject(i).getString("unique").substring(2)));
        }
        return String.format("VS%04d", max + 1);
    }

    /** The user's participations in the event. */
    static JSONArray paid(StandInServer s, String userid, String eventId) throws JSONException {
        JSONArray paid = new JSONArray();
        for (int i = 0; i < s.list("participations").length(); i++) {
            JSONObject p = s.list("participations").getJSONObject(i);
            if (p.getString("userid").equals(userid) && p.getString("event_id").equals(eventId)) {
                paid.put(p);
            }
        }
        return paid;
    }

    /** An event's own keys, without its vendors. */
    static JSONObject event(JSONObject e) throws JSONException {
        String[] keys = {"event_id", "event_title", "start_date", "end_date", "organizer", "organizer_mobile", "event_location",
                "event_city", "event_pincode", "image"};
        JSONObject out = new JSONObject();
        for (String key : keys) {
            out.put(key, e.getString(key));
        }
        return out;
    }

    /** The events' reply object, whose key is a lower-case "status". */
    static JSONObject status(String status, Object response) throws JSONException {
        return new JSONObject().put("status", status).put("Response", response);
    }
}
