/*
 * Shows and edits the user's bank details, sends new ones to the server and stores them through
 * Utils once the server accepts them. When a bank name is already stored, onCreate fills the form
 * from storage, disables the fields and hides the save button, making the screen read-only.
 * Otherwise the user enters details and picks an account type, which the radio listener keeps in
 * stracctype. Save checks the required fields and runs BankdetailsTask, which posts a JSON body in
 * the background and, on a Success status, stores the values and leaves the screen.
 */
package com.syvevel.vasantham;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankDetails extends MainView {
    EditText bankname,accno,pan,branch,ifsc;
   TextView menutitle,acc_type_error;
    ImageView menuimg;
    LinearLayout menulay;
    Button save_but;
    RadioGroup acctype;
    RadioButton savings,current;
    /**
     * Stays empty until a radio button is checked after the listener below is attached; it is both
     * sent and stored as the account type.
     */
    String stracctype="";

Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_lay);
        utils=new Utils(getApplicationContext());
        bankname=(EditText)findViewById(R.id.bank_name);
        branch=(EditText)findViewById(R.id.branch_name);
        ifsc=(EditText)findViewById(R.id.ifsc);
        // The field called pan is bound to the R.id.micr view, and its text travels under the
        // "pan" key.
        pan=(EditText)findViewById(R.id.micr);
        accno=(EditText)findViewById(R.id.acc_num);
        menutitle=(TextView)findViewById(R.id.menutitle);

        acc_type_error=(TextView)findViewById(R.id.acc_type_error);

        menuimg=(ImageView)findViewById(R.id.menuimg);
        menulay=(LinearLayout)findViewById(R.id.menu);


        acctype=(RadioGroup)findViewById(R.id.acctype);
        savings=(RadioButton)findViewById(R.id.savings);
        current=(RadioButton)findViewById(R.id.current);

        save_but=(Button)findViewById(R.id.save);

        // Called once here, before the save flow uses showprogress and dismissprogress.
        setprogrssdialog();


        menuimg.setImageResource(R.mipmap.back);
        menutitle.setText("Bank Details");
        menulay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A non-empty stored bank name switches the screen to read-only. The stored account type
        // checks the matching radio button, and neither is checked if it equals neither string.
        if(utils.loadbank().trim().length()>0){
            bankname.setText(utils.loadbank());
            branch.setText(utils.loadbranch());
            ifsc.setText(utils.loadifsc());
            pan.setText(utils.loadpan());
            accno.setText(utils.loadaccno());
            bankname.setEnabled(false);
                    ifsc.setEnabled(false);
            accno.setEnabled(false);
            pan.setEnabled(false);
            branch.setEnabled(false);
            branch.setBackgroundResource(R.drawable.grey_color_bg);
            savings.setChecked(utils.loadacctype().equals("Savings"));
            current.setChecked(utils.loadacctype().equals("Current"));
            ifsc.setBackgroundResource(R.drawable.grey_color_bg);
            bankname.setBackgroundResource(R.drawable.grey_color_bg);
            pan.setBackgroundResource(R.drawable.grey_color_bg);
            accno.setBackgroundResource(R.drawable.grey_color_bg);
            save_but.setVisibility(View.GONE);
        }
        // Any checked id other than savings maps to "Current". This listener is attached after the
        // prefill above, so those setChecked calls leave stracctype empty.
        acctype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.savings){
                    stracctype="Savings";

                }
                else
                    stracctype="Current";

            }
        });

        save_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each empty required field only gets an error mark; the branch field is not
                // required.
                if (bankname.getText().toString().trim().length() == 0) {
                    bankname.setError("Bank name should not be empty.");
                }
                if (accno.getText().toString().trim().length() == 0) {
                    accno.setError("Account number should not be empty.");
                }
                if (ifsc.getText().toString().trim().length() == 0) {
                    ifsc.setError("IFSC code should not be empty.");
                }
                if (pan.getText().toString().trim().length() == 0) {
                    pan.setError("Pan no should not be empty.");
                }

                // The four checked fields and the branch are sent trimmed, in the order bank, ifsc,
                // accno, pan, branch, which doInBackground reads as params[0..4].
                if((bankname.getText().toString().trim().length()>0)&&(ifsc.getText().toString().trim().length()>0)&&(pan.getText().toString().trim().length()>0)&&(accno.getText().toString().trim().length()>0)){
                    // The progress indicator is shown before the task starts and dismissed in
                    // onPostExecute whatever the outcome.
                    showprogress();
               new BankdetailsTask().execute(bankname.getText().toString().trim(),ifsc.getText().toString().trim(),accno.getText().toString().trim(),pan.getText().toString().trim(),branch.getText().toString().trim());
                }
            else{
                    Toast.makeText(BankDetails.this,"Enter all mandatory fields.",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    private class BankdetailsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            Log.i("BankdetailsTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            Connection con = new Connection();

            // This runs off the main thread. Any exception while building or sending the request
            // is printed and becomes a null result, which onPostExecute reports with the generic
            // error toast.
            try {
                JSONObject inobj = new JSONObject();
                // aadhar is always sent empty.
                inobj.put("uname",utils.loaduname());
                inobj.put("type","Bank");
                inobj.put("bank",params[0]);
                inobj.put("ifsc",params[1]);
                inobj.put("accno",params[2]);
                inobj.put("pan",params[3]);
                inobj.put("aadhar","");
                inobj.put("branch",params[4]);
                // stracctype is read here on the background thread, so it holds whatever was last
                // checked, or an empty string if nothing was.
                inobj.put("acctype",stracctype);
                Log.i("check Input", Appconstants.PROFILE_UPDATE);
                // The raw response string is returned unparsed for onPostExecute to read.
                String resp = con.sendHttpPostjson2(Appconstants.PROFILE_UPDATE, inobj, "");


                return resp;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("tabresp", "" + result);
            dismissprogress();
            try {
                if(result!=null) {
                    // The response must be a JSON array whose first object has a Status string.
                    // For example, [{"Status":"Success"}] saves and closes, [{"Status":"Error"}]
                    // shows the failure toast, and a plain object or an empty array throws into
                    // the catch below.
                    JSONArray jarr = new JSONArray(result);
                    JSONObject jobj1 = jarr.getJSONObject(0);
                    String status = jobj1.getString("Status");
                    if (status.equals("Success")) {
                        // The stored values are read again from the fields at this point rather
                        // than taken from the params that were sent.
                        utils.savePreferences("bank",bankname.getText().toString().trim());
                        utils.savePreferences("acctype",stracctype);
                        utils.savePreferences("pan",pan.getText().toString().trim());
                        utils.savePreferences("branch",branch.getText().toString().trim());
                        utils.savePreferences("ifsc",ifsc.getText().toString().trim());
                        utils.savePreferences("accno",accno.getText().toString().trim());
                        Toast.makeText(BankDetails.this, "Updated Successfully.", Toast.LENGTH_LONG).show();
                        // After a successful save the screen is left through onBackPressed.
                        onBackPressed();
                    } else {
                        Toast.makeText(BankDetails.this, "Failed to update.", Toast.LENGTH_LONG).show();
                    }
                }else
                    Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again.", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                // Parse errors, including a missing Status key, end up here and are reported as a
                // connection problem.
                Toast.makeText(getApplicationContext(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }

    }



}
