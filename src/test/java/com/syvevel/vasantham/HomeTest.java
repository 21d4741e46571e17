/*
 * Robolectric tests drive the home screen and the screens it links to (MainScreen,
 * LocateAddresses, Explore, NewSubCategory, SubCategory, Offers and others) against a
 * StandInServer whose JSON state each test edits. Each test follows the same pattern: change
 * server.state first, then open an activity, so that the activity's requests see the change. Next,
 * pass StandIn.await a condition on the views, then assert on text, visibility and the intents
 * that clicks start. The helpers open an activity through its full lifecycle, pop the intent it
 * started last, count adapter items and lay out a list so its rows exist.
 */
package com.syvevel.vasantham;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.stubs.StandInServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen against the stand-in server, and the screens it links to. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set from StandIn.reset before each test; tests add, remove or rewrite keys in its state so
     * the next screen opened gets different replies.
     */
    private StandInServer server;

    /** The device's geocoder: every point resolves to the address line the test sets. */
    @Implements(Geocoder.class)
    public static class FedGeocoder {
        /**
         * Static, so it is shared by every Geocoder instance and keeps its value between tests;
         * set it before opening the screen whose fix should resolve to it.
         */
        static String line;

        /**
         * Returning true lets code that checks for a geocoder go on to call getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and max and always returns one Address whose first line is the
         * current value of line, so one fix can be made to land anywhere.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, line);
            return Collections.singletonList(address);
        }
    }

    /**
     * Runs before each test, so every test starts from a fresh server and a signed-in user "1".
     */
    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        StandIn.signIn("1");
    }

    @After
    public void tearDown() throws Exception {
        // StandIn.drain runs after each test, so work still pending from one test cannot reach the
        // next.
        StandIn.drain();
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned, so its
     * first requests are already under way.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** What the activity started last, checked to be the given screen. */
    private static Intent next(Activity from, Class<?> screen) {
        // Each call consumes a started intent, so calling this once per click checks that click's
        // intent; it fails at once if nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // Compares the class name of the intent's component, so an intent without an explicit
        // component throws here rather than matching.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A home screen with its categories, gifts and category list loaded. */
    private static JewelHome home() throws Exception {
        // Waits for both the three gifts and the category ListView's adapter; tests that then
        // click either list need both loaded.
        final JewelHome home = open(JewelHome.class, new Intent());
        StandIn.await(() -> count(home, R.id.giftlistlist) == 3 && ((ListView) home.findViewById(R.id.catlist)).getAdapter() != null);
        return home;
    }

    private static int count(Activity a, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(list)).getAdapter();
        // Returns -1 when no adapter is set yet, so a condition such as == 3 cannot pass before
        // the list exists, and an empty list (0) stays distinct from a list that is not loaded.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static View row(Activity a, int id, int position) {
        RecyclerView list = a.findViewById(id);
        // A RecyclerView creates view holders only after measure and layout, so without these
        // calls findViewHolderForAdapterPosition returns null; the position must fall inside the
        // 1080 by 800 area or the call below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int pages(Activity a) {
        ViewPager pager = a.findViewById(R.id.pager);
        // Reports 0 pages when no adapter is set, which the offline test relies on; one page means
        // only the bundled banner.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Test
    public void homeShowsTheStandInsCategoriesBannersGiftsAndCart() throws Exception {
        DBController cart = new DBController(RuntimeEnvironment.getApplication());
        // Quantities 2 and 1 go into the local cart, and the cart badge is later expected to read
        // "3".
        cart.insertCart("101", "1", "Electric Sparkler 10cm", "100", 2, "p101.png", "11", "11", "");
        cart.insertCart("201", "1", "Whistling Rocket", "220", 1, "p201.png", "21", "11", "");
        // MainScreen forwards to JewelHome, and that forwarded intent opens the home screen, so
        // any extras it carries reach it.
        Intent forwarded = next(open(MainScreen.class, new Intent()), JewelHome.class);
        final JewelHome home = open(JewelHome.class, forwarded);
        // Three gifts and three banner pages must both load before the counts below are checked.
        StandIn.await(() -> count(home, R.id.giftlistlist) == 3 && pages(home) == 3);
        assertEquals(5, count(home, R.id.catlists));
        assertEquals("Sparklers", ((TextView) row(home, R.id.catlists, 0).findViewById(R.id.text)).getText().toString());
        assertEquals("Family Gift Box", ((TextView) row(home, R.id.giftlistlist, 0).findViewById(R.id.pname)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.giftmore).getVisibility());
        assertEquals("3", text(home, R.id.cart_text));
        assertEquals("Priya Raman", text(home, R.id.username));

        // the new arrivals and the welcome line
        StandIn.await(() -> count(home, R.id.newlist) == 3 && text(home, R.id.marqe).length() > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.arrivelay).getVisibility());
        assertEquals("Whistling Rocket", ((TextView) row(home, R.id.newlist, 1).findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.more).getVisibility());
        assertEquals(server.state.getString("welcome_msg"), text(home, R.id.marqe));

        // the category list, each row with its products
        ListView categories = home.findViewById(R.id.catlist);
        StandIn.await(() -> categories.getAdapter() != null);
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(5, categories.getAdapter().getCount());
        // getView with a throwaway FrameLayout parent inflates and binds row 0 directly, without
        // laying out the ListView.
        View sparklers = categories.getAdapter().getView(0, null, new FrameLayout(home));
        assertEquals("Sparklers", ((TextView) sparklers.findViewById(R.id.catname)).getText().toString());
        RecyclerView products = sparklers.findViewById(R.id.hprolist);
        // The nested product list is never laid out, so a holder is created and bound by hand at
        // position 1 to read its name and price.
        RecyclerView.ViewHolder product = products.getAdapter().createViewHolder(products, 0);
        products.getAdapter().bindViewHolder(product, 1);
        assertEquals(4, products.getAdapter().getItemCount());
        assertEquals("Colour Sparkler 15cm", ((TextView) product.itemView.findViewById(R.id.pname)).getText().toString());
        assertEquals("₹180", ((TextView) product.itemView.findViewById(R.id.rate)).getText().toString());

        // the slider turns by itself
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        // Advancing the main looper's clock by 7000 ms runs the slider's scheduled turn, moving
        // the pager from page 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertEquals(1, pager.getCurrentItem());

        // no banners: the bundled one; more than eight new arrivals: their "View all"
        server.state.put("banners", new JSONArray());
        // server.list is called again on each pass, and the edits must stick for the next screen
        // to see them.
        for (int i = 0; i < server.list("products").length(); i++) {
            server.list("products").getJSONObject(i).put("new", "1");
        }
        final JewelHome bare = open(JewelHome.class, new Intent());
        StandIn.await(() -> pages(bare) == 1 && count(bare, R.id.newlist) > 8);
        assertEquals(View.VISIBLE, bare.findViewById(R.id.more).getVisibility());
    }

    @Test
    public void maintenanceAndANewVersionAreNoticed() throws Exception {
        JewelHome up = home();
        // With no maintenance flag and the current version, the first home screen shows no dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // the push receivers take their broadcasts
        LocalBroadcastManager.getInstance(up).sendBroadcastSync(new Intent("registrationComplete"));
        LocalBroadcastManager.getInstance(up).sendBroadcastSync(new Intent("pushNotification"));

        // Both conditions are set before the second home screen opens, which then shows two
        // dialogs, the update dialog first and the closed-sales dialog second.
        server.state.put("maintenance", true);
        server.state.getJSONObject("app").put("version", "10");
        final JewelHome home = home();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(2, shown.size());
        // The update button opens an ACTION_VIEW intent for the apk under the server's base URL.
        shown.get(0).findViewById(R.id.update).performClick();
        Intent update = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(server.baseUrl() + "files/vasantham.apk", update.getDataString());

        androidx.appcompat.app.AlertDialog closed = (androidx.appcompat.app.AlertDialog) shown.get(1);
        assertEquals("Sales is closed.", ((TextView) closed.findViewById(android.R.id.message)).getText().toString());
        assertTrue(closed.isShowing());
        // The positive button's work is posted, so the looper is idled before the intent with
        // CATEGORY_HOME is read.
        closed.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    @Config(shadows = FedGeocoder.class)
    public void deliveryLocationFromTheDeviceOrASavedAddress() throws Exception {
        // The permission is granted before any home screen opens, so each one registers for
        // location updates and receives the simulated fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // One fix at these coordinates is reused throughout; only FedGeocoder.line changes what it
        // resolves to.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(9.9252);
        fix.setLongitude(78.1198);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);

        FedGeocoder.line = "4 Town Hall Road, Madurai 625001";
        // The fix is simulated after the screen is loaded and then the looper is idled, so the
        // listener's work finishes before the checks.
        JewelHome inside = home();
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4 Town Hall Road, Madurai 625001", text(inside, R.id.currentlocation).trim());
        assertEquals(View.GONE, inside.findViewById(R.id.emplay).getVisibility());
        // The fix's latitude is stored as the string "Lat" in the "UserInfo" preferences.
        assertEquals("9.9252", inside.getSharedPreferences("UserInfo", 0).getString("Lat", ""));

        // The same fix with a different address line leaves the screen showing emplay with "Out of
        // location".
        FedGeocoder.line = "2 Anna Salai, Chennai 600002";
        JewelHome outside = home();
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, outside.findViewById(R.id.emplay).getVisibility());
        assertEquals("Out of location", text(outside, R.id.errortext));

        // a saved address chosen in LocateAddresses stands on the home screen
        outside.findViewById(R.id.currentlocation).performClick();
        final LocateAddresses locate = open(LocateAddresses.class, next(outside, LocateAddresses.class));
        StandIn.await(() -> count(locate, R.id.recyclerlist) == 1);
        row(locate, R.id.recyclerlist, 0).performClick();
        JewelHome marked = open(JewelHome.class, next(locate, JewelHome.class));
        // The chosen address appears as "Home --> Madurai 625001", and a later device fix neither
        // replaces it nor shows emplay.
        assertEquals("Home --> Madurai 625001", text(marked, R.id.currentlocation));
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Home --> Madurai 625001", text(marked, R.id.currentlocation));
        assertEquals(View.GONE, marked.findViewById(R.id.emplay).getVisibility());

        // choosing the current location again shows the device's
        locate.findViewById(R.id.currentlocation_lay).performClick();
        JewelHome current = open(JewelHome.class, next(locate, JewelHome.class));
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 Anna Salai, Chennai 600002", text(current, R.id.currentlocation).trim());

        // a home screen finished by its retry takes no more fixes
        ActivityController<JewelHome> retried = Robolectric.buildActivity(JewelHome.class, new Intent()).setup();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().contains(retried.get()));
        retried.get().findViewById(R.id.retry).performClick();
        StandIn.drain();
        retried.pause().stop().destroy();
        assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(retried.get()));
    }

    @Test
    public void eachLinkOpensItsScreenWithItsExtras() throws Exception {
        JewelHome home = home();
        // Discards intents started while loading, so each next() below sees only the intent from
        // its click.
        shadowOf(home).clearNextStartedActivities();
        // Row 1 of catlists is Rockets; its intent carries cid "2", pid "1" and an empty newarr,
        // whereas gifts send "gift" and new arrivals send "Newarrival".
        row(home, R.id.catlists, 1).performClick();
        Intent category = next(home, VendorList.class);
        assertEquals("2", category.getStringExtra("cid"));
        assertEquals("Rockets", category.getStringExtra("cnm"));
        assertEquals("1", category.getStringExtra("pid"));
        assertEquals("", category.getStringExtra("newarr"));
        row(home, R.id.giftlistlist, 0).performClick();
        Intent gift = next(home, VendorList.class);
        assertEquals("4", gift.getStringExtra("cid"));
        assertEquals("Family Gift Box", gift.getStringExtra("cnm"));
        assertEquals("401", gift.getStringExtra("pid"));
        assertEquals("gift", gift.getStringExtra("newarr"));
        StandIn.await(() -> count(home, R.id.newlist) == 3);
        row(home, R.id.newlist, 1).performClick();
        Intent arrival = next(home, VendorList.class);
        assertEquals("2", arrival.getStringExtra("cid"));
        assertEquals("Whistling Rocket", arrival.getStringExtra("cnm"));
        assertEquals("201", arrival.getStringExtra("pid"));
        assertEquals("Newarrival", arrival.getStringExtra("newarr"));

        // Parallel arrays: each "View all" control must open Fireworkscateg with the mode at the
        // same index in its "cat" extra.
        int[] viewAll = {R.id.vwall, R.id.more, R.id.giftmore};
        String[] modes = {"category", "product", "gift"};
        for (int i = 0; i < viewAll.length; i++) {
            home.findViewById(viewAll[i]).performClick();
            assertEquals(modes[i], next(home, Fireworkscateg.class).getStringExtra("cat"));
        }
        home.findViewById(R.id.cart_lay).performClick();
        // The cart opens with num 1.
        assertEquals(1, next(home, CartActivity.class).getIntExtra("num", 0));
        home.findViewById(R.id.account_lay).performClick();
        next(home, MainActivity.class);
        home.findViewById(R.id.search_img).performClick();
        next(home, Explore.class);
        home.findViewById(R.id.offers_lay).performClick();
        next(home, Offers.class);

        // the category list's image opens the vendors of its department
        ListView categories = home.findViewById(R.id.catlist);
        // Position 4 of the category ListView is Milk Sweets; its image opens VendorListvalues
        // with typeid "2".
        categories.getAdapter().getView(4, null, new FrameLayout(home)).findViewById(R.id.catimg).performClick();
        Intent vendors = next(home, VendorListvalues.class);
        assertEquals("2", vendors.getStringExtra("typeid"));
        assertEquals("Milk Sweets", vendors.getStringExtra("catname"));

        // the drawer opens with its entries
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        home.findViewById(R.id.menu_img).performClick();
        // The drawer slides in by animation, so the looper is advanced one second and
        // computeScroll settles it before isDrawerOpen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = home.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Parallel arrays of drawer entries and the screen each one must start.
        int[] entries = {R.id.home_lay, R.id.profile_lay, R.id.order_lay};
        Class<?>[] screens = {JewelHome.class, MainActivity.class, MyOrders.class};
        for (int i = 0; i < entries.length; i++) {
            panel.findViewById(entries[i]).performClick();
            next(home, screens[i]);
        }
    }

    @Test
    public void exploreSearchesAndOffersShowTheirTabs() throws Exception {
        JewelHome home = home();
        home.findViewById(R.id.search_lay).performClick();
        // cancel tapped before the first reply, whose request waits behind a held task
        CountDownLatch held = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { held.await(); } catch (InterruptedException e) { } });
        final Explore explore = open(Explore.class, next(home, Explore.class));
        held.countDown();
        explore.findViewById(R.id.cancel).performClick();
        // Twenty rows only arrive after the held task ends and the first reply comes back.
        StandIn.await(() -> count(explore, R.id.recyclerlist) == 20);
        EditText search = explore.findViewById(R.id.search_text);
        // A search with no match shows nodata with "No Data Found" and hides the list.
        search.setText("zzz");
        StandIn.await(() -> explore.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals("No Data Found", text(explore, R.id.nodata));
        assertEquals(View.GONE, explore.findViewById(R.id.recyclerlist).getVisibility());
        // "star" matches one vendor, and tapping it opens NewSubCategory with typeid "1" and
        // vendorid "12".
        search.setText("star");
        StandIn.await(() -> explore.findViewById(R.id.recyclerlist).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, explore.findViewById(R.id.nodata).getVisibility());
        assertEquals(1, count(explore, R.id.recyclerlist));
        row(explore, R.id.recyclerlist, 0).performClick();
        Intent vendor = next(explore, NewSubCategory.class);
        assertEquals("1", vendor.getStringExtra("typeid"));
        assertEquals("12", vendor.getStringExtra("vendorid"));

        // "rocket": the category Rockets, then its two products
        search.setText("rocket");
        StandIn.await(() -> count(explore, R.id.recyclerlist) == 3);
        row(explore, R.id.recyclerlist, 0).performClick();
        final NewSubCategory type = open(NewSubCategory.class, next(explore, NewSubCategory.class));
        StandIn.await(() -> ((android.widget.GridView) type.findViewById(R.id.ngrid)).getAdapter() != null);
        assertEquals(4, ((android.widget.GridView) type.findViewById(R.id.ngrid)).getAdapter().getCount());
        // with no vendor, its category Rockets lists the products of every vendor
        android.widget.GridView grid = type.findViewById(R.id.ngrid);
        // performItemClick at position 1 with id 1 calls the grid's item listener as a tap on the
        // second cell would.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        final SubCategory rockets = open(SubCategory.class, next(type, SubCategory.class));
        // The Rockets screen builds two pager pages.
        StandIn.await(() -> pages(rockets) == 2);
        // Row 1 is a product, which opens SubCategory directly; its first page title is "Whistling
        // Rockets".
        row(explore, R.id.recyclerlist, 1).performClick();
        final SubCategory product = open(SubCategory.class, next(explore, SubCategory.class));
        StandIn.await(() -> ((ViewPager) product.findViewById(R.id.pager)).getAdapter() != null);
        assertEquals("Whistling Rockets", ((ViewPager) product.findViewById(R.id.pager)).getAdapter().getPageTitle(0));

        home.findViewById(R.id.offers_lay).performClick();
        Offers offers = open(Offers.class, next(home, Offers.class));
        TabLayout tabs = offers.findViewById(R.id.tab_layout);
        ViewPager pager = offers.findViewById(R.id.pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Coupon Offers", tabs.getTabAt(1).getText().toString());
        // Selecting tab 1 must move the pager to item 1, a Couponoffers fragment.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((CusPagerAdapter) pager.getAdapter()).getItem(1) instanceof Couponoffers);
        // Back from Offers starts JewelHome.
        offers.onBackPressed();
        next(offers, JewelHome.class);
    }

    @Test
    public void failedRepliesAndNoNetworkLeaveRetryAndRefresh() throws Exception {
        // With categories and welcome_msg removed, emplay shows the connection message, marqe
        // stays empty, catlists is hidden and the gifts get no adapter, while the banners still
        // load three pages.
        server.state.remove("categories");
        server.state.remove("welcome_msg");
        final JewelHome home = open(JewelHome.class, new Intent());
        StandIn.await(() -> home.findViewById(R.id.emplay).getVisibility() == View.VISIBLE && pages(home) == 3);
        assertEquals("Please check your internet connection and try again", text(home, R.id.errortext));
        assertEquals("", text(home, R.id.marqe));
        assertEquals(View.GONE, home.findViewById(R.id.catlists).getVisibility());
        assertNull(((RecyclerView) home.findViewById(R.id.giftlistlist)).getAdapter());
        // Retry finishes this activity and starts a new JewelHome.
        home.findViewById(R.id.retry).performClick();
        assertTrue(home.isFinishing());
        next(home, JewelHome.class);

        // pulled down at the top, the screen starts anew
        StandIn.reset();
        JewelHome pulled = home();
        // The refresh listener is private in SwipeRefreshLayout, so reflection reads mListener and
        // calls onRefresh directly, as a pull gesture would; getDeclaredField throws
        // NoSuchFieldException if the field is missing.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pulled.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        assertTrue(pulled.isFinishing());
        next(pulled, JewelHome.class);

        // a failed search reply offers the retry
        final Explore search = open(Explore.class, new Intent());
        // The search screen loads its first 20 rows before vendors is removed, so only the search
        // reply fails.
        StandIn.await(() -> count(search, R.id.recyclerlist) == 20);
        server.state.remove("vendors");
        ((EditText) search.findViewById(R.id.search_text)).setText("star");
        StandIn.await(() -> search.findViewById(R.id.retry_lay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.recyclerlist).getVisibility());

        // no network: no banners are asked for, and Explore and Offers offer a retry
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(null);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // Offline, the home screen shows the "No internet connection" toast and never sets a
        // banner adapter, so pages reports 0.
        JewelHome offline = open(JewelHome.class, new Intent());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pages(offline));
        // Explore and Offers both show retry_lay offline, and Offers also hides its tabs.
        Explore explore = open(Explore.class, new Intent());
        assertEquals(View.VISIBLE, explore.findViewById(R.id.retry_lay).getVisibility());
        Offers offers = open(Offers.class, new Intent());
        assertEquals(View.VISIBLE, offers.findViewById(R.id.retry_lay).getVisibility());
        assertEquals(View.GONE, offers.findViewById(R.id.tab_layout).getVisibility());
    }
}
