/*
 * Collects a delivery address, prefilled from values stored through Utils, validates it on submit
 * and then either forwards it to PreviewActivity or only stores it. onCreate installs a custom
 * action-bar view, binds the form fields, reads an optional "frm" extra into frmadd and fills the
 * fields from Utils. The submit listener marks each failing field with setError. Only when the
 * required fields all pass does it write the entered values back through Utils.savePreferences, so
 * the next visit starts prefilled. frmadd then picks the exit: when empty it opens the preview
 * with the values in a Bundle, and when it is "address" it shows a toast and closes.
 */
package com.syvevel.vasantham;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;

import java.util.Calendar;

public class AddressActivity_carckers extends AppCompatActivity {
TextView maintext,noday,submit,email;
Calendar calen;
EditText fname,lname,mobile,city,pin,address,address1,agnm;
Utils utils;
    /**
     * frmadd stays empty unless the launching intent carries a "frm" extra, and its value decides
     * where a successful submit goes.
     */
    String frmadd="",amountt;
DBController dbCon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_lay_crackers);
        utils=new Utils(getApplicationContext());
        dbCon=new DBController(getApplicationContext());
        ActionBar ab = getSupportActionBar();

        ab.setDisplayShowHomeEnabled(false); // show or hide the default home button
        ab.setDisplayShowCustomEnabled(true); // enable overriding the default toolbar layout
        ab.setDisplayShowTitleEnabled(false); // disable the default title element
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        View viewActionBar = getLayoutInflater().inflate(R.layout.menu_item2, null);
        getSupportActionBar().setCustomView(viewActionBar);
        // The custom view's parent is cast to Toolbar so its padding and content insets can be
        // zeroed, letting the custom layout fill the whole bar.
        Toolbar parent =(Toolbar) viewActionBar.getParent();
        parent.setPadding(0,0,0,0);
        parent.setContentInsetsAbsolute(0,0);

        maintext=(TextView)viewActionBar.findViewById(R.id.maintitle);
        calen=Calendar.getInstance();
            TextView mainTitle = (TextView) viewActionBar.findViewById(R.id.maintitle);

               mainTitle.setText("Delivery Address");

        LinearLayout menuClick = (LinearLayout) viewActionBar.findViewById(R.id.menuclick);

        // The menu area in the custom bar acts as back, which here only finishes the activity.
        menuClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        fname=(EditText)findViewById(R.id.fname);
        lname=(EditText)findViewById(R.id.lname);
        mobile=(EditText)findViewById(R.id.mobile);
        email=(TextView) findViewById(R.id.email);

        agnm=(EditText)findViewById(R.id.agname);
        city=(EditText)findViewById(R.id.city);
        pin=(EditText)findViewById(R.id.pin);
        address=(EditText)findViewById(R.id.add1);
        address1=(EditText)findViewById(R.id.add2);
        submit=(TextView) findViewById(R.id.submit);


// getExtras() is null when the intent has no extras, and the catch then keeps frmadd at its empty
// default.
try
{
    frmadd=getIntent().getExtras().getString("frm", "");
}catch(Exception e)
{
    //Nothing to do
}


        // Seven stored values are restored here; lname and address1 start blank each time.
        fname.setText(utils.loadfname());
        mobile.setText(utils.loadmobile());
        email.setText(utils.loademail());
        city.setText(utils.loadcity());
        pin.setText(utils.loadpincode());
        address.setText(utils.loadaddress());
        agnm.setText(utils.loadagnm());
submit.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

        // Each check only flags its field with setError and does not return, so one tap can mark
        // several fields. The combined condition further down decides whether anything is
        // submitted.
        if (fname.getText().toString().trim().length() == 0) {
            fname.setError("First name should not be empty.");
        }

        if (email.getText().toString().trim().length() == 0) {
            email.setError("Email should not be empty.");
        }

        if (mobile.getText().toString().trim().length() == 0) {
            mobile.setError("Mobile Number should not be empty.");
        }


        // An empty number fails both this check and the one above, so this later message replaces
        // the first one. Any length other than 10 after trimming is flagged, for example 9 digits.
        if (mobile.getText().toString().trim().length() != 10) {
            mobile.setError("Invalid Mobile number");

        }

        if (city.getText().toString().trim().length() == 0) {
            city.setError("City should not be empty.");
        }
        // Because of the else, the 6-character check runs only for a non-empty postal code, so an
        // empty one shows just the empty message.
        if (pin.getText().toString().trim().length() == 0) {
            pin.setError("Postal Code should not be empty.");
        }else

        if (pin.getText().toString().trim().length() != 6) {
            pin.setError("Enter valid postal code.");
        }




        if (address.getText().toString().trim().length() == 0) {
            address.setError("Address should not be empty.");
        }
        // The format check runs only on non-empty text, since the empty case was flagged above,
        // and it tests the untrimmed text.
        if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()
                && email.getText().toString().length() != 0) {
            email.setError("Enter valid email");
        }


        // Submission gate: first name, email, address and city must be non-empty after trimming,
        // mobile must be exactly 10 characters and pin exactly 6; last name, second address line
        // and agnm are optional.
        if ((fname.getText().toString().trim().length() > 0) && (email.getText().toString().trim().length() > 0)  && (address.getText().toString().trim().length() > 0) && (mobile.getText().toString().trim().length() == 10)  && (pin.getText().toString().trim().length() == 6) && (city.getText().toString().trim().length() > 0)) {
            Intent intent=new Intent(AddressActivity_carckers.this,PreviewActivity.class);
            Bundle bundle=new Bundle();

            // Values are saved untrimmed before the branch, so both exits leave them stored for
            // the next prefill; last name and the second address line are not saved.
            utils.savePreferences("address", address.getText().toString());
            utils.savePreferences("fname", fname.getText().toString());
            utils.savePreferences("mobile", mobile.getText().toString());
            utils.savePreferences("email", email.getText().toString());
            utils.savePreferences("city", city.getText().toString());
            utils.savePreferences("pin", pin.getText().toString());
            utils.savePreferences("agnm", agnm.getText().toString());

            // With an empty frmadd, trimmed copies of all nine fields, including the unsaved last
            // name and second line, go as extras on the PreviewActivity intent, and this activity
            // stays on the back stack.
            if(frmadd.isEmpty()) {
                bundle.putString("address", address.getText().toString().trim());
                bundle.putString("address1", address1.getText().toString().trim());
                bundle.putString("fname", fname.getText().toString().trim());
                bundle.putString("lname", lname.getText().toString().trim());
                bundle.putString("mobile", mobile.getText().toString().trim());
                bundle.putString("pin", pin.getText().toString().trim());
                bundle.putString("email", email.getText().toString().trim());
                bundle.putString("city", city.getText().toString().trim());
                bundle.putString("agnm", agnm.getText().toString().trim());
                intent.putExtras(bundle);
                startActivity(intent);
            }
            else if(frmadd.equals("address"))
            {
                // When launched with frm equal to "address", the saved preferences are the whole
                // result, so the screen confirms and closes; any other non-empty frm value saves
                // without leaving.
                Toast.makeText(getApplicationContext(),"Address upadted",Toast.LENGTH_LONG).show();
                finish();
            }

        }
    }
});

    }

    /**
     * Back only finishes, so the form is dropped without saving anything.
     */
    @Override
    public void onBackPressed() {
      finish();
    }


}
