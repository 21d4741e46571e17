/*
 * Fetches bank account details from the server as soon as the screen is created and shows them in
 * seven text views. GetNewArrivelTask shows a progress dialog that cannot be cancelled, then posts
 * a JSON body with type "Bank" to Appconstants.POVA_REGISTER in the background. When the reply
 * arrives it dismisses the dialog and copies seven strings from the reply's Response object into
 * the views. On failure it only logs, so the views keep their layout contents.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;

import org.json.JSONObject;

public class Bank_details extends AppCompatActivity {

    TextView bank,acname,bnkaddress,acno,brnch,state,ifsc;

    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it exists only while a task is
     * running.
     */
    Dialog progbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);



        acname=(TextView)findViewById(R.id.textView24);
        acno=(TextView)findViewById(R.id.textView25);
        bank=(TextView)findViewById(R.id.textView28);
        brnch=(TextView)findViewById(R.id.textView30);
        ifsc=(TextView)findViewById(R.id.textView31);
        bnkaddress=(TextView)findViewById(R.id.textView33);
        state=(TextView)findViewById(R.id.textView37);


        new GetNewArrivelTask().execute();
    }

    private class GetNewArrivelTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            progbar=new Dialog(Bank_details.this);
            progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progbar.setContentView(R.layout.load);
            // Because it cannot be cancelled, the dialog stays up until onPostExecute dismisses
            // it, and back cannot close it.
            progbar.setCancelable(false);
            progbar.show();
            Log.i("GetNewArrivelTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            Connection con = new Connection();

            try {
                JSONObject inobj = new JSONObject();
                inobj.put("type","Bank");

                Log.i("GetNewArrivelTask Input", Appconstants.POVA_REGISTER + "    " +inobj.toString());
                return con.sendHttpPostjson(Appconstants.POVA_REGISTER, inobj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null return means building or sending the request threw, and it skips the parsing
            // below.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            progbar.dismiss();
            try {
                Log.i("GetNewArrivelTask resp", "" + result);
            }catch (Exception e){
                Toast.makeText(getApplicationContext(),"Turn on your connection",Toast.LENGTH_LONG).show();
            }
            // A reply of the literal text null, in any letter case, is treated the same as no
            // reply.
            if((result!=null)&&(!result.equalsIgnoreCase("null"))) {

                try {
                    // Expects an object like {"Response":{...}} whose inner object holds all seven
                    // keys. If any key is missing, getString throws, and no view is updated
                    // because every value is read before the first setText.
                    JSONObject jobtop=new JSONObject(result);
                    JSONObject details=jobtop.getJSONObject("Response");
                    String name_acc=details.getString("a/cname");
                    String acno_acc=details.getString("a/cno");
                    String bankname=details.getString("bank");
                    String branch=details.getString("branch");
                    String ifsc_code=details.getString("ifsc");
                    String address=details.getString("address");
                    String state_res=details.getString("state");

                    acname.setText(name_acc);
                    acno.setText(acno_acc);
                    bank.setText(bankname);
                    brnch.setText(branch);
                    ifsc.setText(ifsc_code);
                    bnkaddress.setText(address);
                    state.setText(state_res);
                } catch (Exception e) {
                  Log.e("ERROR CATCh",e.toString());
                    e.printStackTrace();
                    if (!result.contains("Failure")) {

                    }
                }
              }

        }

    }
}
