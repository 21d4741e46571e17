/*
 * Shows the terms and conditions screen under a custom action bar titled "Terms & Conditions",
 * whose menu area goes back. The activity's theme must supply a support action bar, since
 * getSupportActionBar() is used without a null check.
 */
package com.syvevel.vasantham;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Termsandconditions extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termsandconditions);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(R.layout.menu_item2, null);
        getSupportActionBar().setCustomView(view);
        // The custom view's parent is the Toolbar; zeroing its padding and content insets lets the
        // custom layout span the full width of the bar.
        Toolbar parent = (Toolbar) view.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);

        TextView mainTitle=(TextView)view.findViewById(R.id.maintitle);

        ((TextView)view.findViewById(R.id.maintitle)).setText("Terms & Conditions");

        LinearLayout menu=(LinearLayout)view.findViewById(R.id.menuclick);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
    }

}
