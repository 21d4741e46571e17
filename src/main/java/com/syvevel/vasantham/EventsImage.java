/*
 * Holds one vendor entry for an event's image grid: the image path, later appended to the image
 * domain, and the vendor name shown beneath it.
 */
package com.syvevel.vasantham;

public class EventsImage {

    String eventimage,eventname;



    public EventsImage(String eventimage, String eventname) {
        this.eventimage = eventimage;
        this.eventname = eventname;
    }




    public String getEventimage() {
        return eventimage;
    }

    public void setEventimage(String eventimage) {
        this.eventimage = eventimage;
    }

    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }
}
