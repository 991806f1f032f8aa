/*
 * Groups an assigned order's header with its list of AssignedOrderInfoBean line items; the header
 * holds the customer, contact, address, amount and status values as strings. Nothing here computes
 * or checks values: totalAmount is stored as given and is not derived from the items, so changing
 * the items leaves totalAmount as it was.
 */
package com.zenlatro.agroshopee.model;

import java.util.ArrayList;

public class AssigneOrderBean{
	/**
	 * These fields are package-private, so code in this package can set them without going through
	 * the setters; every field starts null.
	 */
	String assignedOrderId,customerName,contactNo,totalAmount,deliveryStatus,state,city,emailId,mobile,address,pincode,changedStatus;
	ArrayList<AssignedOrderInfoBean> assignedOrderInfosList;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmailid() {
        return emailId;
    }

    public void setEmailid(String emailId) {
        this.emailId = emailId;
    }

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPincode() {
		return pincode;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public String getChangedtatus() {
		return changedStatus;
	}

	public void setChangedtatus(String changedStatus) {
		this.changedStatus = changedStatus;
	}


	public String getDelivery_status() {
		return deliveryStatus;
	}

	public void setDelivery_status(String deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}


	public String getAssigned_order_id() {
		return assignedOrderId;
	}

	public void setAssigned_order_id(String assignedOrderId) {
		this.assignedOrderId = assignedOrderId;
	}

	public String getCustomer_Name() {
		return customerName;
	}

	public void setCustomer_Name(String customerName) {
		this.customerName = customerName;
	}

	public String getContact_no() {
		return contactNo;
	}

	public void setContact_no(String contactNo) {
		this.contactNo = contactNo;
	}

	public String getTotal_amount() {
		return totalAmount;
	}

	public void setTotal_amount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing items through it changes
	 * this bean; the list is null until setAssignedOrderInfosList runs.
	 */
	public ArrayList<AssignedOrderInfoBean> getAssignedOrderInfosList() {
		return assignedOrderInfosList;
	}

	public void setAssignedOrderInfosList(ArrayList<AssignedOrderInfoBean> assignedOrderInfosList) {
		this.assignedOrderInfosList = assignedOrderInfosList;
	}
}
