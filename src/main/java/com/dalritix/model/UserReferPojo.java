/*
 * Plain holder for one referral: the friend's first and last name, email and pinNo, a message,
 * referedBy and referedDate. Each getter returns what its setter last stored, and referedDate is a
 * java.sql.Timestamp that reads as null until set.
 */
package com.dalritix.model;

import java.sql.Timestamp;

/**
 * Carries one referred friend and who referred them.
 */
public class UserReferPojo {

	private String firstName;
	private String lastName;
	private String email;
	private String pinNo;
	private String message;
	/**
	 * A String rather than a reference to another object, so it carries whatever identifier the
	 * caller puts in.
	 */
	private String referedBy;
	private Timestamp referedDate;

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
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPinNo() {
		return pinNo;
	}
	public void setPinNo(String pinNo) {
		this.pinNo = pinNo;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getReferedBy() {
		return referedBy;
	}
	public void setReferedBy(String referedBy) {
		this.referedBy = referedBy;
	}
	public Timestamp getReferedDate() {
		return referedDate;
	}
	public void setReferedDate(Timestamp referedDate) {
		this.referedDate = referedDate;
	}
}
