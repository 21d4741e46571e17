/*
 * Mutable holder for one sales line, filled field by field through setters. Everything except the
 * quantity is a string, so a line total means parsing proprice first; e.g. "25.00" with proqty 4
 * gives 100.0.
 */
package com.syvevel.vasantham.bo;

/**
 * One line of a sales entry: the category and product picked, the unit price as text and the
 * quantity.
 */
public class SalesBo {

    String catid, catname, proid, proname, proprice;
    /**
     * A primitive int, so a new SalesBo starts with quantity 0 rather than null.
     */
    int proqty;

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public String getProprice() {
        return proprice;
    }

    public void setProprice(String proprice) {
        this.proprice = proprice;
    }

    public int getProqty() {
        return proqty;
    }

    public void setProqty(int proqty) {
        this.proqty = proqty;
    }
}
