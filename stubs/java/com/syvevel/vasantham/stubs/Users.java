package com.syvevel.vasantham.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

/**
 * The stand-in server's calls about sign-up, log-in, passwords and profiles, and the app's version check.
 */
class Users {

    private static final Random RANDOM = new Random();

    /** The keys every user record holds; sign-up fills the ones it is given. */
    private static final String[] FIELDS = {"first_name", "last_name", "username", "mobile", "email", "password",
            "image", "gender", "dob", "address", "city", "pincode", "state", "pan", "bank", "branch", "ifsc",
            "accno", "acctype", "commission", "minpurchase"};

    /** The profile keys of the LOGIN reply (LoginActivity, LoginPage). */
    private static final String[] PROFILE = {"id", "username", "image", "mobile", "bank", "acctype", "commission",
            "first_name", "last_name", "email", "gender", "address", "city", "pincode", "state", "pan", "branch",
            "ifsc", "accno", "dob"};

    static void register(final StandInServer s) {
        // PersonalDetails' photo goes to the image host's stand-in, under BASE_URL + "cloud"
        s.context("cloud", new ImageHost());

        // LoginActivity1: {name, fname, mobile, email, password, utype}; a mobile is registered once
        s.type("Register", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                if (s.find("users", "mobile", r.get("mobile")) != null) {
                    return new JSONArray().put(Shop.failure("Mobile number already registered"));
                }
                JSONObject user = new JSONObject().put("id", s.nextId("users"));
                for (String field : FIELDS) {
                    user.put(field, "");
                }
                user.put("first_name", r.get("fname")).put("username", r.get("mobile")).put("mobile", r.get("mobile"))
                        .put("email", r.get("email")).put("password", r.get("password")).put("utype", r.get("utype"))
                        .put("commission", "0").put("minpurchase", "0");
                s.list("users").put(user);
                return new JSONArray().put(Shop.success("Registered successfully"));
            }
        });

        // Login: mobile and password; a bare array of the user, a refusal holds "Failure"
        s.type("Login", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject user = s.find("users", "mobile", r.get("mobile"));
                if (user == null || !user.getString("password").equals(r.get("password"))) {
                    return new JSONArray().put(Shop.failure("Invalid mobile number or password"));
                }
                return new JSONArray().put(new JSONObject().put("id", user.getString("id"))
                        .put("name", user.getString("first_name")).put("last_name", user.getString("last_name"))
                        .put("username", user.getString("username")).put("mobile", user.getString("mobile"))
                        .put("email", user.getString("email")).put("minpurchase", user.getString("minpurchase")));
            }
        });

        // LoginActivity1 in forget mode: the mobile's new password
        s.type("Forgot", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject user = s.find("users", "mobile", r.get("mobile"));
                if (user == null) {
                    return new JSONArray().put(Shop.failure("Mobile number not registered"));
                }
                user.put("password", r.get("password"));
                return new JSONArray().put(Shop.success("Password changed"));
            }
        });

        // LoginActivity, LoginPage: username and password; the whole profile
        s.path("login", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject user = s.find("users", "username", r.get("uname"));
                if (user == null || !user.getString("password").equals(r.get("passwd"))) {
                    return new JSONArray().put(Shop.failure("Invalid username or password"));
                }
                JSONObject profile = new JSONObject();
                for (String key : PROFILE) {
                    profile.put(key, user.getString(key));
                }
                return new JSONArray().put(Shop.success(new JSONArray().put(profile)));
            }
        });

        // LoginPage: a new one-time password for a registered mobile; it goes to the mobile by SMS,
        // which can't be sent here, so it is only kept with the user, and the reply holds no code
        s.path("otp", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject user = s.find("users", "mobile", r.get("mobile"));
                if (user == null) {
                    return new JSONArray().put(new JSONObject().put("Status", "Failure").put("Resonse", "Mobile number not registered"));
                }
                user.put("otp", String.valueOf(1000 + RANDOM.nextInt(9000)));
                return new JSONArray().put(new JSONObject().put("Status", "Success").put("Resonse", "OTP sent to your mobile"));
            }
        });

        // LoginPage: the mobile and the one-time password the user typed (enter_otp), checked
        // against the one sent to the mobile and used once
        s.path("otplogin", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject user = s.find("users", "mobile", r.get("mobile"));
                if (user == null || !r.get("enter_otp").equals(user.optString("otp", null))) {
                    return new JSONArray().put(Shop.failure("Invalid OTP"));
                }
                user.remove("otp");
                JSONObject signedIn = new JSONObject().put("id", user.getString("id")).put("name", user.getString("first_name"))
                        .put("last_name", user.getString("last_name")).put("username", user.getString("username"))
                        .put("mobile", user.getString("mobile")).put("email", user.getString("email"));
                return new JSONArray().put(Shop.success(new JSONArray().put(signedIn)));
            }
        });

        // ForgotPasswordActivity: forgot?email=...; the reset mail itself can't be sent here
        s.path("forgot", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                boolean known = !r.get("email").isEmpty() && s.find("users", "email", r.get("email")) != null;
                return new JSONArray().put(new JSONObject().put("Status", known ? "Success" : "Failure")
                        .put("msg", known ? "A reset link was sent to your email" : "Email id not registered"));
            }
        });

        // ChangePassowrd: {uname, old, new}
        s.path("changepassword", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject user = s.find("users", "username", r.get("uname"));
                boolean right = user != null && user.getString("password").equals(r.get("old"));
                if (right) {
                    user.put("password", r.get("new"));
                }
                return status(right);
            }
        });

        // PersonalDetails: type "Personal", the user's details and photo URL
        s.path("profileupdate", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject user = s.find("users", "username", r.get("uname"));
                if (user == null || !"Personal".equals(r.get("type"))) {
                    return status(false);
                }
                for (String key : new String[]{"email", "city", "pincode", "address", "state", "dob", "gender", "image"}) {
                    user.put(key, r.get(key));
                }
                return status(true);
            }
        });

        // ProfileActivity: jewelprofile?email=...
        s.path("jewelprofile", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject user = r.get("email").isEmpty() ? null : s.find("users", "email", r.get("email"));
                if (user == null) {
                    return new JSONArray().put(Shop.failure("No such user"));
                }
                JSONObject profile = new JSONObject().put("fname", user.getString("first_name"))
                        .put("lname", user.getString("last_name")).put("email", user.getString("email"))
                        .put("mobile", user.getString("mobile")).put("pincode", user.getString("pincode"))
                        .put("address", user.getString("address"));
                return new JSONArray().put(Shop.success(new JSONArray().put(profile)));
            }
        });

        // ProfileActivity: the profile of the user with this e-mail; a mobile stays one user's, and
        // an empty password keeps the stored one
        s.path("updateprofile", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject user = r.get("email").isEmpty() ? null : s.find("users", "email", r.get("email"));
                JSONObject other = s.find("users", "mobile", r.get("mobile"));
                if (user == null || (other != null && other != user)) {
                    return status(false);
                }
                user.put("first_name", r.get("fname")).put("last_name", r.get("lname")).put("mobile", r.get("mobile"))
                        .put("pincode", r.get("pincode")).put("address", r.get("address"));
                if (!r.get("password").isEmpty()) {
                    user.put("password", r.get("password"));
                }
                return status(true);
            }
        });

        // The version check of LoginActivity, LoginPage and the dashboard: [{"version","link"}]
        s.path("app/version.php", new StandInServer.Call() {
            public Object answer(StandInServer.Request r) throws Exception {
                JSONObject app = s.state.getJSONObject("app");
                return new JSONArray().put(new JSONObject().put("version", app.getString("version"))
                        .put("link", s.baseUrl() + app.getString("apk")));
            }
        });
    }

    /** [{"Status":"Success"|"Failure"}] */
    private static JSONArray status(boolean success) throws JSONException {
        return new JSONArray().put(new JSONObject().put("Status", success ? "Success" : "Failure"));
    }
}
