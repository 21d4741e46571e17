package com.syvevel.vasantham;

/**
 * One event the user took part in: the event name, a combined "city - pincode" label, the amount
 * paid as text and the event id.
 */
public class Eventparticipatepojo {
    String event;
    String citypincode;
    /**
     * The amount is kept as received; nothing here parses or checks it.
     */
    String payamount;
    String eid;

    /**
     * citypincode arrives already combined; this class doesn't join city and pincode.
     */
    public Eventparticipatepojo(String event, String citypincode, String payamount, String eid) {
        this.event = event;
        this.citypincode = citypincode;
        this.payamount = payamount;
        this.eid = eid;
    }

    public String getEvent() {
        return event;
    }

    public String getCitypincode() {
        return citypincode;
    }

    public String getPayamount() {
        return payamount;
    }

    public String getEid() {
        return eid;
    }
}
