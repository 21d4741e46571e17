/*
 * Shows the activity_vendor layout and nothing more, with no views, listeners or data set up.
 */
package com.syvevel.vasantham;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Vendor extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor);
    }
}
