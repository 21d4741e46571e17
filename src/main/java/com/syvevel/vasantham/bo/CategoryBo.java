/*
 * Plain holder for a category's id, name, image and department id, filled through setters and read
 * back by getters. The product list is a public field with no accessor and no initial value.
 */
package com.syvevel.vasantham.bo;

import java.util.ArrayList;

/**
 * A category: its id, name, image and department, and the products listed under it.
 */
public class CategoryBo {

    String catid, catname, catimg, dept_id;
    /**
     * Public and never assigned here, so it stays null until other code sets a list.
     */
    public ArrayList<ProductBo> prolist;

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

    public String getCatimg() {
        return catimg;
    }

    public void setCatimg(String catimg) {
        this.catimg = catimg;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }
}
