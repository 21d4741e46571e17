package com.syvevel.vasantham;

import com.syvevel.vasantham.stubs.StandInServer;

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
}
