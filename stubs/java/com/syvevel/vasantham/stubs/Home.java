package com.syvevel.vasantham.stubs;

/**
 * The stand-in server's calls about the home screen's banners, notices and search.
 */
class Home {

    static void register(final StandInServer s) {
    }
}
