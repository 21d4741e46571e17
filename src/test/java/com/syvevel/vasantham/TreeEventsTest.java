/*
 * Drives the agent's tree and event screens end to end under Robolectric against the StandIn
 * server. Each test starts from a reset server with user "1" signed in. It builds each next
 * activity itself from the intent the previous screen started, and polls with StandIn.await until
 * the app's background work has reached the main looper. It then checks both the views and what
 * the server stored, through s.find, s.list and s.state. tearDown drains pending AsyncTasks so
 * that no result lands on the next test's screens.
 */
package com.syvevel.vasantham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.stubs.StandInServer;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The agent's genealogy tree and adding users to it; the vendor events, the QR scan and the events taken part in. */
@RunWith(RobolectricTestRunner.class)
public class TreeEventsTest {

    /**
     * Handle that reset returns; tests read its tables through it, edit its state and swap its
     * path handlers.
     */
    private StandInServer s;

    @Before
    public void setUp() throws Exception {
        // reset has to come first: signIn looks the user up through the server that reset creates
        // on first use.
        s = StandIn.reset();
        StandIn.signIn("1");
    }

    @After
    public void tearDown() throws Exception {
        // Without draining, a task still running here could post its result to a screen of the
        // following test.
        StandIn.drain();
    }

    /** Opens the dashboard, taps the drawer entry and returns the intent it starts. */
    private static Intent fromDashboard(int entry) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup genealogy = main.findViewById(R.id.genealogychildlay);
        // Five children in the dashboard's genealogy section means its server data has arrived;
        // tapping earlier could hit an empty layout.
        StandIn.await(() -> genealogy.getChildCount() == 5);
        (entry == 0 ? genealogy.getChildAt(0) : main.findViewById(entry)).performClick();
        // The click only records the intent; the caller builds the target activity from it, so
        // nothing opens on its own.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Leaves a field that checks its value with the server when it loses focus. */
    private static void leave(Activity a, int id) {
        View field = a.findViewById(id);
        // Calling the listener with hasFocus false runs the field's server check without moving
        // focus anywhere.
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView only creates view holders during layout, so this fixed 1080 by 4000 pass
        // makes the rows exist. Without it findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void awaitToast(String text) throws Exception {
        // While no toast has been shown the latest text is null, and equals keeps returning false,
        // so the wait continues.
        StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static AddNewTreeUser addUser(String upline) {
        // Builds the extras that the tree passes, so the add screen can be tested without going
        // through the tree.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNewTreeUser.class)
                .putExtra("upline", upline).putExtra("uplineuser", "priya");
        return Robolectric.buildActivity(AddNewTreeUser.class, intent).setup().get();
    }

    @Test
    public void theTreeListsTheDownlineAndANewUserAddedUnderAPlaceAppearsInIt() throws Exception {
        Intent toTree = fromDashboard(0);
        assertEquals(GeneologyTree.class.getName(), toTree.getComponent().getClassName());
        // The tree is opened for the signed-in user's own code, VS1000.
        assertEquals("VS1000", toTree.getStringExtra("name"));
        ActivityController<GeneologyTree> controller = Robolectric.buildActivity(GeneologyTree.class, toTree).setup();
        GeneologyTree tree = controller.get();
        ViewGroup places = tree.findViewById(R.id.treelay);
        // VS1000 and its four downline places make five rows.
        StandIn.await(() -> places.getChildCount() == 5);
        assertEquals("VS1000", text(tree, R.id.rootname));
        String[] downline = {"VS1000", "VS1001", "VS1002", "VS1003", "VS1004"};
        for (int i = 0; i < downline.length; i++) {
            assertEquals(downline[i], text(places.getChildAt(i), R.id.childname));
        }

        ((ViewGroup) places.getChildAt(2)).getChildAt(1).performClick();
        Intent toAdd = shadowOf(tree).getNextStartedActivity();
        assertEquals("VS1002", toAdd.getStringExtra("upline"));
        assertEquals("priya", toAdd.getStringExtra("uplineuser"));
        AddNewTreeUser add = Robolectric.buildActivity(AddNewTreeUser.class, toAdd).setup().get();
        assertEquals("VS1002", text(add, R.id.upline));
        type(add, R.id.username, "kavya");
        leave(add, R.id.username);
        // A free username makes the new-user fields visible and hides namelay; the unique id
        // shown, VS1005, is the next free code.
        StandIn.await(() -> add.findViewById(R.id.newuserlay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, add.findViewById(R.id.namelay).getVisibility());
        assertEquals("VS1005", text(add, R.id.uniqueid));
        type(add, R.id.sponsor_user_name, "anitha");
        leave(add, R.id.sponsor_user_name);
        type(add, R.id.sponsorname, "Anitha Kumar");
        type(add, R.id.fname, "Kavya");
        type(add, R.id.mobile, "9876512345");
        type(add, R.id.audhar, "123412341234");
        // save is enabled only after the checks have answered, so clicking it before this wait
        // could do nothing.
        StandIn.await(() -> add.findViewById(R.id.save).isEnabled());
        add.findViewById(R.id.save).performClick();
        awaitToast("Added Successfully.");
        assertTrue(add.isFinishing());
        // Reads the stored row back from the server, to prove the fields that were sent and not
        // only the toast.
        JSONObject kavya = s.find("tree", "username", "kavya");
        assertEquals("VS1005", kavya.getString("unique"));
        assertEquals("VS1002", kavya.getString("upline"));
        assertEquals("Kavya", kavya.getString("name"));
        assertEquals("9876512345", kavya.getString("mobile"));
        assertEquals("anitha", kavya.getString("sponsor"));

        // Pausing and resuming makes the tree load its places again; the new user appears as the
        // sixth row.
        controller.pause().resume();
        StandIn.await(() -> places.getChildCount() == 6);
        assertEquals("VS1005", text(places.getChildAt(5), R.id.childname));
    }

    @Test
    public void aTakenUsernameShowsItsNameAndRefusedChecksAndSavesSayWhy() throws Exception {
        AddNewTreeUser add = addUser("VS1000");
        type(add, R.id.username, "anitha");
        leave(add, R.id.username);
        // For a username that is taken, the owner's name is shown in namelay, and the new-user
        // fields stay hidden.
        StandIn.await(() -> add.findViewById(R.id.namelay).getVisibility() == View.VISIBLE);
        assertEquals("Anitha Kumar", text(add, R.id.name));
        assertEquals(View.GONE, add.findViewById(R.id.newuserlay).getVisibility());

        type(add, R.id.sponsor_user_name, "nobody");
        leave(add, R.id.sponsor_user_name);
        // An unknown sponsor is cleared and save is disabled, so a bad sponsor cannot be
        // submitted.
        awaitToast("Enter correct sponsor username");
        assertEquals("", text(add, R.id.sponsor_user_name));
        assertFalse(add.findViewById(R.id.save).isEnabled());

        // save comes back with the next username check; an upline typed over the one the tree gave is refused
        leave(add, R.id.username);
        StandIn.await(() -> add.findViewById(R.id.save).isEnabled());
        type(add, R.id.upline, "VS9999");
        add.findViewById(R.id.save).performClick();
        // The refused save stores nothing: "anitha" is still only in the server's existing row.
        awaitToast("Failed to add.");
        assertEquals(1, count("anitha"));
        type(add, R.id.upline, "VS1000");
        add.findViewById(R.id.save).performClick();
        awaitToast("Added Successfully.");
        // Once the upline is accepted, a second row with the taken username "anitha" is stored; a
        // taken name does not block saving.
        assertEquals(2, count("anitha"));

        AddNewTreeUser bad = addUser("VS1000");
        type(bad, R.id.username, "no spaces");
        leave(bad, R.id.username);
        // A username with a space is refused with a toast, and both the username and the unique id
        // are cleared.
        awaitToast("Enter correct username.");
        assertEquals("", text(bad, R.id.username));
        assertEquals("", text(bad, R.id.uniqueid));
        assertFalse(bad.findViewById(R.id.save).isEnabled());
    }

    private int count(String username) throws Exception {
        // Counts rows by exact username across the whole tree table; the result is 0 when there
        // are none.
        JSONArray tree = s.list("tree");
        int n = 0;
        for (int i = 0; i < tree.length(); i++) {
            n += tree.getJSONObject(i).getString("username").equals(username) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theTreeOffersARetryWhenTheServerDoesNotAnswer() throws Exception {
        // Every treecheck request now throws. path hands back the handler it replaced, which is
        // put back further down.
        StandInServer.Call list = s.path("treecheck", r -> {
            throw new IllegalStateException("down");
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneologyTree.class).putExtra("name", "VS1000");
        GeneologyTree tree = Robolectric.buildActivity(GeneologyTree.class, intent).setup().get();
        // The screen reacts to the failed load by showing a dialog; the test waits until one is
        // actually showing.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog retry = ShadowDialog.getLatestDialog();
        s.path("treecheck", list);
        // With the handler restored, retry loads the five places and dismisses the dialog.
        retry.findViewById(R.id.retry).performClick();
        ViewGroup places = tree.findViewById(R.id.treelay);
        StandIn.await(() -> places.getChildCount() == 5);
        assertFalse(retry.isShowing());
    }

    @Test
    public void theEventsListOpensAnEventWithItsVendorsAndItsQrCodeOpensTheParticipation() throws Exception {
        Intent toEvents = fromDashboard(R.id.events_lay);
        VendorEvents events = Robolectric.buildActivity(VendorEvents.class, toEvents).setup().get();
        RecyclerView list = events.findViewById(R.id.event);
        // The server's two events fill the list.
        StandIn.await(() -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        assertEquals("Diwali Fireworks Expo", text(first, R.id.eventtitle));
        assertEquals("Madurai - 625020", text(first, R.id.eventcity));
        assertEquals("Tamukkam Grounds", text(first, R.id.eventlocation));

        first.performClick();
        Intent toEvent = shadowOf(events).getNextStartedActivity();
        // The key is spelt "evevtid" just as the screens read it; a different spelling would reach
        // the event screen as null.
        assertEquals("1", toEvent.getStringExtra("evevtid"));
        ActivityController<VendorCompleteEvents> opened = Robolectric.buildActivity(VendorCompleteEvents.class, toEvent).setup();
        VendorCompleteEvents event = opened.get();
        RecyclerView detail = event.findViewById(R.id.completeevent);
        StandIn.await(() -> detail.getAdapter().getItemCount() == 1);
        View card = row(detail, 0);
        // The card adds a " : " prefix to each value it binds.
        assertEquals(" : Sivakasi Traders Association", text(card, R.id.organizername));
        assertEquals(" : 2024-10-27 21:00", text(card, R.id.eventenddatetime));
        RecyclerView vendors = card.findViewById(R.id.imagerecycler);
        // The card's vendor grid loads in its own request, so it needs a wait of its own.
        StandIn.await(() -> vendors.getAdapter().getItemCount() == 3);
        assertEquals("Star Fireworks", text(row(vendors, 1), R.id.eventname));

        event.findViewById(R.id.qrcode).performClick();
        Intent toScan = shadowOf(event).getNextStartedActivity();
        QrCodeScannerActivity scan = Robolectric.buildActivity(QrCodeScannerActivity.class, toScan).setup().get();
        // The scanner's qrtext field takes the code here. "2" belongs to a different event, so it
        // gets a toast and starts no screen.
        type(scan, R.id.qrtext, "2");
        scan.findViewById(R.id.scan).performClick();
        assertEquals("This QR code is not for this event.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getNextStartedActivity());
        type(scan, R.id.qrtext, "1");
        scan.findViewById(R.id.scan).performClick();
        // A code that matches the event opens Eventparticipatedetails for the same id.
        Intent toParticipation = shadowOf(scan).getNextStartedActivity();
        assertEquals(Eventparticipatedetails.class.getName(), toParticipation.getComponent().getClassName());
        assertEquals("1", toParticipation.getStringExtra("eid"));

        // turned, the event shows its vendors again; a row bound again whose images fail hides its grid
        opened.recreate();
        // After recreate, opened.get() is the new activity; the views of the old one are no longer
        // shown.
        RecyclerView turned = opened.get().findViewById(R.id.completeevent);
        StandIn.await(() -> turned.getAdapter().getItemCount() == 1);
        RecyclerView again = row(turned, 0).findViewById(R.id.imagerecycler);
        StandIn.await(() -> again.getAdapter().getItemCount() == 3);
        // Without "events" in the server state the image request fails. notifyItemChanged binds
        // row 0 again, and row() lays the list out on each poll so that new binding happens.
        s.state.remove("events");
        turned.getAdapter().notifyItemChanged(0);
        StandIn.await(() -> row(turned, 0).findViewById(R.id.imagerecycler).getVisibility() == View.GONE);
    }

    @Test
    public void myEventsListWhatWasPaidAndTheirDetailsEachVendor() throws Exception {
        Intent toMine = fromDashboard(R.id.myevents_lay);
        Eventparticipate mine = Robolectric.buildActivity(Eventparticipate.class, toMine).setup().get();
        RecyclerView list = mine.findViewById(R.id.eventparticipaterecycler);
        // Only one event has been paid for by user "1".
        StandIn.await(() -> list.getAdapter().getItemCount() == 1);
        View first = row(list, 0);
        assertEquals("Diwali Fireworks Expo", text(first, R.id.event));
        assertEquals("Madurai - 625020", text(first, R.id.citypincode));
        // The amount is shown as "Rs. " followed by two decimals.
        assertEquals("Rs. 1950.50", text(first, R.id.payamount));

        first.performClick();
        Intent toDetails = shadowOf(mine).getNextStartedActivity();
        Eventparticipatedetails details = Robolectric.buildActivity(Eventparticipatedetails.class, toDetails).setup().get();
        RecyclerView vendors = details.findViewById(R.id.eventparticipatedetailsrecycler);
        // The event's details list each of the two vendors paid.
        StandIn.await(() -> vendors.getAdapter().getItemCount() == 2);
        View paid = row(vendors, 0);
        assertEquals("Sivakasi Crackers", text(paid, R.id.vendorname));
        assertEquals("Sivakasi - 626123", text(paid, R.id.citypincode));
        assertEquals("Rs. 1500.00", text(paid, R.id.amount));
    }

    @Test
    public void eventScreensShowWhatIsMissingAndTheirRetryBringsTheListOnceOnline() throws Exception {
        Intent other = new Intent(RuntimeEnvironment.getApplication(), Eventparticipatedetails.class).putExtra("eid", "2");
        Eventparticipatedetails none = Robolectric.buildActivity(Eventparticipatedetails.class, other).setup().get();
        // eid "2" has no participation, so the screen shows its message instead of a list.
        StandIn.await(() -> none.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals("You have not taken part in this event.", text(none, R.id.nodata));

        Intent one = new Intent(RuntimeEnvironment.getApplication(), VendorCompleteEvents.class).putExtra("evevtid", "1");
        // Each screen is opened offline and then retried online; the rows argument is the count
        // the server returns for that screen.
        retryOnceOnline(VendorEvents.class, new Intent(), R.id.event, 2);
        retryOnceOnline(VendorCompleteEvents.class, one, R.id.completeevent, 1);
        retryOnceOnline(Eventparticipatedetails.class, new Intent().putExtra("eid", "1"), R.id.eventparticipatedetailsrecycler, 2);

        // JSONObject.put returns the same object, so both lists are emptied in one chain.
        s.state.put("participations", new JSONArray()).put("events", new JSONArray());
        Eventparticipate mine = Robolectric.buildActivity(Eventparticipate.class).setup().get();
        StandIn.await(() -> mine.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals("You have not taken part in any event.", text(mine, R.id.nodata));
        VendorEvents events = Robolectric.buildActivity(VendorEvents.class).setup().get();
        StandIn.await(() -> events.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        // With no events the list is hidden and only the nodata message shows.
        assertEquals(View.GONE, events.findViewById(R.id.event).getVisibility());
    }

    /** Opens the screen offline: it offers a retry, which once online shows the list. */
    private static void retryOnceOnline(Class<? extends Activity> screen, Intent intent, int list, int rows) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored after the offline check.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView recycler = offline.findViewById(list);
        // With no network, the screen shows retry_lay at once and keeps the list hidden.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.retry_lay).getVisibility());
        assertEquals(View.GONE, recycler.getVisibility());
        // The network has to be restored before retry, or retry would find the screen still
        // offline.
        shadowOf(cm).setActiveNetworkInfo(online);
        offline.findViewById(R.id.retry).performClick();
        StandIn.await(() -> recycler.getAdapter().getItemCount() == rows);
        assertEquals(View.VISIBLE, recycler.getVisibility());
        // Once the rows have arrived, the retry panel is hidden again.
        assertEquals(View.GONE, offline.findViewById(R.id.retry_lay).getVisibility());
    }
}
