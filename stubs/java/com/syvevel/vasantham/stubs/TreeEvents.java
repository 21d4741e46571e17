package com.syvevel.vasantham.stubs;

/**
 * The stand-in server's calls about the agents' genealogy tree and the vendor events.
 */
class TreeEvents {

    static void register(final StandInServer s) {
    }
}
