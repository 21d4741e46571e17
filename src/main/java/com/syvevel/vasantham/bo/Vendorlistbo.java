/*
 * Carries one vendor's listing details, contact data, licences, three shop pictures, open status
 * and rating, all as unparsed strings. Every value enters through the single nineteen-argument
 * constructor and can later be replaced one field at a time by its setter.
 */
package com.syvevel.vasantham.bo;

public class Vendorlistbo {
    /**
     * Package-private, so classes in the bo package can also read and write these fields directly.
     */
    String vendorname,vendorid,pincode,city,phone,email,ownername,website,outlets,primaryaddress,license,gst,type_id,fssai,shoppictures1,shoppictures2,shoppictures3;
    String open,rating;
    /**
     * All nineteen parameters are strings, so the compiler cannot catch swapped arguments, and the
     * order differs from the field declarations: type_id comes after outlets, and fssai precedes
     * gst. For example, passing gst in the fssai slot stores it as fssai without any error.
     */
    public Vendorlistbo(String vendorname, String vendorid, String pincode, String city, String phone, String email,
                        String ownername, String website, String outlets, String type_id, String primaryaddress,
                        String license, String fssai, String gst, String shoppictures1,String shoppictures2,String shoppictures3,
                        String open,
                        String rating){
        // Each argument is stored as given, nulls and empty strings included; nothing is trimmed
        // or validated.
        this.vendorname=vendorname;
        this.vendorid=vendorid;
        this.pincode=pincode;
        this.city=city;
        this.phone=phone;
        this.email=email;
        this.ownername=ownername;
        this.website=website;
        this.outlets=outlets;
        this.type_id=type_id;
        this.primaryaddress=primaryaddress;
        this.license=license;
        this.fssai=fssai;
        this.gst=gst;
        this.shoppictures1=shoppictures1;
        this.shoppictures2=shoppictures2;
        this.shoppictures3=shoppictures3;
        this.open=open;
        this.rating=rating;

    }

    public String getVendorname() {
        return vendorname;
    }

    /**
     * Returns the rating string as passed in; no parsing to a number happens here.
     */
    public String getrating() {
        return rating;
    }

    public void setVendorname(String vendorname) {
        this.vendorname = vendorname;
    }

    /**
     * The only setter for rating, named setratingname rather than setrating, and it pairs with
     * getrating.
     */
    public void setratingname(String rating) {
        this.rating = rating;
    }
    public String getVendorid() {
        return vendorid;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOwnername() {
        return ownername;
    }

    public void setOwnername(String ownername) {
        this.ownername = ownername;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getOutlets() {
        return outlets;
    }

    public void setOutlets(String outlets) {
        this.outlets = outlets;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getPrimaryaddress() {
        return primaryaddress;
    }

    public void setPrimaryaddress(String primaryaddress) {
        this.primaryaddress = primaryaddress;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getFssai() {
        return fssai;
    }

    public void setFssai(String fssai) {
        this.fssai = fssai;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    /**
     * The three picture fields are independent slots; none is filled from another when left null.
     */
    public String getShoppictures1() {
        return shoppictures1;
    }

    public void setShoppictures1(String shoppictures1) {
        this.shoppictures1 = shoppictures1;
    }

    public String getShoppictures2() {
        return shoppictures2;
    }

    public void setShoppictures2(String shoppictures2) {
        this.shoppictures2 = shoppictures2;
    }

    public String getShoppictures3() {
        return shoppictures3;
    }

    public void setShoppictures3(String shoppictures3) {
        this.shoppictures3 = shoppictures3;
    }
    /**
     * open is a string, not a boolean, so callers must interpret its text themselves.
     */
    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }
}
