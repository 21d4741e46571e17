/*
 * Robolectric tests that drive the agent's screens against the StandInServer returned by
 * StandIn.reset, with agent "1" signed in before each test and StandIn.drain called after it. Most
 * tests start at MainActivity. The open helper taps a dashboard entry, takes the intent the
 * dashboard started and builds the target screen from that same intent, so each screen gets the
 * extras the dashboard sets. Assertions check both the text the screens show and the records in
 * s.state, s.list and s.find. They also change server state, storage, package info or connectivity
 * to reach the failure branches.
 */
package com.syvevel.vasantham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.stubs.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The agent's side: dashboard, update, sales, commission, TDS, withdrawals, bank details, information screens. */
@RunWith(RobolectricTestRunner.class)
public class AgentTest {

    /**
     * Shared with the server for the whole test: writing to s.state changes what the app receives,
     * and s.list or s.find show what the app sent.
     */
    private StandInServer s;

    @Before
    public void setUp() throws Exception {
        // Reset comes before signIn so the sign-in lands in fresh state; every expected total
        // below depends on starting from the same data.
        s = StandIn.reset();
        StandIn.signIn("1");
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After even when a test fails, so draining happens after every test.
        StandIn.drain();
    }

    private MainActivity dashboard() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A name longer than one character is taken as the sign that the profile reply has been
        // applied; callers read the totals only after this wait.
        StandIn.await(() -> text(main, R.id.txtname).length() > 1);
        return main;
    }

    /** Taps a dashboard entry and opens the screen it starts, with the same intent. */
    private <T extends Activity> T open(int entry, Class<T> screen) throws Exception {
        MainActivity main = dashboard();
        main.findViewById(entry).performClick();
        // getNextStartedActivity removes the intent from the queue and returns null if the tap
        // started nothing, so the next line then fails with a NullPointerException instead of an
        // assertion.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the captured intent rather than a fresh one keeps extras such as flag and
        // type exactly as the dashboard set them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        // EditText is a TextView, so this helper also reads input fields; any other view type
        // throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String text) throws Exception {
        // Only the latest toast is compared, so an earlier toast with the same text that a later
        // one has replaced does not count; rounds that can repeat a message call ShadowToast.reset
        // first.
        StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dashboardShowsTotalsAndItsEntriesOpenTheirScreens() throws Exception {
        MainActivity main = dashboard();
        assertEquals("Priya Raman", text(main, R.id.txtname));
        // These values come from the data StandIn.reset loads; the commission breakdown test shows
        // how 1070.00 is made up.
        assertEquals("Rs.1070.00", text(main, R.id.totcommission));
        assertEquals("Rs.200.00", text(main, R.id.totwithdraw));
        assertEquals("Rs.0.00", text(main, R.id.todaycommision));
        assertEquals("Welcome, Priya Raman", text(main, R.id.username));

        // Each pair is a dashboard view id and the class its tap must start.
        Object[][] entries = {{R.id.cart_lay, SalesActivity.class}, {R.id.bank_lay, BankDetails.class},
                {R.id.bankaccount_lay, Bank_details.class}, {R.id.home_lay, JewelHome.class}, {R.id.order_lay, MyOrders.class},
                {R.id.about_lay, AboutActivity.class}, {R.id.contact_lay, ContactUsActivity.class},
                {R.id.terms_lay, Termsandconditions.class}, {R.id.mycommission_lay, MyCommissionActivity.class},
                {R.id.withdraw_lay, Withdrawcommission.class}, {R.id.profile_lay, ProfileActivity.class}};
        // Each click is checked against its own intent straight away, because
        // getNextStartedActivity consumes one intent per call.
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // These entries cannot be told apart by class alone, so only the extra that selects their
        // content is checked.
        main.findViewById(R.id.offer_lay).performClick();
        assertEquals("Offers", shadowOf(main).getNextStartedActivity().getStringExtra("name"));
        main.findViewById(R.id.new_arrival_lay).performClick();
        assertEquals("New Arrivals", shadowOf(main).getNextStartedActivity().getStringExtra("name"));
        main.findViewById(R.id.tds_lay).performClick();
        assertEquals("TDS", shadowOf(main).getNextStartedActivity().getStringExtra("flag"));
        main.findViewById(R.id.upline_lay).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals("COMISSION", list.getStringExtra("flag"));
        assertEquals("Upline Commission", list.getStringExtra("type"));

        main.findViewById(R.id.invite_lay).performClick();
        // Invite starts a chooser; the share intent it wraps sits in EXTRA_INTENT, and the store
        // link is in that intent's EXTRA_TEXT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.syvevel.vasantham", share.getStringExtra(Intent.EXTRA_TEXT));
        // Rate carries the same link as the intent's data rather than as an extra.
        main.findViewById(R.id.rate_lay).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.syvevel.vasantham",
                shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.shopping_lay).performClick();
        // Shopping starts no activity; it only shows the child layout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.shopping_child_lay).getVisibility());
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstallerOnlyWhenItsSignatureMatches() throws Exception {
        // The server now reports version "10", above the installed version 9 that the About screen
        // shows, so the dashboard offers the update dialog.
        s.state.getJSONObject("app").put("version", "10");
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Signature ours = new Signature("0a0b0c");
        // The installed package is given one signature; the downloaded archive is compared against
        // it in the rounds below.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{ours};
        // Any doubled slash is collapsed so this path string equals the one given to
        // setPackageArchiveInfo and checked with exists.
        File apk = new File(Environment.getExternalStorageDirectory().getAbsolutePath().replace("//", "/") + "/APPUPDATE/appupdate.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();

        // no storage, then another signature: nothing reaches the installer; then the app's own signature
        for (String c : new String[]{"no storage", "other", "ours"}) {
            ShadowEnvironment.setExternalStorageState(c.equals("no storage") ? Environment.MEDIA_REMOVED : Environment.MEDIA_MOUNTED);
            archive.signatures = new Signature[]{c.equals("ours") ? ours : new Signature("0d0e0f")};
            shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
            // Without this reset, the previous round's toast could satisfy awaitToast before the
            // current download has finished.
            ShadowToast.reset();
            // Each round builds a new dashboard, because each round needs a new update dialog.
            MainActivity main = dashboard();
            // Waits both for a dialog and for that dialog to hold the update button, since another
            // dialog could be the latest one.
            StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
            if (!c.equals("ours")) {
                awaitToast("Downloading failed. Please try again.");
                // A refused download leaves no file behind, and nothing is started.
                assertFalse(apk.exists());
                assertEquals(null, shadowOf(main).getNextStartedActivity());
            } else {
                awaitToast("Downloaded Successfully.");
                Intent install = shadowOf(main).getNextStartedActivity();
                assertEquals("application/vnd.android.package-archive", install.getType());
                // The installer receives a content URI from the app's provider authority, not a
                // file path, together with the package-archive MIME type.
                assertEquals("com.syvevel.vasantham.provider", install.getData().getAuthority());
                assertTrue(install.getData().getPath().endsWith("/APPUPDATE/appupdate.apk"));
                // The file holds the body the server served for the download.
                assertTrue(Files.readString(apk.toPath()).startsWith("Placeholder for the update package"));
            }
        }
    }

    /** Picks a category and a product in the add dialog, and types the quantity. */
    private Dialog pick(SalesActivity sales, int category, int product, String qty) throws Exception {
        // The add dialog is captured before the list dialogs open, because getLatestDialog will
        // point at each list dialog afterwards.
        sales.findViewById(R.id.addsales).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        for (int[] choice : new int[][]{{R.id.category, category}, {R.id.proname, product}}) {
            add.findViewById(choice[0]).performClick();
            ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.prolistvw);
            StandIn.await(() -> list.getAdapter() != null);
            // The item click passes a null view and id 0, so this flow only works if the listener
            // uses the position alone.
            list.performItemClick(null, choice[1], 0);
        }
        ((EditText) add.findViewById(R.id.qty)).setText(qty);
        return add;
    }

    @Test
    public void aSaleIsRecordedAndCountsInTheCommission() throws Exception {
        SalesActivity sales = open(R.id.cart_lay, SalesActivity.class);
        // Category at position 1, its product at position 0, quantity 3.
        Dialog add = pick(sales, 1, 0, "3");
        assertEquals("Rockets", text(add, R.id.category));
        assertEquals("Whistling Rocket", text(add, R.id.proname));
        assertEquals("250", text(add, R.id.proprice));
        // The total is price × quantity: 250 × 3 = 750.00.
        assertEquals("750.00", text(add, R.id.total));
        add.findViewById(R.id.addnew).performClick();
        assertEquals(1, ((LinearLayout) sales.findViewById(R.id.salslistvw)).getChildCount());
        assertEquals("Rs.750.00", text(sales, R.id.total));

        // Adding the same product a second time is refused, and the row count stays at one.
        pick(sales, 1, 0, "1").findViewById(R.id.addnew).performClick();
        assertEquals("Product already exist.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((LinearLayout) sales.findViewById(R.id.salslistvw)).getChildCount());

        sales.findViewById(R.id.save).performClick();
        // Saving with no payment type checked is refused by a toast before any request is made.
        assertEquals("Please select payment type.", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) sales.findViewById(R.id.typegroup)).check(R.id.cashradio);
        sales.findViewById(R.id.save).performClick();
        awaitToast("Saved successfully.");
        // A successful save finishes the screen.
        assertTrue(sales.isFinishing());
        // The first record the server holds for sales carries the payment type and the product
        // lines.
        JSONObject sale = s.list("sales").getJSONObject(0);
        assertEquals("Cash", sale.getString("payment"));
        assertEquals("Whistling Rocket", sale.getJSONArray("sales").getJSONObject(0).getString("product"));

        MainActivity main = dashboard();
        // The total rises from 1070.00 to 1130.00, which is 60, and today's commission shows the
        // same 60.00, so the whole increase is credited today.
        assertEquals("Rs.1130.00", text(main, R.id.totcommission));
        assertEquals("Rs.60.00", text(main, R.id.todaycommision));
    }

    @Test
    public void myCommissionShowsTheBreakdownAndWallets() throws Exception {
        MyCommissionActivity c = open(R.id.mycommission_lay, MyCommissionActivity.class);
        // netamt is the field this test waits for before reading the breakdown.
        StandIn.await(() -> text(c, R.id.netamt).length() > 0);
        int[] ids = {R.id.upcom, R.id.downcom, R.id.selfpur, R.id.raidercom, R.id.grtotal, R.id.tdstotal, R.id.servicechrge,
                R.id.receiveamt, R.id.withdrawamt, R.id.netamt, R.id.commission, R.id.purchase, R.id.fortune};
        // Worked through: gross total 240 + 755 + 0 + 75 = 1070; minus TDS 43.75 and service
        // charge 50 gives 976.25 received; minus 200 withdrawn gives 776.25 net, which the
        // commission field also shows.
        String[] expected = {"240.00", "755.00", "0.00", "75.00", "1070.00", "43.75", "50.00", "976.25", "200.00", "776.25",
                "776.25", "120.00", "35.00"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(c, ids[i]));
        }
    }

    @Test
    public void commissionListsLoadTheNextPageAtTheBottom() throws Exception {
        // The downline entry opens TDSActivity, whose first page holds 20 rows.
        TDSActivity list = open(R.id.downline_lay, TDSActivity.class);
        RecyclerView rows = list.findViewById(R.id.search_list);
        StandIn.await(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals("Downline Commission", text(list, R.id.menutitle));
        rows.scrollToPosition(19);
        StandIn.await(() -> {
            // Measure and layout are repeated on every poll so the list lays out its rows at the
            // scrolled position and its bottom can be reached.
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 800);
            return rows.getAdapter().getItemCount() > 20;
        });
        // Waiting for the load-more progress to be hidden makes sure the second page has been
        // fully applied: 20 + 2 = 22 rows.
        StandIn.await(() -> list.findViewById(R.id.loadmore_progress).getVisibility() == View.GONE);
        assertEquals(22, rows.getAdapter().getItemCount());

        TDSActivity tds = open(R.id.tds_lay, TDSActivity.class);
        StandIn.await(() -> ((RecyclerView) tds.findViewById(R.id.search_list)).getAdapter().getItemCount() == 3);
        assertEquals("TDS", text(tds, R.id.menutitle));
        TDSActivity none = open(R.id.self_lay, TDSActivity.class);
        // The self entry reaches a list with no rows, which shows nodata.
        StandIn.await(() -> none.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
    }

    private void request(Withdrawcommission w, String amount) {
        w.findViewById(R.id.amountrequest).performClick();
        // The amount dialog is the latest dialog right after the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.amount)).setText(amount);
        dialog.findViewById(R.id.send).performClick();
    }

    @Test
    public void aWithdrawalIsConfirmedWithTheRightOtpOnly() throws Exception {
        Withdrawcommission w = open(R.id.withdraw_lay, Withdrawcommission.class);
        // 776.25 is the net amount worked out in the commission breakdown test.
        StandIn.await(() -> text(w, R.id.commission).equals("776.25"));
        request(w, "0");
        // Zero is rejected in the dialog itself as a field error, and no toast or request follows.
        assertEquals("Enter Valid amount", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.amount)).getError().toString());
        request(w, "1000");
        // 1000 is more than the 776.25 balance.
        awaitToast("Enter an amount up to your wallet balance.");
        request(w, "100");
        StandIn.await(() -> shadowOf(w).peekNextStartedActivity() != null);
        Intent otp = shadowOf(w).getNextStartedActivity();
        assertEquals("100", otp.getStringExtra("amount"));
        // The OTP screen receives the amount and the withdrawal id but not the code, so the code
        // can only be checked by the server.
        assertFalse(otp.hasExtra("otp"));
        JSONObject pending = s.find("withdrawals", "id", otp.getStringExtra("wid"));
        // The server holds the request as Pending together with the code it generated.
        assertEquals("Pending", pending.getString("status"));
        String sms = pending.getString("otp");

        // the server checks the typed code
        OtpRequest confirm = Robolectric.buildActivity(OtpRequest.class, otp).setup().get();
        EditText typed = confirm.findViewById(R.id.otp);
        // Picks a code that surely differs from the real one: "1111" when the real code is "0000",
        // otherwise "0000".
        typed.setText(sms.equals("0000") ? "1111" : "0000");
        confirm.findViewById(R.id.verify).performClick();
        awaitToast("Invalid OTP.");
        // A rejected code leaves the request Pending.
        assertEquals("Pending", pending.getString("status"));
        typed.setText(sms);
        confirm.findViewById(R.id.verify).performClick();
        awaitToast("Withdrawal of Rs.100.00 confirmed.");
        assertEquals("Confirmed", pending.getString("status"));
        // The next wallet screen is built from the intent the OTP screen started after the
        // confirmation.
        Withdrawcommission after = Robolectric.buildActivity(Withdrawcommission.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
        // The balance drops by the confirmed amount: 776.25 − 100 = 676.25.
        StandIn.await(() -> text(after, R.id.commission).equals("676.25"));

        // a failed request says so, and a failed wallet offers the retry
        s.state.remove("agents");
        request(after, "100");
        awaitToast("Oops something went wrong.Please try again.");
        Withdrawcommission failed = Robolectric.buildActivity(Withdrawcommission.class).setup().get();
        // The failed wallet hides the commission view and shows the retry layout.
        StandIn.await(() -> failed.findViewById(R.id.retry_lay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.findViewById(R.id.commissionview).getVisibility());

        // without a network the wallet offers a retry, and no OTP is sent
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device appear offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Withdrawcommission offline = Robolectric.buildActivity(Withdrawcommission.class).setup().get();
        // Offline, the retry layout is visible right after setup, with no wait, so no request was
        // started.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.retry_lay).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.commissionview).getVisibility());
        confirm = Robolectric.buildActivity(OtpRequest.class, otp).setup().get();
        ((EditText) confirm.findViewById(R.id.otp)).setText(sms);
        confirm.findViewById(R.id.verify).performClick();
        // The OTP screen refuses to verify offline, even with the right code.
        assertEquals("No Network Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bankDetailsAreSavedThenShownReadOnly() throws Exception {
        BankDetails bank = open(R.id.bank_lay, BankDetails.class);
        bank.findViewById(R.id.save).performClick();
        // An empty form is refused before anything is sent.
        assertEquals("Enter all mandatory fields.", ShadowToast.getTextOfLatestToast());
        String[] fields = {"Indian Bank", "Anna Nagar", "IDIB000A001", "ABCDE1234F", "6012345678"};
        int[] ids = {R.id.bank_name, R.id.branch_name, R.id.ifsc, R.id.micr, R.id.acc_num};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) bank.findViewById(ids[i])).setText(fields[i]);
        }
        // Savings is selected by clicking its button, which the saved acctype "Savings" reflects.
        bank.findViewById(R.id.savings).performClick();
        bank.findViewById(R.id.save).performClick();
        awaitToast("Updated Successfully.");
        // The saved record is keyed by the agent's username, not by the id "1" used to sign in.
        JSONObject saved = s.find("agent_banks", "username", "priya");
        assertEquals("Anna Nagar", saved.getString("branch"));
        assertEquals("ABCDE1234F", saved.getString("pan"));
        assertEquals("Savings", saved.getString("acctype"));

        // a new sign-in holds no bank details; the dashboard's profile brings them back from the stand-in
        StandIn.signIn("1");
        for (String key : new String[]{"bank", "branch", "acctype"}) {
            // These keys are cleared so the values shown next cannot come from what the save wrote
            // locally.
            new com.syvevel.vasantham.common.Utils(RuntimeEnvironment.getApplication()).savePreferences(key, "");
        }
        BankDetails again = open(R.id.bank_lay, BankDetails.class);
        assertEquals("6012345678", text(again, R.id.acc_num));
        // Once bank details exist, the form is filled in but its fields are disabled and the save
        // button is hidden.
        assertFalse(again.findViewById(R.id.acc_num).isEnabled());
        assertEquals("Anna Nagar", text(again, R.id.branch_name));
        assertFalse(again.findViewById(R.id.branch_name).isEnabled());
        assertEquals(R.id.savings, ((RadioGroup) again.findViewById(R.id.acctype)).getCheckedRadioButtonId());
        assertEquals(View.GONE, again.findViewById(R.id.save).getVisibility());

        Bank_details shop = open(R.id.bankaccount_lay, Bank_details.class);
        // Bank_details shows the shop's account, which loads separately, so the test waits for it.
        StandIn.await(() -> text(shop, R.id.textView25).length() > 0);
        assertEquals("50200012345678", text(shop, R.id.textView25));
        assertEquals("Vasantham Traders", text(shop, R.id.textView24));
    }

    @Test
    public void informationScreensOpenAndGoBack() throws Exception {
        AboutActivity about = open(R.id.about_lay, AboutActivity.class);
        assertEquals("Vasantham", text(about, R.id.appname));
        assertEquals("Version 1.0 (9)", text(about, R.id.version));
        for (Class<? extends Activity> screen : new Class[]{ContactUsActivity.class, Termsandconditions.class}) {
            Activity a = open(screen == ContactUsActivity.class ? R.id.contact_lay : R.id.terms_lay, screen);
            assertNotNull(a.findViewById(R.id.maintitle));
            // menuclick finishes the screen, which acts as the back action of these screens.
            a.findViewById(R.id.menuclick).performClick();
            assertTrue(a.isFinishing());
        }
    }
}
