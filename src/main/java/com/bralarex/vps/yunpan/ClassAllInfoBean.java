/*
 * Serializable value holder for one class record: an int school id, name and code strings, start,
 * end and sprint times plus an address kept as raw strings, an int registered value, and a checked
 * flag. No setter validates or converts anything, so unset strings stay null and unset ints stay
 * 0.
 */
package com.bralarex.vps.yunpan;

import java.io.Serializable;

public class ClassAllInfoBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after fields are added, because
	 * new fields then take their defaults.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Checked state, false until setIsCheck(true); its accessors are isCheck and setIsCheck.
	 */
	private boolean isCheck;

	private int schoolId;
	private String className;
	private String classCode;
	private String deptCode;
	/**
	 * Start and end times are stored as given, with no parsing or format check.
	 */
	private String classStartTime;
	private String classEndTime;
	private String printAddress;

	private String classSprintTime;
	/**
	 * No range check is applied; the value is 0 until it is set.
	 */
	private int registered;

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public void setClassStartTime(String classStartTime) {
		this.classStartTime = classStartTime;
	}

	public void setClassEndTime(String classEndTime) {
		this.classEndTime = classEndTime;
	}

	public void setPrintAddress(String printAddress) {
		this.printAddress = printAddress;
	}

	public void setClassSprintTime(String classSprintTime) {
		this.classSprintTime = classSprintTime;
	}

	public void setRegistered(int registered) {
		this.registered = registered;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public String getClassName() {
		return className;
	}

	public String getClassCode() {
		return classCode;
	}

	public String getDeptCode() {
		return deptCode;
	}

	public String getClassStartTime() {
		return classStartTime;
	}

	public String getClassEndTime() {
		return classEndTime;
	}

	public String getPrintAddress() {
		return printAddress;
	}

	public String getClassSprintTime() {
		return classSprintTime;
	}

	public int getRegistered() {
		return registered;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

}
