package com.syvevel.vasantham.bo;

/**
 * Holds one listed category, product or gift box as strings; no field is parsed or checked, so callers
 * must convert price and ids themselves.
 */
public class Categories {

    String type_id;
    String name;
    String image;
    String proid;
    String price;


    public Categories(String type_id, String name, String image, String proid,String price) {
        this.type_id = type_id;
        this.name = name;
        this.image = image;
        this.proid = proid;
        this.price = price;

    }


    public String getType_id() {
        return type_id;
    }

    public String getpro_id() {
        return proid;
    }

    public String getprice() {
        return price;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }


    public void setpro_id(String proid){
        this.proid =proid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
