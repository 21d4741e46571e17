/*
 * Lets a user request a password reset by email, then sends them on to the login screen. A tap on
 * proceed validates the typed address and starts GetForgottask, which sends the URI-encoded
 * address as a query string to FORGOT_API. The reply is read as a JSON array whose first object
 * has "Status" and "msg". On "Success" a non-cancelable popup appears, and its button opens
 * LoginActivity1 in forgot-password mode. Otherwise a toast shows. The proceed label also serves
 * as the busy flag, going from "Proceed" to "Processing..." and back.
 */
package com.syvevel.vasantham;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity {
    EditText email;
    TextView proceed;
    LinearLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_lay);
        email = (EditText) findViewById(R.id.uname);
        proceed = (TextView) findViewById(R.id.login);

        back = (LinearLayout) findViewById(R.id.menuclick);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Resources res = getResources();
                // setError with an icon needs the drawable's bounds already set, so they are fixed
                // to its intrinsic size.
                Drawable drawable = res.getDrawable(R.mipmap.ic_error);
                drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));

                // Acts only while the label reads "Proceed". Taps during "Processing..." are
                // ignored, so one request runs at a time.
                if(proceed.getText().toString().trim().equalsIgnoreCase("Proceed")) {
                    // An empty field gets the empty message. Anything else that fails
                    // Patterns.EMAIL_ADDRESS, such as "name@host" with no dot in the domain, gets
                    // "Enter valid email".
                    if (email.getText().toString().trim().length() == 0) {
                        email.setError("Email should not be empty", drawable);
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
                        email.setError("Enter valid email", drawable);
                    }
                    // Both checks run again, so the request is sent only when neither error above
                    // was set.
                    if (email.getText().toString().trim().length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
                        proceed.setText("Processing...");
                        new GetForgottask().execute(email.getText().toString().trim());
                    }
                }
            }
        });
    }

    private class GetForgottask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            Log.i("GetForgottask", "started");
        }

        @Override
        protected String doInBackground(String... emails) {
            Connection conn = new Connection();
            String str = null;
            try {
                // The email is encoded for the query, so a "+" or "%" in it reaches the server as typed.
                str = conn.connStringResponse(Appconstants.FORGOT_API+Uri.encode(emails[0]));
                // The log shows the raw address, not the encoded one sent to the server.
                Log.i("save Input", Appconstants.FORGOT_API+emails[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // null here means the request threw, and onPostExecute shows the generic error toast.
            return str;
        }

        @Override
        protected void onPostExecute(String resp) {
            Log.i("resp", "" + resp);
            // The label is reset before parsing, so the button works again after any outcome.
            proceed.setText("Proceed");
            try {
                if (resp != null) {
                    // Expects a reply like [{"Status":"Success"}] or
                    // [{"Status":"Failed","msg":"..."}]. A body that isn't a JSON array, an empty
                    // array or a missing key lands in the catch and its connection toast.
                    JSONArray jsonarray = new JSONArray(resp);
                    JSONObject jsonobject = jsonarray.getJSONObject(0);
                    if (jsonobject.getString("Status").equals("Success")) {
                        showthankspopup();
                    } else
                        Toast.makeText(getApplicationContext(), jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again.", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the success popup at full width. setCancelable(false) blocks back and outside taps, so
     * the yes button is the only way out.
     */
    public void showthankspopup() {
        final Dialog open = new Dialog(ForgotPasswordActivity.this);
        open.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.success_popup, null);
        final TextView yesButton = (TextView) dialogLayout.findViewById(R.id.yes);

        open.setContentView(dialogLayout);
        open.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        open.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams Wlp = new WindowManager.LayoutParams();
        Wlp.copyFrom(open.getWindow().getAttributes());
        open.setCancelable(false);
        open.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.WRAP_CONTENT);
        open.show();
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open.dismiss();
                // This activity is not finished, so it stays on the back stack beneath the login
                // screen.
                Intent i = new Intent(ForgotPasswordActivity.this, LoginActivity1.class);
                Bundle b = new Bundle();
                // The "vall" int this activity received (0 when none) is passed through to login,
                // which opens in its forgot-password mode.
                b.putInt("vall", getIntent().getIntExtra("vall", 0));
                b.putString("forget", "forget");
                i.putExtras(b);
                startActivity(i);
            }
        });
    }
}
