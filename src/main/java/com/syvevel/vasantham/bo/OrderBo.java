/*
 * Read-only order row built in one constructor call. Only the amount is numeric (a double); the
 * id, date and status stay as text.
 */
package com.syvevel.vasantham.bo;

/**
 * One order row: id, amount, date ("yyyy-MM-dd HH:mm") and status.
 */
public class OrderBo {

    private String orid, ordate, orstatus;
    private double oramt;

    /**
     * Argument order puts the amount second, between the id and the date.
     */
    public OrderBo(String orid, double oramt, String ordate, String orstatus) {
        this.orid = orid;
        this.oramt = oramt;
        this.ordate = ordate;
        this.orstatus = orstatus;
    }

    public String getOrid() {
        return orid;
    }

    public double getOramt() {
        return oramt;
    }

    public String getOrdate() {
        return ordate;
    }

    public String getOrstatus() {
        return orstatus;
    }
}
