/*
 * Describes one line item of an assigned order: the product, size, quantity, several price
 * figures, batch, mfg and expiry dates, status and gst values. All are strings that this class
 * neither parses nor relates to each other, and no date format is enforced.
 */
package com.zenlatro.agroshopee.model;

public class AssignedOrderInfoBean {
	/**
	 * No field is derived from another. With quantity "2" and price "50", totalAmount keeps
	 * whatever was last set rather than becoming "100", and gstAmt is not computed from gstTax.
	 * The fields are package-private and start null.
	 */
	String id, userId, shippedId, proId, size, productName, quantity, price, dealerPrice, disPrice, totalAmount, batch, mfgDate, expiryDate, status, cdate, gstAmt, gstTax;

	public String getGst_amt() {
		return gstAmt;
	}

	public void setGst_amt(String gstAmt) {
		this.gstAmt = gstAmt;
	}

	public String getGst_tax() {
		return gstTax;
	}

	public void setGst_tax(String gstTax) {
		this.gstTax = gstTax;
	}

	public String getShippedId() {
		return shippedId;
	}

	public void setShippedId(String shippedId) {
		this.shippedId = shippedId;
	}

	/**
	 * Accessor names do not always match field names, for example getProductname for productName,
	 * getUserid for userId and getPro_id for proId, so any mapping by property name sees the
	 * accessor spelling.
	 */
	public String getProductname() {
		return productName;
	}

	public void setProductname(String productName) {
		this.productName = productName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userId;
	}

	public void setUserid(String userId) {
		this.userId = userId;
	}

	public String getPro_id() {
		return proId;
	}

	public void setPro_id(String proId) {
		this.proId = proId;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDealer_price() {
		return dealerPrice;
	}

	public void setDealer_price(String dealerPrice) {
		this.dealerPrice = dealerPrice;
	}

	public String getDis_price() {
		return disPrice;
	}

	public void setDis_price(String disPrice) {
		this.disPrice = disPrice;
	}

	public String getTotal_amount() {
		return totalAmount;
	}

	public void setTotal_amount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public String getMfg_date() {
		return mfgDate;
	}

	public void setMfg_date(String mfgDate) {
		this.mfgDate = mfgDate;
	}

	public String getExpiry_date() {
		return expiryDate;
	}

	public void setExpiry_date(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCdate() {
		return cdate;
	}

	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
}
