/*
 * One loose string holder serves several lists, and each use fills only its own fields while the
 * rest stay null. The unit, price, mrp, stock, offer and search values have setters. Nothing in
 * this class writes city_name, pincode or hub_name; they are package-visible and stay null unless
 * code in the same package sets them.
 */
package com.syvevel.vasantham.bo;

/**
 * One unit of a product (its measure, prices, stock and offer), a city by name, an area by pincode
 * and hub, or a recent search.
 */
public class Pojo {

    /**
     * Prices, mrp and stock are stored as text, e.g. "45.50", so any comparison or sum needs
     * parsing first.
     */
    String unit_mes, price, mrp, stock, offer_price, offer_name, city_name;
    String pincode, hub_name, search_name;

    public String getUnit_mes() {
        return unit_mes;
    }

    public void setUnit_mes(String unit_mes) {
        this.unit_mes = unit_mes;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(String offer_price) {
        this.offer_price = offer_price;
    }

    public String getOffer_name() {
        return offer_name;
    }

    public void setOffer_name(String offer_name) {
        this.offer_name = offer_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getPincode() {
        return pincode;
    }

    public String getHub_name() {
        return hub_name;
    }

    public String getSearch_name() {
        return search_name;
    }

    public void setSearch_name(String search_name) {
        this.search_name = search_name;
    }
}
