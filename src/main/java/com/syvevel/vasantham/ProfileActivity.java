/*
 * Shows and edits the signed-in user's profile. onCreate builds a custom action bar, binds the
 * form and starts GetProfiletask, which fetches the profile over the network and fills the fields.
 * If the fetch fails it shows an error panel whose retry link repeats the fetch. The submit button
 * validates the form and passes seven values, in a fixed order, to GetAccounttask, which posts
 * them as JSON. On a successful reply the same field values are written to dbCon and to
 * preferences, and JewelHome is opened. The button's label doubles as state: clicks act only while
 * it reads "Update".
 */
package com.syvevel.vasantham;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity
{
    /**
     * emplay is the error panel holding retry and errortext; proglay is the progress panel shown
     * while a fetch runs.
     */
    LinearLayout emplay,proglay;
    TextView register,retry,email,errortext;
    /**
     * email is a TextView the user cannot edit and which is filled from the server, while these
     * EditTexts are what the user edits and what both tasks read and write.
     */
    EditText pswd,cpswd,fname,lname,mobile,pin,address;
    /**
     * Local database helper, created once in onCreate and used only after a successful update.
     */
    DBController dbCon;
    @Override
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.profile_lay);
        dbCon=new DBController(getApplicationContext());
        final ActionBar ab =  getSupportActionBar();
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        // setDisplayOptions replaces all earlier display flags with DISPLAY_SHOW_CUSTOM alone, so
        // only the custom view inflated below is shown.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        LayoutInflater inflator = this.getLayoutInflater();
        View view = inflator.inflate(R.layout.menu_item2, null);
        getSupportActionBar().setCustomView(view);
        // After setCustomView the view sits inside the action bar's Toolbar; zeroing its padding
        // and content insets lets the custom layout span the full width.
        Toolbar parent = (Toolbar) view.getParent();
        parent.setPadding(0,0,0,0);
        parent.setContentInsetsAbsolute(0,0);
        ((TextView)view.findViewById(R.id.maintitle)).setText("My Profile");

        ((LinearLayout)view.findViewById(R.id.menuclick)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom layout's menu area acts as the back button.
                onBackPressed();
            }
        });
        register=(TextView)findViewById(R.id.proceed);
        fname=(EditText)findViewById(R.id.fname);
        lname=(EditText)findViewById(R.id.lname);
        pswd=(EditText)findViewById(R.id.pswd);
        email=(TextView)findViewById(R.id.email);
        pin=(EditText)findViewById(R.id.pin);
        address=(EditText)findViewById(R.id.add1);
        mobile=(EditText)findViewById(R.id.mobile);
        cpswd=(EditText)findViewById(R.id.cpswd);
        proglay=(LinearLayout)findViewById(R.id.progressBar);
        emplay=(LinearLayout)findViewById(R.id.emplay);
        retry=(TextView)findViewById(R.id.retry);
        errortext=(TextView)findViewById(R.id.errortext);
        // the signed-in user's e-mail, as log-in and PersonalDetails store it, encoded for the query
        new GetProfiletask().execute(Appconstants.GET_JEWEL_PROFILE+Uri.encode(new Utils(getApplicationContext()).loademail()));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps the error panel for the progress panel before fetching again with
                // the same URL.
                emplay.setVisibility(View.GONE);
                proglay.setVisibility(View.VISIBLE);
                new GetProfiletask().execute(Appconstants.GET_JEWEL_PROFILE+Uri.encode(new Utils(getApplicationContext()).loademail()));
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is set to "Processing..." while an update is in flight, so this check
                // ignores repeat clicks until GetAccounttask's onPostExecute restores "Update".
                if (register.getText().toString().trim().equalsIgnoreCase("Update"))
                {
                    // Each check below runs independently, so every invalid field gets its own
                    // error at once; these checks only mark fields and do not decide whether the
                    // update is sent.
                    if (fname.getText().toString().trim().length()==0)
                    {
                        fname.setError("First Name should not be empty");
                    }
                    if (email.getText().toString().trim().length()==0)
                    {
                        email.setError("Email should not be empty");
                    }
                    else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches())
                    {
                        email.setError("Enter valid email");
                    }
                    if (pin.getText().toString().trim().length()==0)
                    {
                        pin.setError("Postal Code should not be empty.");
                    }
                    else if (pin.getText().toString().trim().length()!=6)
                    {
                        pin.setError("Enter valid postal code.");
                    }
                    if (address.getText().toString().trim().length()==0)
                    {
                        address.setError("Address should not be empty.");
                    }
                    if (mobile.getText().toString().trim().length()==0)
                    {
                        mobile.setError("Mobile Number should not be empty");
                    }
                    if (mobile.getText().toString().trim().length()!=10)
                    {
                        mobile.setError("Enter valid mobile number");
                    }
                    // Changing the password is optional: an empty password skips the mismatch
                    // error, and a non-empty one must equal the confirmation exactly, without
                    // trimming.
                    if (pswd.getText().toString().length()>0 && !pswd.getText().toString().equals(cpswd.getText().toString()))
                    {
                        cpswd.setError("Password Mismatch");
                    }
                    // Submission is gated here rather than by the errors above: this condition
                    // repeats every rule at once, so an update is sent only when all fields pass.
                    if (fname.getText().toString().trim().length()>0 && android.util.Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches() && mobile.getText().toString().trim().length()==10 && pin.getText().toString().trim().length()==6 && address.getText().toString().trim().length()>0 && pswd.getText().toString().equals(cpswd.getText().toString()))
                    {
                        register.setText("Processing...");
                        GetAccounttask gtask=new GetAccounttask();
                        try {
                            // Argument order is the contract with GetAccounttask, which reads
                            // params by index 0 to 6 as fname, lname, email, mobile, password,
                            // pincode and address; reordering here silently swaps the JSON fields.
                            gtask.execute(fname.getText().toString().trim(), lname.getText().toString().trim(),email.getText().toString().trim(), mobile.getText().toString().trim(), pswd.getText().toString().trim(),pin.getText().toString().trim(),address.getText().toString().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
    /**
     * Fetches the profile from the URL passed as params[0] and fills the form from the reply.
     */
    private class GetProfiletask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            Log.i("GetProfiletask", "started");
        }
        @Override
        protected String doInBackground(String... params) {

            Connection conn=new Connection();

            // str stays null if the request throws, which onPostExecute treats as a connection
            // failure.
            String str=null;
            try {
                str=conn.connStringResponse(params[0]);
                Log.i("save Input",params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return str;
        }
        @Override
        protected void onPostExecute(String str)
        {
            // the response carries the user's details, so only its presence is logged
            Log.i("resp",str != null ? "received" : "null");
            try {
                if ((null != str))
                {
                    // The expected reply is a JSON array whose first object has Status and, on
                    // "Success", a Response array whose first object holds fname, lname, email,
                    // mobile, pincode and address; a missing key throws and lands in the catch
                    // below.
                    JSONArray jArray=new JSONArray(str);
                    JSONObject json_data = jArray.getJSONObject(0);
                    if (json_data.getString("Status").equals("Success"))
                    {
                        JSONObject jres= json_data.getJSONArray("Response").getJSONObject(0);
                        fname.setText(jres.getString("fname"));
                        lname.setText(jres.getString("lname"));
                        email.setText(jres.getString("email"));
                        mobile.setText(jres.getString("mobile"));
                        pin.setText(jres.getString("pincode"));
                        address.setText(jres.getString("address"));
                    }
                    // Any reply that parses hides both panels, including a non-Success status,
                    // which leaves the form unfilled without an error message.
                    proglay.setVisibility(View.GONE);
                    emplay.setVisibility(View.GONE);
                }
                else {
                    proglay.setVisibility(View.GONE);
                    emplay.setVisibility(View.VISIBLE);
                    errortext.setText("Please check your internet connection and try again");
                }
            } catch (Exception e) {
                // Malformed JSON is reported with the same message as a missing response.
                e.printStackTrace();
                proglay.setVisibility(View.GONE);
                emplay.setVisibility(View.VISIBLE);
                errortext.setText("Please check your internet connection and try again");
            }

        }

    }

    /**
     * Sends the edited profile as a JSON body to UPDATE_PROFILE and, on success, copies it into
     * local storage.
     */
    private class GetAccounttask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            Log.i("GetAccounttask", "started");
        }
        @Override
        protected String doInBackground(String... params)
        {
            String result = null;
            try {

                // Keys here are the field names sent to the server; the postal code travels as
                // pincode.
                JSONObject json = new JSONObject();
                json.put("fname", params[0]);
                json.put("lname", params[1]);
                json.put("email", params[2]);
                json.put("mobile", params[3]);
                json.put("password", params[4]);
                json.put("pincode", params[5]);
                json.put("address", params[6]);
                Connection conn=new Connection();
                Log.i("ordersave", Appconstants.UPDATE_PROFILE+"save inputtt");
                result = conn.sendJsonHttpPost(Appconstants.UPDATE_PROFILE,json).toString();

            } catch (Exception e) {

                e.printStackTrace();


            }
            // result stays null if building, posting or converting the reply fails.
            return result;
        }
        @Override
        protected void onPostExecute(String str)
        {
            Log.i("resp",""+str);
            // Restored before anything else, so the button works again whatever the outcome,
            // including the catch path.
            register.setText("Update");
            try {
                if ((null != str))
                {

                    JSONArray jArray =new JSONArray(str);
                    JSONObject json_data = jArray.getJSONObject(0);
                    if (json_data.getString("Status").equals("Success"))
                    {
                        // Local copies are written from the form fields, not from the server
                        // reply; insertConsumer is given id 0 and no last name, and the password
                        // goes to neither dbCon nor preferences.
                        dbCon.dropConsumer();
                        dbCon.insertConsumer(0,fname.getText().toString().trim(),email.getText().toString().trim(),mobile.getText().toString().trim(),address.getText().toString().trim(),pin.getText().toString().trim());
                        Utils utils=new Utils(getApplicationContext());
                        utils.savePreferences("fname",fname.getText().toString().trim());
                        // lname is kept only in preferences, since the insertConsumer call above
                        // does not receive it.
                        utils.savePreferences("lname",lname.getText().toString().trim());
                        utils.savePreferences("mobile",mobile.getText().toString().trim());
                        utils.savePreferences("address",address.getText().toString().trim());
                        utils.savePreferences("pin",pin.getText().toString().trim());
                        Toast.makeText(getApplicationContext(),"Updated Successfully",Toast.LENGTH_SHORT).show();
                        // JewelHome is started without finishing this activity, so this screen
                        // stays on the back stack.
                        startActivity(new Intent(ProfileActivity.this,JewelHome.class));
                    }
                    else {
                        Toast.makeText(getApplicationContext(),"Profile Updation Failed.",Toast.LENGTH_SHORT).show();
                    }

                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Oops! Something went wrong please try again.",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A reply that is not a JSON array, or that lacks Status, ends here and gets the
                // connection message.
                Toast.makeText(getApplicationContext(),"Please check your internet connection and try again.",Toast.LENGTH_SHORT).show();
            }

        }

    }
}
