package com.syvevel.vasantham;

/**
 * Pair of an image path, joined to VENDOREVENTSIMAGEDOMAIN when loaded, and the vendor name shown
 * under it.
 */
public class EventsImage {

    String Eventimage,eventname;



    public EventsImage(String eventimage, String eventname) {
        Eventimage = eventimage;
        this.eventname = eventname;
    }




    public String getEventimage() {
        return Eventimage;
    }

    public void setEventimage(String eventimage) {
        Eventimage = eventimage;
    }

    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }
}
