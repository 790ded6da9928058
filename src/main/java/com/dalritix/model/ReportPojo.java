/*
 * Plain holder for one report row. reason and insertDate are Strings, so any date formatting is
 * left to whoever fills them, and point reads as 0 until set.
 */
package com.dalritix.model;

/**
 * Carries one row of a member's points report.
 */
public class ReportPojo {

	private String reason;
	private int point;
	private String insertDate;

	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public int getPoint() {
		return point;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public String getInsertDate() {
		return insertDate;
	}
	public void setInsertDate(String insertDate) {
		this.insertDate = insertDate;
	}
}
