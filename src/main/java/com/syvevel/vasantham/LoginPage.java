/*
 * Runs a two-step mobile-number log-in. The first press posts the number to the OTP endpoint. On a
 * Success reply the same button becomes SIGN IN and reveals the OTP field, and a second press
 * posts that OTP to the log-in endpoint. The button's label is the only state that picks which
 * request a press sends, so the label strings must match exactly. A stored user record in the
 * UserInfo preferences, or a saved name read through Utils, forwards the user to JewelHome, and a
 * background version check may offer an update dialog.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * LoginPage declares its own progbar field, which hides the one in MainView. So setprogrssdialog
 * and dismissprogress act on MainView's dialog, while SendOTP and LoginValues create and dismiss
 * this class's dialog.
 */
public class LoginPage extends MainView {
    EditText username, password;
    Button login;
    TextView signup,retry;
    /**
     * The UserInfo preferences hold the shpid, shpname, shpmobile and shpemail keys that
     * LoginValues writes and that onCreate here and MainScreen read.
     */
    SharedPreferences shp;
    Utils utils;
    Dialog update,progbar;
    LinearLayout progress_lay, retry_lay;
    ScrollView login_lay;
    TextView nodata;
    SharedPreferences.Editor edit;
    /**
     * Copies of the four UserInfo values read at start; a key that was never written yields the
     * empty-string default.
     */
    String shpid,shpname,shpmobile,shpemail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginpage);
        utils = new Utils(getApplicationContext());
        shp=getSharedPreferences("UserInfo",MODE_PRIVATE);
        shpid=shp.getString("shpid","");
        shpname=shp.getString("shpname","");
        shpmobile=shp.getString("shpmobile","");
        shpemail=shp.getString("shpemail","");
        // All four values must be non-empty to forward. startActivity does not end onCreate, so
        // the views below are still wired, and this page stays under JewelHome in the back stack.
        if(!shpid.equals("")&& !shpname.equals("") && !shpmobile.equals("") && !shpemail.equals("")){
            startActivity(new Intent(LoginPage.this,JewelHome.class));
        }
        login_lay = (ScrollView) findViewById(R.id.login_lay);
        progress_lay = (LinearLayout) findViewById(R.id.progress_lay);
        retry_lay = (LinearLayout) findViewById(R.id.retry_lay);
        nodata = (TextView) findViewById(R.id.nodata);
        retry= (TextView) findViewById(R.id.retry);
        signup = (TextView) findViewById(R.id.signup);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        // The OTP field stays hidden until SendOTP gets a Success reply.
        password.setVisibility(View.GONE);
        // Builds MainView's dialog without showing it; LoginTask later closes it through
        // dismissprogress.
        setprogrssdialog();
        // Offline starts skip the version check with no message.
        if (CheckNetwork.isInternetAvailable(LoginPage.this)) {
            new PerformVersionTask().execute();
        }
        // This label marks the first step; the login click handler compares against it exactly.
        login.setText("Get OTP");
        // A non-empty name from utils.loaduname() also forwards, separately from the UserInfo
        // check. When both checks pass, two JewelHome starts are requested.
        if (!utils.loaduname().trim().equalsIgnoreCase("")) {
            startActivity(new Intent(LoginPage.this, JewelHome.class));
        }
        // Retry always sends a fresh OTP request, whatever the button label is. It restores the
        // form before the request starts.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isInternetAvailable(LoginPage.this)) {
                    if (username.getText().toString().trim().equals("")) {
                        username.setError("Mobile No Should Not be Empty");
                    } else {
                        login_lay.setVisibility(View.VISIBLE);
                        retry_lay.setVisibility(View.GONE);
                        new SendOTP().execute();
                    }
                } else {
                    login_lay.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);
                }
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isInternetAvailable(LoginPage.this)) {
                    if (username.getText().toString().trim().equals("")) {
                        username.setError("Mobile No Should Not be Empty");
                    } else {
                        // "Get OTP" sends the number and disables the button until
                        // SendOTP.onPostExecute re-enables it on Success, Failure or a parse
                        // error. "SIGN IN" sends the typed OTP, and any other label makes the
                        // press do nothing.
                        if (login.getText().toString().trim().equals("Get OTP")) {
                            login.setEnabled(false);
                            new SendOTP().execute();
                        }else if (login.getText().toString().trim().equals("SIGN IN")){
                            // the server checks the typed OTP against the one it sent to the mobile
                            new LoginValues().execute(password.getText().toString().trim());
                        }
                    }
                } else {
                    // Offline presses swap the form for the retry panel instead of sending
                    // anything.
                    login_lay.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);
                }
            }

        });

         // Signup opens LoginActivity1, the same screen SendOTP opens on a Failure reply.
         signup.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Intent intent = new Intent(LoginPage.this, LoginActivity1.class);
                 startActivity(intent);
             }
           });
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and MainScreen is then started in its place.
        super.onBackPressed();
        startActivity(new Intent(LoginPage.this, MainScreen.class));
    }

    /**
     * Compares the server's version number with the installed versionCode. Any difference, lower
     * or higher, returns "true" and shows the dialog. For example, server "12" against installed
     * 11 gives "true", while 12 against 12 gives "false".
     */
    private class PerformVersionTask extends AsyncTask<Void, String, String> {
        private int versionNumber;
        int number;
        /**
         * Holds the raw reply first, then is reused for the "true" or "false" result.
         */
        String resp = "false";
        private AlertDialog dia;
        String versionname="";
        @Override
        protected void onPreExecute() {
            Log.i("PerformVersionTask", "started");
        }

        @Override
        protected String doInBackground(Void... params) {
            Log.i("PerformVersionTask", "center");
            try {
                Connection con = new Connection();
                resp = con.connStringResponse(Appconstants.APP_VERSION);
                JSONArray jArr = new JSONArray(resp);
                JSONObject jObj = jArr.getJSONObject(0);
                // The version value must be an integer string; "1.2" throws, and the catch below
                // turns that into "false".
                number = Integer.parseInt(jObj.getString("version"));
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionNumber = pInfo.versionCode;
                versionname = pInfo.versionName;
                Log.i("VersionDetails", versionNumber + "  " + versionname);
                if (versionNumber == number) {
                    resp = "false";
                } else {
                    resp = "true";
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, whether network, JSON or package lookup, means no dialog rather
                // than an error.
                resp = "false";
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equalsIgnoreCase("true")) {
                try {
                    // The dialog is kept in the update field so both button listeners can dismiss
                    // it.
                    update = new Dialog(LoginPage.this);
                    update.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    update.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View view = getLayoutInflater().inflate(R.layout.app_update_dialog, null);
                    final TextView cancelBtn, updateBtn;
                    updateBtn = (TextView) view.findViewById(R.id.update);
                    cancelBtn = (TextView) view.findViewById(R.id.cancel);
                    update.setContentView(view);
                    update.setCancelable(true);
                    update.show();
                    TextView tv = (TextView) view.findViewById(R.id.content);
                    // The message shows the installed versionName, not the server's number.
                    tv.setText("You are using an older version of Brightstore ( version " + versionname + " ). Update now to get the latest features.");
                    updateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            update.dismiss();
                            // Closes the dialog, then opens the store listing through an
                            // ACTION_VIEW intent.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.syvevel.virtue&hl=en"));
                            startActivity(intent);

                        }
                    });

                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            update.dismiss();

                        }
                    });
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Posts args[0] as uname and args[1] as passwd to the LOGIN endpoint. With fewer than two
     * arguments, the index exception is caught and null is returned.
     */
    private class LoginTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            Log.i("LoginTask", "started");
        }

        @Override
        protected String doInBackground(String... args) {
            Connection con = new Connection();
            // null tells onPostExecute that the request failed.
            String resp = null;
            try {
                JSONObject jObj = new JSONObject();
                jObj.put("uname", args[0]);
                jObj.put("passwd", args[1]);
                Log.i("LoginTask Input", Appconstants.LOGIN);
                resp = con.sendHttpPostjson2(Appconstants.LOGIN, jObj, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // the reply carries the whole profile, so only its arrival is logged
            Log.i("LoginTask resp", result != null ? "received" : "null");
            // Relies on onCreate having called setprogrssdialog; otherwise MainView's progbar is
            // null here.
            dismissprogress();
            try {
                if (result!=null) {
                    // Expects an array whose first object holds Status and a Response array with
                    // the profile at index 0.
                    JSONArray jArr = new JSONArray(result);
                    JSONObject jObj = jArr.getJSONObject(0);
                    if (jObj.getString("Status").equals("Success")) {
                        JSONArray jArr1 = jObj.getJSONArray("Response");
                        JSONObject profile = jArr1.getJSONObject(0);
                        // JSONObject.getString turns a JSON null into the text "null", which is
                        // saved as an empty string. A missing key throws and jumps to the
                        // connection toast, leaving the keys saved before it in place.
                        utils.savePreferences("id", profile.getString("id").equalsIgnoreCase("null") ? "" : profile.getString("id"));
                        utils.savePreferences("uname", profile.getString("username").equalsIgnoreCase("null") ? "" : profile.getString("username"));
                        utils.savePreferences("image", profile.getString("image").equalsIgnoreCase("null") ? "" : profile.getString("image"));
                        utils.savePreferences("mobile", profile.getString("mobile").equalsIgnoreCase("null") ? "" : profile.getString("mobile"));
                        utils.savePreferences("bank", profile.getString("bank").equalsIgnoreCase("null") ? "" : profile.getString("bank"));
                        utils.savePreferences("acctype", profile.getString("acctype").equalsIgnoreCase("null") ? "" : profile.getString("acctype"));
                        // The server key "commission" is saved under "commision", and "pincode"
                        // below is saved under "pin"; readers must use the saved names.
                        utils.savePreferences("commision", profile.getString("commission").equalsIgnoreCase("null") ? "" : profile.getString("commission"));
                        utils.savePreferences("fname", profile.getString("first_name").equalsIgnoreCase("null") ? "" : profile.getString("first_name"));
                        utils.savePreferences("lname", profile.getString("last_name").equalsIgnoreCase("null") ? "" : profile.getString("last_name"));
                        utils.savePreferences("acctype", profile.getString("acctype").equalsIgnoreCase("null") ? "" : profile.getString("acctype"));
                        utils.savePreferences("email", profile.getString("email").equalsIgnoreCase("null") ? "" : profile.getString("email"));
                        utils.savePreferences("gender", profile.getString("gender").equalsIgnoreCase("null") ? "" : profile.getString("gender"));
                        utils.savePreferences("address", profile.getString("address").equalsIgnoreCase("null") ? "" : profile.getString("address"));
                        utils.savePreferences("city", profile.getString("city").equalsIgnoreCase("null") ? "" : profile.getString("city"));
                        utils.savePreferences("pin", profile.getString("pincode").equalsIgnoreCase("null") ? "" : profile.getString("pincode"));
                        utils.savePreferences("state", profile.getString("state").equalsIgnoreCase("null") ? "" : profile.getString("state"));
                        utils.savePreferences("pan", profile.getString("pan").equalsIgnoreCase("null") ? "" : profile.getString("pan"));
                        utils.savePreferences("branch", profile.getString("branch").equalsIgnoreCase("null") ? "" : profile.getString("branch"));
                        utils.savePreferences("ifsc", profile.getString("ifsc").equalsIgnoreCase("null") ? "" : profile.getString("ifsc"));
                        utils.savePreferences("accno", profile.getString("accno").equalsIgnoreCase("null") ? "" : profile.getString("accno"));
                        utils.savePreferences("dob", profile.getString("dob").equalsIgnoreCase("null") ? "" : profile.getString("dob"));
                        Toast.makeText(LoginPage.this, "Login Successfully.", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(LoginPage.this, JewelHome.class));

                    } else {
                        // A non-Success status clears both fields and puts the cursor back on the
                        // number.
                        username.setText("");
                        username.requestFocus();
                        password.setText("");
                        Toast.makeText(LoginPage.this, "Invalid Credentials.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A null result, meaning the request failed, gets a generic message.
                    Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Malformed replies land here and are reported as a connection problem.
                Toast.makeText(getApplicationContext(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();

            }
        }
    }
    /**
     * Posts the typed mobile number and Param[0], the OTP, to POVA_LOGIN.
     */
    public class LoginValues extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Overwrites the dialog field, so only the most recently created dialog can be
            // dismissed.
            progbar = new Dialog(LoginPage.this);
            progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progbar.setContentView(R.layout.load);
            progbar.setCancelable(false);
            progbar.show();
        }
        @Override
        protected String doInBackground(String...Param ) {
            Connection con = new Connection();
            // Stays null if the request throws. new JSONArray(null) then throws in onPostExecute,
            // which shows the retry panel.
            String resp = null;
            try {
                JSONObject jObj = new JSONObject();
                jObj.put("mobile", username.getText().toString().trim());
                jObj.put("enter_otp", Param[0]);
                Log.i("LoginInput", Appconstants.POVA_LOGIN);
                resp = con.sendHttpPostjson2(Appconstants.POVA_LOGIN, jObj, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // the reply carries the user's details, so only its arrival is logged
            Log.e("Loginresp", result != null ? "received" : "null");
            progbar.dismiss();
            try {
                // Each array element is handled on its own. Success carries a Response array of
                // records, and Failure carries a plain message string.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i <jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.getString("Status").equals("Success")) {
                        JSONArray resp=jsonObject.getJSONArray("Response");
                        // Each record rewrites the same keys and starts JewelHome, so n records
                        // mean n starts and the last record's values stay saved.
                        for (int j=0;j<resp.length();j++){
                            JSONObject obj=resp.getJSONObject(j);
                            String id=obj.getString("id");
                            String name=obj.getString("name");
                            String mobile=obj.getString("mobile");
                            String email=obj.getString("email");
                            Intent intent=new Intent(LoginPage.this,JewelHome.class);
                            edit=shp.edit();
                            // Together these four keys let onCreate here and MainScreen skip the
                            // log-in on later launches.
                            edit.putString("shpid",id);
                            edit.putString("shpname",name);
                            edit.putString("shpmobile",mobile);
                            edit.putString("shpemail",email);
                            // commit writes synchronously, so the values are stored before
                            // JewelHome starts and reads them.
                            edit.commit();
                            // the Utils keys that later screens send and show, as Login stores them
                            utils.savePreferences("id", id);
                            // "username" and "last_name" are read only here; if either is missing,
                            // the exception leaves id and fname saved and shows the retry panel.
                            utils.savePreferences("uname", obj.getString("username"));
                            utils.savePreferences("fname", name);
                            utils.savePreferences("lname", obj.getString("last_name"));
                            utils.savePreferences("mobile", mobile);
                            utils.savePreferences("email", email);
                            startActivity(intent);
                        }
                    }
                    else if (jsonObject.getString("Status").equals("Failure")) {
                        String resp=jsonObject.getString("Response");
                        Toast.makeText(LoginPage.this, resp, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The retry panel's link sends a new OTP request, while the button label stays
                // "SIGN IN".
                login_lay.setVisibility(View.GONE);
                retry_lay.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Posts the typed mobile number with type "Login" to POVA_OTP; no parameters are read.
     */
    public class SendOTP extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Replaces any dialog left in the field, as LoginValues does.
            progbar = new Dialog(LoginPage.this);
            progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progbar.setContentView(R.layout.load);
            progbar.setCancelable(false);
            progbar.show();
        }

        @Override
        protected String doInBackground(String... Param) {
            Connection con1 = new Connection();
            String resp = null;
            try {
                JSONObject jObj = new JSONObject();
                jObj.put("mobile", username.getText().toString().trim());
                jObj.put("type", "Login");
                Log.i("Otpintegration Input", Appconstants.POVA_OTP + "    " + jObj.toString());
                resp = con1.sendHttpPostjson2(Appconstants.POVA_OTP, jObj, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Log.e("Otpintegrationresp", result != null ? "received" : "null");
            }catch (Exception e){

            }
            try {
                // A status other than Success or Failure leaves the progress dialog up and the
                // button disabled.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i <jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.getString("Status").equals("Success")) {
                        progbar.dismiss();
                        // the OTP goes to the mobile by SMS, not in the reply
                        password.setVisibility(View.VISIBLE);
                        // The new label makes the next press send the OTP through LoginValues.
                        login.setText("SIGN IN");
                        login.setEnabled(true);

                    }else if (jsonObject.getString("Status").equals("Failure")) {
                        progbar.dismiss();
                        // The Failure message is read from the "Resonse" key. If it is missing,
                        // the catch below handles the reply as malformed.
                        String resp=jsonObject.getString("Resonse");
                        login.setEnabled(true);
                        Toast.makeText(LoginPage.this, resp, Toast.LENGTH_SHORT).show();
                        // After a Failure the user is sent to LoginActivity1, the signup screen.
                        Intent intent=new Intent(LoginPage.this, LoginActivity1.class);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                progbar.dismiss();
                login.setEnabled(true);
                // A null or malformed reply keeps the label "Get OTP" and shows the retry panel.
                login_lay.setVisibility(View.GONE);
                retry_lay.setVisibility(View.VISIBLE);
            }
        }
    }
}
