/*
 * Shows the contact screen under a custom action bar titled "Contact Us", whose menu area returns
 * to the previous screen.
 */
package com.syvevel.vasantham;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ContactUsActivity extends AppCompatActivity {
    LinearLayout web;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);

        ActionBar ab	= getSupportActionBar();
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM replaces the flags set above, so only
        // the custom view is shown.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.menu_item2, null);
        getSupportActionBar().setCustomView(v);
        // Clearing the toolbar's padding and content insets lets the custom view span the full bar
        // width.
        Toolbar parent	= (Toolbar) v.getParent();
        parent.setPadding(0,0,0,0);
        parent.setContentInsetsAbsolute(0,0);
        TextView mtitle		= (TextView) v.findViewById(R.id.maintitle);
        mtitle.setText("Contact Us");
        LinearLayout menu	= (LinearLayout) v.findViewById(R.id.menuclick);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
