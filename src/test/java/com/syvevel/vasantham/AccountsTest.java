/*
 * Drives the sign-up, log-in, password and profile screens under Robolectric against the server
 * object that setUp gets from StandIn.reset before each test. Each test builds screens with open,
 * fills fields with type and clicks buttons. It then waits with StandIn.await until a toast, a
 * started screen or a shown view marks the end of the background request. It reads the records
 * back through server.find and server.list to check what the screens sent. Some tests change
 * server.state partway through, by removing the users list or changing the app version, to steer
 * the replies. Most tests use the seeded user with id 1 and mobile 9876543210.
 */
package com.syvevel.vasantham;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvevel.vasantham.common.Utils;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up, log-in (by mobile, username or OTP), passwords and the profile screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Replaced before each test by what StandIn.reset returns, so each test reads the server it
     * set up itself.
     */
    private StandInServer server;
    /**
     * The application context, used for SharedPreferences, system services and Utils.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.drain();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // its listeners are ready before the test touches them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the view and gives the screen the tap opened (or null). */
    private static Intent tap(Activity screen, int id) {
        // performClick runs the listener at once. getNextStartedActivity then takes the intent off
        // the queue, so each started screen can be read only once.
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Sets the text directly, with no key events. EditText fields work here because EditText
     * extends TextView.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void awaitToast(final String text) throws Exception {
        // Only the latest toast counts: if a matching toast is followed by another one, the wait
        // is not met.
        StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the screen starts another one and gives its intent. */
    private static Intent awaitNext(final Activity screen) throws Exception {
        // peek leaves the intent in the queue, so the get that follows returns that same intent
        // and removes it.
        StandIn.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * The server record whose key field has this value, as in user("id", "1") for the seeded user.
     */
    private JSONObject user(String key, String value) throws Exception {
        return server.find("users", key, value);
    }

    private SharedPreferences userInfo() {
        // The UserInfo preferences, which a successful log-in fills with the shp-prefixed keys
        // checked below.
        return app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    /** Logs in on Login with the mobile and password; the intent of what it opened, or null. */
    private Intent logIn(String mobile, String password) throws Exception {
        Login login = open(Login.class, new Intent());
        type(login, R.id.username, mobile);
        type(login, R.id.password, password);
        // Cleared so that a toast left by an earlier screen can't end the wait below.
        ShadowToast.reset();
        login.findViewById(R.id.login).performClick();
        // Waits for either outcome: a good log-in starts a screen, and a bad one only shows a
        // toast. In the second case the returned intent is null.
        StandIn.await(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void launcherOpensEachWayIn() throws Exception {
        MainScreen screen = open(MainScreen.class, new Intent());
        // With no one signed in, the launcher stays put. Compare the end of signUpThenLogIn, where
        // it goes straight on to the home screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(LoginActivity1.class.getName(), tap(screen, R.id.signup).getComponent().getClassName());
        assertEquals(Login.class.getName(), tap(screen, R.id.login).getComponent().getClassName());
        assertEquals(LoginPage.class.getName(), tap(screen, R.id.otplogin).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tap(screen, R.id.unamelogin).getComponent().getClassName());
    }

    @Test
    public void signUpThenLogIn() throws Exception {
        Intent signUp = tap(open(MainScreen.class, new Intent()), R.id.signup);
        // Sends the same form twice with the same data: the first time creates the user, and the
        // second time must be refused.
        for (int i = 0; i < 2; i++) {
            LoginActivity1 form = open(LoginActivity1.class, signUp);
            type(form, R.id.fname, "Arun");
            // The text in the lname field ends up as the record's email, as the assertion below
            // shows.
            type(form, R.id.lname, "arun@example.com");
            type(form, R.id.mob, "9123456780");
            type(form, R.id.pass, "pass123");
            type(form, R.id.conpass, "pass123");
            form.findViewById(R.id.login).performClick();
            if (i == 0) {
                awaitToast("Registered successfully");
                assertEquals(Login.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
            } else {
                // the same mobile a second time is refused
                awaitToast("Mobile number already registered");
                // A refused sign-up starts no screen and leaves the form open.
                assertNull(shadowOf(form).getNextStartedActivity());
            }
        }
        // Two records: the seeded user and the one just registered. The refused second attempt
        // added none.
        assertEquals(2, server.list("users").length());
        JSONObject arun = user("mobile", "9123456780");
        assertEquals("Arun", arun.getString("first_name"));
        assertEquals("arun@example.com", arun.getString("email"));

        // Logging in with the new account opens JewelHome and copies the record's id, mobile and
        // first name into Utils, and its id and e-mail into UserInfo.
        assertEquals(JewelHome.class.getName(), logIn("9123456780", "pass123").getComponent().getClassName());
        Utils utils = new Utils(app);
        assertEquals(arun.getString("id"), utils.loadId());
        assertEquals("9123456780", utils.loaduname());
        assertEquals("Arun", utils.loadfname());
        assertEquals(arun.getString("id"), userInfo().getString("shpid", ""));
        assertEquals("arun@example.com", userInfo().getString("shpemail", ""));
        // signed in: the launcher goes straight to the home screen
        Intent home = shadowOf(open(MainScreen.class, new Intent())).getNextStartedActivity();
        assertEquals(JewelHome.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void signUpChecksItsFields() throws Exception {
        LoginActivity1 form = open(LoginActivity1.class, new Intent());
        // Five digits fall short of the 10-digit minimum, but the first click marks only the empty
        // name field. The mobile error is checked once a name is typed.
        type(form, R.id.mob, "98765");
        form.findViewById(R.id.login).performClick();
        assertEquals("Name Should Not be Empty", ((EditText) form.findViewById(R.id.fname)).getError().toString());
        type(form, R.id.fname, "Arun");
        form.findViewById(R.id.login).performClick();
        assertEquals("Mobile No must not be lesser than 10.", ((EditText) form.findViewById(R.id.mob)).getError().toString());
        type(form, R.id.mob, "9123456780");
        // An e-mail with nothing after the @ is refused with a field error.
        type(form, R.id.lname, "arun@");
        type(form, R.id.pass, "pass123");
        type(form, R.id.conpass, "pass123");
        form.findViewById(R.id.login).performClick();
        assertEquals("Please enter valid email", ((EditText) form.findViewById(R.id.lname)).getError().toString());
        // With the e-mail cleared, the confirmation that differs is reported by toast, not by a
        // field error.
        type(form, R.id.lname, "");
        type(form, R.id.conpass, "pass124");
        form.findViewById(R.id.login).performClick();
        assertEquals("Password not match", ShadowToast.getTextOfLatestToast());
        // None of these attempts was sent to the server, so the seeded user is still the only one.
        assertEquals(1, server.list("users").length());
    }

    @Test
    public void logInSavesTheUserAndRefusesAWrongPassword() throws Exception {
        // A wrong password starts no screen, shows the error toast and leaves shpid unset.
        assertNull(logIn("9876543210", "secret13"));
        assertEquals("Invalid username or passwoord", ShadowToast.getTextOfLatestToast());
        assertEquals("", userInfo().getString("shpid", ""));

        // The right password opens JewelHome and fills Utils from the seeded record. shpname holds
        // the first name alone.
        assertEquals(JewelHome.class.getName(), logIn("9876543210", "secret12").getComponent().getClassName());
        Utils utils = new Utils(app);
        assertEquals("1", utils.loadId());
        assertEquals("priya", utils.loaduname());
        assertEquals("Priya Raman", utils.loadfname() + " " + utils.loadlname());
        assertEquals("9876543210", utils.loadmobile());
        assertEquals("priya@example.com", utils.loademail());
        assertEquals("Priya", userInfo().getString("shpname", ""));
        assertEquals("priya@example.com", userInfo().getString("shpemail", ""));
    }

    @Test
    public void versionCheckOffersAnUpdateOnlyWhenTheVersionDiffers() throws Exception {
        // the check runs before the log-in on AsyncTask's one queue, so it is done when that is
        Login login = open(Login.class, new Intent());
        type(login, R.id.username, "9876543210");
        type(login, R.id.password, "x");
        login.findViewById(R.id.login).performClick();
        awaitToast("Invalid username or passwoord");
        // The versions matched, so this first Login screen never built the update dialog.
        assertNull(login.update);

        // Changing the version the server reports makes the next Login screen's check offer the
        // update.
        server.state.getJSONObject("app").put("version", "10");
        final Login old = open(Login.class, new Intent());
        StandIn.await(() -> old.update != null && old.update.isShowing());
        // The update button opens the apk, under the server's base URL, with ACTION_VIEW.
        old.update.findViewById(R.id.update).performClick();
        Intent view = shadowOf(old).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "files/vasantham.apk", view.getDataString());
        // LoginPage runs the same check and shows its own update dialog.
        final LoginPage page = open(LoginPage.class, new Intent());
        StandIn.await(() -> page.update != null && page.update.isShowing());
    }

    @Test
    public void forgotPasswordThenLogIn() throws Exception {
        // Forgot on Login reuses the sign-up form with the name field hidden, so it takes only a
        // mobile and two passwords.
        Intent forgot = tap(open(Login.class, new Intent()), R.id.forgot);
        LoginActivity1 form = open(LoginActivity1.class, forgot);
        assertEquals(View.GONE, form.findViewById(R.id.fname).getVisibility());
        type(form, R.id.mob, "9000000000");
        type(form, R.id.pass, "newpass1");
        type(form, R.id.conpass, "newpass1");
        form.findViewById(R.id.login).performClick();
        // An unknown mobile is refused before any password changes.
        awaitToast("Mobile number not registered");

        type(form, R.id.mob, "9876543210");
        form.findViewById(R.id.login).performClick();
        awaitToast("Password changed successfully");
        assertEquals(Login.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The server now holds the new password for user 1.
        assertEquals("newpass1", user("id", "1").getString("password"));

        // The old password fails and the new one logs in.
        assertNull(logIn("9876543210", "secret12"));
        assertEquals(JewelHome.class.getName(), logIn("9876543210", "newpass1").getComponent().getClassName());
    }

    @Test
    public void changePasswordRefusesAWrongCurrentOne() throws Exception {
        StandIn.signIn("1");
        ChangePassowrd screen = open(ChangePassowrd.class, new Intent());
        type(screen, R.id.new_pswd, "newpass1");
        type(screen, R.id.confirm_pswd, "newpass2");
        // Both local checks fire on one click: the empty current password and the confirmation
        // that differs each get a field error.
        screen.findViewById(R.id.save).performClick();
        assertEquals("Current password should not be empty.", ((EditText) screen.findViewById(R.id.current_pswd)).getError().toString());
        assertEquals("Password mismatch.", ((EditText) screen.findViewById(R.id.confirm_pswd)).getError().toString());

        type(screen, R.id.current_pswd, "wrong12");
        type(screen, R.id.confirm_pswd, "newpass1");
        screen.findViewById(R.id.save).performClick();
        // The server refuses a wrong current password, and the stored one stays as it was.
        awaitToast("Failed to update.");
        assertEquals("secret12", user("id", "1").getString("password"));

        type(screen, R.id.current_pswd, "secret12");
        screen.findViewById(R.id.save).performClick();
        awaitToast("Updated Successfully.");
        assertEquals("newpass1", user("id", "1").getString("password"));
        // A successful change closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void personalDetailsUploadsThePhotoAndSavesTheProfile() throws Exception {
        StandIn.signIn("1");
        PersonalDetails screen = open(PersonalDetails.class, new Intent());
        assertEquals("priya@example.com", ((EditText) screen.findViewById(R.id.email)).getText().toString());
        type(screen, R.id.dob, "12/04/1990");
        ((android.widget.RadioButton) screen.findViewById(R.id.female)).setChecked(true);
        // The e-mail typed here replaces the one the screen loaded from the stored profile.
        type(screen, R.id.email, "priya.r@example.com");
        type(screen, R.id.address, "4 West Street");
        type(screen, R.id.city, "Madurai");
        type(screen, R.id.pincode, "62500");
        type(screen, R.id.state, "Tamil Nadu");
        screen.findViewById(R.id.save).performClick();
        // A 5-digit pin code is refused, and with no photo chosen yet the image type error shows
        // too.
        assertEquals("Enter valid pin code.", ((EditText) screen.findViewById(R.id.pincode)).getError().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_type_error).getVisibility());

        // a photo from the camera; on a device the public Pictures folder lies in external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // without the permission, the one request that is shown asks for the camera too
        screen.findViewById(R.id.addimg).performClick();
        // The first camera choice, made without the permission, starts the permission request, and
        // CAMERA is among the names it asks for.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertTrue(Arrays.asList(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")).contains(Manifest.permission.CAMERA));
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // After the grant, an activity that answers ACTION_IMAGE_CAPTURE in the default category
        // is registered, so the second choice resolves to a capture intent.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        screen.findViewById(R.id.addimg).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The EXTRA_OUTPUT path starts with /external/, and the rest is placed under the external
        // storage directory set above, which is where the test writes the photo.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        // A 32 by 32 image of random pixels, seeded with 1, saved as JPEG, gives the screen a real
        // photo file to upload.
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int i = 0; i < 32 * 32; i++) {
            image.setRGB(i % 32, i / 32, random.nextInt());
        }
        ImageIO.write(image, "jpg", photo);
        // Returning RESULT_OK for the capture intent tells the screen that the photo file is
        // ready.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);

        // With a 6-digit pin code, the save goes through.
        type(screen, R.id.pincode, "625002");
        screen.findViewById(R.id.save).performClick();
        awaitToast("Updated Successfully.");
        JSONObject priya = user("id", "1");
        assertEquals("4 West Street", priya.getString("address"));
        assertEquals("625002", priya.getString("pincode"));
        assertEquals("priya.r@example.com", priya.getString("email"));
        assertEquals("Female", priya.getString("gender"));
        // the image host, which takes only unsigned uploads under the app's preset, keeps the photo
        // at the URL the profile now names
        String url = priya.getString("image");
        // The URL has to lie under the image host's upload path for the app's cloud name and end
        // with the profile file name, and the bytes fetched from it must equal the file written
        // above.
        assertTrue(url, url.startsWith(server.baseUrl() + "cloud/vasantham/image/upload/") && url.endsWith("/profile/priya.jpg"));
        assertEquals(url, new Utils(app).loadImage());
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }

        // MyPortal shows the stored profile
        MyPortal portal = open(MyPortal.class, new Intent());
        // MyPortal reads the stored profile, so it shows the new e-mail and the full name.
        assertEquals("priya.r@example.com", ((TextView) portal.findViewById(R.id.email)).getText().toString());
        assertEquals("Priya Raman", ((TextView) portal.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void profileShowsAndUpdatesTheStoredProfile() throws Exception {
        // an e-mail with a "+" reaches the server as it is
        user("id", "1").put("email", "priya+shop@example.com");
        StandIn.signIn("1");
        // a failed request offers the retry
        JSONArray users = server.list("users");
        // With the users list gone, the profile request fails and the empty layout with its retry
        // shows. The list is put back before retry, so the second load fills the form.
        server.state.remove("users");
        final ProfileActivity screen = open(ProfileActivity.class, new Intent());
        StandIn.await(() -> screen.findViewById(R.id.emplay).getVisibility() == View.VISIBLE);
        server.state.put("users", users);
        screen.findViewById(R.id.retry).performClick();
        // The form counts as loaded once the first-name field has text.
        StandIn.await(() -> ((EditText) screen.findViewById(R.id.fname)).length() > 0);
        assertEquals("12 East Masi Street", ((EditText) screen.findViewById(R.id.add1)).getText().toString());
        assertEquals("625001", ((EditText) screen.findViewById(R.id.pin)).getText().toString());
        // the password is neither handed out nor shown, and an update without one keeps it
        assertEquals("", ((EditText) screen.findViewById(R.id.pswd)).getText().toString());

        // A 4-digit postal code is refused locally, before any request.
        type(screen, R.id.pin, "6250");
        screen.findViewById(R.id.proceed).performClick();
        assertEquals("Enter valid postal code.", ((EditText) screen.findViewById(R.id.pin)).getError().toString());
        type(screen, R.id.pin, "625009");
        type(screen, R.id.lname, "Ramesh");
        screen.findViewById(R.id.proceed).performClick();
        awaitToast("Updated Successfully");
        // A successful update goes back to JewelHome.
        assertEquals(JewelHome.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ramesh", user("id", "1").getString("last_name"));
        assertEquals("625009", user("id", "1").getString("pincode"));
        // The update sent no password, so the stored one stayed.
        assertEquals("secret12", user("id", "1").getString("password"));
        // My Portal shows the edited name
        assertEquals("Priya Ramesh", ((TextView) open(MyPortal.class, new Intent()).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void homeDrawerOpensTheAccountScreens() throws Exception {
        StandIn.signIn("1");
        JewelHome home = open(JewelHome.class, new Intent());
        // Drops what was started while the home screen opened, so each intent taken below belongs
        // to a drawer click.
        shadowOf(home).clearNextStartedActivities();
        View drawer = home.findViewById(R.id.drawer_layout);
        // Each drawer entry id is paired with the screen it has to open.
        for (Object[] entry : Arrays.asList(new Object[]{R.id.portal_lay, MyPortal.class},
                new Object[]{R.id.personal_lay, PersonalDetails.class}, new Object[]{R.id.manageaddress_lay, AddnewAddress.class},
                new Object[]{R.id.myprofile_lay, ProfileActivity.class},
                new Object[]{R.id.changepassword_lay, ChangePassowrd.class})) {
            drawer.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void otpLogIn() throws Exception {
        Intent otp = tap(open(MainScreen.class, new Intent()), R.id.otplogin);
        // An unknown mobile shows the not-registered toast, sends the user to sign-up and leaves
        // login enabled.
        LoginPage stranger = open(LoginPage.class, otp);
        type(stranger, R.id.username, "9000000000");
        stranger.findViewById(R.id.login).performClick();
        awaitToast("Mobile number not registered");
        // an unknown mobile is sent to sign up, and can be corrected on coming back
        assertEquals(LoginActivity1.class.getName(), shadowOf(stranger).getNextStartedActivity().getComponent().getClassName());
        assertTrue(stranger.findViewById(R.id.login).isEnabled());

        final LoginPage page = open(LoginPage.class, otp);
        type(page, R.id.username, "9876543210");
        page.findViewById(R.id.login).performClick();
        // A known mobile shows the OTP field and relabels the button SIGN IN.
        StandIn.await(() -> page.findViewById(R.id.password).getVisibility() == View.VISIBLE);
        assertEquals("SIGN IN", ((TextView) page.findViewById(R.id.login)).getText().toString());
        // the code goes to the phone, not to the app: the user reads it there
        String sent = user("id", "1").getString("otp");
        // Any code but the stored one must fail: 1234, or 4321 when the stored code is 1234.
        type(page, R.id.password, sent.equals("1234") ? "4321" : "1234");
        page.findViewById(R.id.login).performClick();
        awaitToast("Invalid OTP");
        assertNull(shadowOf(page).getNextStartedActivity());

        type(page, R.id.password, sent);
        page.findViewById(R.id.login).performClick();
        // The right code opens JewelHome and saves the seeded user's id, e-mail and username.
        assertEquals(JewelHome.class.getName(), awaitNext(page).getComponent().getClassName());
        assertEquals("1", userInfo().getString("shpid", ""));
        assertEquals("priya@example.com", userInfo().getString("shpemail", ""));
        assertEquals("priya", new Utils(app).loaduname());
        // the one-time password is used up
        assertFalse(user("id", "1").has("otp"));
    }

    @Test
    public void otpRequestsThatFailOfferTheRetry() throws Exception {
        JSONArray users = server.list("users");
        // With the users list gone, the OTP request fails. The retry layout shows, the progress
        // dialog is gone and login can be tapped again.
        server.state.remove("users");
        final LoginPage page = open(LoginPage.class, new Intent());
        type(page, R.id.username, "9876543210");
        page.findViewById(R.id.login).performClick();
        StandIn.await(() -> page.findViewById(R.id.retry_lay).getVisibility() == View.VISIBLE);
        assertFalse(page.progbar.isShowing());
        assertTrue(page.findViewById(R.id.login).isEnabled());

        server.state.put("users", users);
        // With the list put back, retry sends the OTP, shows the code field and hides the retry
        // layout.
        page.findViewById(R.id.retry).performClick();
        StandIn.await(() -> page.findViewById(R.id.password).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.retry_lay).getVisibility());
        type(page, R.id.password, user("id", "1").getString("otp"));
        // Removing the users list again makes the check of the code fail, so retry shows and no
        // screen starts.
        server.state.remove("users");
        page.findViewById(R.id.login).performClick();
        StandIn.await(() -> page.findViewById(R.id.retry_lay).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void usernameLogInAndForgotByEmail() throws Exception {
        Intent way = tap(open(MainScreen.class, new Intent()), R.id.unamelogin);
        LoginActivity screen = open(LoginActivity.class, way);
        type(screen, R.id.username, "priya");
        type(screen, R.id.password, "secret13");
        screen.findViewById(R.id.login).performClick();
        // Bad credentials clear the username field, and with the versions matching, no update
        // dialog is built.
        awaitToast("Invalid Credentials.");
        assertEquals("", ((EditText) screen.findViewById(R.id.username)).getText().toString());
        assertNull(screen.update);

        type(screen, R.id.username, "priya");
        type(screen, R.id.password, "secret12");
        screen.findViewById(R.id.login).performClick();
        awaitToast("Login Successfully.");
        assertEquals(JewelHome.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // the profile in the reply is not written to the log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // No log line may hold the stored address, which shows that the reply body is kept out
            // of the log.
            assertFalse(item.msg, item.msg.contains("12 East Masi Street"));
        }
        Utils utils = new Utils(app);
        assertEquals("1", utils.loadId());
        assertEquals("12 East Masi Street", utils.loadaddress());
        assertEquals("625001", utils.loadpincode());
        assertEquals("1", userInfo().getString("shpid", ""));
        assertEquals("priya@example.com", userInfo().getString("shpemail", ""));

        // Forgot here opens ForgotPasswordActivity, which looks the user up by e-mail.
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, tap(screen, R.id.forgot));
        type(forgot, R.id.uname, "nobody@example.com");
        forgot.findViewById(R.id.login).performClick();
        awaitToast("Email id not registered");
        // The record is given an e-mail with a plus sign, so the match works only if the typed
        // e-mail reaches the server unchanged.
        user("id", "1").put("email", "priya+shop@example.com");
        type(forgot, R.id.uname, "priya+shop@example.com");
        forgot.findViewById(R.id.login).performClick();
        // A match relabels the button Proceed and shows a dialog. Its yes button leads to the
        // sign-up form in reset mode, with the name field hidden.
        StandIn.await(() -> ((TextView) forgot.findViewById(R.id.login)).getText().toString().equals("Proceed")
                && org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent next = shadowOf(forgot).getNextStartedActivity();
        assertEquals(LoginActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, open(LoginActivity1.class, next).findViewById(R.id.fname).getVisibility());
    }

    @Test
    public void noNetworkStopsTheRequests() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Login shows the connection toast at once, with no wait, and
        // LoginPage shows retry without asking for an OTP.
        shadowOf(manager).setActiveNetworkInfo(null);
        Login login = open(Login.class, new Intent());
        type(login, R.id.username, "9876543210");
        type(login, R.id.password, "secret12");
        ShadowToast.reset();
        login.findViewById(R.id.login).performClick();
        assertEquals("Turn on your connection", ShadowToast.getTextOfLatestToast());

        LoginPage page = open(LoginPage.class, new Intent());
        type(page, R.id.username, "9876543210");
        page.findViewById(R.id.login).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.retry_lay).getVisibility());
        // The OTP request never reached the server.
        assertFalse(user("id", "1").has("otp"));
    }
}
