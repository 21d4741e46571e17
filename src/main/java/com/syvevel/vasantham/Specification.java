package com.syvevel.vasantham;

/**
 * One line of a product's specification, as SingleProductActivity splits it from the server's
 * "specification" text at each "@".
 */
public class Specification {

    /**
     * The field and its accessors use the spelling "pecification", and callers use these names.
     */
    String pecification;

    public String getPecification() {
        return pecification;
    }

    public void setPecification(String pecification) {
        this.pecification = pecification;
    }
}
