/*
 * Extends MainView with what the shopper screens share: a Utils for the stored user and a
 * DBController for the local cart, both created in onCreate after MainView's own setup. It also
 * provides setClick, which wires a navigation drawer's entries. Subclasses must call
 * super.onCreate before touching utils or dbCon, since both are null until then.
 */
package com.syvevel.vasantham;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;

/**
 * Base of the shopper's screens (home, log-in, sign-up): MainView's progress dialog, the stored
 * user (utils), the local cart (dbCon), and the side drawer's entries.
 */
public class JewelMainView extends MainView {

    Utils utils;
    DBController dbCon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils = new Utils(this);
        dbCon = new DBController(getApplicationContext());
    }

    /** Wires the entries of the drawer panel: each closes the drawer and opens its screen. */
    public void setClick(final DrawerLayout drawerLayout, final LinearLayout drawer, final Activity activity) {
        // Each call binds one entry. Every id must exist inside drawer, because otherwise
        // findViewById returns null and the call throws.
        open(drawerLayout, drawer, R.id.home_lay, activity, JewelHome.class);
        open(drawerLayout, drawer, R.id.profile_lay, activity, MainActivity.class);
        open(drawerLayout, drawer, R.id.order_lay, activity, MyOrders.class);
        open(drawerLayout, drawer, R.id.portal_lay, activity, MyPortal.class);
        open(drawerLayout, drawer, R.id.personal_lay, activity, PersonalDetails.class);
        open(drawerLayout, drawer, R.id.manageaddress_lay, activity, AddnewAddress.class);
        open(drawerLayout, drawer, R.id.myprofile_lay, activity, ProfileActivity.class);
        open(drawerLayout, drawer, R.id.changepassword_lay, activity, ChangePassowrd.class);
    }

    /**
     * The intent is built on activity, the screen passed in, rather than on this object, so the
     * same wiring serves whichever activity owns the drawer.
     */
    private void open(final DrawerLayout drawerLayout, LinearLayout drawer, int entry, final Activity activity, final Class<?> screen) {
        drawer.findViewById(entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed before the next screen starts, so it is not left open when
                // the user comes back.
                drawerLayout.closeDrawer(Gravity.LEFT);
                activity.startActivity(new Intent(activity, screen));
            }
        });
    }
}
