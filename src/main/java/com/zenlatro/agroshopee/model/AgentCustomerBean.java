/*
 * Holds one customer row for an agent view: an id, name, city, mobile and total amount, all kept
 * as plain strings with no parsing or checks.
 */
package com.zenlatro.agroshopee.model;

public class AgentCustomerBean{
	String customerId;
	String customerName;
	String customerCity;
	String customerMobile;
	String  customerTotalAmount;


	/**
	 * The accessors for customerTotalAmount are spelled getCustome_totalamount and
	 * setCustome_totalamount, so bean-property tools see a property named custome_totalamount
	 * rather than customerTotalAmount.
	 */
	public String getCustome_totalamount() {
		return customerTotalAmount;
	}

	public void setCustome_totalamount(String customerTotalAmount) {
		this.customerTotalAmount = customerTotalAmount;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerCity() {
		return customerCity;
	}

	public void setCustomerCity(String customerCity) {
		this.customerCity = customerCity;
	}

	public String getCustomerMobile() {
		return customerMobile;
	}

	public void setCustomerMobile(String customerMobile) {
		this.customerMobile = customerMobile;
	}
}
