/*
 * Drives one screen that either registers a customer or resets a password, depending on whether
 * the launching intent carries a "forget" extra. onCreate binds the form views, picks the mode and
 * wires the submit and retry buttons to the same validation chain. A form that passes starts one
 * of two AsyncTasks, and each posts JSON to Appconstants.POVA_REGISTER through Connection. Each
 * task shows a shared non-cancelable progress dialog and sends the form's current text on a
 * background thread. It then parses the server's JSON array of Status/Response objects on the UI
 * thread and returns to Login on success. Back navigation also returns to Login.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity1 extends JewelMainView {
    Button submit;
    EditText otp, conpass, mob, pswd, fname, email;
    ConstraintLayout cons;
    TextView retry;
    LinearLayout progress_lay, retry_lay;
    /**
     * Mode flag from the intent extra, starting as "" so isEmpty() works when no extra is present.
     * Empty selects registration and "forget" selects password reset. Any other value hides the
     * fields but matches neither click branch.
     */
    String forget = "";
    int vall;
    DBController dbCon;
    /**
     * Progress dialog shared by both tasks. Each onPreExecute replaces it and the matching
     * onPostExecute dismisses it, so the field holds whichever task started last.
     */
    Dialog progbar;
    TextView alreadylogin;
    EditText agnm;
    SharedPreferences.Editor edit;
    /**
     * The "UserInfo" preferences, read in onCreate and written again after a successful
     * registration.
     */
    SharedPreferences shp;
    String shplname;
    String shpmobile;
    String shpemail;
    String shpid;
    String shpname;
    String otpvalid;
    Bundle bun;
    /**
     * Spinner consulted only by the all-fields-blank checks, where a selection other than position
     * 0 is part of that condition.
     */
    Spinner type;
    Utils utils;
    /**
     * Binds views, reads the stored profile, picks the mode and installs two click listeners; the
     * findViewById calls must come after setContentView because the ids belong to login_lay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_lay);
        // utils is the helper that SignValues later uses to save the profile after a successful
        // registration.
        dbCon = new DBController(getApplicationContext());
        utils = new Utils(getApplicationContext());
        fname = (EditText) findViewById(R.id.fname);
        email = (EditText) findViewById(R.id.lname);
        otp = (EditText) findViewById(R.id.mobileotp);
        mob = (EditText) findViewById(R.id.mob);
        conpass = (EditText) findViewById(R.id.conpass);
        pswd = (EditText) findViewById(R.id.pass);
        submit = (Button) findViewById(R.id.login);
        cons = (ConstraintLayout) findViewById(R.id.constr);
        progress_lay = (LinearLayout) findViewById(R.id.progress_lay);
        retry_lay = (LinearLayout) findViewById(R.id.retry_lay);
        retry = (TextView) findViewById(R.id.retry);
        type = (Spinner) findViewById(R.id.type);

        // Values read here from "UserInfo" are kept in fields; a successful registration later
        // writes the trimmed email under "shpemail", not under the "email" key read here.
        shp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        shpid = shp.getString("shpid", "");
        shpname = shp.getString("fname", "");
        shplname = shp.getString("lname", "");
        shpmobile = shp.getString("mobile", "");
        shpemail = shp.getString("email", "");

        // getExtras() returns null when the intent has no extras; the resulting exception is
        // swallowed and forget stays "", which means registration mode.
        try {
            forget = getIntent().getExtras().getString("forget");
        } catch (Exception e) {

        }
        // Reset mode needs only the mobile number and the new password pair, so name and email are
        // hidden; the hidden fields still exist and keep any text they hold.
        if (!forget.isEmpty()) {
            fname.setVisibility(View.GONE);
            email.setVisibility(View.GONE);
            pswd.setHint("New password");
        }
        // Validation runs top-down and stops at the first failing rule. A form passes only with a
        // name (registration only), a mobile of 10 or more characters, non-blank password and
        // confirmation that match exactly, and an email that is empty or valid. The retry listener
        // below repeats this logic, so both must be changed together.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (forget.isEmpty()) {
                    // Connectivity is checked before any field, so an offline user sees only the
                    // connection toast and no field errors.
                    if (CheckNetwork.isInternetAvailable(LoginActivity1.this)) {
                        // All four errors appear together only when name, mobile, password and
                        // confirmation are all blank and the spinner is off position 0. With the
                        // spinner at 0, a blank form instead falls through to the name check
                        // below.
                        if (fname.getText().toString().trim().equals("") &&
                                mob.getText().toString().trim().equals("") &&
                                pswd.getText().toString().trim().equals("") &&
                                conpass.getText().toString().trim().equals("") && type.getSelectedItemPosition() != 0) {

                            fname.setError("Name Should not be Empty");
                            mob.setError("Mobile No Should not be Empty");
                            pswd.setError("Password Should not be Empty");
                            conpass.setError("Password Should not be Empty");
                        } else if (fname.getText().toString().trim().equals("")) {
                            fname.setError("Name Should Not be Empty");
                        } else if (!mob.getText().toString().trim().equals("") && mob.getText().toString().length() >= 10) {
                            if (pswd.getText().toString().trim().equals("")) {
                                pswd.setError("Password Should not be Empty");
                            } else if (conpass.getText().toString().trim().equals("")) {
                                conpass.setError("Confirm password Should not be Empty");
                            } else if (!email.getText().toString().isEmpty()) {
                                if (isValidEmail(email.getText().toString())) {
                                    // The comparison uses untrimmed text while the task sends
                                    // trimmed text, so "abc " and "abc " match and "abc" is sent,
                                    // whereas "abc" and "abc " do not match.
                                    if (pswd.getText().toString().equals(conpass.getText().toString())) {
                                        // Connectivity is checked again right before the task
                                        // starts, in addition to the check at the top of this
                                        // listener.
                                        if (CheckNetwork.isInternetAvailable(LoginActivity1.this)) {
                                            new LoginActivity1.SignValues().execute();
                                        } else {
                                            Toast.makeText(LoginActivity1.this, "Turn on your connection", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(LoginActivity1.this, "Password not match", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    email.setError("Please enter valid email");
                                }
                            } else {

                                if (pswd.getText().toString().equals(conpass.getText().toString())) {
                                    if (CheckNetwork.isInternetAvailable(LoginActivity1.this)) {
                                        new LoginActivity1.SignValues().execute();
                                    } else {
                                        Toast.makeText(LoginActivity1.this, "Turn on your connection", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(LoginActivity1.this, "Password not match", Toast.LENGTH_LONG).show();
                                }
                            }


                        } else {
                            // Reached when the mobile is blank or shorter than 10. An empty field
                            // has length 0 and gets the length message, so the empty message shows
                            // only for ten or more whitespace characters.
                            if (mob.getText().toString().length() < 10) {
                                mob.setError("Mobile No must not be lesser than 10.");

                            } else {
                                mob.setError("Mobile No Should Not be Empty");
                            }
                        }
                    } else {

                        Toast.makeText(getApplicationContext(), "Turn on your connection", Toast.LENGTH_LONG).show();
                    }
                } else if (forget.equals("forget")) {
                    if (CheckNetwork.isInternetAvailable(LoginActivity1.this)) {
                        if (
                                mob.getText().toString().trim().equals("") &&
                                        pswd.getText().toString().trim().equals("") &&
                                        conpass.getText().toString().trim().equals("")
                                        && type.getSelectedItemPosition() != 0) {

                            fname.setError("Name Should not be Empty");
                            mob.setError("Mobile No Should not be Empty");
                            pswd.setError("Password Should not be Empty");
                            conpass.setError("Password Should not be Empty");
                        } else if (!mob.getText().toString().trim().equals("") && mob.getText().toString().length() >= 10) {
                            if (pswd.getText().toString().trim().equals("")) {
                                pswd.setError("Password Should not be Empty");
                            } else if (conpass.getText().toString().trim().equals("")) {
                                conpass.setError("Confirm password Should not be Empty");
                            } else if (!email.getText().toString().isEmpty()) {
                                if (isValidEmail(email.getText().toString())) {
                                    if (pswd.getText().toString().equals(conpass.getText().toString())) {
                                        if (CheckNetwork.isInternetAvailable(LoginActivity1.this)) {
                                            new LoginActivity1.forgetValues().execute();
                                        } else {
                                            Toast.makeText(LoginActivity1.this, "Turn on your connection", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(LoginActivity1.this, "Password not match", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    email.setError("Please enter valid email");

                                }
                            } else {
                                if (pswd.getText().toString().equals(conpass.getText().toString())) {
                                    if (CheckNetwork.isInternetAvailable(LoginActivity1.this)) {
                                        new LoginActivity1.forgetValues().execute();
                                    } else {
                                        Toast.makeText(LoginActivity1.this, "Turn on your connection", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(LoginActivity1.this, "Password not match", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            if (mob.getText().toString().length() < 10) {
                                mob.setError("Mobile No must not be lesser than 10.");

                            } else {
                                mob.setError("Mobile No Should Not be Empty");
                            }
                        }
                    } else {

                        Toast.makeText(getApplicationContext(), "Turn on your connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Retry repeats the submit listener's validation and task launch; it does not replay an
        // earlier request but re-reads the current form and mode.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (forget.isEmpty()) {
                    if (CheckNetwork.isInternetAvailable(LoginActivity1.this)) {
                        if (fname.getText().toString().trim().equals("") &&
                                mob.getText().toString().trim().equals("") &&
                                pswd.getText().toString().trim().equals("") &&
                                conpass.getText().toString().trim().equals("") && type.getSelectedItemPosition() != 0) {

                            fname.setError("Name Should not be Empty");
                            mob.setError("Mobile No Should not be Empty");
                            pswd.setError("Password Should not be Empty");
                            conpass.setError("Password Should not be Empty");
                        } else if (fname.getText().toString().trim().equals("")) {
                            fname.setError("Name Should Not be Empty");
                        } else if (!mob.getText().toString().trim().equals("") && mob.getText().toString().length() >= 10) {
                            if (pswd.getText().toString().trim().equals("")) {
                                pswd.setError("Password Should not be Empty");
                            } else if (conpass.getText().toString().trim().equals("")) {
                                conpass.setError("Confirm password Should not be Empty");
                            } else if (!email.getText().toString().isEmpty()) {
                                if (isValidEmail(email.getText().toString())) {
                                    if (pswd.getText().toString().equals(conpass.getText().toString())) {
                                        if (CheckNetwork.isInternetAvailable(LoginActivity1.this)) {
                                            new LoginActivity1.SignValues().execute();
                                        } else {
                                            Toast.makeText(LoginActivity1.this, "Turn on your connection", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(LoginActivity1.this, "Password not match", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    email.setError("Please enter valid email");
                                }
                            } else {

                                if (pswd.getText().toString().equals(conpass.getText().toString())) {
                                    if (CheckNetwork.isInternetAvailable(LoginActivity1.this)) {
                                        new LoginActivity1.SignValues().execute();
                                    } else {
                                        Toast.makeText(LoginActivity1.this, "Turn on your connection", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(LoginActivity1.this, "Password not match", Toast.LENGTH_LONG).show();
                                }
                            }


                        } else {
                            if (mob.getText().toString().length() < 10) {
                                mob.setError("Mobile No must not be lesser than 10.");

                            } else {
                                mob.setError("Mobile No Should Not be Empty");
                            }
                        }
                    } else {

                        Toast.makeText(getApplicationContext(), "Turn on your connection", Toast.LENGTH_LONG).show();
                    }
                } else if (forget.equals("forget")) {
                    if (CheckNetwork.isInternetAvailable(LoginActivity1.this)) {
                        if (
                                mob.getText().toString().trim().equals("") &&
                                        pswd.getText().toString().trim().equals("") &&
                                        conpass.getText().toString().trim().equals("")
                                        && type.getSelectedItemPosition() != 0) {

                            fname.setError("Name Should not be Empty");
                            mob.setError("Mobile No Should not be Empty");
                            pswd.setError("Password Should not be Empty");
                            conpass.setError("Password Should not be Empty");
                        } else if (!mob.getText().toString().trim().equals("") && mob.getText().toString().length() >= 10) {
                            if (pswd.getText().toString().trim().equals("")) {
                                pswd.setError("Password Should not be Empty");
                            } else if (conpass.getText().toString().trim().equals("")) {
                                conpass.setError("Confirm password Should not be Empty");
                            } else if (!email.getText().toString().isEmpty()) {
                                if (isValidEmail(email.getText().toString())) {
                                    if (pswd.getText().toString().equals(conpass.getText().toString())) {
                                        if (CheckNetwork.isInternetAvailable(LoginActivity1.this)) {
                                            new LoginActivity1.forgetValues().execute();
                                        } else {
                                            Toast.makeText(LoginActivity1.this, "Turn on your connection", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(LoginActivity1.this, "Password not match", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    email.setError("Please enter valid email");

                                }
                            } else {
                                if (pswd.getText().toString().equals(conpass.getText().toString())) {
                                    if (CheckNetwork.isInternetAvailable(LoginActivity1.this)) {
                                        new LoginActivity1.forgetValues().execute();
                                    } else {
                                        Toast.makeText(LoginActivity1.this, "Turn on your connection", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(LoginActivity1.this, "Password not match", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            if (mob.getText().toString().length() < 10) {
                                mob.setError("Mobile No must not be lesser than 10.");

                            } else {
                                mob.setError("Mobile No Should Not be Empty");
                            }
                        }
                    } else {

                        Toast.makeText(getApplicationContext(), "Turn on your connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Back always opens Login and finishes this screen, rather than returning to whatever launched
     * it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(LoginActivity1.this,Login.class));
        finish();
    }

    /**
     * Sends the password reset. The task reads the EditTexts when doInBackground runs, so the
     * values sent are the form's text at that moment, not a snapshot taken at the click.
     */
    public class forgetValues extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Builds a borderless, transparent, non-cancelable dialog from R.layout.load, so the
            // user cannot interact until onPostExecute dismisses it.
            progbar = new Dialog(LoginActivity1.this);
            progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progbar.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            progbar.setContentView(R.layout.load);
            progbar.setCancelable(false);
            progbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Connection conservice = new Connection();
            String data = null;
            try {
                // Request body is the trimmed mobile and new password with type "Forgot";
                // registration posts to the same endpoint and differs in its type value and
                // fields.
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("mobile", mob.getText().toString().trim());
                jsonObj.put("password", pswd.getText().toString().trim());
                jsonObj.put("type", "Forgot");
                Log.i("Signup Input", Appconstants.POVA_REGISTER);
                // Any exception, including a failure inside Connection, is printed and leaves data
                // null, which onPostExecute treats as an early return.
                data = conservice.sendHttpPostjson2(Appconstants.POVA_REGISTER, jsonObj, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A failure while logging the result is turned into a generic toast; the dialog is
                // dismissed right after in every case.
                Log.e("Signupresp", result);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_LONG).show();
            }

            progbar.dismiss();
            // A null result ends here with the dialog already closed and no further message beyond
            // the catch above.
            if (result == null) {
                return;
            }
            try {
                // The response must be a JSON array of objects, each holding Status and Response
                // strings. Elements are handled in order: Success goes to Login and Failure shows
                // the server's Response text, while any other Status is ignored. A malformed body
                // or a missing key only prints a stack trace.
                JSONArray js = new JSONArray(result);
                for (int i = 0; i < js.length(); i++) {
                    JSONObject jo = js.getJSONObject(i);
                    if (jo.getString("Status").equals("Success")) {
                        String response = jo.getString("Response");
                        Toast.makeText(LoginActivity1.this, "Password changed successfully", Toast.LENGTH_SHORT).show();
                        Intent send = new Intent(LoginActivity1.this, Login.class);
                        startActivity(send);
                        finish();
                    } else if (jo.getString("Status").equals("Failure")) {
                        progbar.dismiss();
                        String response = jo.getString("Response");

                        Toast.makeText(LoginActivity1.this, response, Toast.LENGTH_SHORT).show();

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Registers a customer with the validated form; on success it stores the profile locally and
     * returns to Login.
     */
    public class SignValues extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Same blocking dialog as the reset task, replacing whatever progbar held before.
            progbar = new Dialog(LoginActivity1.this);
            progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progbar.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            progbar.setContentView(R.layout.load);
            progbar.setCancelable(false);
            progbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Connection conservice = new Connection();
            String data = null;
            try {
                // Request body holds an empty name, plus the trimmed first name, mobile, email
                // (possibly empty) and password, with a fixed Customer user type and type
                // Register.
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("name", "");
                jsonObj.put("fname", fname.getText().toString().trim());
                jsonObj.put("mobile", mob.getText().toString().trim());
                jsonObj.put("email", email.getText().toString().trim());
                jsonObj.put("password", pswd.getText().toString().trim());
                jsonObj.put("utype", "Customer");
                jsonObj.put("type", "Register");
                Log.i("Signup Input", Appconstants.POVA_REGISTER);
                data = conservice.sendHttpPostjson2(Appconstants.POVA_REGISTER, jsonObj, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // As in the reset task, a logging failure only produces a generic toast before the
                // dialog is dismissed.
                Log.e("Signupresp", result);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_LONG).show();
            }

            progbar.dismiss();
            // Null means doInBackground caught an exception, and the user sees only the toast from
            // the logging catch, if one was shown.
            if (result == null) {
                return;
            }
            try {
                JSONArray js = new JSONArray(result);
                // Entries are processed in order, and Success and Failure are matched
                // case-sensitively. A JSONException from a bad body or a missing Status stops the
                // loop with only a stack trace.
                for (int i = 0; i < js.length(); i++) {
                    JSONObject jo = js.getJSONObject(i);
                    // Success saves the untrimmed name, mobile and email through Utils, then the
                    // trimmed email under "shpemail". commit() writes synchronously, so the value
                    // is stored before Login starts.
                    if (jo.getString("Status").equals("Success")) {
                        String response = jo.getString("Response");
                        Toast.makeText(LoginActivity1.this, "Registered successfully", Toast.LENGTH_SHORT).show();
                        utils.savePreferences("fname", fname.getText().toString());
                        utils.savePreferences("mobile", mob.getText().toString());
                        utils.savePreferences("email",  email.getText().toString());
                        Intent send = new Intent(LoginActivity1.this, Login.class);
                        edit = shp.edit();
                        edit.putString("shpemail", email.getText().toString().trim());
                        edit.commit();
                        startActivity(send);
                        finish();
                    } else if (jo.getString("Status").equals("Failure")) {
                        String response = jo.getString("Response");

                        Toast.makeText(LoginActivity1.this, response, Toast.LENGTH_SHORT).show();

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


}
