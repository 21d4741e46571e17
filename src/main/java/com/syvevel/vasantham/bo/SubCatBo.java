package com.syvevel.vasantham.bo;

/**
 * A subcategory: its name and image, as SubCategAdapter shows them.
 */
public class SubCatBo {

    /**
     * There are no setters or constructor, so these are filled from within the package or by
     * reflection, and are otherwise null.
     */
    String subcatname, subcatimg;

    public String getSubcatname() {
        return subcatname;
    }

    public String getSubcatimg() {
        return subcatimg;
    }
}
