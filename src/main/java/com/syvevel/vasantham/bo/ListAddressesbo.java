/*
 * One delivery address built in a single constructor call. It has no setters, so its eight values
 * can only be read back through the getters.
 */
package com.syvevel.vasantham.bo;

/**
 * One saved delivery address as the address list call returns it.
 */
public class ListAddressesbo {

    /**
     * Coordinates are kept as the strings received, so lat and lng must be parsed before they can
     * be used as numbers.
     */
    private String delivery_address_id, location, save_us, flat_no, landmark, area, lat, lng;

    /**
     * All eight parameters are Strings, so passing two in the wrong order still compiles; callers
     * must keep this exact order.
     */
    public ListAddressesbo(String delivery_address_id, String location, String save_us, String flat_no,
                           String landmark, String area, String lat, String lng) {
        this.delivery_address_id = delivery_address_id;
        this.location = location;
        this.save_us = save_us;
        this.flat_no = flat_no;
        this.landmark = landmark;
        this.area = area;
        this.lat = lat;
        this.lng = lng;
    }

    public String getDelivery_address_id() {
        return delivery_address_id;
    }

    public String getLocation() {
        return location;
    }

    public String getSave_us() {
        return save_us;
    }

    public String getFlat_no() {
        return flat_no;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getArea() {
        return area;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
