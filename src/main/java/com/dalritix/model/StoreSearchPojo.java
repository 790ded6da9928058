/*
 * Plain holder for the store search keys; each getter returns what its setter last stored.
 * catogoryId is an int, so an unset category reads as 0 rather than null, while the three name
 * keys read as null until set.
 */
package com.dalritix.model;

/**
 * Carries the store search's product, category, company and member keys.
 */
public class StoreSearchPojo {

	private String productName;
	private int catogoryId;
	private String companyName;
	private String memberName;

	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public int getCatogoryId() {
		return catogoryId;
	}
	public void setCatogoryId(int catogoryId) {
		this.catogoryId = catogoryId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
}
