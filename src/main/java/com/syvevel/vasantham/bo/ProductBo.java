/*
 * Carries one product record, plus category, offer, wishlist and vendor details, as a flat set of
 * mutable fields read and written one by one through getters and setters. No field is computed
 * from another and none is checked, so every value, including prices and counts held as strings,
 * is stored as given and must be parsed by the caller. There is only the default constructor, so a
 * new object starts with null strings, zero ints and false booleans until each setter is called.
 */
package com.syvevel.vasantham.bo;

import java.util.ArrayList;

public class ProductBo {
    /**
     * These fields have no access modifier, so any class in the bo package can read or write them
     * directly without going through the setters.
     */
    String proid, proname, procat, proprice,  brandid,catid,typeid;
    /**
     * The vendor fields here repeat those of Vendorlistbo as separate copies; setting one on a
     * ProductBo leaves any Vendorlistbo untouched, and the reverse holds too.
     */
    String proqty,city,pincode,phone,email,ownername,website,outlets,primaryaddress,license,fssai,shoppictures1,shoppictures2,shoppictures3,vendorid,vendorname,rating;
    /**
     * The pcat fields are independent of catid, subcatid, cat_name and cat_img below; no setter
     * keeps any of them in step with another.
     */
    String pcatimg, pcatname,pcatid,psubcatid;
    private String cat_name;
    /**
     * Defaults to 0 until setProcount is called; it is an int, unlike proqty, which is kept as a
     * string.
     */
    int procount;
    /**
     * Both default to false; prowish is separate from the int wish and the string wishh, and
     * changing one does not touch the others.
     */
    boolean visible,prowish;
    /**
     * Several price-like values live side by side here and below (proprice, price, mrp,
     * offer_price, offprice, proofamt, proamt), each with its own setter; none is derived from
     * another, so a caller that changes one must set any others it relies on.
     */
    String offer,procommission,offend,offstart,prodesc,prolike,unit_mes,open,price,mrp,offer_price,offer_name,proimg,proofamt,proamt;
    /**
     * Private, unlike most fields, so these can be changed from outside the class only through
     * their setters.
     */
    private String department,subcatid,gst,out_of_stock;

    String protype,protodyoff,proweight;
    /**
     * Both default to 0; userlike is independent of the string userlikee, so code reading one does
     * not see values stored in the other.
     */
    int userlike,wish;
    String wishh,userlikee;
    String specification;
    private String cat_img,dept_id;
    String details;
    /**
     * stock and out_of_stock are separate strings; neither setter changes the other.
     */
    String stock;
    private String pos;
    private String offprice;
    /**
     * Public, so it can also be replaced directly without setSpin_data.
     */
    public ArrayList<Pojo> spin_data;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to or clearing the result
     * changes this object's data.
     */
    public ArrayList<Pojo> getSpin_data() {
        return spin_data;
    }

    /**
     * Stores the given list by reference, so later changes the caller makes to that list show up
     * here; null is accepted.
     */
    public void setSpin_data(ArrayList<Pojo> spin_data) {
        this.spin_data = spin_data;
    }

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

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getProcommission() {
        return procommission;
    }

