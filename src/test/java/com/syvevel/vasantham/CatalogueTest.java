/*
 * Robolectric tests that browse the catalogue against the StandInServer, from category, vendor and
 * search lists through product detail, down to the local cart. Each test resets the server and
 * signs in agent "1". The cart is checked through a DBController on the application context, which
 * reads the same local store the screens write. Helpers build screens from intents (open, next),
 * follow a tapped home category row (fromHomeCategory) and force a layout pass to get RecyclerView
 * holders (holder). Many tests change a server record before opening a screen, then check the
 * prices, unit positions, departments and counts that reach the screen and the cart.
 */
package com.syvevel.vasantham;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syvevel.vasantham.adapter.CategAdapter;
import com.syvevel.vasantham.adapter.SubcatProductAdapter;
import com.syvevel.vasantham.bo.CategoryBo;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;
import com.syvevel.vasantham.stubs.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing the catalogue against the stand-in server, up to the local cart. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * Tests edit records through find and list before opening a screen to shape the replies it
     * gets.
     */
    private StandInServer server;
    private DBController cart;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        StandIn.signIn("1");
        // Built after signIn, on the application context, so it reads the store the screens write
        // to.
        cart = new DBController(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        StandIn.drain();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start and resume, so loads started in those
        // callbacks are already under way when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen the activity started last, with the same intent. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with a clear assertion when nothing was started; otherwise the intent is consumed,
        // so a second call sees the next start.
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // Builds a fresh row for the position and passes the position as the id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void viewAllOpensEachKindOfListInVendorList() throws Exception {
        // mode, its title, its items, the "newarr" its second item hands VendorList, VendorList's title
        String[][] modes = {{"category", "Product Categories", "5", "", "Rockets"},
                {"product", "New arrivals", "3", "Newarrival", "New arrivals"},
                {"gift", "Gift boxes", "3", "gift", "Gift boxes"}};
        for (String[] mode : modes) {
            // The "cat" extra selects which kind of list Fireworkscateg shows.
            final Fireworkscateg view = open(Fireworkscateg.class, new Intent().putExtra("cat", mode[0]));
            final GridView grid = view.findViewById(R.id.grid);
            StandIn.await(() -> grid.getAdapter() != null);
            // The title is read from the support action bar's custom view, not from the layout.
            assertEquals(mode[1], ((TextView) view.getSupportActionBar().getCustomView().findViewById(R.id.maintitle)).getText().toString());
            assertEquals(Integer.parseInt(mode[2]), grid.getAdapter().getCount());
            // The second item is tapped; its newarr extra depends on the mode, and category mode
            // hands over an empty string.
            clickItem(grid, 1);
            Intent intent = shadowOf(view).getNextStartedActivity();
            assertEquals(mode[3], intent.getStringExtra("newarr"));
            VendorList list = open(VendorList.class, intent);
            final ListView rows = list.findViewById(R.id.listView);
            StandIn.await(() -> rows.getAdapter() != null);
            assertEquals(mode[4], text(list, R.id.title));
        }

        // left and come back to while its list loads (held behind a task): no dialog of the first
        // load stays up
        CountDownLatch held = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so this blocking task holds back every
        // AsyncTask the screen queues after it until the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { held.await(); } catch (InterruptedException e) { } });
        ActivityController<Fireworkscateg> gifts = Robolectric.buildActivity(Fireworkscateg.class, new Intent().putExtra("cat", "gift")).setup();
        // The dialog that the first, held load put up.
        Dialog first = ShadowDialog.getLatestDialog();
        // Pausing and resuming while the first load is still held.
        gifts.pause().resume();
        held.countDown();
        // Only after the latch opens and queued work drains can the first load finish and close
        // its dialog.
        StandIn.drain();
        assertFalse(first.isShowing());
    }

    @Test
    public void categoryProductsGoIntoTheCartFromTheirRows() throws Exception {
        VendorList list = open(VendorList.class, new Intent().putExtra("cid", "2").putExtra("cnm", "Rockets")
                .putExtra("pid", "1").putExtra("newarr", ""));
        final ListView rows = list.findViewById(R.id.listView);
        StandIn.await(() -> rows.getAdapter() != null);
        // Footers are not products, so only the two product rows are counted.
        assertEquals(2, rows.getAdapter().getCount() - rows.getFooterViewsCount());
        clickItem(rows, 0);
        View row = rows.getAdapter().getView(0, null, rows);
        // The row is built anew after the click and still shows its content view, so the expanded
        // state belongs to the position, not to one view.
        assertEquals(View.VISIBLE, row.findViewById(R.id.cell_content_view).getVisibility());
        row.findViewById(R.id.plus).performClick();
        row.findViewById(R.id.plus).performClick();
        assertEquals(2, cart.getCateCount("201"));
        // Added from this list, the product is stored with an empty department.
        assertEquals("", cart.getCartList().get(0).getDepartment());
        assertEquals("2 Items", text(list, R.id.title1));
        // Two units at 220 each: 2 × 220 = 440.00.
        assertEquals("Total: Rs.440.00", text(list, R.id.titletot));
        row.findViewById(R.id.minus).performClick();
        // One unit left gives the singular "1 Item".
        assertEquals("1 Item", text(list, R.id.title1));
        list.findViewById(R.id.view_cart).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void giftBoxShowsItsImagesAndVideoAndGoesIntoTheCart() throws Exception {
        // Product 401 gets an offer price with a fractional part, so the total shows whether paise
        // are kept.
        server.find("products", "id", "401").put("offprice", "1349.50");
        final VendorList list = open(VendorList.class, new Intent().putExtra("cid", "4").putExtra("cnm", "Gift Boxes")
                .putExtra("pid", "401").putExtra("newarr", "gift"));
        final ListView rows = list.findViewById(R.id.listView);
        StandIn.await(() -> rows.getAdapter() != null);
        clickItem(rows, 0);
        final Myproductdetails detail = next(list, Myproductdetails.class);
        assertEquals("Family Gift Box", text(detail, R.id.textView5));
        final RecyclerView thumbs = detail.findViewById(R.id.thumblist);
        // The detail screen lists three thumbnails for the gift box.
        StandIn.await(() -> thumbs.getAdapter().getItemCount() == 3);
        detail.findViewById(R.id.plus).performClick();
        assertEquals(1, cart.getCateCount("401"));
        // One unit at the offer price: 1 × 1349.50.
        assertEquals("Total: Rs.1349.50", text(detail, R.id.titletot));
        detail.findViewById(R.id.content_request_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The content request button opens an AlertDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /** The row CategAdapter shows for a home category of department 1; tapping a view of it. */
    private Intent fromHomeCategory(int view) {
        // A bare Activity hosts the adapter, so the intent the tap starts can be read from it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryBo bo = new CategoryBo();
        bo.setCatid("1");
        bo.setCatname("Sparklers");
        bo.setDept_id("1");
        bo.setCatimg(server.baseUrl() + "images/cat_sparklers.png");
        ArrayList<CategoryBo> list = new ArrayList<>();
        list.add(bo);
        // The row is built directly from CategAdapter with a one-item list, outside any home
        // screen.
        View row = new CategAdapter(home, R.layout.categ_item, list).getView(0, null, new FrameLayout(home));
        row.findViewById(view).performClick();
        // Some callers use only the tap's side effects and ignore the intent this returns.
        return shadowOf(home).getNextStartedActivity();
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Without a measure and a layout, a RecyclerView creates no holders and
        // findViewHolderForAdapterPosition returns null; 4000 pixels of height leave room for
        // several rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Still null for a position that does not fit within the laid-out height.
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void vendorsOfATypeAreSearchedAndLeadToTheirCategories() throws Exception {
        // Tapping the category image opens the vendor list for that category.
        Intent intent = fromHomeCategory(R.id.catimg);
        final VendorListvalues vendors = open(VendorListvalues.class, intent);
        final RecyclerView list = vendors.findViewById(R.id.recyclervendorlist);
        StandIn.await(() -> list.getAdapter().getItemCount() == 3);
        // The count text joins the number with "Vendors", so a single match reads "1 Vendors".
        assertEquals("3 Vendors", text(vendors, R.id.noofrestaurants));
        ((EditText) vendors.findViewById(R.id.searchedit)).setText("zzz");
        // A search matching no vendor empties the list, shows nodata and clears the count text.
        StandIn.await(() -> vendors.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals("No vendors found", text(vendors, R.id.nodata));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("", text(vendors, R.id.noofrestaurants));
        ((EditText) vendors.findViewById(R.id.searchedit)).setText("star");
        StandIn.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("1 Vendors", text(vendors, R.id.noofrestaurants));
        assertEquals(View.GONE, vendors.findViewById(R.id.nodata).getVisibility());
        // Category 2's name gets a trailing "(" on the server; the grid below still shows
        // "Rockets", so the name is shown without that character.
        server.find("categories", "id", "2").put("name", "Rockets(");
        holder(list, 0).itemView.performClick();
        final NewSubCategory categories = next(vendors, NewSubCategory.class);
        // Tapping a vendor stores its id 12 in the UserInfo preferences before the categories
        // load.
        assertEquals("12", vendors.getSharedPreferences("UserInfo", 0).getString("vendoridjson", ""));
        final GridView grid = categories.findViewById(R.id.ngrid);
        StandIn.await(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Rockets", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.cat_name)).getText().toString());
        clickItem(grid, 1);
        Intent sub = shadowOf(categories).getNextStartedActivity();
        assertEquals(SubCategory.class.getName(), sub.getComponent().getClassName());
        // The category intent carries both the category id and the vendor id stored above.
        assertEquals("2", sub.getStringExtra("catid"));
        assertEquals("12", sub.getStringExtra("vendorid"));
        categories.findViewById(R.id.fortunecategories).performClick();
        // fortunecategories leads to Products.
        assertEquals(Products.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVendorsCategoryListsProductsWithUnitsIntoTheCart() throws Exception {
        final SubCategory sub = open(SubCategory.class, new Intent().putExtra("catid", "1")
                .putExtra("vendorid", "11").putExtra("typeid", "1"));
        final ViewPager pager = sub.findViewById(R.id.pager);
        StandIn.await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Hand Sparklers", pager.getAdapter().getPageTitle(0));
        // Idling the main looper lets the pager's fragments be created and given their views
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = sub.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
        View first = holder(grid, 0).itemView;
        View second = holder(grid, 1).itemView;
        assertEquals("Gold Sparkler 30cm", ((TextView) second.findViewById(R.id.pname)).getText().toString());
        // The second product offers two units in its spinner.
        assertEquals(2, ((Spinner) second.findViewById(R.id.spinnervalues)).getCount());
        // in the cart at its first unit, then changed to its second
        second.findViewById(R.id.plus).performClick();
        // Added at its first unit's amount, 200.
        assertEquals("200", cart.getCartList().get(0).getProamt());
        ((Spinner) second.findViewById(R.id.spinnervalues)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Changing the unit of a product already in the cart rewrites its cart row: amount 350 and
        // unit position "1".
        assertEquals("350", cart.getCartList().get(0).getProamt());
        assertEquals("1", cart.getCartList().get(0).getPos());
        // chosen first, then put in the cart
        ((Spinner) first.findViewById(R.id.spinnervalues)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking unit 1 before adding updates the card's price to 250.00.
        assertEquals("Rs.250.00", ((TextView) first.findViewById(R.id.price)).getText().toString());
        first.findViewById(R.id.plus).performClick();
        ProductBo row = cart.getCartList().get(1);
        assertEquals("101", row.getProid());
        assertEquals("250", row.getProamt());
        // The second row keeps the unit chosen before adding: position "1", amount 250.
        assertEquals("1", row.getPos());
        assertEquals("2 Items", text(sub, R.id.title1));
        // Two rows: 350 + 250 = 600.00.
        assertEquals("Total: Rs.600.00", text(sub, R.id.titletot));
        sub.findViewById(R.id.view_cart).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());
        // under the store lock (the cart's vendor), a card's offer price goes into the cart too
        sub.getSharedPreferences("UserInfo", 0).edit().putString("restrictvendorjson", "11").commit();
        final SubCategory rockets = open(SubCategory.class, new Intent().putExtra("catid", "2")
                .putExtra("vendorid", "11").putExtra("typeid", "1"));
        StandIn.await(() -> ((ViewPager) rockets.findViewById(R.id.pager)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        grid = rockets.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
        holder(grid, 0).itemView.findViewById(R.id.plus).performClick();
        // The third row holds the rockets product at 220.
        assertEquals("220", cart.getCartList().get(2).getProamt());
    }

    /** The first tab's card grid of SubCategory for vendor 11's sparklers (101, then 104). */
    private static RecyclerView sparklerCards() throws Exception {
        // Same category, vendor and type as the earlier test, so the first tab holds products 101
        // and 104.
        final SubCategory sub = open(SubCategory.class, new Intent().putExtra("catid", "1")
                .putExtra("vendorid", "11").putExtra("typeid", "1"));
        StandIn.await(() -> ((ViewPager) sub.findViewById(R.id.pager)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the grid is returned; the host activity stays reachable through the grid's context.
        return sub.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void storeCardsKeepTheLockWhileTheCartHoldsTheStoresItems() throws Exception {
        // a cart of another store, replaced: the next card goes in without asking again
        cart.insertCart("202", "1", "Sky Shot Rocket", "400", 1, "", "22", "12", "");
        // The lock preference lives in the same UserInfo file the screens use.
        SharedPreferences shp = RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0);
        // The lock names vendor 12 while the cards belong to vendor 11, so the first add asks
        // before going on.
        shp.edit().putString("restrictvendorjson", "12").commit();
        RecyclerView grid = sparklerCards();
        View first = holder(grid, 0).itemView;
        View second = holder(grid, 1).itemView;
        first.findViewById(R.id.plus).performClick();
        // Confirming the dialog replaces the other store's cart.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        second.findViewById(R.id.plus).performClick();
        // Two rows and 101 first: the 202 row is gone, and the second add did not ask again.
        assertEquals(2, cart.getCartList().size());
        assertEquals("101", cart.getCartList().get(0).getProid());
        // one of the store's two products taken out: the lock stays
        shp.edit().putString("restrictvendorjson", "11").commit();
        first.findViewById(R.id.minus).performClick();
        // With product 104 still in the cart, taking 101 out keeps the lock at vendor 11.
        assertEquals("11", shp.getString("restrictvendorjson", ""));
        // a card showing 104 (in the cart) bound to 101 (not in it) shows 0
        ((RecyclerView.Adapter) grid.getAdapter()).bindViewHolder(grid.getChildViewHolder(second), 0);
        // The count follows the bound product, not what the view showed before.
        assertEquals("0", ((TextView) second.findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void aStoreUnitWithoutAnOfferPriceIsChosenAndAddedAtItsPrice() throws Exception {
        // Product 104's first unit loses its offer price.
        server.find("products", "id", "104").getJSONArray("units").getJSONObject(0).put("offer_price", "");
        View card = holder(sparklerCards(), 1).itemView;
        Spinner units = card.findViewById(R.id.spinnervalues);
        units.setSelection(1);
        // Unit 1 is chosen and the product added; switching back to unit 0 then rewrites the row.
        shadowOf(Looper.getMainLooper()).idle();
        card.findViewById(R.id.plus).performClick();
        units.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", cart.getCartList().get(0).getPos());
        // With no offer price, unit 0 is charged at 200 rather than an empty amount.
        assertEquals("200", cart.getCartList().get(0).getProamt());
        card.findViewById(R.id.plus).performClick();
        // A second add on the same card raises the count of the same row to 2.
        assertEquals(2, cart.getCateCount("104"));
    }

    @Test
    public void aDepartmentsProductsGoIntoTheCartAndOpenTheirDetail() throws Exception {
        // Called only for the tap's side effects; Products is then opened with an empty intent.
        fromHomeCategory(R.id.catimg);
        final Products products = open(Products.class, new Intent());
        final RecyclerView grid = products.findViewById(R.id.recyclerview);
        StandIn.await(() -> grid.getAdapter() != null);
        // The department shows ten product cards.
        assertEquals(10, grid.getAdapter().getItemCount());
        View card = holder(grid, 0).itemView;
        card.findViewById(R.id.plus).performClick();
        card.findViewById(R.id.plus).performClick();
        assertEquals(2, cart.getCateCount("101"));
        // Each unit is added at 100, the offer price, not the 120 price.
        assertEquals("100", cart.getCartList().get(0).getProamt());
        // The cart badge counts units, so two adds show "2".
        assertEquals("2", text(products, R.id.cart_text));
        card.findViewById(R.id.layout_item).performClick();
        Intent detail = shadowOf(products).getNextStartedActivity();
        // The detail intent carries the product's name.
        assertEquals("Electric Sparkler 10cm", detail.getStringExtra("name"));
        // put in here (no unit position), it shows its count in its vendor's category
        holder(grid, 2).itemView.findViewById(R.id.plus).performClick();
        // The card at position 2 is product 104.
        assertEquals("104", cart.getCartList().get(1).getProid());
        final SubCategory sub = open(SubCategory.class, new Intent().putExtra("catid", "1").putExtra("vendorid", "11").putExtra("typeid", "1"));
        StandIn.await(() -> ((ViewPager) sub.findViewById(R.id.pager)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = sub.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
        // Product 104 was added without a unit position, yet its vendor's category card still
        // shows its count.
        assertEquals("1", ((TextView) holder(cards, 1).itemView.findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void aHomeCategorysGridOpensProductDetail() throws Exception {
        final CategoryProductsActivity grid = open(CategoryProductsActivity.class, fromHomeCategory(R.id.catname));
        final GridView items = grid.findViewById(R.id.ngrid);
        StandIn.await(() -> items.getAdapter() != null);
        // Six cells, and the one at position 2 is the first product checked.
        assertEquals(2 + 4, items.getAdapter().getCount());
        View cell = items.getAdapter().getView(2, null, items);
        assertEquals("Electric Sparkler 10cm", ((TextView) cell.findViewById(R.id.proname)).getText().toString());
        items.performItemClick(cell, 2, 2);
        SingleProductActivity detail = next(grid, SingleProductActivity.class);
        assertEquals("Electric Sparkler 10cm", ((TextView) detail.getSupportActionBar().getCustomView().findViewById(R.id.maintitle)).getText().toString());
        // The cashback is shown with the rupee sign and two decimals.
        assertEquals("\u20B9 10.00", text(detail, R.id.cashback));
    }

    @Test
    public void productDetailSwitchesToRelatedAndKeepsLikesAndWishes() throws Exception {
        // A like from user 1 for product 101 already exists on the server, and the userlike extra
        // marks it.
        server.list("likes").put(new JSONObject().put("user", "1").put("pid", "101"));
        Intent intent = new Intent().putExtra("pid", "101").putExtra("name", "Electric Sparkler 10cm")
                .putExtra("image", server.baseUrl() + "images/p101.png").putExtra("price", "120").putExtra("offer", "100")
                .putExtra("type", "Product").putExtra("commission", "10").putExtra("subcatid", "11").putExtra("depat", "11")
                .putExtra("userlike", 1);
        final SingleProductActivity detail = open(SingleProductActivity.class, intent);
        final ListView specs = detail.findViewById(R.id.listView);
        final RecyclerView related = detail.findViewById(R.id.hprolist);
        StandIn.await(() -> specs.getAdapter() != null && related.getAdapter() != null);
        // Product 101 has three specification rows.
        assertEquals(3, specs.getAdapter().getCount());
        assertEquals("Rs.100.00", text(detail, R.id.soffer));
        assertEquals("( 1 )", text(detail, R.id.liketext));
        // liked before: a tap takes the like off
        detail.findViewById(R.id.like).performClick();
        StandIn.await(() -> !text(detail, R.id.liketext).equals("( 1 )"));
        // The tap removes the existing like, taking the count from 1 to 0.
        assertEquals("( 0 )", text(detail, R.id.liketext));
        assertEquals(3, related.getAdapter().getItemCount());
        // Tapping a related product's image switches the same screen to product 103, with two
        // specification rows.
        holder(related, 1).itemView.findViewById(R.id.proimg).performClick();
        StandIn.await(() -> specs.getAdapter().getCount() == 2);
        assertEquals("Crackling Sparkler 12cm", ((TextView) detail.getSupportActionBar().getCustomView().findViewById(R.id.maintitle)).getText().toString());
        assertEquals("\u20B9 150", text(detail, R.id.sprice));
        // Product 103 has no offer, so its price shows without decimals and the offer amount is
        // hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.offamt).getVisibility());

        detail.findViewById(R.id.like).performClick();
        StandIn.await(() -> text(detail, R.id.liketext).equals("( 1 )"));
        // A like is stored as a user and product pair on the server.
        assertNotNull(pair("likes", "1", "103"));
        detail.findViewById(R.id.wish).performClick();
        StandIn.await(() -> pair("wishes", "1", "103") != null);
        detail.findViewById(R.id.like).performClick();
        StandIn.await(() -> text(detail, R.id.liketext).equals("( 0 )"));
        // The likes list is empty: the 101 like went earlier, and the 103 like has just gone.
        assertEquals(0, server.list("likes").length());

        detail.findViewById(R.id.plus).performClick();
        // With no offer, the cart takes the price, 150, and the switched product's name.
        assertEquals("150", cart.getCartList().get(0).getProamt());
        assertEquals("Crackling Sparkler 12cm", cart.getCartList().get(0).getProname());
        detail.findViewById(R.id.share).performClick();
        // Share opens its chooser only once it is ready, so the test waits for the start.
        StandIn.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Crackling Sparkler 12cm"));
        detail.findViewById(R.id.continue_but).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void productDetailSharesItsImageAfterFetchingItAndTakesARelatedProductsCashbackAndRow() throws Exception {
        Intent intent = new Intent().putExtra("pid", "101").putExtra("name", "Electric Sparkler 10cm")
                .putExtra("image", server.baseUrl() + "images/p101.png").putExtra("price", "120").putExtra("offer", "100")
                .putExtra("type", "Product").putExtra("commission", "10").putExtra("subcatid", "11").putExtra("depat", "11");
        final SingleProductActivity detail = open(SingleProductActivity.class, intent);
        // the image is fetched off the UI thread; the chooser opens when it has come, with a content Uri
        detail.findViewById(R.id.share).performClick();
        // Nothing is started right after the tap, because the image is still being fetched.
        assertNull(shadowOf(detail).peekNextStartedActivity());
        StandIn.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream is a content Uri from the app's provider authority.
        assertEquals("com.syvevel.vasantham.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        final RecyclerView related = detail.findViewById(R.id.hprolist);
        StandIn.await(() -> related.getAdapter() != null);
        holder(related, 1).itemView.findViewById(R.id.proimg).performClick();
        // After the switch, the cashback is the related product's, 12.00, not the 10.00 from the
        // intent.
        assertEquals("\u20B9 12.00", text(detail, R.id.cashback));
        detail.findViewById(R.id.plus).performClick();
        // The cart row takes the related product's department "12".
        assertEquals("12", cart.getCartList().get(0).getDepartment());
        // the shown product's row is collapsed; bound again for another product, it shows
        RecyclerView.ViewHolder shown = holder(related, 1);
        // Width 0 is how the shown product's row is collapsed.
        assertEquals(0, shown.itemView.findViewById(R.id.rowlay).getLayoutParams().width);
        related.getAdapter().bindViewHolder(shown, 0);
        assertTrue(shown.itemView.findViewById(R.id.rowlay).getLayoutParams().width > 0);
    }

    private JSONObject pair(String list, String user, String pid) throws Exception {
        for (int i = 0; i < server.list(list).length(); i++) {
            // A linear scan that returns the first matching pair or null; getString throws if a
            // record lacks either key.
            JSONObject p = server.list(list).getJSONObject(i);
            if (p.getString("user").equals(user) && p.getString("pid").equals(pid)) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void newArrivalsAndOffersListTheirProductsIntoTheCart() throws Exception {
        // The "name" extra selects which list the screen shows; "Offers" below selects the other.
        final NewArriveActivity arrivals = open(NewArriveActivity.class, new Intent().putExtra("name", "New Arrivals"));
        final GridView grid = arrivals.findViewById(R.id.grid);
        StandIn.await(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Whistling Rocket", ((TextView) cell.findViewById(R.id.pname)).getText().toString());
        cell.findViewById(R.id.plus).performClick();
        // Added at 220, the product's offer price.
        assertEquals("220", cart.getCartList().get(0).getProamt());
        // cart_text counts units in the cart.
        assertEquals("1", text(arrivals, R.id.cart_text));
        cell.findViewById(R.id.layout_item).performClick();
        // The detail intent marks where the product came from with type "Arrive".
        assertEquals("Arrive", shadowOf(arrivals).getNextStartedActivity().getStringExtra("type"));

        final NewArriveActivity offers = open(NewArriveActivity.class, new Intent().putExtra("name", "Offers"));
        final GridView offered = offers.findViewById(R.id.grid);
        StandIn.await(() -> offered.getAdapter() != null);
        assertEquals(5, offered.getAdapter().getCount());
    }

    private static String count(View row) {
        return ((TextView) row.findViewById(R.id.count)).getText().toString();
    }

    @Test
    public void recycledProductRowsShowTheCountOfTheirOwnProduct() throws Exception {
        final NewArriveActivity arrivals = open(NewArriveActivity.class, new Intent().putExtra("name", "New Arrivals"));
        final GridView grid = arrivals.findViewById(R.id.grid);
        StandIn.await(() -> grid.getAdapter() != null);
        // SubcatProductAdapter on the same host and products: plus puts one into the cart
        arrivals.arrivelist.get(1).setProofamt("0");
        // The adapter shares the activity's list, so the change above is what it reads.
        SubcatProductAdapter subcat = new SubcatProductAdapter(arrivals, R.layout.subcat_product_item, arrivals.arrivelist);
        View row = subcat.getView(1, null, grid);
        row.findViewById(R.id.plus).performClick();
        assertEquals("250", cart.getCartList().get(0).getProamt());
        assertEquals("1", count(row));
        // Row reused as the convertView for product 2, which is not in the cart, so it shows 0
        // rather than the 1 left over.
        assertEquals("0", count(subcat.getView(2, row, grid)));
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.plus).performClick();
        // The arrivals grid also clears the count when a view is reused for another product.
        assertEquals("0", count(grid.getAdapter().getView(2, cell, grid)));

        fromHomeCategory(R.id.catimg);
        final Products products = open(Products.class, new Intent());
        final RecyclerView cards = products.findViewById(R.id.recyclerview);
        StandIn.await(() -> cards.getAdapter() != null);
        RecyclerView.ViewHolder card = holder(cards, 2);
        card.itemView.findViewById(R.id.plus).performClick();
        // The card is rebound to another position, and its count follows the new product.
        cards.getAdapter().bindViewHolder(card, 1);
        assertEquals("0", count(card.itemView));

        // Search results for "sparkler" reuse cells the same way.
        final GrocerySearchedProduct found = open(GrocerySearchedProduct.class, new Intent().putExtra("search", "sparkler"));
        final GridView sparklers = found.findViewById(R.id.grid);
        StandIn.await(() -> sparklers.getAdapter() != null);
        cell = sparklers.getAdapter().getView(2, null, sparklers);
        cell.findViewById(R.id.plus).performClick();
        assertEquals("0", count(sparklers.getAdapter().getView(1, cell, sparklers)));
    }

    @Test
    public void searchAndFilterListTheDepartmentsProducts() throws Exception {
        fromHomeCategory(R.id.catimg);
        Products products = open(Products.class, new Intent());
        products.findViewById(R.id.search_img).performClick();
        // The search icon opens SearchPage.
        SearchPage search = next(products, SearchPage.class);
        ((EditText) search.findViewById(R.id.search_text)).setText("rocket");
        search.findViewById(R.id.search_go).performClick();
        final GrocerySearchedProduct found = next(search, GrocerySearchedProduct.class);
        final GridView grid = found.findViewById(R.id.grid);
        StandIn.await(() -> grid.getAdapter() != null);
        // "rocket" matches two products; adding the second puts product 202 in the cart.
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        cell.findViewById(R.id.plus).performClick();
        assertEquals(1, cart.getCateCount("202"));
        assertEquals("1", text(found, R.id.cart_text));

        ((EditText) search.findViewById(R.id.search_text)).setText("lantern");
        search.findViewById(R.id.search_go).performClick();
        // The same SearchPage starts a second results screen, which next takes as the next started
        // activity.
        final GrocerySearchedProduct none = next(search, GrocerySearchedProduct.class);
        // "lantern" matches nothing, so nodata is shown.
        StandIn.await(() -> none.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);

        products.findViewById(R.id.filter_img).performClick();
        final FilterPage filter = next(products, FilterPage.class);
        final GridView subcats = filter.findViewById(R.id.grid);
        StandIn.await(() -> subcats.getAdapter() != null);
        // The filter page lists six subcategories; the last one leads to the gift boxes.
        assertEquals(6, subcats.getAdapter().getCount());
        clickItem(subcats, 5);
        final GrocerySearchedProduct gifts = next(filter, GrocerySearchedProduct.class);
        final GridView giftgrid = gifts.findViewById(R.id.grid);
        StandIn.await(() -> giftgrid.getAdapter() != null);
        assertEquals(3, giftgrid.getAdapter().getCount());
        // The results screen is titled with the chosen subcategory.
        assertEquals("Gift Boxes", text(gifts, R.id.menu_title));
    }

    @Test
    public void refusalsMissingRepliesAndNoNetworkShowTheirMessages() throws Exception {
        final VendorList empty = open(VendorList.class, new Intent().putExtra("cid", "9").putExtra("cnm", "Lanterns")
                .putExtra("pid", "1").putExtra("newarr", ""));
        StandIn.await(() -> empty.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals("No items to display.", text(empty, R.id.nodata));

        // Without the categories record the category list fails, and textView20 is shown.
        server.state.remove("categories");
        final Fireworkscateg broken = open(Fireworkscateg.class, new Intent().putExtra("cat", "category"));
        StandIn.await(() -> broken.findViewById(R.id.textView20).getVisibility() == View.VISIBLE);
        server.state.remove("vendors");
        final VendorListvalues noreply = open(VendorListvalues.class, fromHomeCategory(R.id.catimg));
        // Without the vendors record the vendor list fails and offers a retry.
        StandIn.await(() -> noreply.findViewById(R.id.retry_lay).getVisibility() == View.VISIBLE);
        // Server state is restored before the remaining cases.
        StandIn.reset();

        // An empty id preference means no one is logged in, so the like tap below is refused.
        new Utils(RuntimeEnvironment.getApplication()).savePreferences("id", "");
        Intent intent = new Intent().putExtra("pid", "999").putExtra("name", "Gone").putExtra("image", server.baseUrl() + "images/gone.png")
                .putExtra("price", "10").putExtra("offer", "0").putExtra("type", "Product").putExtra("commission", "0")
                .putExtra("subcatid", "11").putExtra("depat", "11");
        final SingleProductActivity gone = open(SingleProductActivity.class, intent);
        // Product 999 is unknown to the server, so the screen shows its empty layout.
        StandIn.await(() -> gone.findViewById(R.id.emplay).getVisibility() == View.VISIBLE);
        gone.findViewById(R.id.like).performClick();
        StandIn.await(() -> "Please log in first".equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored for the retry at the end.
        NetworkInfo connected = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        open(VendorList.class, new Intent().putExtra("cid", "1").putExtra("cnm", "Sparklers").putExtra("pid", "1").putExtra("newarr", ""));
        // Offline, VendorList only shows a toast.
        assertEquals("Turn on your connection", ShadowToast.getTextOfLatestToast());
        final VendorListvalues offline = open(VendorListvalues.class, fromHomeCategory(R.id.catimg));
        // Offline, VendorListvalues shows its retry layout right after setup, without waiting.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.retry_lay).getVisibility());
        shadowOf(net).setActiveNetworkInfo(connected);
        // With the network back, retry loads the three vendors.
        offline.findViewById(R.id.retry).performClick();
        final RecyclerView list = offline.findViewById(R.id.recyclervendorlist);
        StandIn.await(() -> list.getAdapter().getItemCount() == 3);
    }
}
