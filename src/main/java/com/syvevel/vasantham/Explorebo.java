/*
 * Holds the strings of one explore result exactly as passed to the constructor; ExploreAdapter
 * shows vendor_name and type, and the other fields carry its ids.
 */
package com.syvevel.vasantham;

/**
 * One explore search result: a vendor, a category or a product, told apart by its type.
 */
public class Explorebo {

    String vendor_name;
    String vendor_id;
    String type_id;
    String type;
    String cid;
    String product_id;

    /**
     * Every argument is a String, so callers must keep this order; a swap compiles without
     * warning.
     */
    public Explorebo(String vendor_name, String vendor_id, String type_id, String type, String cid, String product_id) {
        this.vendor_name = vendor_name;
        this.vendor_id = vendor_id;
        this.type_id = type_id;
        this.type = type;
        this.cid = cid;
        this.product_id = product_id;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType() {
        return type;
    }

    public String getCid() {
        return cid;
    }
}
