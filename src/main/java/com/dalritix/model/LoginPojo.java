/*
 * Plain holder with no logic: each getter returns what its setter last stored, so an unset int
 * reads as 0 and an unset String as null. The class keeps three separate identifiers: the ints id
 * and custId, and the String userID. Nothing here ties them together, so a caller must fill and
 * read each one on its own.
 */
package com.dalritix.model;

/**
 * Carries a login: the user name and password asked for, and the account that matches them.
 */
public class LoginPojo {

	private int id;
	private int custId;
	private String userID;
	private String password;
	private String email;
	private String firstName;
	private String lastName;
	/**
	 * loginFrom is stored as given; nothing here checks or limits its value.
	 */
	private String loginFrom;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCustId() {
		return custId;
	}
	public void setCustId(int custId) {
		this.custId = custId;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getLoginFrom() {
		return loginFrom;
	}
	public void setLoginFrom(String loginFrom) {
		this.loginFrom = loginFrom;
	}
}
