/*
 * Robolectric tests drive the app's screens through buying: the cart, delivery addresses,
 * checkout, payment, My orders, order tracking and the review. setUp gets the server object from
 * StandIn.reset(), signs in customer "1" and opens the same local cart database the screens use;
 * tearDown drains queued work. Each test seeds the cart with putInCart, launches screens with
 * open, follows the intent a screen started with next, and checks views, toasts, dialogs, the
 * "UserInfo" preferences and the server's records. checkout chains cart, delivery form and preview
 * up to the payment intent, and three tests share it.
 */
package com.syvevel.vasantham;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.stubs.PaymentGateway;
import com.syvevel.vasantham.stubs.StandInServer;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The buying path against the stand-in server: the cart, delivery addresses, checkout, the
 * payment stand-in, My orders with details and the UTR proof, tracking and the review.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * Each test reads and edits the server's records through find, list and its state object; the
     * screens see those edits on their next request.
     */
    private StandInServer server;
    /**
     * The local cart database, built on the application context so it shares storage with the
     * activities under test.
     */
    private DBController db;

    @Before
    public void setUp() throws Exception {
        // reset() hands back the server object the tests then inspect, so records changed by one
        // test are not the ones the next test starts from.
        server = StandIn.reset();
        // Customer "1" owns the seeded addresses and orders that later tests count and edit.
        StandIn.signIn("1");
        db = new DBController(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test so work the screens left queued finishes before the next one
        // starts.
        StandIn.drain();
    }

    @Test
    public void cartChangesQuantitiesAndTotal() throws Exception {
        // The totals below pin the prices: 101 sells at 100.00 and 201 at 220.00, so 100 + 2 × 220
        // = 540.
        putInCart("101", "201");
        db.updateCart(2, "201");
        CartActivity cart = open(CartActivity.class, cartIntent());
        ListView rows = cart.findViewById(R.id.cartlist);
        assertEquals("Total: Rs.540.00", text(cart, R.id.total));

        // Plus on row 0 (product 101) adds one unit: 540 + 100 = 640, and the database quantity
        // becomes 2.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.plus).performClick();
        assertEquals("Total: Rs.640.00", text(cart, R.id.total));
        assertEquals(2, db.getCateCount("101"));
        // Minus on row 1 (product 201) takes 220 off: 640 − 220 = 420.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.minus).performClick();
        assertEquals("Total: Rs.420.00", text(cart, R.id.total));
        // the last unit of one product goes; the store lock stays while the cart holds another
        SharedPreferences shp = cart.getSharedPreferences("UserInfo", 0);
        // A vendor lock is planted in the preferences so the next removal can show it survives.
        shp.edit().putString("restrictvendorjson", "11").commit();
        // 201 drops from 1 unit to none, so its row leaves the cart: 420 − 220 = 200, one product
        // left.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.minus).performClick();
        assertEquals("Total: Rs.200.00", text(cart, R.id.total));
        assertEquals(1, db.getCartList().size());
        assertEquals("11", shp.getString("restrictvendorjson", ""));

        // Next leads to the delivery form and Continue leads back to the home screen; next()
        // consumes each started intent in turn.
        cart.findViewById(R.id.next).performClick();
        assertEquals(AddressActivity_carckers.class.getName(), next(cart).getComponent().getClassName());
        cart.findViewById(R.id.continu).performClick();
        assertEquals(JewelHome.class.getName(), next(cart).getComponent().getClassName());

        // Removing the last product switches the screen to its empty layout.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.remove).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.emplay).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.cartlay).getVisibility());
        // a cart opened without extras closes on back
        CartActivity bare = open(CartActivity.class, null);
        // With no extras the cart finishes itself on back, unlike the cart opened with "num".
        bare.onBackPressed();
        assertTrue(bare.isFinishing());
    }

    @Test
    public void savedAddressesAreAddedUpdatedAndDeleted() throws Exception {
        putInCart("101");
        final CartActivity cart = open(CartActivity.class, cartIntent());
        // The first saved address, titled "Home", fills the title once the address list has
        // loaded.
        StandIn.await(() -> text(cart, R.id.title).equals("Home"));
        cart.findViewById(R.id.adddetails).performClick();
        Addaddress add = open(Addaddress.class, next(cart));
        type(add, R.id.save_us, "Office");
        type(add, R.id.flat_no, "4B");
        type(add, R.id.location, "Anna Nagar, Madurai");
        add.findViewById(R.id.save).performClick();
        StandIn.await(() -> "Address added".equals(ShadowToast.getTextOfLatestToast()));
        // Saving returns to the cart, whose list now holds the seeded address plus the new one.
        final CartActivity back = open(CartActivity.class, next(add));
        StandIn.await(() -> ((RecyclerView) back.findViewById(R.id.addressrecycler)).getAdapter().getItemCount() == 2);

        final AddnewAddress manage = open(AddnewAddress.class, null);
        RecyclerView list = manage.findViewById(R.id.manageaddressesrecycler);
        StandIn.await(() -> list.getAdapter().getItemCount() == 2);
        // Row 1 is the new "Office" address; the edit screen opens prefilled from it.
        assertEquals("Office", ((TextView) row(list, 1).findViewById(R.id.title)).getText().toString());
        row(list, 1).findViewById(R.id.edittv).performClick();
        Addaddress edit = open(Addaddress.class, next(manage));
        assertEquals("Anna Nagar, Madurai", ((EditText) edit.findViewById(R.id.location)).getText().toString());
        type(edit, R.id.location, "Anna Nagar West, Madurai");
        edit.findViewById(R.id.save).performClick();
        StandIn.await(() -> "Address updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AddnewAddress.class.getName(), next(edit).getComponent().getClassName());
        // The new address got id "2", so the update is checked directly in the server's record.
        assertEquals("Anna Nagar West, Madurai", server.find("addresses", "delivery_address_id", "2").getString("location"));

        // The row is clicked on the first manage screen's list; the delete restarts the manage
        // screen, which is why the count is read from the new instance.
        row(list, 1).findViewById(R.id.deletetv).performClick();
        AddnewAddress after = open(AddnewAddress.class, next(manage));
        RecyclerView left = after.findViewById(R.id.manageaddressesrecycler);
        StandIn.await(() -> "Address deleted".equals(ShadowToast.getTextOfLatestToast()) && left.getAdapter().getItemCount() == 1);
        assertNull(server.find("addresses", "delivery_address_id", "2"));
    }

    @Test
    public void locatingPicksAnAddressForHomeAndAddsOne() throws Exception {
        ActivityController<LocateAddresses> controller = Robolectric.buildActivity(LocateAddresses.class).setup();
        LocateAddresses locate = controller.get();
        RecyclerView list = locate.findViewById(R.id.recyclerlist);
        StandIn.await(() -> list.getAdapter().getItemCount() == 1);
        // Picking a row stores its title and address in the preferences the home screen reads,
        // then opens home.
        row(list, 0).performClick();
        assertEquals(JewelHome.class.getName(), next(locate).getComponent().getClassName());
        assertEquals("Home", prefs().getString("markertitle", ""));
        assertEquals("Madurai 625001", prefs().getString("markeraddress", ""));

        locate.findViewById(R.id.addaddress_lay).performClick();
        Addaddress add = open(Addaddress.class, next(locate));
        type(add, R.id.save_us, "Shop");
        type(add, R.id.location, "Sivakasi");
        add.findViewById(R.id.save).performClick();
        // Waiting for the add screen to finish means the address has been saved before the list is
        // reloaded.
        StandIn.await(() -> add.isFinishing());
        // Stopping and restarting the screen drives its restart and resume callbacks, which
        // refetch the list and show both addresses.
        controller.pause().stop().restart().start().resume();
        StandIn.await(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void checkoutPlacesAnOrderTheStandInLists() throws Exception {
        Intent pay = checkout("101", "401");
        assertEquals(TraknpayRequestActivity.class.getName(), pay.getComponent().getClassName());
        // 1450.00 = 100.00 for 101 plus 1350.00 for 401, the same total the server's order
        // carries.
        assertEquals("1450.00", pay.getStringExtra("amount"));
        JSONObject order = server.find("orders", "id", pay.getStringExtra("orderid"));
        assertEquals("1", order.getString("delivery_address_id"));
        assertEquals("Pending", order.getString("status"));
        assertEquals("1450.00", order.getString("total"));
        // The new order's id is kept in preferences under "resporderid".
        assertEquals(order.getString("id"), prefs().getString("resporderid", ""));

        MyOrders orders = open(MyOrders.class, null);
        RecyclerView list = orders.findViewById(R.id.recyclerlist);
        // Two seeded orders plus the new one; rows run newest first, so row 0 is this order and
        // its products are joined with a trailing ", ".
        StandIn.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Electric Sparkler 10cm, Family Gift Box, ", ((TextView) row(list, 0).findViewById(R.id.vendorname)).getText().toString());
    }

    @Test
    public void paymentStandInUnpaidLeadsBackToTheCartAndPaidEmptiesIt() throws Exception {
        Intent pay = checkout("101", "401");
        String id = pay.getStringExtra("orderid");
        // the form's hash comes from the shop's server, which keeps the salt key
        server.state.getJSONObject("shop").put("payment_salt", "SHOP-SALT");
        TraknpayRequestActivity tnp = open(TraknpayRequestActivity.class, pay);
        StandIn.await(() -> ShadowLog.getLogsForTag("TNPRequestDebugTag").stream().anyMatch(l -> l.msg.startsWith("PostData: ")));
        String form = ShadowLog.getLogsForTag("TNPRequestDebugTag").stream().filter(l -> l.msg.startsWith("PostData: ")).findFirst().get().msg;
        // Skips the 10 characters of "PostData: ", cuts before "&hash=" and turns every "key="
        // into "|", so "a=1&b=2" becomes "|1|2".
        String values = form.substring(10, form.indexOf("&hash=")).replaceAll("(^|&)[^=&]*=", "|");
        // The expected hash is SHA-512 of the salt followed by those values, e.g. "SHOP-SALT|1|2",
        // written as 128 uppercase hex digits with leading zeros kept.
        byte[] hash = MessageDigest.getInstance("SHA-512").digest(("SHOP-SALT" + values).getBytes(StandardCharsets.UTF_8));
        assertTrue(form.endsWith("&hash=" + String.format("%0128X", new BigInteger(1, hash))));

        // Without payNext the gateway answers unpaid, so a dialog with no order id line appears.
        payOnline(tnp, pay);
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertNull(failed.findViewById(R.id.ortxt));
        // Accepting the failure dialog returns to the cart with both products still there; the
        // order stays Pending and its transaction status is "0".
        failed.findViewById(R.id.yes).performClick();
        assertEquals(CartActivity.class.getName(), next(tnp).getComponent().getClassName());
        assertEquals(2, db.getCartList().size());
        assertEquals("Pending", server.find("orders", "id", id).getString("status"));
        assertEquals("0", server.find("transactions", "order_id", id).getString("status"));

        // payNext makes the next answer paid; the wait compares against the first dialog so it
        // only ends on a new one.
        PaymentGateway.payNext();
        payOnline(tnp, pay);
        StandIn.await(() -> ShadowDialog.getLatestDialog() != failed);
        assertEquals("Order ID: " + id, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ortxt)).getText().toString());
        // A paid order empties the local cart and marks the server's order Paid.
        assertEquals(0, db.getCartList().size());
        assertEquals("Paid", server.find("orders", "id", id).getString("status"));
    }

    @Test
    public void myOrdersShowItemsDetailsAndRecordTheUtrProof() throws Exception {
        // Order 1 becomes Shipped while order 2 stays Pending; row 0 is order 2.
        server.find("orders", "id", "1").put("status", "Shipped");
        MyOrders orders = open(MyOrders.class, null);
        RecyclerView list = orders.findViewById(R.id.recyclerlist);
        StandIn.await(() -> list.getAdapter().getItemCount() == 2);
        View pending = row(list, 0);
        assertEquals("Pending", ((TextView) pending.findViewById(R.id.trackorder_btn)).getText().toString());
        // a row of the pending order used again for the shipped one offers no upload
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding one holder to the pending row and then the shipped row checks that binding hides
        // the upload button again, not just that it starts hidden.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list, 1);
        adapter.bindViewHolder(reused, 0);
        adapter.bindViewHolder(reused, 1);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.button2).getVisibility());

        pending.performClick();
        PreviewActivity items = open(PreviewActivity.class, next(orders));
        assertEquals(1, ((ListView) items.findViewById(R.id.prelist)).getAdapter().getCount());
        // Order 2 holds one item worth 1350.00.
        assertEquals("Total: Rs.1350.00", text(items, R.id.total));

        pending.findViewById(R.id.trackorder_btn).performClick();
        final MyorderDetails details = open(MyorderDetails.class, next(orders));
        StandIn.await(() -> text(details, R.id.vendorname).equals("Vasantham Crackers"));
        assertEquals("12, East Masi Street, Near the temple tank, Madurai 625001", text(details, R.id.address));
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.recyclerlist)).getAdapter().getItemCount());

        pending.findViewById(R.id.button2).performClick();
        // The upload button asks for a camera result; a 40×30 bitmap under "data" is handed back
        // as the photo.
        Intent camera = shadowOf(orders).getNextStartedActivityForResult().intent;
        shadowOf(orders).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // The dialog's take button sends the picture, which the server keeps as "utr2.jpg" plus a
        // PNG data URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.take).performClick();
        StandIn.await(() -> "Upload Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = server.find("orders", "id", "2");
        assertEquals("utr2.jpg", order.getString("utr"));
        assertTrue(order.getString("utr_image").startsWith("data:image/png;base64,"));
    }

    @Test
    public void homeTracksThePaidOrderAndTheDeliveredOneIsReviewed() throws Exception {
        Intent pay = checkout("301");
        String id = pay.getStringExtra("orderid");
        PaymentGateway.payNext();
        payOnline(open(TraknpayRequestActivity.class, pay), pay);
        // Home only finds the order to track once the server shows it Paid.
        StandIn.await(() -> server.find("orders", "id", id).getString("status").equals("Paid"));

        JewelHome home = open(JewelHome.class, null);
        // Home opens tracking by itself; the started intent is fed to a controller so the test can
        // pause and resume the map screen.
        StandIn.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        ActivityController<MapsActivity> tracking = Robolectric.buildActivity(MapsActivity.class, next(home)).setup();
        MapsActivity maps = tracking.get();
        StandIn.await(() -> maps.findViewById(R.id.orderdone).getVisibility() == View.VISIBLE);

        // Status "3" is what the next poll reads as delivered; pausing and resuming triggers that
        // poll.
        server.find("orders", "id", id).put("order_status", "3");
        tracking.pause().resume();
        StandIn.await(() -> shadowOf(maps).peekNextStartedActivity() != null);
        // Pausing right after the review screen is started keeps further polls from running before
        // the check.
        tracking.pause();
        assertEquals(View.VISIBLE, maps.findViewById(R.id.deliverydone).getVisibility());
        Review review = open(Review.class, next(maps));
        // the polls that still report delivered open no second review
        tracking.resume();
        StandIn.drain();
        tracking.pause();
        // next() already consumed the first review intent, so null here means the extra polls
        // started nothing.
        assertNull(next(maps));
        // Four vendor stars and five delivery stars; the server keeps the vendor rating as "4".
        review.findViewById(R.id.vendorunselected4).performClick();
        review.findViewById(R.id.deliveryunselected5).performClick();
        type(review, R.id.vendorreview, "Lovely colours");
        review.findViewById(R.id.submitfeedback).performClick();
        StandIn.await(() -> "Thank you for your review".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject kept = server.find("reviews", "order_id", id);
        assertEquals("4", kept.getString("vendor_review"));
        assertEquals("Lovely colours", kept.getString("vendor_comment"));
    }

    @Test
    public void formChecksStopIncompleteInput() throws Exception {
        // a start with extras but no "frm" goes on to the preview
        AddressActivity_carckers form = open(AddressActivity_carckers.class, new Intent().putExtra("num", 1));
        // The mobile field comes prefilled for the signed-in customer.
        assertEquals("9876543210", ((EditText) form.findViewById(R.id.mobile)).getText().toString());
        type(form, R.id.add1, "12 East Masi Street");
        // A 4-digit pin fails the postal code check and the empty city fails too; both errors show
        // and nothing starts.
        type(form, R.id.pin, "6250");
        form.findViewById(R.id.submit).performClick();
        assertNull(next(form));
        assertEquals("Enter valid postal code.", ((EditText) form.findViewById(R.id.pin)).getError().toString());
        assertEquals("City should not be empty.", ((EditText) form.findViewById(R.id.city)).getError().toString());
        type(form, R.id.city, "Madurai");
        type(form, R.id.pin, "625001");
        form.findViewById(R.id.submit).performClick();
        assertEquals(PreviewActivity.class.getName(), next(form).getComponent().getClassName());

        Addaddress add = open(Addaddress.class, new Intent().putExtra("Intenttype", "Add").putExtra("AddressType", "Normal"));
        type(add, R.id.save_us, "Office");
        // An address with a title but no location is refused before any request: the server still
        // holds only the seeded address.
        add.findViewById(R.id.save).performClick();
        assertEquals("Address should not be empty.", ((EditText) add.findViewById(R.id.location)).getError().toString());
        assertEquals(1, server.list("addresses").length());

        Review review = open(Review.class, null);
        // A vendor rating alone is not enough; the missing delivery rating stops the submit with a
        // toast.
        review.findViewById(R.id.vendorunselected3).performClick();
        review.findViewById(R.id.submitfeedback).performClick();
        assertEquals("Rate your overall experience with Pova", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedRepliesAndNoNetwork() throws Exception {
        // Empty lists make the cart offer a new address and My orders show its empty message.
        server.state.put("addresses", new JSONArray()).put("orders", new JSONArray());
        putInCart("101");
        CartActivity cart = open(CartActivity.class, cartIntent());
        StandIn.await(() -> cart.findViewById(R.id.addnewaddress).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.addressrecycler).getVisibility());
        MyOrders none = open(MyOrders.class, null);
        StandIn.await(() -> text(none, R.id.nodatas).equals("You haven't placed any orders"));
        // failed replies offer the retry
        server.state.remove("addresses");
        server.state.remove("orders");
        AddressActivity address = open(AddressActivity.class, new Intent().putExtra("vendorid", ""));
        Review review = open(Review.class, null);
        review.findViewById(R.id.vendorunselected3).performClick();
        review.findViewById(R.id.deliveryunselected3).performClick();
        review.findViewById(R.id.submitfeedback).performClick();
        StandIn.await(() -> address.findViewById(R.id.retry_lay).getVisibility() == View.VISIBLE
                && review.findViewById(R.id.retry_lay).getVisibility() == View.VISIBLE);

        ShadowConnectivityManager network = shadowOf((ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // The current network info is kept so it can be restored for the retry.
        NetworkInfo up = ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network makes the screens treat the device as offline before sending
        // anything.
        network.setActiveNetworkInfo(null);
        server.state.put("addresses", new JSONArray().put(new JSONObject().put("delivery_address_id", "1").put("customer_id", "1")
                .put("save_us", "Home").put("flat_no", "").put("area", "").put("landmark", "").put("location", "Madurai")
                .put("lat", "").put("lng", "")));
        // Offline, the cart hides its body and shows retry; placing an order only toasts.
        CartActivity offline = open(CartActivity.class, cartIntent());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.retry_lay).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.framebody).getVisibility());
        PreviewActivity preview = open(PreviewActivity.class, new Intent());
        preview.findViewById(R.id.placeorder).performClick();
        assertEquals("Please check your internet connection and try again", ShadowToast.getTextOfLatestToast());

        network.setActiveNetworkInfo(up);
        // With the network back, retry loads the one planted address, titled "Home".
        offline.findViewById(R.id.retry).performClick();
        StandIn.await(() -> text(offline, R.id.title).equals("Home"));
        assertEquals(View.GONE, offline.findViewById(R.id.retry_lay).getVisibility());
    }

    /** From a cart of these products through the delivery form and the preview to the payment screen. */
    private Intent checkout(String... products) throws Exception {
        // The cart must show the "Home" address before Next, since the later preview names it.
        putInCart(products);
        final CartActivity cart = open(CartActivity.class, cartIntent());
        StandIn.await(() -> text(cart, R.id.title).equals("Home"));
        cart.findViewById(R.id.next).performClick();
        AddressActivity_carckers form = open(AddressActivity_carckers.class, next(cart));
        type(form, R.id.city, "Madurai");
        type(form, R.id.pin, "625001");
        type(form, R.id.add1, "12 East Masi Street");
        form.findViewById(R.id.submit).performClick();
        final PreviewActivity preview = open(PreviewActivity.class, next(form));
        assertTrue(text(preview, R.id.deliveryaddress).startsWith("Home: 12, East Masi Street"));
        preview.findViewById(R.id.placeorder).performClick();
        // Placing the order starts the payment screen only after the server replies, hence the
        // wait; next() then consumes that intent.
        StandIn.await(() -> shadowOf(preview).peekNextStartedActivity() != null);
        return next(preview);
    }

    /** Hands the payment stand-in's answer to the payment page's JavaScript interface, as its return page would. */
    private static void payOnline(TraknpayRequestActivity tnp, Intent pay) throws Exception {
        // Robolectric's WebView shadow returns the object the screen registered under the name
        // "Android".
        Object bridge = shadowOf((WebView) tnp.findViewById(R.id.webView)).getJavascriptInterface("Android");
        ((TraknpayRequestActivity.MyJavaScriptInterface) bridge).getPaymentResponse(
                PaymentGateway.returnPage(pay.getStringExtra("orderid"), pay.getStringExtra("amount")));
    }

    /** Puts catalogue products in the cart as the catalogue screens do, at their selling price. */
    private void putInCart(String... ids) throws Exception {
        // Each id becomes one unit at the database's quantity 1, ready for checkout.
        for (String id : ids) {
            JSONObject p = server.find("products", "id", id);
            // A positive offer price wins, otherwise the list price: offprice "0" with price 220
            // stores "220.00".
            double price = Double.parseDouble(p.getString("offprice")) > 0 ? p.getDouble("offprice") : p.getDouble("price");
            db.insertCart(id, "1", p.getString("pname"), String.format("%.2f", price), 1,
                    Appconstants.POVA_IMAGEDOMAIN + p.getString("image"), p.getString("category_id"), "", "");
        }
    }

    private static Intent cartIntent() {
        // The "num" extra makes the cart behave as a cart opened from the app; without extras back
        // just closes it.
        return new Intent().putExtra("num", 1);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start and resume, so its views exist and its
        // first requests are sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Each call removes the intent it returns, so a second call gives the following start or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static android.content.SharedPreferences prefs() {
        // The same "UserInfo" file the screens write through getSharedPreferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    /** The row of a list after laying the list out. */
    private static View row(RecyclerView list, int position) {
        // Measuring 1080 wide and up to 4000 high, then laying out, creates the row holders; a row
        // outside that height would have no holder and fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
