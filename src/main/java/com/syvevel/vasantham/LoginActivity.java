/*
 * Signs a user in and checks for an app update. On creation it opens the home screen when a saved
 * user name exists, runs a version check if the device is online, and wires the sign-up,
 * forgot-password and login buttons. Login posts the typed credentials through LoginTask. On a
 * Success reply, LoginTask copies the profile into preferences through Utils, mirrors a few fields
 * into the UserInfo preferences and opens JewelHome. PerformVersionTask compares the server's
 * version with a fixed number and shows an update dialog whose button opens the returned link.
 * Both tasks do network work in doInBackground and touch views only in onPostExecute on the main
 * thread.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends MainView {
    /**
     * Read by the login click handler and cleared by LoginTask when the reply is not Success.
     */
    EditText username,password;
    TextView login,forgetpass,signup;
    Utils utils;
    String downloadFileName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Built on the application context; the same Utils both supplies the saved name checked
        // below and receives the profile LoginTask stores.
        utils=new Utils(getApplicationContext());
        login=(TextView)findViewById(R.id.login);
        forgetpass=(TextView)findViewById(R.id.forgot);
        signup=(TextView)findViewById(R.id.signup);
        username=(EditText) findViewById(R.id.username);
        password=(EditText) findViewById(R.id.password);
        // Sets up the progress dialog before any click can call showprogress or LoginTask can call
        // dismissprogress.
        setprogrssdialog();
        // A saved user name that is non-empty after trimming counts as signed in. Nothing returns
        // here, so the rest of the screen is still set up behind the started activity.
        if(!utils.loaduname().trim().equalsIgnoreCase("")){
            startActivity(new Intent(LoginActivity.this,JewelHome.class));
        }
        // Only the version check depends on connectivity; the login button is wired either way.
        if(CheckNetwork.isInternetAvailable(this)) {
            PerformVersionTask task=new PerformVersionTask();
            task.execute();
        }else {
            Toast.makeText(getApplicationContext(),"Turn on your connection",Toast.LENGTH_LONG).show();
        }



        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,LoginActivity1.class));
            }
        });
        forgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,ForgotPasswordActivity.class));
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two checks run separately so both errors can show at once; for example, name
                // "a" with an empty password marks only the password field.
                if(username.getText().toString().length()<=0){
                    username.setError("Enter Username");
                }
                if(password.getText().toString().length()<=0){
                    password.setError("Enter Password");
                }
                // The length test runs before trimming, so a name of only spaces passes it but is
                // sent as an empty string.
                if(username.getText().toString().length()>0 && password.getText().toString().length()>0) {
                    showprogress();
                    LoginTask info = new LoginTask();
                    // Argument order matters: LoginTask reads params[0] as the user name and
                    // params[1] as the password.
                    info.execute(username.getText().toString().trim(),password.getText().toString().trim());
                }
            }
        });

    }

    /**
     * Kept on the activity so the button listeners created inside onPostExecute can dismiss the
     * same dialog.
     */
    Dialog update;
    private class PerformVersionTask extends AsyncTask<Void, String, String> {


        private AlertDialog dia;
        int number;
        private int versionNumber;
        /**
         * resp starts as "false", so no dialog appears unless the check below completes and sets
         * it to "true".
         */
        String link,resp="false";
        String versionname="";

        @Override
        protected void onPreExecute() {
            Log.i("PerformVersionTask","started");
        }

        @Override
        protected String doInBackground(Void... voids) {
            Log.i("PerformVersionTask","center");
            try {
                Connection con = new Connection();
                // The reply must be a JSON array whose first object holds a numeric "version"
                // string and a "link".
                resp = con.connStringResponse(Appconstants.APP_VERSION);
                JSONObject json = new JSONArray(resp).getJSONObject(0);
                // A non-numeric version throws NumberFormatException, which the catch below turns
                // into "false".
                number = Integer.parseInt(json.getString("version"));
                link=json.getString("link");
                // The installed version name is used only in the dialog text, not in the
                // comparison.
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionname = packageInfo.versionName;
                Log.i("VersionDetails", versionNumber + "  " + versionname);
                // Any server version other than 9 means an update is available
                if (9 == number) {
                    resp="false";
                }else {
                    resp="true";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any network, JSON, parse or package lookup failure ends as "false", so the user
                // simply sees no update prompt.
                resp="false";
            }

            return resp;
        }

        @Override
        protected void onPostExecute(String resp) {
            // The match ignores case, so only the "true" set above opens the dialog.
            if(resp.equalsIgnoreCase("true")) {
                try {
                    // The activity, not the application context, backs the dialog because a dialog
                    // needs an activity window.
                    update = new Dialog(LoginActivity.this);
                    update.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // A transparent window background lets the inflated layout supply the visible
                    // shape of the dialog.
                    update.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.app_update_dialog, null);
                    TextView updateBtn = (TextView) layout.findViewById(R.id.update);
                    TextView cancel = (TextView) layout.findViewById(R.id.cancel);
                    update.setContentView(layout);
                    update.setCancelable(true);
                    update.show();
                    TextView content = (TextView) layout.findViewById(R.id.content);
                    content.setText("You are using an older version of Example Jewellers ( version " + versionname + " ). Update now to get the latest features.");

                    updateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            update.dismiss();
                            // Opens the server-supplied link with whatever app handles ACTION_VIEW
                            // for that URI.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            startActivity(intent);
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            update.dismiss();
                        }
                    });
                } catch (Exception e) {

                }

            }


        }
    }

    private class LoginTask extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            Log.i("LoginTask","started");

        }

        @Override
        protected String doInBackground(String... params) {
            Connection infogetting_connection = new Connection();
            String response = null;
            try {
                JSONObject json = new JSONObject();
                json.put("uname", params[0]);
                // The server expects the keys uname and passwd; the third argument to the post
                // call is an empty string.
                json.put("passwd", params[1]);
                Log.i("LoginTask Input",Appconstants.LOGIN);

                response = infogetting_connection.sendHttpPostjson2(Appconstants.LOGIN, json, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null return tells onPostExecute that the request failed or never got a reply.
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // the reply carries the whole profile, so only its arrival is logged
            Log.i("LoginTask resp", result != null ? "received" : "null");
            // Dismissing first means the progress dialog closes on success, rejection, null and
            // exception alike.
            dismissprogress();
            try {

                if(result != null) {
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject obj = jsonArray.getJSONObject(0);
                    // Unlike the version check, this status match is case-sensitive and must be
                    // exactly "Success".
                    if (obj.getString("Status").equals("Success")) {
                        // The profile is the first object of the Response array.
                        JSONObject profile = obj.getJSONArray("Response").getJSONObject(0);
                        // A field whose text is "null" in any case is stored as "", so readers get
                        // an empty string; for example "email":"NULL" is saved as "". A missing
                        // key makes getString throw, which skips the remaining saves and the
                        // navigation.
                        utils.savePreferences("id",profile.getString("id").equalsIgnoreCase("null") ? "" : profile.getString("id"));
                        utils.savePreferences("uname",profile.getString("username").equalsIgnoreCase("null") ? "" : profile.getString("username"));
                        utils.savePreferences("image",profile.getString("image").equalsIgnoreCase("null") ? "" : profile.getString("image"));
                        utils.savePreferences("mobile", profile.getString("mobile").equalsIgnoreCase("null") ? "" : profile.getString("mobile"));
                        utils.savePreferences("bank",profile.getString("bank").equalsIgnoreCase("null") ? "" : profile.getString("bank"));
                        utils.savePreferences("acctype",profile.getString("acctype").equalsIgnoreCase("null") ? "" : profile.getString("acctype"));
                        // Several preference keys differ from the JSON names: commission goes
                        // under commision, first_name under fname, last_name under lname and
                        // pincode under pin.
                        utils.savePreferences("commision",profile.getString("commission").equalsIgnoreCase("null") ? "" : profile.getString("commission"));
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
                        // the signed-in user under the keys JewelHome and MainScreen read, as Login stores it
                        getSharedPreferences("UserInfo", MODE_PRIVATE).edit().putString("shpid", utils.loadId())
                                .putString("shpname", utils.loadfname()).putString("shpmobile", utils.loadmobile())
                                .putString("shpemail", utils.loademail()).commit();
                        // Reached only after every profile field above was read without an
                        // exception.
                        Toast.makeText(LoginActivity.this, "Login Successfully.", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(LoginActivity.this, JewelHome.class));

                    } else {
                        // A non-Success status clears both fields and returns focus to the name
                        // field for another try.
                        username.setText("");
                        username.requestFocus();
                        password.setText("");
                        Toast.makeText(LoginActivity.this, "Invalid Credentials.", Toast.LENGTH_LONG).show();
                    }
                }else{
                    // A null result comes from a failed or thrown request in doInBackground.
                    Toast.makeText(getApplicationContext(),"Oops! Something went wrong please try again.",Toast.LENGTH_SHORT).show();
                }


            } catch (Exception ex) {
                ex.printStackTrace();
                // Malformed JSON or a missing profile field also lands here, so those cases show
                // this connection message too.
                Toast.makeText(getApplicationContext(),"Please check your internet connection and try again.",Toast.LENGTH_SHORT).show();
            }
        }
    }
    // Back goes to the home screen instead of leaving the login screen
    @Override
    public void onBackPressed() {
        // Brings the launcher's home screen forward; this task stays in the background with the
        // login screen still on top.
        Intent I = new Intent(Intent.ACTION_MAIN);
        I.addCategory(Intent.CATEGORY_HOME);
        I.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(I);
    }
}
