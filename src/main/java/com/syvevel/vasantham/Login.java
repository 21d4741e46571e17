/*
 * Signs a user in with mobile number and password against the register endpoint and stores the
 * returned profile. onCreate goes straight on to JewelHome when UserInfo already holds an id, name
 * and mobile, and then starts PerformVersionTask to offer an app update. The login and retry
 * buttons both validate the two fields and start LoginValues. LoginValues posts the credentials
 * and, on success, writes the profile through utils and into UserInfo before opening JewelHome.
 * The UserInfo keys written there (shpid, shpname, shpmobile, shpemail) are the ones the
 * skip-login check reads on the next launch.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends JewelMainView {

    LinearLayout drawer_layout;
    ConstraintLayout cont;
    DrawerLayout drawerLayout;
    EditText usernm,pass;
    Button login;
    TextView register,forget,nodata,retry;
    LinearLayout progress_lay,retry_lay;
    SharedPreferences shp;
    String shpid,shpname,shpemail,shpmobile;
    SharedPreferences.Editor edit;

    Dialog update;

    /**
     * Set from the installed package's versionCode during the version check; it only appears in a
     * log line.
     */
    int versionNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);
        usernm=(EditText)findViewById(R.id.username);
        pass=(EditText)findViewById(R.id.password);
        login=(Button)findViewById(R.id.login);
        register=(TextView) findViewById(R.id.regstr);
        forget=(TextView) findViewById(R.id.forgot);
        cont=(ConstraintLayout) findViewById(R.id.cont);
        progress_lay=(LinearLayout)findViewById(R.id.progress_lay);
        retry_lay=(LinearLayout)findViewById(R.id.retry_lay);
        nodata=(TextView) findViewById(R.id.nodata);
        retry=(TextView) findViewById(R.id.retry);
        // Used by LoginValues to save the profile fields under their own keys, separate from the
        // UserInfo preferences.
        utils = new Utils(getApplicationContext());

        //*** Sharedpref initilaization***//
        shp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        shpid = shp.getString("shpid", "");
        shpname = shp.getString("shpname", "");
        shpmobile= shp.getString("shpmobile", "");
        shpemail = shp.getString("shpemail", "");

        // All three values must be non-empty to skip login. startActivity does not end this
        // method, so the listeners and the version check below are still set up.
        if(!shpid.equals("")&&!shpname.equals("")&&!shpmobile.equals("")){
            Intent intent = new Intent(Login.this, JewelHome.class);
            startActivity(intent);
        }


        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Register and forgot-password both open LoginActivity1; the extra "forget" marks
                // the second case.
                Intent intent = new Intent(Login.this, LoginActivity1.class);
                startActivity(intent);
            }
        });

        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, LoginActivity1.class);
                intent.putExtra("forget", "forget");
                startActivity(intent);
            }
        });

        // The update check runs only when online. Offline, the user just sees a toast and can
        // still try to log in later.
        if (CheckNetwork.isInternetAvailable(Login.this)) //returns true if internet available
        {
            new PerformVersionTask().execute();

        }
        else
        {
            Toast.makeText(getApplicationContext(),"Turn on your connection",Toast.LENGTH_LONG).show();
        }


        // Retry runs the same validation and request as the login button below.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isInternetAvailable(Login.this)) //returns true if internet available
                {
                    if(!usernm.getText().toString().trim().equals("")&&!pass.getText().toString().equals("") ){
                        if (CheckNetwork.isInternetAvailable(Login.this)) //returns true if internet available
                        {
                            new LoginValues().execute();

                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),"Turn on your connection",Toast.LENGTH_LONG).show();
                        }


                    }else{

                        if(usernm.getText().toString().trim().equals("")){
                            usernm.setError("Mobile No Should Not be Empty");
                        }
                        if(pass.getText().toString().trim().equals("")){
                            pass.setError("Password Should Not be Empty");
                        }

                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Turn on your connection",Toast.LENGTH_LONG).show();
                }
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isInternetAvailable(Login.this)) //returns true if internet available
                {
                    // A request is sent only when both fields are filled. Otherwise each empty
                    // field gets its own error, so both can be flagged at once.
                    if(!usernm.getText().toString().trim().equals("")&&!pass.getText().toString().equals("") ){
                        if (CheckNetwork.isInternetAvailable(Login.this)) //returns true if internet available
                        {
                            new LoginValues().execute();

                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),"Turn on your connection",Toast.LENGTH_LONG).show();
                        }


                    }else{

                        if(usernm.getText().toString().trim().equals("")){
                            usernm.setError("Mobile No Should Not be Empty");
                        }
                        if(pass.getText().toString().trim().equals("")){
                            pass.setError("Password Should Not be Empty");
                        }

                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Turn on your connection",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onBackPressed(){
        // super is not called, so this screen is not finished. Back brings the home launcher to
        // the front in a new task instead of closing the screen or returning to an earlier one.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }


    /**
     * Asks the server for its current app version and decides whether to offer an update.
     * onPostExecute shows the update dialog only when doInBackground returns "true" (compared
     * ignoring case).
     */
    private class PerformVersionTask extends AsyncTask<Void, String, String> {
        private AlertDialog dia;
        /**
         * resp starts as "false" and is reset to "false" on any exception, so onPostExecute always
         * receives a non-null string. When Status is not Success, resp still holds the raw
         * response text, which is treated like "false".
         */
        String versionname="",resp="false",link;
        int number;

        @Override
        protected String doInBackground(Void... params) {

            Log.i("PerformVersionTask", "center");

            try {

                Connection jParser = new Connection();
                JSONObject json = new JSONObject();
                // This uses the same endpoint as login; the type field selects the version query.
                json.put("type","Version");

                Log.i("Signup Input",Appconstants.POVA_REGISTER + "    " + json.toString());
                resp = jParser.sendHttpPostjson2(Appconstants.POVA_REGISTER, json, "");
                // A null response makes this constructor throw, and the catch turns that into
                // "false".
                final JSONArray jsonarray = new JSONArray(resp);
                Log.e("log response",resp);
                if(resp!=null){

                    JSONObject json_obj = jsonarray.getJSONObject(0);
                    if(json_obj.getString("Status").equals("Success")){
                        JSONObject jsonobj = json_obj.getJSONArray("Response").getJSONObject(0);
                        // The version arrives as a string. parseInt throws on anything
                        // non-numeric, which lands in the catch and returns "false".
                        number = Integer.parseInt(jsonobj.getString("version"));
                        link=jsonobj.getString("url");
                        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        Log.e("Number",String.valueOf(number));
                        versionNumber = packageInfo.versionCode;
                        versionname=packageInfo.versionName;
                        // The server's version is compared with the constant 9. Equal yields
                        // "false"; any other value, for example 10 or 8, yields "true" and an
                        // update prompt.
                        if (9==number) {
                            resp="false";
                        }
                        else {
                            resp="true";
                        }
                    }
                    Log.i("VersionDetails",versionNumber+"  "+versionname +"  "+resp);
                }

            }
            catch (Exception e) {
                e.printStackTrace();
                Log.e("Perf catch",e.toString());
                resp="false";
            }

            return resp;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(final String result) {

            if (result.equalsIgnoreCase("true")) {
                try {
                    // The dialog is built from app_update_dialog without a title or background.
                    // Update dismisses it and opens the url from the server with ACTION_VIEW;
                    // Cancel only dismisses it.
                    update = new Dialog(Login.this);
                    update.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    update.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View view = getLayoutInflater().inflate(R.layout.app_update_dialog, null);
                    TextView updateBtn = (TextView) view.findViewById(R.id.update);
                    TextView cancel = (TextView) view.findViewById(R.id.cancel);
                    update.setContentView(view);
                    update.setCancelable(true);
                    update.show();
                    TextView text1 = (TextView) view.findViewById(R.id.content);
                    updateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            update.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            startActivity(intent);
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            update.dismiss();
                        }
                    });
                } catch (Exception e) {
                    progbar.dismiss();
                }

            }

        }
    }

    /**
     * Performs the login. onPreExecute shows a loading dialog, doInBackground posts the
     * credentials, and onPostExecute dismisses the dialog and parses the reply.
     */
    public class LoginValues extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            progbar = new Dialog(Login.this);
            progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            progbar.setContentView(R.layout.load);
            // The dialog cannot be cancelled by the user; it closes only through the dismiss in
            // onPostExecute.
            progbar.setCancelable(false);
            progbar.show();
        }

        protected String doInBackground(String... args) {

            String response= null;
            Connection jParser = new Connection();

            // now make json object
            try {
                JSONObject json = new JSONObject();
                // Both fields are trimmed when sent, giving a body such as
                // {"mobile":"…","password":"…","type":"Login"}; the text is read from the views on
                // the background thread.
                json.put("mobile", usernm.getText().toString().trim());
                json.put("password", pass.getText().toString().trim());
                json.put("type", "Login");
                Log.i("LoginInput",Appconstants.POVA_REGISTER);
                response = jParser.sendHttpPostjson2(Appconstants.POVA_REGISTER, json, "");

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("CATCH VAL",e.toString());
            }
            return response;

        }

        @Override
        protected void onPostExecute(String in) {

            // The logging is wrapped so that a failure there only produces a toast; processing
            // continues either way.
            try {
                Log.e("Loginresp", in);
            }
            catch (Exception e){
                Toast.makeText(getApplicationContext(),"something went wrong",Toast.LENGTH_LONG).show();
            }

            // Dismissed before the null check, so the loading dialog never stays up after a failed
            // request.
            progbar.dismiss();
            if (in == null) {
                return;
            }
            try {
                // A successful reply is read as an array of user records, each saved under the
                // same keys. With several records, the last one's values are the ones left stored.
                JSONArray json = new JSONArray(in);

                for (int index = 0; index < json.length(); index++) {
                    JSONObject object = json.getJSONObject(index);
                    // id, name, mobile, minpurchase and email are all read before any save. A
                    // reply lacking one of them, such as a bare status object, throws
                    // JSONException and saves nothing.
                    final String id = object.getString("id");
                    final String name = object.getString("name");
                    final String mobile = object.getString("mobile");
                    final String minpurchase = object.getString("minpurchase");
                    final String email = object.getString("email");
                        utils.savePreferences("fname", name);
                        utils.savePreferences("mobile", mobile);
                        utils.savePreferences("minpurchase", minpurchase);
                        // the user's id and username, sent by later screens, and what they show
                        utils.savePreferences("id", id);
                        utils.savePreferences("uname", object.getString("username"));
                        utils.savePreferences("lname", object.getString("last_name"));
                        utils.savePreferences("email", email);
                        Intent intent = new Intent(Login.this, JewelHome.class);
                        // Writes the four keys that onCreate checks to skip login next time;
                        // commit stores them synchronously before JewelHome starts.
                        edit = shp.edit();
                        edit.putString("shpid", id);
                        edit.putString("shpname", name);
                        edit.putString("shpmobile", mobile);
                        edit.putString("shpemail", email);
                        edit.commit();
                        startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progbar.dismiss();
                // A reply that cannot be parsed as user records but contains "Failure" is reported
                // as invalid credentials; other unparseable replies are only logged.
                if(in.contains("Failure"))
                {
                    Toast.makeText(getApplicationContext(),"Invalid username or passwoord",Toast.LENGTH_LONG).show();
                }
                Log.e("CATCH VALog0",e.toString());
            }
        }

    }
}
