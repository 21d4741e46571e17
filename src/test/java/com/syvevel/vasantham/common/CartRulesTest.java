/*
 * Exercises DBController's local cart directly on the Robolectric application: inserting items,
 * counting quantities, changing or removing them, finding one by numeric id and totalling a
 * category.
 */
package com.syvevel.vasantham.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local cart's rules that the cart screen and the product screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    @Test
    public void cartCountsQuantitiesAndRemovesItems() {
        DBController db = new DBController(RuntimeEnvironment.getApplication());
        db.insertCart("p1", "1", "Sparkler", "40", 2, "", "c1", "v1", "1 box");
        db.insertCart("p2", "1", "Rocket", "25", 1, "", "c1", "v1", "1 pc");
        assertTrue(db.checkItem("p1"));
        assertEquals(2, db.getCartList().size());
        // getOverAll adds up quantities, not items: 2 + 1 = 3.
        assertEquals(3, db.getOverAll());

        db.updateCart(3, "p2");
        assertEquals(3, db.getCateCount("p2"));
        // p2 is set to 3, so the total is 2 + 3 = 5.
        assertEquals(5, db.getOverAll());

        // a count of 0 removes the item
        db.updateCart(0, "p1");
        assertFalse(db.checkItem("p1"));
        assertEquals(1, db.getCartList().size());
        assertEquals(3, db.getOverAll());
    }

    @Test
    public void cartFindsAProductAndTotalsACategory() {
        DBController db = new DBController(RuntimeEnvironment.getApplication());
        db.insertCart("12", "1", "Sparkler", "40", 2, "", "c1", "v1", "1 box");
        db.insertCart("13", "1", "Rocket", "25.5", 1, "", "c2", "v1", "1 pc");
        // getcartid returns the id when that product is in the cart and 0 when it is not.
        assertEquals(12, db.getcartid(12));
        assertEquals(0, db.getcartid(14));
        // The category total is price times quantity over c1 only: 40 × 2 = 80. The Rocket in c2
        // is left out.
        assertEquals(80.0, db.getCateCartTotal("c1"), 0.001);
    }
}
