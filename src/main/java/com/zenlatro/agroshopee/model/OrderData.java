/*
 * Holds one ordered product together with the buyer's contact and shipping address, all as
 * strings. Product fields use a p prefix and buyer fields a u prefix, alongside an id, a product
 * id and gst figures. There is no computation here, so pTotalAmount, gstAmt and the price fields
 * hold only what callers set, and every field is null until set.
 */
package com.zenlatro.agroshopee.model;

public class OrderData{
    /**
     * The fields are package-private, so same-package code can write them directly. With pPrice
     * "100" and pQuantity "2", this class does not set pTotalAmount to "200".
     */
    String id, productId,pName,pPrice,pDisPrice,pTotalAmount,pQuantity,pImage,pSize,pDealerPrice,
            gstTax,gstAmt,uContact,uShippingAddress,uShippingState,uShippingCity,uZipCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGst_tax() {
        return gstTax;
    }

    public void setGst_tax(String gstTax) {
        this.gstTax = gstTax;
    }

    public String getGst_amt() {
        return gstAmt;
    }

    public void setGst_amt(String gstAmt) {
        this.gstAmt = gstAmt;
    }

    public String getpSize() {
        return pSize;
    }

    public void setpSize(String pSize) {
        this.pSize = pSize;
    }

    /**
     * Several accessors differ from their field names, such as getpDealer_Price for pDealerPrice,
     * getpDis_price for pDisPrice, getpTotal_amount for pTotalAmount and getProduct_id for
     * productId, so mapping by property name follows these spellings.
     */
    public String getpDealer_Price() {
        return pDealerPrice;
    }

    public void setpDealer_Price(String pDealerPrice) {
        this.pDealerPrice = pDealerPrice;
    }

    public String getuZipCode() {
        return uZipCode;
    }

    public void setuZipCode(String uZipCode) {
        this.uZipCode = uZipCode;
    }

    public String getProduct_id() {
        return productId;
    }

    public void setProduct_id(String productId) {
        this.productId = productId;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getpPrice() {
        return pPrice;
    }

    public void setpPrice(String pPrice) {
        this.pPrice = pPrice;
    }

    public String getpDis_price() {
        return pDisPrice;
    }

    public void setpDis_price(String pDisPrice) {
        this.pDisPrice = pDisPrice;
    }

    public String getpImage() {
        return pImage;
    }

    public void setpImage(String pImage) {
        this.pImage = pImage;
    }

    public String getpTotal_amount() {
        return pTotalAmount;
    }

    public void setpTotal_amount(String pTotalAmount) {
        this.pTotalAmount = pTotalAmount;
    }

    public String getpQuantity() {
        return pQuantity;
    }

    public void setpQuantity(String pQuantity) {
        this.pQuantity = pQuantity;
    }

    /**
     * The contact and shipping fields are taken as given. uZipCode is text, so leading zeros are
     * kept, but nothing checks its length or digits.
     */
    public String getuContact() {
        return uContact;
    }

    public void setuContact(String uContact) {
        this.uContact = uContact;
    }

    public String getuShippingAddress() {
        return uShippingAddress;
    }

    public void setuShippingAddress(String uShippingAddress) {
        this.uShippingAddress = uShippingAddress;
    }

    public String getuShippingState() {
        return uShippingState;
    }

    public void setuShippingState(String uShippingState) {
        this.uShippingState = uShippingState;
    }

    public String getuShippingCity() {
        return uShippingCity;
    }

    public void setuShippingCity(String uShippingCity) {
        this.uShippingCity = uShippingCity;
    }

}
