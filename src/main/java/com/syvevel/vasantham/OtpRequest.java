/*
 * Confirms a pending commission withdrawal by posting the typed OTP to the server. onCreate reads
 * the withdrawal id, commission and amount from the intent and shows the amount line. Verify runs
 * ConfirmWithdraw only if the field is not blank and a network is available. The task posts the
 * username, amounts, withdrawal id and OTP, and then handles the first entry of the reply. On
 * success the user is taken back to Withdrawcommission and this screen closes; otherwise the
 * server's message is shown and the user may try again.
 */
package com.syvevel.vasantham;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms a withdrawal requested in Withdrawcommission: the OTP the server sent to the user's
 * mobile, as typed, goes back to USERFUNDPAY with the withdrawal id, and the server checks it.
 */
public class OtpRequest extends MainView {
    LinearLayout menu;
    TextView menutitle, amountdetail;
    EditText otptext;
    Button verify;
    Utils utils;
    /**
     * All three come from the launching intent and are sent unchanged; the amounts are only shown
     * and posted, never checked here.
     */
    String wid, commission, amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otprequest);
        utils = new Utils(getApplicationContext());
        wid = getIntent().getExtras().getString("wid");
        commission = getIntent().getExtras().getString("commission");
        amount = getIntent().getExtras().getString("amount");

        menu = (LinearLayout) findViewById(R.id.menu);
        menutitle = (TextView) findViewById(R.id.menutitle);
        amountdetail = (TextView) findViewById(R.id.amountdetail);
        otptext = (EditText) findViewById(R.id.otp);
        verify = (Button) findViewById(R.id.verify);
        menutitle.setText("Verify OTP");
        // Example: amount "500" and commission "1200" show "Withdraw Rs. 500 of Rs. 1200".
        amountdetail.setText("Withdraw Rs. " + amount + " of Rs. " + commission);

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only entry is refused with an error on the field, and no
                // request is made.
                if (otptext.getText().toString().trim().length() == 0) {
                    otptext.setError("Enter the OTP");
                } else if (CheckNetwork.isInternetAvailable(OtpRequest.this)) {
                    // The trimmed text is the task's only parameter and becomes the "otp" field.
                    new ConfirmWithdraw().execute(otptext.getText().toString().trim());
                } else {
                    Toast.makeText(OtpRequest.this, "No Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public class ConfirmWithdraw extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // MainView's dialog is set up and shown before the request, and onPostExecute
            // dismisses it first, whatever the outcome.
            setprogrssdialog();
            showprogress();
        }

        @Override
        protected String doInBackground(String... params) {
            // This stays null if building or posting the body throws, and onPostExecute reads null
            // as a network failure.
            String json = null;
            Connection c = new Connection();
            try {
                JSONObject object = new JSONObject();
                object.put("username", utils.loaduname());
                object.put("fund_commission", commission);
                object.put("fund_pay", amount);
                object.put("wid", wid);
                // The log line is written before the otp is added, so the logged body holds every
                // field except the OTP.
                Log.i("otprequest", Appconstants.USERFUNDPAY + "   " + object.toString());
                object.put("otp", params[0]);
                json = c.sendHttpPostjson2(Appconstants.USERFUNDPAY, object, "");
            } catch (Exception e) {
                Log.i("rexspppppppppppppp", "" + e.getMessage());
            }
            return json;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            Log.i("otprequestresp", "" + jsonStr);
            dismissprogress();
            if (jsonStr == null) {
                Toast.makeText(OtpRequest.this, "Please check your network and try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Only the first element of the reply array is read.
                JSONObject jsonobject = new JSONArray(jsonStr).getJSONObject(0);
                if (jsonobject.getString("Status").equals("Success")) {
                    Toast.makeText(OtpRequest.this, jsonobject.getString("Response"), Toast.LENGTH_SHORT).show();
                    // Back to the wallet, reloaded so that it shows the balance after the withdrawal.
                    Intent intent = new Intent(OtpRequest.this, Withdrawcommission.class);
                    // With CLEAR_TOP, if a Withdrawcommission is already in the back stack, the
                    // screens above it, this one included, are removed and it is started again.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    // A failure carries its text under "msg", not "Response". If that key is
                    // missing, the JSONException below shows the generic message instead.
                    Toast.makeText(OtpRequest.this, jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(OtpRequest.this, "Oops something went wrong.Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
