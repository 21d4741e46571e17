/*
 * Plain holder of one event's strings, filled once through the constructor and read through
 * getters or the package-visible fields; nothing is parsed or checked here.
 */
package com.syvevel.vasantham;

/**
 * One vendor event: its id, title, dates, organizer, place and logo path (joined to
 * VENDOREVENTSIMAGEDOMAIN when loaded).
 */
public class Events {

    /**
     * Dates, mobile and pincode stay as the text they were given, so any comparison or formatting
     * is up to the caller.
     */
    String eventid, eventtitle, startdate, enddate, organizername, organizermobile, eventlocation, city, pincode, eventlogo;

    /**
     * All ten parameters are strings, so the order must match the field order exactly: swapping,
     * say, startdate and enddate still compiles and silently exchanges the two dates.
     */
    public Events(String eventid, String eventtitle, String startdate, String enddate, String organizername,
                  String organizermobile, String eventlocation, String city, String pincode, String eventlogo) {
        this.eventid = eventid;
        this.eventtitle = eventtitle;
        this.startdate = startdate;
        this.enddate = enddate;
        this.organizername = organizername;
        this.organizermobile = organizermobile;
        this.eventlocation = eventlocation;
        this.city = city;
        this.pincode = pincode;
        this.eventlogo = eventlogo;
    }

    public String getEventid() {
        return eventid;
    }

    public String getEventtitle() {
        return eventtitle;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getOrganizername() {
        return organizername;
    }

    public String getOrganizermobile() {
        return organizermobile;
    }

    public String getEventlocation() {
        return eventlocation;
    }

    public String getCity() {
        return city;
    }

    public String getPincode() {
        return pincode;
    }

    public String getEventlogo() {
        return eventlogo;
    }
}
