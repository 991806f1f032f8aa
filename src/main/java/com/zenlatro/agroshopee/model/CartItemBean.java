/*
 * Holds one cart entry as a serializable set of text fields. They cover the product, the user, its
 * category and subcategory, prices and tax figures, dates and times, service details and member
 * limits. Every field is a private String reached only through its own getter and setter. Nothing
 * is parsed, validated or derived, and each field is null until its setter runs. Callers that need
 * numbers or dates must parse the text themselves and handle null, empty or malformed values.
 */
package com.zenlatro.agroshopee.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or renaming any field changes that value, and cart entries serialized before the change
 * then fail to deserialize with InvalidClassException.
 */
public class CartItemBean implements Serializable {
    /**
     * Each accessor repeats its field name exactly after get or set, so renaming a field means
     * renaming both of its accessors to keep them paired.
     */
    private String COLUMN_MENUID;
    private String COLUMN_ID;
    private String COLUMN_PRODUCT_ID;
    private String COLUMN_PRODUCT_NAME;
    private String COLUMN_USERID;
    private String COLUMN_USER_NAME;
    private String COLUMN_CATEGORY_ID;
    private String COLUMN_CATNAME;
    private String COLUMN_MENUITEMS;
    private String COLUMN_PRICE;
    private String COLUMN_QUANTITY;
    /**
     * COLUMN_DATE, COLUMN_TIME and COLUMN_CURRENT_DATE are free text with no enforced format, so
     * comparing or sorting them needs a parse using whatever format the writer used.
     */
    private String COLUMN_DATE;
    private String COLUMN_TIME;
    /**
     * The price fields COLUMN_PRICE, COLUMN_DISCOUNT_PRICE, COLUMN_DEALER_PRICE, COLUMN_DISCOUNT
     * and COLUMN_TOTAL_PRICE are independent of each other. Setting COLUMN_QUANTITY to "3" with
     * COLUMN_PRICE "100" leaves COLUMN_TOTAL_PRICE at its previous value instead of "300", so
     * whoever changes a quantity or price must also set the total.
     */
    private String COLUMN_TOTAL_PRICE;
    private String COLUMN_ORDER_TYPE;
    private String COLUMN_DISCOUNT_PRICE;
    private String COLUMN_CITY;
    /**
     * The promo code and payment status are opaque strings; no accepted values are defined here,
     * so any text, including an empty string, is stored.
     */
    private String COLUMN_PROMOCODE;
    private String COLUMN_PAYMENT_STATUS;
    private String COLUMN_SUBCATEGORY_NAME;
    private String COLUMN_SUBCATEGORY_ID;
    /**
     * COLUMN_IMAGE_URL is stored as given, with no check that it is a well-formed URL.
     */
    private String COLUMN_IMAGE_URL;
    private String COLUMN_CURRENT_DATE;
    /**
     * The member limits are unrelated strings: a minimum of "5" with a maximum of "2" is accepted,
     * because no setter compares them.
     */
    private String COLUMN_MINIMUM_MEMBER;
    private String COLUMN_MAXIMUM_MEMBER;
    /**
     * COLUMN_SERVICE_TYPE, COLUMN_SERVICE_NAME and COLUMN_SERVICE_ID sit beside the product
     * fields. An entry may carry both sets, since nothing here makes them exclusive.
     */
    private String COLUMN_SERVICE_TYPE;
    private String COLUMN_SERVICE_NAME;
    private String COLUMN_SERVICE_ID;
    private String COLUMN_DESCRIPTION;
    /**
     * COLUMN_GST_PER and COLUMN_GST_AMT are stored separately; changing one recomputes neither the
     * other nor COLUMN_TOTAL_PRICE.
     */
    private String COLUMN_GST_PER;
    private String COLUMN_GST_AMT;
    private String COLUMN_DISCOUNT;
    private String COLUMN_DEALER_PRICE;
    private String COLUMN_SIZE;
    /**
     * The millisecond time is kept as text. Compared as strings, "999" sorts after "1000", so
     * order entries by it only after parsing it to a number, and note that Long.parseLong throws
     * NumberFormatException on null or empty input.
     */
    private String COLUMN_TIME_MILISECOND;

    public String getCOLUMN_SIZE() {
        return COLUMN_SIZE;
    }

    public void setCOLUMN_SIZE(String COLUMN_SIZE) {
        this.COLUMN_SIZE = COLUMN_SIZE;
    }

    public String getCOLUMN_TIME_MILISECOND() {
        return COLUMN_TIME_MILISECOND;
    }

    public void setCOLUMN_TIME_MILISECOND(String COLUMN_TIME_MILISECOND) {
        this.COLUMN_TIME_MILISECOND = COLUMN_TIME_MILISECOND;
    }

    public String getCOLUMN_DESCRIPTION() {
        return COLUMN_DESCRIPTION;
    }

