package com.syvevel.vasantham.common;

/**
 * Addresses of the shop's server. Every URL rests on one base URL, read from the system property
 * "vasantham.server"; without it the app talks to the server on this machine (127.0.0.1:8080).
 */
public class Appconstants {

    /**
     * The base URL is read once, when the class loads, and every constant below is built from it,
     * so setting the property later changes nothing. It must end in "/" because paths are appended
     * with no separator.
     */
    public static final String BASE_URL = System.getProperty("vasantham.server", "http://127.0.0.1:8080/");

    // One URL serves many calls, told apart by the "type" key of the posted JSON
    public static final String POVA_REGISTER = BASE_URL + "register";
    public static final String POVA_LISTADDRESSES = BASE_URL + "listaddresses";
    public static final String POVA_ADDADDRESS = BASE_URL + "addaddress";
    public static final String LOGIN = BASE_URL + "login";
    public static final String POVA_LOGIN = BASE_URL + "otplogin";
    public static final String POVA_OTP = BASE_URL + "otp";
    public static final String FORGOT_API = BASE_URL + "forgot?email=";
    public static final String CHANGE_PASSWORD = BASE_URL + "changepassword";
    public static final String GET_PROFILE = BASE_URL + "profile";
    public static final String GET_JEWEL_PROFILE = BASE_URL + "jewelprofile?email=";
    public static final String PROFILE_UPDATE = BASE_URL + "profileupdate";
    public static final String UPDATE_PROFILE = BASE_URL + "updateprofile";
    public static final String GET_HOME = BASE_URL + "home";
    public static final String GET_HOME_CATEGLIST = BASE_URL + "homecategories";
    public static final String POVA_MARQUE = BASE_URL + "marquee";
    public static final String POVA_EXPLORE = BASE_URL + "explore";
    public static final String POVA_CATEGORYLIST = BASE_URL + "categorylist";
    public static final String GET_SUBCATEGORY_LIST = BASE_URL + "subcategorylist";
    public static final String GET_PRODUCT_LIST = BASE_URL + "productlist";
    public static final String NEW_ARRIVEL_LIST = BASE_URL + "newarrivals?id=";
    public static final String POVA_SINGLEPRODUCT = BASE_URL + "singleproduct";
    public static final String POVA_RELATEDTASK = BASE_URL + "related";
    public static final String LIKE_API = BASE_URL + "like";
    public static final String WISH_API = BASE_URL + "wish";
    public static final String POVA_VENDORLIST = BASE_URL + "vendorlist";
    public static final String POVA_MYORDER_DETAILS = BASE_URL + "orderdetails";
    public static final String POVA_MAPS = BASE_URL + "maps";
    public static final String POVA_REVIEW = BASE_URL + "review";
    public static final String SAVE_TRANSACTION = BASE_URL + "savetransaction?transaction_id=";
    public static final String PAYMENT_HASH = BASE_URL + "paymenthash";
    public static final String SEARCH_PRODUCTS = BASE_URL + "searchproducts";
    public static final String ADD_SALES = BASE_URL + "addsales";
    public static final String MY_COMMISSION = BASE_URL + "mycommission";
    public static final String COMISSION_LIST = BASE_URL + "commissionlist";
    public static final String TDS_LIST = BASE_URL + "tdslist";
    public static final String USERFUNDPAY = BASE_URL + "userfundpay";
    public static final String TREE_CHECK = BASE_URL + "treecheck";
    public static final String ADD_NEW_TREE_USER = BASE_URL + "addtreeuser";
    public static final String VENDOREVEVTS = BASE_URL + "vendorevents";
    public static final String VENDORSPLITEVEVTS = BASE_URL + "vendorsplitevents";
    public static final String EVENT_PARTICIPATE = BASE_URL + "eventparticipate";
    public static final String EVENT_PARTICIPATE1 = BASE_URL + "eventparticipatedetails";

    // Image folders: the server hands out file names, the app puts these in front of them
    public static final String POVA_IMAGEDOMAIN = BASE_URL + "images/";
    /**
     * Three names give the same folder, so a change of folder has to be made to each.
     */
    public static final String DOFIRST_DOMAIN = BASE_URL + "images/";
    public static final String DOFIRST_IMAGE_DOMAIN = BASE_URL + "images/";
    public static final String VENDOREVENTSIMAGEDOMAIN = BASE_URL + "images/events/";

    // Image host for uploads: no real account; the settings after the cloud name send its
    // uploads to the server's own image host. The app holds no API secret: it uploads unsigned,
    // under the account's upload preset
    public static final String CLOUD_NAME = "vasantham?upload_prefix=" + BASE_URL + "cloud";
    /**
     * Unsigned uploads are accepted only under this preset name, so it must match the one set up
     * on the image host.
     */
    public static final String CLOUD_UPLOAD_PRESET = "vasantham_app";
    public static final String DASHBOARD_UPDATE_APK = BASE_URL + "files/vasantham.apk";
    /**
     * The trailing "?" lets callers append the query parameters directly.
     */
    public static final String APP_VERSION = BASE_URL + "app/version.php?"; // the version checks of LoginActivity, LoginPage and the dashboard
}
