package com.syvevel.vasantham;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.DatabaseManager;

/**
 * Sets up, once at start, what the screens share: the image pipeline behind SimpleDraweeView
 * and the database manager behind DBController.
 */
public class VasanthamApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco must be set up before any SimpleDraweeView is inflated, so it runs before any
        // activity starts.
        Fresco.initialize(this);
        // One DBController is handed to DatabaseManager for the whole process.
        DatabaseManager.initializeInstance(new DBController(this));
    }
}
