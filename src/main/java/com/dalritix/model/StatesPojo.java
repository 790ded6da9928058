/*
 * Plain holder for one state entry with a numeric id, a short name and a full name; each getter
 * returns what its setter last stored.
 */
package com.dalritix.model;

/**
 * Carries one state for the address forms.
 */
public class StatesPojo {

	private int id;
	private String shortName;
	private String state;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
