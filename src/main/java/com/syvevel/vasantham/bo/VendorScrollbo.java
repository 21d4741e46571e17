/*
 * Stores all eighteen vendor strings passed to its constructor but exposes only the name, city and
 * first shop picture through getters. The other fields are package-visible and have no accessor
 * here.
 */
package com.syvevel.vasantham.bo;

/**
 * A vendor of VendorListvalues' horizontal strip: the vendor list's values without the rating.
 */
public class VendorScrollbo {
    /**
     * Of the three picture fields, only shoppictures1 is read through a getter.
     */
    String vendorname, vendorid, pincode, city, phone, email, ownername, website, outlets, type_id,
            primaryaddress, license, fssai, gst, shoppictures1, shoppictures2, shoppictures3, open;

    /**
     * Eighteen String parameters in a fixed order; swapping any two still compiles, so callers
     * must follow this order exactly.
     */
    public VendorScrollbo(String vendorname, String vendorid, String pincode, String city, String phone, String email,
                          String ownername, String website, String outlets, String type_id, String primaryaddress,
                          String license, String fssai, String gst, String shoppictures1, String shoppictures2,
                          String shoppictures3, String open) {
        this.vendorname = vendorname;
        this.vendorid = vendorid;
        this.pincode = pincode;
        this.city = city;
        this.phone = phone;
        this.email = email;
        this.ownername = ownername;
        this.website = website;
        this.outlets = outlets;
        this.type_id = type_id;
        this.primaryaddress = primaryaddress;
        this.license = license;
        this.fssai = fssai;
        this.gst = gst;
        this.shoppictures1 = shoppictures1;
        this.shoppictures2 = shoppictures2;
        this.shoppictures3 = shoppictures3;
        this.open = open;
    }

    public String getVendorname() {
        return vendorname;
    }

    public String getCity() {
        return city;
    }

    public String getShoppictures1() {
        return shoppictures1;
    }
}
