package com.dalritix.model;

/**
 * Carries the directory's search key and sort order.
 */
public class DirectorySearchPojo {

	private String searchKey;
	private String order;

	public String getSearchKey() {
		return searchKey;
	}
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
}
