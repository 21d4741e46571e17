/*
 * Holds one order line as name, price, quantity and image strings, none parsed, so price and qty
 * need converting before arithmetic.
 */
package com.syvevel.vasantham.bo;

public class Orderview {

    private String name;
    private String price;
    private String qty;
    private String im;

    /**
     * The only constructor needs all four values; the image has a getter but no setter, so it
     * stays as set here.
     */
    public Orderview(String name, String price,String qty,String im) {
        this.name = name;
        this.price = price;
        this.qty = qty;
        this.im = im;

    }
    public String getm() {
        return name;
    }


    public String getim() {
        return im;
    }

    public void setnm(String name) {
        this.name = name;
    }

    public String getpr() {
        return price;
    }

    public void setpr(String price) {
        this.price = price;
    }
    public String getqty() {
        return qty;
    }

    public void setqty(String qty) {
        this.qty = qty;
    }


}
