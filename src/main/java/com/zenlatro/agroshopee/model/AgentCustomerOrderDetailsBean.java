/*
 * Holds one payment entry of a date, an amount and an incentive, all kept as unparsed strings that
 * stay null until set.
 */
package com.zenlatro.agroshopee.model;

public class AgentCustomerOrderDetailsBean{
	String payDate;
	String amount;
	String incentive;

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getIncentive() {
		return incentive;
	}

	public void setIncentive(String incentive) {
		this.incentive = incentive;
	}
}
