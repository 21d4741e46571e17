/*
 * Shows the outcome of an online payment from intent extras: the response message, the transaction
 * ID and the order ID, under a custom action bar titled "Order confirmation". Leaving the screen,
 * through the system back key, the header's menu area or onBackButtonClicked, starts JewelHome
 * with CLEAR_TOP and NEW_TASK and finishes this activity.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class TraknpayResponseActivity extends AppCompatActivity {
    String orderid,trans;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traknpay_response);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(R.layout.menu_item2, null);
        getSupportActionBar().setCustomView(view);
        // Zeroing the Toolbar's padding and content insets lets the custom header fill the bar.
        Toolbar parent =(Toolbar) view.getParent();
        parent.setPadding(0,0,0,0);
        parent.setContentInsetsAbsolute(0,0);

        TextView mainTitle=(TextView)view.findViewById(R.id.maintitle);

        ((TextView)view.findViewById(R.id.maintitle)).setText("Order confirmation");

        LinearLayout menu=(LinearLayout)view.findViewById(R.id.menuclick);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
        // Get data from intent
        Bundle extras = getIntent().getExtras();
        // The empty defaults apply only when the intent has no extras; orderid then stays null and
        // the label reads "Order ID: null".
        String transactionId = "", responseCode = "", responseMessage="";
        if (extras != null) {
            transactionId = extras.getString("transactionId");
            responseCode = extras.getString("responseCode");
            trans=extras.getString("responseMessage");
            responseMessage = extras.getString("responseMessage");
            orderid = extras.getString("orid");
        }
        // Transaction response
        TextView responseMessageView = (TextView) findViewById(R.id.responseMessageView);
        // A missing "responseMessage" extra gives null here, which leaves the view blank.
        responseMessageView.setText(responseMessage);

        // Transaction ID
        TextView transactionIdView = (TextView) findViewById(R.id.transactionIdView);
        transactionIdView.setText("Transaction ID: " + transactionId);

        TextView transactionIdView1 = (TextView) findViewById(R.id.transactionIdView1);
        transactionIdView1.setText("Order ID: " + orderid);

    }

    /**
     * Same navigation as onBackPressed: CLEAR_TOP removes any activities above an existing
     * JewelHome, NEW_TASK is also set, and finish closes this screen.
     */
    public void onBackButtonClicked(View view) {
        Intent intent = new Intent(this, JewelHome.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Non-cancelable success dialog; its button opens JewelHome without the clear-top flags used
     * by the back paths and without finishing this activity.
     */
    public void showthankspopup()
    {
        final Dialog open=new Dialog(TraknpayResponseActivity.this);
        open.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.success_popup1, null);
        TextView yes = (TextView) alertLayout.findViewById(R.id.yes);
        open.setContentView(alertLayout);
        open.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        open.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(open.getWindow().getAttributes());
        open.setCancelable(false);

        open.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        open.show();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open.dismiss();
                Intent i=new Intent(TraknpayResponseActivity.this,JewelHome.class);
                startActivity(i);
            }
        });
    }

    /**
     * Back goes to JewelHome instead of the previous activity, clearing anything above an existing
     * JewelHome and finishing this screen.
     */
    @Override
    public void onBackPressed() {

        Intent i=new Intent(TraknpayResponseActivity.this,JewelHome.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }
}
