/*
 * Carries one hit of a global directory search as five groups of fields: a person with name and
 * address, a company with name and address, a product, a service and a topic, each paired with a
 * boolean found flag. The class has no logic. Every field is private and reached only through a
 * plain getter and setter that store and return the value unchanged, so nulls pass through and the
 * flags stay false until a setter changes them. Nothing ties the groups together, so a caller may
 * fill any mix of them in one object.
 */
package com.dalritix.model;

public class DirGlobalSearchPojo {

	private String firstName;
	private String lastName;
	private String addOne;
	private String city;
	private String county;
	private String state;
	private String zipCode;
	/**
	 * Marks whether the person fields above hold a match, but it is independent of the strings, so
	 * it can be true while they are null or false while they hold values.
	 */
	private boolean userFound;
	
	/**
	 * In the company group, the underscore in comp_name carries into its accessor names,
	 * getComp_name and setComp_name, and that is the name a JavaBeans property lookup must use.
	 */
	private String comp_name;
	private String compAddOne;
	private String compCity;
	private String compCounty;
	private String compState;
	private String compZipCode;
	private boolean compFound;
	
	private String proName;
	private String proShortDesc;
	private boolean prodFound;
	
	private String srvName;
	private String srvShortDesc;
	private boolean srvFound;
	
	private String topicName;
	private String topicDesc;
	private boolean topicFound;
	
	
	/**
	 * Accessors are ordered by property name rather than by group, so the get and set pair for a
	 * field is found alphabetically.
	 */
	public String getAddOne() {
		return addOne;
	}
	public void setAddOne(String addOne) {
		this.addOne = addOne;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getComp_name() {
		return comp_name;
	}
	public void setComp_name(String comp_name) {
		this.comp_name = comp_name;
	}
	public String getCompAddOne() {
		return compAddOne;
	}
	public void setCompAddOne(String compAddOne) {
		this.compAddOne = compAddOne;
	}
	public String getCompCity() {
		return compCity;
	}
	public void setCompCity(String compCity) {
		this.compCity = compCity;
	}
	public String getCompCounty() {
		return compCounty;
	}
	public void setCompCounty(String compCounty) {
		this.compCounty = compCounty;
	}
	public boolean isCompFound() {
		return compFound;
	}
	public void setCompFound(boolean compFound) {
		this.compFound = compFound;
	}
	public String getCompState() {
		return compState;
	}
	public void setCompState(String compState) {
		this.compState = compState;
	}
	public String getCompZipCode() {
		return compZipCode;
	}
	public void setCompZipCode(String compZipCode) {
		this.compZipCode = compZipCode;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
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
	public boolean isProdFound() {
		return prodFound;
	}
	public void setProdFound(boolean prodFound) {
		this.prodFound = prodFound;
	}
	public String getProName() {
		return proName;
	}
	public void setProName(String proName) {
		this.proName = proName;
	}
	public String getProShortDesc() {
		return proShortDesc;
	}
	public void setProShortDesc(String proShortDesc) {
		this.proShortDesc = proShortDesc;
	}
	public boolean isSrvFound() {
		return srvFound;
	}
	public void setSrvFound(boolean srvFound) {
		this.srvFound = srvFound;
	}
	public String getSrvName() {
		return srvName;
	}
	public void setSrvName(String srvName) {
		this.srvName = srvName;
	}
	public String getSrvShortDesc() {
		return srvShortDesc;
	}
	public void setSrvShortDesc(String srvShortDesc) {
		this.srvShortDesc = srvShortDesc;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getTopicDesc() {
		return topicDesc;
	}
	public void setTopicDesc(String topicDesc) {
		this.topicDesc = topicDesc;
	}
	public boolean isTopicFound() {
		return topicFound;
	}
	public void setTopicFound(boolean topicFound) {
		this.topicFound = topicFound;
	}
	public String getTopicName() {
		return topicName;
	}
	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
	public boolean isUserFound() {
		return userFound;
	}
	public void setUserFound(boolean userFound) {
		this.userFound = userFound;
	}
	public String getZipCode() {
		return zipCode;
	}
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	
}
