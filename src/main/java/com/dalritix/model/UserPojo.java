/*
 * Plain holder for one member's profile, used across several forms; it has no logic, and each
 * getter returns exactly what its setter last stored. The three list fields (hobbies,
 * childrensAge, pets) are kept by reference. A setter stores the list it is given and the getter
 * hands back that same list, so a caller's later changes to it show through the object. Unset
 * Strings, lists and emailedDate read as null, and the int fields as 0.
 */
package com.dalritix.model;

import java.sql.Timestamp;
import java.util.List;

/**
 * Carries a member through signup, verification and the admin lists.
 */
public class UserPojo {

	/**
	 * id is the numeric key and userId the String login name; they are separate values and nothing
	 * here keeps them in step.
	 */
	private int id;
	private String userId;
	private String password;
	private String firstName;
	private String lastName;
	private String email;
	/**
	 * A second email kept apart from email; neither is checked for format here.
	 */
	private String alternameEmail;
	private String memberShip;
	/**
	 * Held as a String and never parsed, so an empty PIN stays distinct from null.
	 */
	private String pinNo;
	private String address1;
	private String address2;
	private String city;
	private String state;
	private String county;
	private String zip;
	private String country;
	/**
	 * The home phone is kept as three separate String parts, and the office phone below has the
	 * same shape; no part is joined or checked here.
	 */
	private String HPhone1;
	private String HPhone2;
	private String HPhone3;
	private String OPhone1;
	private String OPhone2;
	private String OPhone3;
	/**
	 * A plain int set by the caller; nothing here adds to it or keeps it in step with any stored
	 * points.
	 */
	private int totalPoints;
	/**
	 * Multi-valued answers are Lists of Strings, and a null list and an empty one stay different
	 * states for the caller to handle.
	 */
	private List<String> hobbies;
	private String meritalStatus;
	private List<String> childrensAge;
	private List<String> pets;
	private String aboutYourSelf;
	/**
	 * java.sql.Timestamp holds nanoseconds and maps directly to a SQL TIMESTAMP when set on a JDBC
	 * statement.
	 */
	private Timestamp emailedDate;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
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
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAlternameEmail() {
		return alternameEmail;
	}
	public void setAlternameEmail(String alternameEmail) {
		this.alternameEmail = alternameEmail;
	}
	public String getMemberShip() {
		return memberShip;
	}
	public void setMemberShip(String memberShip) {
		this.memberShip = memberShip;
	}
	public String getPinNo() {
		return pinNo;
	}
	public void setPinNo(String pinNo) {
		this.pinNo = pinNo;
	}
	public String getAddress1() {
		return address1;
	}
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	public String getAddress2() {
		return address2;
	}
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public String getZip() {
		return zip;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getHPhone1() {
		return HPhone1;
	}
	/**
	 * The parameter has the field's own capitalised name, so this.HPhone1 is needed to reach the
	 * field.
	 */
	public void setHPhone1(String HPhone1) {
		this.HPhone1 = HPhone1;
	}
	public String getHPhone2() {
		return HPhone2;
	}
	public void setHPhone2(String HPhone2) {
		this.HPhone2 = HPhone2;
	}
	public String getHPhone3() {
		return HPhone3;
	}
	public void setHPhone3(String HPhone3) {
		this.HPhone3 = HPhone3;
	}
	public String getOPhone1() {
		return OPhone1;
	}
	public void setOPhone1(String OPhone1) {
		this.OPhone1 = OPhone1;
	}
	public String getOPhone2() {
		return OPhone2;
	}
	public void setOPhone2(String OPhone2) {
		this.OPhone2 = OPhone2;
	}
	public String getOPhone3() {
		return OPhone3;
	}
	public void setOPhone3(String OPhone3) {
		this.OPhone3 = OPhone3;
	}
	public int getTotalPoints() {
		return totalPoints;
	}
	public void setTotalPoints(int totalPoints) {
		this.totalPoints = totalPoints;
	}
	public List<String> getHobbies() {
		return hobbies;
	}
	public void setHobbies(List<String> hobbies) {
		this.hobbies = hobbies;
	}
	public String getMeritalStatus() {
		return meritalStatus;
	}
	public void setMeritalStatus(String meritalStatus) {
		this.meritalStatus = meritalStatus;
	}
	public List<String> getChildrensAge() {
		return childrensAge;
	}
	public void setChildrensAge(List<String> childrensAge) {
		this.childrensAge = childrensAge;
	}
	public List<String> getPets() {
		return pets;
	}
	public void setPets(List<String> pets) {
		this.pets = pets;
	}
	public String getAboutYourSelf() {
		return aboutYourSelf;
	}
	public void setAboutYourSelf(String aboutYourSelf) {
		this.aboutYourSelf = aboutYourSelf;
	}
	public Timestamp getEmailedDate() {
		return emailedDate;
	}
	public void setEmailedDate(Timestamp emailedDate) {
		this.emailedDate = emailedDate;
	}
}
