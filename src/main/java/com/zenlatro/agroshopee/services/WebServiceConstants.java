/*
 * Builds every server address from one base that is fixed when the class loads. URL serves the API
 * endpoints and two further prefixes serve image files. The endpoint names are bare path segments
 * that callers append to URL.
 */
package com.zenlatro.agroshopee.services;

/**
 * Addresses of the shop server. The base address is the shop's own host unless the system
 * property "agroshopee.server" names another one (runs and tests point it at this machine).
 * Every endpoint is posted to URL + its name.
 */
public class WebServiceConstants {

    /**
     * The property is read once, during class initialization, so setting it after the class has
     * loaded changes nothing. The base must end with "/", because the paths below are joined
     * without a separator: a base of X/ gives X/api/.
     */
    public static final String BASE = System.getProperty("agroshopee.server", "http://farmstore.example/");
    /**
     * The endpoint names have no leading slash, so URL must keep its trailing "/"; URL + SEARCH
     * ends in "api/search".
     */
    public static final String URL = BASE + "api/";
    /**
     * IMAGEURI and USERIMAGEURL are prefixes for image file names, not endpoints.
     */
    public static final String IMAGEURI = BASE + "images/";
    public static final String USERIMAGEURL = BASE + "images/users/";

    /**
     * Each value is used verbatim as the last path segment, so renaming a constant is harmless,
     * but editing its string changes the address requested.
     */
    public static final String LOGIN = "login";
    public static final String SIGNUP = "signup";
    public static final String OTPCONFIRMATION = "otpConfirmation";
    public static final String RESENDOTP = "resendOtp";
    public static final String FORGOTPASSWORD = "forgotPassword";
    public static final String HOMEDATA = "homeData";
    public static final String SLIDERIMAGE = "sliderImage";
    public static final String PORMOCODE = "promoCode";
    public static final String SEARCH = "search";
    public static final String CATEGORYLIST = "categoryList";
    public static final String PRODUCT_LIST = "productList";
    public static final String ADDTOFACVORITES = "addToFavorites";
    public static final String STATELIST = "stateList";
    public static final String CITYLIST = "cityList";
    public static final String SENDORDER = "sendOrder";
    public static final String MYORDER = "myOrder";
    public static final String CANCEL_ORDER = "cancelOrder";
    public static final String ASSIGNORDER = "assignOrder";
    public static final String ASSIGN_ORDERDETAIL = "assignOrderDetail";
    public static final String DELIVERYSTATUS = "deliveryStatus";
    public static final String WRITE_NOTIFICATION = "writeNotification";
    public static final String PRIVACY_POLICY = "privacy_policy";
    public static final String TERMS_CONDITION = "terms_condition";
    public static final String ABOUT_US = "about_us";
    public static final String RETURN_POLICY = "return_policy";
    public static final String PRODUCT_DETAIL = "productDetail";
    public static final String UPDATE_PROFILE = "updateProfile";
    public static final String CHANGE_PASSWORD = "changePassword";
    public static final String AGENT_CUSTOMERS = "agentCustomers";
    public static final String AGENT_CUSTOMER_ORDERS = "agentCustomerOrders";
    public static final String GALLERY = "gallery";
}
