package com.syvevel.vasantham;

import android.os.Looper;

import com.syvevel.vasantham.stubs.StandInServer;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server for the tests: started once per test JVM on a free port, with the app's
 * base URL pointed at it before the app reads it; reset() gives each test the data files' state.
 */
public final class StandIn {

    private static StandInServer server;

    private StandIn() {
    }

    public static synchronized StandInServer reset() throws Exception {
        if (server == null) {
            server = new StandInServer(0);
            server.start();
            System.setProperty("vasantham.server", server.baseUrl());
        }
        server.reset();
        return server;
    }

    /**
     * Runs the main looper until the condition holds (the app's AsyncTasks work on real threads
     * and post their results to it); fails after ten seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
