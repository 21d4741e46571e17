package com.syvevel.vasantham;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.syvevel.vasantham.common.Utils;

import com.syvevel.vasantham.stubs.StandInServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server for the tests: started once per test JVM on a free port, with the app's
 * base URL pointed at it before the app reads it; reset() gives each test the data files' state.
 */
public final class StandIn {

    /**
     * One server for the whole test JVM, created by the first reset() and never stopped; every
     * test reuses it.
     */
    private static StandInServer server;

    private StandIn() {
    }

    /**
     * Synchronized so two callers can't both see null and start two servers.
     */
    public static synchronized StandInServer reset() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, so parallel JVMs don't clash.
            server = new StandInServer(0);
            server.start();
            // Set only once, because the app reads the base URL before its first request and the
            // server keeps this port for the JVM's lifetime.
            System.setProperty("vasantham.server", server.baseUrl());
        }
        server.reset();
        // FileProvider keeps the storage roots it first saw in a static cache; each Robolectric
        // test has storage folders of its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection needs access turned on first.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return server;
    }

    /**
     * Stores the stand-in's user with this id as signed in, under the keys that log-in saves
     * (UserInfo shp* and the Utils keys the screens read); returns the user.
     */
    public static JSONObject signIn(String id) throws Exception {
        JSONObject user = server.find("users", "id", id);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
                .putString("shpid", id).putString("shpname", user.getString("first_name"))
                .putString("shpmobile", user.getString("mobile")).putString("shpemail", user.getString("email"))
                .commit();
        Utils utils = new Utils(context);
        utils.savePreferences("id", id);
        utils.savePreferences("uname", user.getString("username"));
        utils.savePreferences("fname", user.getString("first_name"));
        utils.savePreferences("lname", user.getString("last_name"));
        utils.savePreferences("mobile", user.getString("mobile"));
        utils.savePreferences("email", user.getString("email"));
        return user;
    }

    /**
     * Runs the main looper until the condition holds (the app's AsyncTasks work on real threads
     * and post their results to it); fails after ten seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The ten seconds count from the first call, not from the last progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs results the background threads posted, so the condition sees them. Without it
            // the condition would wait on work that never runs.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // Gives the worker threads time, so the loop doesn't spin.
            Thread.sleep(20);
        }
    }

    /**
     * Runs after each test: waits for the AsyncTasks still queued or running (execute() runs them
     * one at a time) and delivers their results, and those of the tasks they start, so that none
     * reaches the next test's main looper with a screen of this test.
     */
    public static void drain() throws Exception {
        // SERIAL_EXECUTOR runs in order, so this marker finishes only after every task queued
        // before it. A result delivered in one round may queue another task, so three rounds cover
        // tasks started up to two steps deep.
        for (int round = 0; round < 3; round++) {
            final CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            await(() -> done.getCount() == 0);
        }
        // Delivers the results of tasks that finished in the last round.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
