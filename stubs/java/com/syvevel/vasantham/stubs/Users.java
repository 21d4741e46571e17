package com.syvevel.vasantham.stubs;

/**
 * The stand-in server's calls about sign-up, log-in, passwords, profiles and each customer's delivery addresses.
 */
class Users {

    static void register(final StandInServer s) {
    }
}
