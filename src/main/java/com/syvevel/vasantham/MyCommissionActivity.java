/*
 * Shows the signed-in user's commission and wallet summary as fetched from the server. onCreate
 * sets up the header, finds the text views, builds a retry dialog, shows the progress indicator
 * and starts GetListTask. The task posts the user name as JSON and then, back on the main thread,
 * hides the progress indicator and fills the fields from the first record of the reply. A null
 * reply or any parse error shows the retry dialog, whose button dismisses it and runs the progress
 * and fetch steps again.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCommissionActivity extends MainView {
    LinearLayout menulay;


    TextView upline_com, downline_com, self_pur, raider_com, grand_tot, tds, service_chrge, receive_amt, withraw_amt, net_amt;
    TextView commission, purchase, fortune;
    TextView menutitle;
    ImageView menuimg;
    Utils utils;

    Dialog retry;
    Button retrybut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_cpmmission_lay);
        setprogrssdialog();


        utils = new Utils(getApplicationContext());

        setmenu();
        upline_com = (TextView) findViewById(R.id.upcom);
        downline_com = (TextView) findViewById(R.id.downcom);
        self_pur = (TextView) findViewById(R.id.selfpur);
        raider_com = (TextView) findViewById(R.id.raidercom);
        grand_tot = (TextView) findViewById(R.id.grtotal);
        tds = (TextView) findViewById(R.id.tdstotal);
        service_chrge = (TextView) findViewById(R.id.servicechrge);
        receive_amt = (TextView) findViewById(R.id.receiveamt);
        withraw_amt = (TextView) findViewById(R.id.withdrawamt);
        net_amt = (TextView) findViewById(R.id.netamt);

        commission = (TextView) findViewById(R.id.commission);
        purchase = (TextView) findViewById(R.id.purchase);
        fortune = (TextView) findViewById(R.id.fortune);


        // Built once and reused for every failure; it is not cancelable, so the retry button is
        // the only way out of it.
        retry = new Dialog(this);
        retry.requestWindowFeature(Window.FEATURE_NO_TITLE);
        retry.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater factory = getLayoutInflater();
        final View viewcart = factory.inflate(
                R.layout.retrylay, null);
        retrybut = (Button) viewcart.findViewById(R.id.retry);
        retry.setContentView(viewcart);
        retry.setCancelable(false);


        // onPostExecute hides this indicator on every outcome, success or failure.
        showprogress();
        new GetListTask().execute();

        retrybut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the dialog first lets a second failure show it again.
                retry.dismiss();
                showprogress();
                new GetListTask().execute();
            }
        });


    }

    /**
     * Sets the header title, and makes a tap on the header behave like the back button.
     */
    public void setmenu() {
        utils = new Utils(getApplicationContext());
        menutitle = (TextView) findViewById(R.id.menutitle);
        menuimg = (ImageView) findViewById(R.id.menuimg);
        menulay = (LinearLayout) findViewById(R.id.menu);

        menutitle.setText("My Commission");


        menulay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private class GetListTask extends AsyncTask<String, String, String> {
        /**
         * Each task gets its own Connection, and a new task is created for every retry.
         */
        Connection rs = new Connection();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i("GetListTask", "started");

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {


                JSONObject JO = new JSONObject();
                // The server identifies the user only by the name that utils.loaduname() returns.
                JO.put("username", utils.loaduname());


                Log.i("utilsinput", Appconstants.MY_COMMISSION + "   " + JO.toString());

                // Any exception while building or sending the request yields null, which
                // onPostExecute treats as a failure and answers with the retry dialog.
                return rs.sendHttpPostjson2(
                        Appconstants.MY_COMMISSION, JO, "");

            } catch (Exception e) {
                Log.i("rexspppppppppppppp", "" + e.getMessage());
                return null;
            }
        }

        protected void onPostExecute(String result) {
            Log.i("utils app resp", "" + result);

            // Hidden before the result is checked, so the indicator goes away whether the fields
            // are filled or the retry dialog appears.
            dismissprogress();

            if (result != null) {
                try {
                    JSONArray jso = new JSONArray(result);

                    // Only the first element, and within it only the first "Response" record, is
                    // read. A Status other than "Success" fills nothing and shows no retry dialog.
                    JSONObject job = jso.getJSONObject(0);
                    if (job.getString("Status").equals("Success")) {
                        JSONArray response = job.getJSONArray("Response");
                        JSONObject details = response.getJSONObject(0);


                        // These eight amounts are shown exactly as the server sent them.
                        upline_com.setText(details.getString("upline_commission"));
                        downline_com.setText(details.getString("downline_commission"));
                        self_pur.setText(details.getString("self_purchase"));
                        raider_com.setText(details.getString("raider_commission"));
                        grand_tot.setText(details.getString("grand_total"));
                        tds.setText(details.getString("tds_value"));
                        service_chrge.setText(details.getString("service_charge"));
                        receive_amt.setText(details.getString("receivable_amount"));
                        // Withdraw and net are reformatted to two decimals, e.g. "1234.5" becomes
                        // "1234.50". A value that is not a number throws, and the catch below then
                        // shows the retry dialog.
                        withraw_amt.setText(String.format("%.2f", Double.parseDouble(details.getString("withdraw"))));
                        net_amt.setText(String.format("%.2f", Double.parseDouble(details.getString("net"))));

                        String purchasewallet = "";
                        String repurchasewallet = "";
                        String fortunemart = "";

                        // A wallet value that is "null" in any letter case or blank after trimming
                        // becomes "0", so it is shown as "0.00" rather than failing to parse; e.g.
                        // " NULL " becomes "0.00".
                        purchasewallet = !details.getString("purchase_wallet").toString().trim().equalsIgnoreCase("null") &&
                                !(details.getString("purchase_wallet").toString().trim().length()==0)?details.getString("purchase_wallet"):"0";
                        repurchasewallet = !details.getString("repurchase_wallet").toString().trim().equalsIgnoreCase("null")
                                && !(details.getString("repurchase_wallet").toString().trim().length()==0)?details.getString("repurchase_wallet"):"0";
                        fortunemart = !details.getString("fortunemart").toString().trim().equalsIgnoreCase("null")
                                && !(details.getString("fortunemart").toString().trim().length()==0)?details.getString("fortunemart"):"0";

                        commission.setText(String.format("%.2f", Double.parseDouble(purchasewallet)));
                        purchase.setText(String.format("%.2f", Double.parseDouble(repurchasewallet)));
                        fortune.setText(String.format("%.2f", Double.parseDouble(fortunemart)));


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    retry.show();
                }

            } else {

                retry.show();
            }
        }

    }

}