    public void setCOLUMN_DESCRIPTION(String COLUMN_DESCRIPTION) {
        this.COLUMN_DESCRIPTION = COLUMN_DESCRIPTION;
    }

    public String getCOLUMN_SERVICE_ID() {
        return COLUMN_SERVICE_ID;
    }

    public void setCOLUMN_SERVICE_ID(String COLUMN_SERVICE_ID) {
        this.COLUMN_SERVICE_ID = COLUMN_SERVICE_ID;
    }

    public String getCOLUMN_SERVICE_NAME() {
        return COLUMN_SERVICE_NAME;
    }

    public void setCOLUMN_SERVICE_NAME(String COLUMN_SERVICE_NAME) {
        this.COLUMN_SERVICE_NAME = COLUMN_SERVICE_NAME;
    }

    public String getCOLUMN_SERVICE_TYPE() {
        return COLUMN_SERVICE_TYPE;
    }

    public void setCOLUMN_SERVICE_TYPE(String COLUMN_SERVICE_TYPE) {
        this.COLUMN_SERVICE_TYPE = COLUMN_SERVICE_TYPE;
    }

    public String getCOLUMN_MINIMUM_MEMBER() {
        return COLUMN_MINIMUM_MEMBER;
    }

    public void setCOLUMN_MINIMUM_MEMBER(String COLUMN_MINIMUM_MEMBER) {
        this.COLUMN_MINIMUM_MEMBER = COLUMN_MINIMUM_MEMBER;
    }

    public String getCOLUMN_MAXIMUM_MEMBER() {
        return COLUMN_MAXIMUM_MEMBER;
    }

    public void setCOLUMN_MAXIMUM_MEMBER(String COLUMN_MAXIMUM_MEMBER) {
        this.COLUMN_MAXIMUM_MEMBER = COLUMN_MAXIMUM_MEMBER;
    }

    public String getCOLUMN_CURRENT_DATE() {
        return COLUMN_CURRENT_DATE;
    }

    public void setCOLUMN_CURRENT_DATE(String COLUMN_CURRENT_DATE) {
        this.COLUMN_CURRENT_DATE = COLUMN_CURRENT_DATE;
    }

    public String getCOLUMN_IMAGE_URL() {
        return COLUMN_IMAGE_URL;
    }

    public void setCOLUMN_IMAGE_URL(String COLUMN_IMAGE_URL) {
        this.COLUMN_IMAGE_URL = COLUMN_IMAGE_URL;
    }

    public String getCOLUMN_SUBCATEGORY_NAME() {
        return COLUMN_SUBCATEGORY_NAME;
    }

    public void setCOLUMN_SUBCATEGORY_NAME(String COLUMN_SUBCATEGORY_NAME) {
        this.COLUMN_SUBCATEGORY_NAME = COLUMN_SUBCATEGORY_NAME;
    }

    public String getCOLUMN_SUBCATEGORY_ID() {
        return COLUMN_SUBCATEGORY_ID;
    }

    public void setCOLUMN_SUBCATEGORY_ID(String COLUMN_SUBCATEGORY_ID) {
        this.COLUMN_SUBCATEGORY_ID = COLUMN_SUBCATEGORY_ID;
    }

    /**
     * COLUMN_MENUID, COLUMN_ID and COLUMN_PRODUCT_ID are set independently, and this class does
     * not tie them together, so an entry can carry ids that disagree with one another.
     */
    public String getCOLUMN_MENUID() {
        return COLUMN_MENUID;
    }

    public void setCOLUMN_MENUID(String COLUMN_MENUID) {
        this.COLUMN_MENUID = COLUMN_MENUID;
    }

    public String getCOLUMN_PRICE() {
        return COLUMN_PRICE;
    }

    public void setCOLUMN_PRICE(String COLUMN_PRICE) {
        this.COLUMN_PRICE = COLUMN_PRICE;
    }

    public String getCOLUMN_ID() {
        return COLUMN_ID;
    }

    public void setCOLUMN_ID(String COLUMN_ID) {
        this.COLUMN_ID = COLUMN_ID;
    }

    public String getCOLUMN_PRODUCT_ID() {
        return COLUMN_PRODUCT_ID;
    }

    public void setCOLUMN_PRODUCT_ID(String COLUMN_PRODUCT_ID) {
        this.COLUMN_PRODUCT_ID = COLUMN_PRODUCT_ID;
    }

    public String getCOLUMN_PRODUCT_NAME() {
        return COLUMN_PRODUCT_NAME;
    }

    public void setCOLUMN_PRODUCT_NAME(String COLUMN_PRODUCT_NAME) {
        this.COLUMN_PRODUCT_NAME = COLUMN_PRODUCT_NAME;
    }

    public String getCOLUMN_USERID() {
        return COLUMN_USERID;
    }

