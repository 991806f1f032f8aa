/*
 * Pairs a delivery status id with its mode. Both are set once through the constructor, which takes
 * the id first, and are exposed only through getters.
 */
package com.zenlatro.agroshopee.model;

public class DeliveryStatusBean{
	String deliveryMode,deliveryStatusId;

	public DeliveryStatusBean(String deliveryStatusId, String deliveryMode) {
		this.deliveryMode = deliveryMode;
		this.deliveryStatusId = deliveryStatusId;
	}

	public String getDeliveryMode() {
		return deliveryMode;
	}

	public String getDeliveryStatusId() {
		return deliveryStatusId;
	}
}
