package com.syvevel.vasantham.stubs;

/**
 * The stand-in server's calls about categories, vendors, products, gift boxes, likes and wishes.
 */
class Catalogue {

    static void register(final StandInServer s) {
    }
}
