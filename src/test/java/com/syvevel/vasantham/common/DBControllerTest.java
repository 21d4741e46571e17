package com.syvevel.vasantham.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store's signed-in row, its upgrade from schema 3, and the walk up the categories. */
@RunWith(RobolectricTestRunner.class)
public class DBControllerTest {

    @Test
    public void loginRowKeepsSessionModeCartAndStore() {
        DBController db = new DBController(RuntimeEnvironment.getApplication());
        // as ProfileActivity stores a saved profile
        db.dropConsumer();
        db.insertConsumer(0, "Asha", "asha@example.com", "9000000001", "1 Main Road", "600001");
        // The test expects 1 from this update: the one login row inserted above.
        assertEquals(1, db.updateConsumerData(7, "Asha", "asha@example.com", "tok", "sec"));
        // Token and secret come back joined by a bar, so "tok" and "sec" give "tok|sec".
        assertEquals("tok|sec", db.getConsumerSession());
        assertEquals("sec", db.getConsumerSecret());
        // The mode is 2 after a signed-in update, 1 after updateGuest and 0 after updateNothing.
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
        // just stored, so not more than two minutes old
        assertFalse(db.getStoreTime());
    }

    @Test
    public void upgradeFromSchema3KeepsTheLoginRow() {
        Context app = RuntimeEnvironment.getApplication();
        // A version-3 database whose login table has no cart column.
        SQLiteDatabase old = app.openOrCreateDatabase("androidsqlite.db", 0, null);
        old.execSQL("CREATE TABLE login (id INTEGER PRIMARY KEY, consumerId INT, name TEXT, mail TEXT, mobile TEXT, address TEXT, pin TEXT)");
        old.execSQL("INSERT INTO login (consumerId, name) VALUES (7, 'Asha')");
        old.setVersion(3);
        old.close();
        DBController db = new DBController(app);
        // This passes only if the upgrade gave the old row a cart and kept the row.
        assertEquals(1, db.updateCartId(4));
        assertEquals(4, db.getConsumerCart());
        assertEquals("Asha", db.getConsumerName());
    }

    @Test
    public void level2WalkStopsWhereTheChainEnds() throws Exception {
        final DBController db = new DBController(RuntimeEnvironment.getApplication());
        db.dropTable1();
        // a top category, whose parent is no row
        db.getWritableDatabase().execSQL("INSERT INTO categoryL1 (catId, catName, parentId, level) VALUES (3, 'Sparklers', '0', 1)");
        // on a thread of its own, so that a walk that never ends fails the test rather than hangs it
        final String[] walked = new String[1];
        Thread walk = new Thread(() -> walked[0] = db.getLevel2CategoryName(3));
        // Daemon, so a walk that never returns cannot keep the test JVM from exiting.
        walk.setDaemon(true);
        walk.start();
        walk.join(30000);
        // Parent "0" and, with no category 0 stored, a null name, joined by "~~".
        assertEquals("0~~null", walked[0]);
    }
}
