package com.syvevel.vasantham.bo;

/**
 * Holds one row of vendor and product data as strings; no field is parsed or checked, so callers
 * must convert price and ids themselves.
 */
public class Categories {

    String type_id;
    String vendor;
    String mobile;
    String proid;
    String price;


    public Categories(String type_id, String vendor, String mobile, String proid,String price) {
        this.type_id = type_id;
        this.vendor = vendor;
        this.mobile = mobile;
        this.proid = proid;
        this.price = price;

    }


    public String getType_id() {
        return type_id;
    }

    public String getpro_id() {
        return proid;
    }

    public String getprice() {
        return price;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }


    /**
     * Despite its name this setter writes proid, the value returned by getpro_id, not type_id.
     */
    public void setType_proid(String proid){
        this.proid =proid;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
