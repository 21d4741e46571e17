package com.syvevel.vasantham.common;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one SQLite helper between all callers; the database is closed when the last caller that
 * opened it closes it. The application sets it up once at start (initializeInstance).
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private final SQLiteOpenHelper helper;
    /**
     * Number of opens not yet matched by closeDatabase. It is read and written only under this
     * object's lock.
     */
    private int openCounter;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Calling this again replaces the instance and resets the count to zero. A database opened
     * through the earlier helper is not closed here.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        instance = new DatabaseManager(helper);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DatabaseManager is not initialized, call initializeInstance first");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        openCounter++;
        return helper.getWritableDatabase();
    }

    public synchronized SQLiteDatabase openReadDatabase() {
        openCounter++;
        return helper.getReadableDatabase();
    }

    /**
     * The helper closes only once every open has been matched. An extra close clamps the count at
     * zero instead of letting it go negative, and closes the helper again.
     */
    public synchronized void closeDatabase() {
        openCounter--;
        if (openCounter <= 0) {
            openCounter = 0;
            helper.close();
        }
    }
}
