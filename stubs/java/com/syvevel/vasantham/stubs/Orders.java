package com.syvevel.vasantham.stubs;

/**
 * The stand-in server's calls about placing orders, payments, order details, tracking and reviews.
 */
class Orders {

    static void register(final StandInServer s) {
    }
}
