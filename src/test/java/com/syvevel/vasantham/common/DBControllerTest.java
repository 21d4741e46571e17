package com.syvevel.vasantham.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store's signed-in row and its upgrade from schema 3. */
@RunWith(RobolectricTestRunner.class)
public class DBControllerTest {

    @Test
    public void loginRowKeepsSessionModeCartAndStore() {
        DBController db = new DBController(RuntimeEnvironment.getApplication());
        // as ProfileActivity stores a saved profile
        db.dropConsumer();
        db.insertConsumer(0, "Asha", "asha@example.com", "9000000001", "1 Main Road", "600001");
        assertEquals(1, db.updateConsumerData(7, "Asha", "asha@example.com", "tok", "sec"));
        assertEquals("tok|sec", db.getConsumerSession());
        assertEquals("sec", db.getConsumerSecret());
        assertEquals(2, db.getMode());
        db.updateGuest();
        assertEquals(1, db.getMode());
        db.updateNothing();
        assertEquals(0, db.getMode());
        db.updateCartId(4);
        assertEquals(4, db.getConsumerCart());
        db.updateConsumer("S1", "Anna Nagar", "R1", "Chennai");
        assertEquals("Anna Nagar", db.getConsumerStore(1));
        assertEquals("R1", db.getConsumerRegion(0));
    }

    @Test
    public void upgradeFromSchema3KeepsTheLoginRow() {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = app.openOrCreateDatabase("androidsqlite.db", 0, null);
        old.execSQL("CREATE TABLE login (id INTEGER PRIMARY KEY, consumerId INT, name TEXT, mail TEXT, mobile TEXT, address TEXT, pin TEXT)");
        old.execSQL("INSERT INTO login (consumerId, name) VALUES (7, 'Asha')");
        old.setVersion(3);
        old.close();
        DBController db = new DBController(app);
        assertEquals(1, db.updateCartId(4));
        assertEquals(4, db.getConsumerCart());
        assertEquals("Asha", db.getConsumerName());
    }
}
