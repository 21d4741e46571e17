package com.syvevel.vasantham.bo;

/**
 * An address shown by its "save as" title and its location text.
 */
public class Addressbo {

    /**
     * Both fields are set only by the constructor and have no setters, so an address can't change
     * once built.
     */
    private String save_us, location;

    public Addressbo(String save_us, String location) {
        this.save_us = save_us;
        this.location = location;
    }

    public String getSave_us() {
        return save_us;
    }

    public String getLocation() {
        return location;
    }
}
