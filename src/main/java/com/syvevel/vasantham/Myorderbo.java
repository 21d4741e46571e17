/*
 * Holds one order summary as nine strings: vendor name and address, order date-time, total
 * quantity and price, order and vendor ids, status and delivery address id. The constructor sets
 * them, and each has a getter and a setter; no value is parsed or checked.
 */
package com.syvevel.vasantham;

public class Myorderbo {
    /**
     * The fields are package-private, so classes in this package can read or change them without
     * going through the accessors.
     */
    String vendorname,orderdatetime,vendoraddress,totqty,totprice,orderid,vendorid,order_status,deliveryaddressid;

    /**
     * Every parameter is a String, so passing arguments in the wrong order still compiles and
     * silently puts values into the wrong fields; callers must follow this exact order.
     */
    public Myorderbo(String vendorname, String orderdatetime, String vendoraddress, String totqty, String totprice, String orderid, String vendorid, String order_status, String deliveryaddressid) {
        this.vendorname = vendorname;
        this.orderdatetime = orderdatetime;
        this.vendoraddress = vendoraddress;
        this.totqty = totqty;
        this.totprice = totprice;
        this.orderid = orderid;
        this.vendorid = vendorid;
        this.order_status = order_status;
        this.deliveryaddressid = deliveryaddressid;
    }

    public String getVendorname() {
        return vendorname;
    }

    public void setVendorname(String vendorname) {
        this.vendorname = vendorname;
    }

    public String getOrderdatetime() {
        return orderdatetime;
    }

    public void setOrderdatetime(String orderdatetime) {
        this.orderdatetime = orderdatetime;
    }

    public String getVendoraddress() {
        return vendoraddress;
    }

    public void setVendoraddress(String vendoraddress) {
        this.vendoraddress = vendoraddress;
    }

    public String getTotqty() {
        return totqty;
    }

    public void setTotqty(String totqty) {
        this.totqty = totqty;
    }

    public String getTotprice() {
        return totprice;
    }

    /**
     * The total price is stored as the text received, so any arithmetic on it needs a parse step.
     */
    public void setTotprice(String totprice) {
        this.totprice = totprice;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getVendorid() {
        return vendorid;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getDeliveryaddressid() {
        return deliveryaddressid;
    }

    public void setDeliveryaddressid(String deliveryaddressid) {
        this.deliveryaddressid = deliveryaddressid;
    }
}
