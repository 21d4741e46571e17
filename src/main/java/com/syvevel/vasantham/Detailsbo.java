package com.syvevel.vasantham;

/**
 * One item of a past order: its image, name, ordered quantity and unit price.
 */
public class Detailsbo {

    /**
     * All values are kept as text. DetailsAdapter needs order_qty and price to parse as numbers
     * for the line total.
     */
    String imageUrl, pname, order_qty, price;

    public Detailsbo(String imageUrl, String pname, String order_qty, String price) {
        this.imageUrl = imageUrl;
        this.pname = pname;
        this.order_qty = order_qty;
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPname() {
        return pname;
    }

    public String getOrder_qty() {
        return order_qty;
    }

    public String getPrice() {
        return price;
    }
}
