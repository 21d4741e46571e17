package com.syvevel.vasantham.stubs;

/**
 * The stand-in server's calls about the agent's profile, sales, commission, TDS, withdrawals and bank details.
 */
class Agents {

    static void register(final StandInServer s) {
    }
}
