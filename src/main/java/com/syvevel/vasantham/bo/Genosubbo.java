/*
 * Mutable holder for two strings, tsusername and tsname, each set and read through its own setter
 * and getter; both start null.
 */
package com.syvevel.vasantham.bo;

public class Genosubbo {

    String tsusername,tsname;

    public String getTsusername() {
        return tsusername;
    }

    public void setTsusername(String tsusername) {
        this.tsusername = tsusername;
    }

    public String getTsname() {
        return tsname;
    }

    public void setTsname(String tsname) {
        this.tsname = tsname;
    }
}
