/*
 * Holds five String values, each with a getter and setter. No field depends on another, and there
 * is no parsing, validation or default, so every unset value reads as null.
 */
package com.bralarex.vps.bean;

public class GKBean {

	private String customer;
	private String exStr;
	private String p;
	private String providerId;
	private String providerType;

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getExStr() {
		return exStr;
	}

	public void setExStr(String exStr) {
		this.exStr = exStr;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getProviderType() {
		return providerType;
	}

	public void setProviderType(String providerType) {
		this.providerType = providerType;
	}

}
