/*
 * Holds one email template, its content, and integer ids for the template and its group. The
 * fields are public, so code may bypass the accessors, and ids that were never set are null.
 */
package com.dalritix.model;

public class EmailTempPojo {
	
	public Integer groupId;
	
	public String tempContent;
	
	public Integer tempId;

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public String getTempContent() {
		return tempContent;
	}

	public void setTempContent(String tempContent) {
		this.tempContent = tempContent;
	}

	public Integer getTempId() {
		return tempId;
	}

	public void setTempId(Integer tempId) {
		this.tempId = tempId;
	}
	
}