    public void setProcommission(String procommission) {
        this.procommission = procommission;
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

    public String getProcat() {
        return procat;
    }

    public void setProcat(String procat) {
        this.procat = procat;
    }

    public String getProprice() {
        return proprice;
    }

    public void setProprice(String proprice) {
        this.proprice = proprice;
    }





    /**
     * Returns 0 for an object whose count was never set.
     */
    public int getProcount() {
        return procount;
    }

    /**
     * Accepts any int, including negatives; no bound is enforced.
     */
    public void setProcount(int procount) {
        this.procount = procount;
    }

    public String getProqty() {
        return proqty;
    }

    public void setProqty(String proqty) {
        this.proqty = proqty;
    }

    public String getPsubcatid() {
        return psubcatid;
    }

    public void setPsubcatid(String psubcatid) {
        this.psubcatid = psubcatid;
    }

    public String getPcatimg() {
        return pcatimg;
    }

    public void setPcatimg(String pcatimg) {
        this.pcatimg = pcatimg;
    }

    public String getPcatid() {
        return pcatid;
    }

    public void setPcatid(String pcatid) {
        this.pcatid = pcatid;
    }

    public String getPcatname() {
        return pcatname;
    }

    public void setPcatname(String pcatname) {
        this.pcatname = pcatname;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getProtype() {
        return protype;
    }

    public void setProtype(String protype) {
        this.protype = protype;
    }

    /**
     * False until setVisible(true) is called.
     */
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getOffend() {
        return offend;
    }

    public void setOffend(String offend) {
        this.offend = offend;
    }

    public String getOffstart() {
        return offstart;
    }

    public void setOffstart(String offstart) {
        this.offstart = offstart;
    }

    public String getProdesc() {
        return prodesc;
    }

    public void setProdesc(String prodesc) {
        this.prodesc = prodesc;
    }

    public int getUserlike() {
        return userlike;
    }

    /**
     * Any int is accepted; the object does not keep userlike and userlikee in agreement.
     */
    public void setUserlike(int userlike) {
        this.userlike = userlike;
    }

    public int getWish() {
        return wish;
    }

    public void setWish(int wish) {
        this.wish = wish;
    }

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getProweight() {
        return proweight;
    }

    public void setProweight(String proweight) {
        this.proweight = proweight;
    }

    public String getProtodyoff() {
        return protodyoff;
    }

    public void setProtodyoff(String protodyoff) {
        this.protodyoff = protodyoff;
    }

    public String getProlike() {
        return prolike;
    }

    public void setProlike(String prolike) {
        this.prolike = prolike;
    }

    public String getDepartment() {
        return department;
    }

    /**
     * Kept as a string like the other fields; nothing here parses or checks it.
     */
    public String getPos() {
        return pos;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getOffprice() {
        return offprice;
    }

    public void setOffprice(String offprice) {
        this.offprice = offprice;
    }

    public String getSubcatid() {
        return subcatid;
    }

    public void setSubcatid(String subcatid) {
        this.subcatid = subcatid;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    /**
     * Held as a string rather than a boolean, so the caller decides what text counts as out of
     * stock.
     */
    public String getOut_of_stock() {
        return out_of_stock;
    }

    public void setOut_of_stock(String out_of_stock) {
        this.out_of_stock = out_of_stock;
    }

    public String getProimg() {
        return proimg;
    }

    public void setProimg(String proimg) {
        this.proimg = proimg;
    }

    public String getProofamt() {
        return proofamt;
    }

    public void setProofamt(String proofamt) {
        this.proofamt = proofamt;
    }

    public String getProamt() {
        return proamt;
    }

    public void setProamt(String proamt) {
        this.proamt = proamt;
    }

    /**
     * Reads the boolean prowish, not wish or wishh.
     */
    public boolean isProwish() {
        return prowish;
    }

    public void setProwish(boolean prowish) {
        this.prowish = prowish;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_img() {
        return cat_img;
    }

    public void setCat_img(String cat_img) {
        this.cat_img = cat_img;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getUserlikee() {
        return userlikee;
    }

    public void setUserlikee(String userlikee) {
        this.userlikee = userlikee;
    }

    public String getWishh() {
        return wishh;
    }

    public void setWishh(String wishh) {
        this.wishh = wishh;
    }

    public String getVendorname() {
        return vendorname;
    }

    public void setVendorname(String vendorname) {
        this.vendorname = vendorname;
    }


    public String getVendorid() {
        return vendorid;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
    }


    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOwnername() {
        return ownername;
    }

    public void setOwnername(String ownername) {
        this.ownername = ownername;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getOutlets() {
        return outlets;
    }

    public void setOutlets(String outlets) {
        this.outlets = outlets;
    }

    public String getPrimaryaddress() {
        return primaryaddress;
    }

    public void setPrimaryaddress(String primaryaddress) {
        this.primaryaddress = primaryaddress;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getFssai() {
        return fssai;
    }

    public void setFssai(String fssai) {
        this.fssai = fssai;
    }

    public String getShoppictures1() {
        return shoppictures1;
    }

    public void setShoppictures1(String shoppictures1) {
        this.shoppictures1 = shoppictures1;
    }

    public String getShoppictures2() {
        return shoppictures2;
    }

    public void setShoppictures2(String shoppictures2) {
        this.shoppictures2 = shoppictures2;
    }

    public String getShoppictures3() {
        return shoppictures3;
    }

    public void setShoppictures3(String shoppictures3) {
        this.shoppictures3 = shoppictures3;
    }



    /**
     * Named in lower case as getrating and setrating, unlike the other accessors; callers must use
     * these exact names.
     */
    public String getrating() {
        return rating;
    }
    public void setrating(String rating) {
        this.rating = rating;
    }


}
