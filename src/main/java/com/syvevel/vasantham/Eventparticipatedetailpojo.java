/*
 * Holds one vendor row for the event detail list: a vendor name, a combined city and pincode
 * label, and an amount, all as plain strings.
 */
package com.syvevel.vasantham;

public class Eventparticipatedetailpojo {
    String vendorname;
    /**
     * Already joined by the caller into the form "city - pincode".
     */
    String citypincode;
    /**
     * Kept as the raw string from the reply; no numeric parsing is done.
     */
    String amount;

    public Eventparticipatedetailpojo(String vendorname, String citypincode, String amount) {
        this.vendorname = vendorname;
        this.citypincode = citypincode;
        this.amount = amount;
    }

    public String getVendorname() {
        return vendorname;
    }

    public void setVendorname(String vendorname) {
        this.vendorname = vendorname;
    }

    public String getCitypincode() {
        return citypincode;
    }

    public void setCitypincode(String citypincode) {
        this.citypincode = citypincode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
