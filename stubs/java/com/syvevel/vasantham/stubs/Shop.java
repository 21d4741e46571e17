package com.syvevel.vasantham.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's calls about the app itself: the current version.
 */
class Shop {

    static void register(final StandInServer s) {
        // [{"Status":"Success","Response":[{"version","url"}]}]; the url is the update's download
        s.type("Version", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject app = s.state.getJSONObject("app");
                JSONObject version = new JSONObject().put("version", app.getString("version"))
                        .put("url", s.baseUrl() + app.getString("apk"));
                return new JSONArray().put(success(new JSONArray().put(version)));
            }
        });
    }

    /** {"Status":"Success","Response":response} */
    static JSONObject success(Object response) throws JSONException {
        return new JSONObject().put("Status", "Success").put("Response", response);
    }

    /** {"Status":"Failure","Response":message} */
    static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("Status", "Failure").put("Response", message);
    }
}
