/*
 * Plain holder for one link with no logic: each getter returns what its setter last stored, so an
 * unset id reads as 0 and each String as null.
 */
package com.dalritix.model;

/**
 * Carries one of a member's links.
 */
public class LinksPojo {

	private int id;
	private String owner;
	private String link;
	private String url;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