    public void setCOLUMN_USERID(String COLUMN_USERID) {
        this.COLUMN_USERID = COLUMN_USERID;
    }

    public String getCOLUMN_USER_NAME() {
        return COLUMN_USER_NAME;
    }

    public void setCOLUMN_USER_NAME(String COLUMN_USER_NAME) {
        this.COLUMN_USER_NAME = COLUMN_USER_NAME;
    }

    public String getCOLUMN_CATEGORY_ID() {
        return COLUMN_CATEGORY_ID;
    }

    public void setCOLUMN_CATEGORY_ID(String COLUMN_CATEGORY_ID) {
        this.COLUMN_CATEGORY_ID = COLUMN_CATEGORY_ID;
    }

    public String getCOLUMN_CATNAME() {
        return COLUMN_CATNAME;
    }

    public void setCOLUMN_CATNAME(String COLUMN_CATNAME) {
        this.COLUMN_CATNAME = COLUMN_CATNAME;
    }

    public String getCOLUMN_MENUITEMS() {
        return COLUMN_MENUITEMS;
    }

    public void setCOLUMN_MENUITEMS(String COLUMN_MENUITEMS) {
        this.COLUMN_MENUITEMS = COLUMN_MENUITEMS;
    }

    public String getCOLUMN_QUANTITY() {
        return COLUMN_QUANTITY;
    }

    public void setCOLUMN_QUANTITY(String COLUMN_QUANTITY) {
        this.COLUMN_QUANTITY = COLUMN_QUANTITY;
    }

    public String getCOLUMN_DATE() {
        return COLUMN_DATE;
    }

    public void setCOLUMN_DATE(String COLUMN_DATE) {
        this.COLUMN_DATE = COLUMN_DATE;
    }

    public String getCOLUMN_TIME() {
        return COLUMN_TIME;
    }

    public void setCOLUMN_TIME(String COLUMN_TIME) {
        this.COLUMN_TIME = COLUMN_TIME;
    }

    public String getCOLUMN_TOTAL_PRICE() {
        return COLUMN_TOTAL_PRICE;
    }

    public void setCOLUMN_TOTAL_PRICE(String COLUMN_TOTAL_PRICE) {
        this.COLUMN_TOTAL_PRICE = COLUMN_TOTAL_PRICE;
    }

    public String getCOLUMN_ORDER_TYPE() {
        return COLUMN_ORDER_TYPE;
    }

    public void setCOLUMN_ORDER_TYPE(String COLUMN_ORDER_TYPE) {
        this.COLUMN_ORDER_TYPE = COLUMN_ORDER_TYPE;
    }

    public String getCOLUMN_DISCOUNT_PRICE() {
        return COLUMN_DISCOUNT_PRICE;
    }

    public void setCOLUMN_DISCOUNT_PRICE(String COLUMN_DISCOUNT_PRICE) {
        this.COLUMN_DISCOUNT_PRICE = COLUMN_DISCOUNT_PRICE;
    }

    public String getCOLUMN_CITY() {
        return COLUMN_CITY;
    }

    public void setCOLUMN_CITY(String COLUMN_CITY) {
        this.COLUMN_CITY = COLUMN_CITY;
    }

    public String getCOLUMN_PROMOCODE() {
        return COLUMN_PROMOCODE;
    }

    public void setCOLUMN_PROMOCODE(String COLUMN_PROMOCODE) {
        this.COLUMN_PROMOCODE = COLUMN_PROMOCODE;
    }

    public String getCOLUMN_PAYMENT_STATUS() {
        return COLUMN_PAYMENT_STATUS;
    }

    public void setCOLUMN_PAYMENT_STATUS(String COLUMN_PAYMENT_STATUS) {
        this.COLUMN_PAYMENT_STATUS = COLUMN_PAYMENT_STATUS;
    }

    public String getCOLUMN_GST_PER() {
        return COLUMN_GST_PER;
    }

    public void setCOLUMN_GST_PER(String COLUMN_GST_PER) {
        this.COLUMN_GST_PER = COLUMN_GST_PER;
    }

    public String getCOLUMN_GST_AMT() {
        return COLUMN_GST_AMT;
    }

    public void setCOLUMN_GST_AMT(String COLUMN_GST_AMT) {
        this.COLUMN_GST_AMT = COLUMN_GST_AMT;
    }

    public String getCOLUMN_DISCOUNT() {
        return COLUMN_DISCOUNT;
    }

    public void setCOLUMN_DISCOUNT(String COLUMN_DISCOUNT) {
        this.COLUMN_DISCOUNT = COLUMN_DISCOUNT;
    }

    public String getCOLUMN_DEALER_PRICE() {
        return COLUMN_DEALER_PRICE;
    }

    public void setCOLUMN_DEALER_PRICE(String COLUMN_DEALER_PRICE) {
        this.COLUMN_DEALER_PRICE = COLUMN_DEALER_PRICE;
    }
}
