/*
 * Collects the address fields, checks them on Save and posts them from a background task, whose
 * reply decides whether to leave through goBack. The Intent extras read in onCreate fix both the
 * mode and the exit route: intenttype picks add or update, while addresstype and a typeid extra
 * decide whether an add returns to the cart with the vendor, category and type ids. The task reads
 * the fields set in onCreate, so the mode does not change after that.
 */
package com.syvevel.vasantham;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a delivery address ("Intenttype"="Add") or updates a saved one ("Update", with the row's
 * fields as extras) through the add-address call, then goes back: an update to the refreshed
 * address list, an add from checkout ("AddressType"="Add", or the cart's ids) to the cart, any
 * other add to the screen that opened it.
 */
public class Addaddress extends AppCompatActivity {
    SharedPreferences shp;
    /**
     * Values copied from the Intent and preferences in onCreate; vendorid, catid and typeid are
     * only passed on to the cart, and lat and lng may be null when an update Intent lacks them.
     */
    String shpid, shpmobile, intenttype, addresstype, delivery_address_id, lat, lng, vendorid, catid, typeid;
    EditText save_us, flat_no, area, landmark, location;
    TextView maintitle, save;
    LinearLayout progress_lay, menuclick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);

        shp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        shpid = shp.getString("shpid", "");
        shpmobile = shp.getString("shpmobile", "");

        maintitle = (TextView) findViewById(R.id.maintitle);
        menuclick = (LinearLayout) findViewById(R.id.menuclick);
        save_us = (EditText) findViewById(R.id.save_us);
        flat_no = (EditText) findViewById(R.id.flat_no);
        area = (EditText) findViewById(R.id.area);
        landmark = (EditText) findViewById(R.id.landmark);
        location = (EditText) findViewById(R.id.location);
        save = (TextView) findViewById(R.id.save);
        progress_lay = (LinearLayout) findViewById(R.id.progress_lay);

        Intent in = getIntent();
        intenttype = in.getStringExtra("Intenttype");
        addresstype = in.getStringExtra("AddressType");
        // Callers use either spelling of the vendor id key; the lowercase one wins when both are
        // present, and the value is null when neither is.
        vendorid = in.getStringExtra(in.hasExtra("vendorid") ? "vendorid" : "Vendorid");
        catid = in.getStringExtra("catid");
        typeid = in.getStringExtra("typeid");

        // Any Intenttype other than "Update", including none, is treated as an add.
        if ("Update".equals(intenttype)) {
            maintitle.setText("Update Address");
            delivery_address_id = in.getStringExtra("delivery_address_id");
            save_us.setText(in.getStringExtra("save_us"));
            flat_no.setText(in.getStringExtra("flat_no"));
            area.setText(in.getStringExtra("area"));
            landmark.setText(in.getStringExtra("landmark"));
            location.setText(in.getStringExtra("location"));
            lat = in.getStringExtra("lat");
            lng = in.getStringExtra("lng");
        } else {
            // A new address is placed at the last known position of the device.
            maintitle.setText("Add Address");
            // An add sends an empty delivery_address_id in the request.
            delivery_address_id = "";
            lat = shp.getString("Lat", "");
            lng = shp.getString("Longi", "");
        }

        menuclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty save-as label, then
                // empty address, then no network; flat number, area and landmark may be blank.
                if (save_us.getText().toString().trim().length() == 0) {
                    save_us.setError("Save as should not be empty.");
                } else if (location.getText().toString().trim().length() == 0) {
                    location.setError("Address should not be empty.");
                } else if (!CheckNetwork.isInternetAvailable(Addaddress.this)) {
                    Toast.makeText(Addaddress.this, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                } else {
                    new SaveAddress().execute();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back from an update just closes and returns to the screen beneath; only the add path
        // goes through goBack, so leaving an add from checkout still reopens the cart.
        if ("Update".equals(intenttype)) {
            finish();
        } else {
            goBack();
        }
    }

    /** Goes back to where the address was asked for, so that it shows the saved address. */
    void goBack() {
        // An update reaches here only after a successful save, because onBackPressed finishes
        // directly in that mode; it reopens AddnewAddress so the list is fetched again.
        if ("Update".equals(intenttype)) {
            startActivity(new Intent(Addaddress.this, AddnewAddress.class));
        } else if ("Add".equals(addresstype) || getIntent().hasExtra("typeid")) {
            // The cart closed itself before opening this screen.
            Intent cart = new Intent(Addaddress.this, CartActivity.class);
            cart.putExtra("vendorid", vendorid);
            cart.putExtra("catid", catid);
            cart.putExtra("typeid", typeid);
            startActivity(cart);
        }
        // Finishing comes last in each branch, so the next screen is started before this one
        // leaves.
        finish();
    }

    /***************************** ADD / UPDATE ADDRESS *********************************/
    public class SaveAddress extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Disabling Save while the request runs keeps a second tap from sending the same
            // address twice; onPostExecute enables it again on every outcome.
            progress_lay.setVisibility(View.VISIBLE);
            save.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            try {
                Connection c = new Connection();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", shpmobile);
                jsonObject.put("reg_id", shpid);
                jsonObject.put("type", "Update".equals(intenttype) ? "Update" : "Add");
                jsonObject.put("delivery_address_id", delivery_address_id);
                jsonObject.put("save_us", save_us.getText().toString().trim());
                jsonObject.put("flat_no", flat_no.getText().toString().trim());
                jsonObject.put("area", area.getText().toString().trim());
                jsonObject.put("landmark", landmark.getText().toString().trim());
                jsonObject.put("location", location.getText().toString().trim());
                // Missing coordinates go as empty strings, so the lat and lng keys are always
                // present in the request.
                jsonObject.put("lat", lat == null ? "" : lat);
                jsonObject.put("lng", lng == null ? "" : lng);
                Log.i("Addaddressinput", Appconstants.POVA_ADDADDRESS + "    " + jsonObject.toString());
                // Any exception while building or sending leaves response null, which
                // onPostExecute reports as a connection problem.
                response = c.sendHttpPostjson2(Appconstants.POVA_ADDADDRESS, jsonObject, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("Addaddressresp", "" + result);
            progress_lay.setVisibility(View.GONE);
            save.setEnabled(true);
            if (result == null) {
                Toast.makeText(Addaddress.this, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The reply is a JSON array of {"Status", "Response"} objects, as for a delete.
                JSONArray jsonArray = new JSONArray(result);
                // Each entry's Response text is toasted in order until one has Status Success,
                // which leaves the screen through goBack; a reply with no Success entry keeps the
                // form open for another try.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    Toast.makeText(Addaddress.this, jsonObject1.getString("Response"), Toast.LENGTH_SHORT).show();
                    if (jsonObject1.getString("Status").equals("Success")) {
                        goBack();
                        return;
                    }
                }
            } catch (JSONException e) {
                // A reply that isn't a JSON array of such objects only prints the trace; the form
                // stays, and Save is already enabled again.
                e.printStackTrace();
            }
        }
    }
}
