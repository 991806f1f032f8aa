/*
 * Holds one order as the text values it was given, plus its list of OrderData rows. Nothing is
 * parsed or checked: amounts, dates and flags stay Strings, and each setter only assigns, so any
 * field is null until it is set.
 */
package com.zenlatro.agroshopee.model;

import java.util.ArrayList;

/**
 * One placed order with its items.
 */
public class MyOrder {

    private String address;
    /**
     * Text, not a number; callers must parse it before any arithmetic.
     */
    private String amount;
    /**
     * Kept as received; no date parsing happens here.
     */
    private String cdate;
    private String city;
    private String contact;
    private String delivered;
    private String id;
    /**
     * The setter stores the list passed in and the getter returns that same list, so changes made
     * through it show in this order.
     */
    private ArrayList<OrderData> orderDataBeanArrayList;
    private String payment_mode;
    private String promocode;
    private String ship_id;
    private String state;
    /**
     * status, delivered and payment_mode are free text here; no set of allowed values is enforced.
     */
    private String status;
    /**
     * Snake_case names such as user_id and ship_id carry into the accessors too, as getUser_id and
     * getShip_id.
     */
    private String user_id;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDelivered() {
        return delivered;
    }

    public void setDelivered(String delivered) {
        this.delivered = delivered;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<OrderData> getOrderDataBeanArrayList() {
        return orderDataBeanArrayList;
    }

    public void setOrderDataBeanArrayList(ArrayList<OrderData> orderDataBeanArrayList) {
        this.orderDataBeanArrayList = orderDataBeanArrayList;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getPromocode() {
        return promocode;
    }

    public void setPromocode(String promocode) {
        this.promocode = promocode;
    }

    public String getShip_id() {
        return ship_id;
    }

    public void setShip_id(String ship_id) {
        this.ship_id = ship_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
