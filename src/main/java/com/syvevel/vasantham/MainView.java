/*
 * Base activity that holds one non-cancelable progress dialog built from the load layout, which
 * subclasses create, show and dismiss. A setter must run before showprogress or dismissprogress,
 * since both use progbar, which is null until then. Each setter replaces the dialog held in
 * progbar.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MainView extends AppCompatActivity {
    Dialog progbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Builds the dialog without showing it; setCancelable(false) stops back or outside touches
     * from closing it.
     */
    public void setprogrssdialog() {
        progbar = new Dialog(MainView.this);
        progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progbar.setContentView(R.layout.load);
        progbar.setCancelable(false);

    }

    /**
     * Inflates the layout itself so it can change the loading text to "Downloading..." before use.
     */
    public void setdownloaddialog() {
        progbar = new Dialog(MainView.this);
        progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = getLayoutInflater().inflate(R.layout.load, null);
        progbar.setContentView(view);
        TextView loading = (TextView) view.findViewById(R.id.loading);
        loading.setText("Downloading...");
        progbar.setCancelable(false);
    }

    public void showprogress() {
        progbar.show();
    }

    public void dismissprogress() {
        progbar.dismiss();
    }
}
