/*
 * Serializable value holder for one class listing, covering identifiers, schedule, address,
 * counts, fee, type, registration status and capacity, plus a checked flag. Each field has a plain
 * getter and setter with no validation, so a bean carries exactly what its caller set: unset
 * strings are null, the two capacity ints are 0 and the flag is false. toString prints only the
 * school id, name and code.
 */
package com.bralarex.vps.yunpan;

import java.io.Serializable;

public class ClassRoomBean implements Serializable {

	/**
	 * A fixed version id keeps previously serialized instances readable when fields are added,
	 * because the new fields simply take their defaults.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Checked state, false by default; its accessors are isChecked and setIsChecked.
	 */
	private boolean isChecked;
	private String className;
	private String classCode;
	private String xdfSchoolId;

	private String courseCode;
	/**
	 * Lesson count, dates, comment count, teacher score and fee are kept as strings, so a caller
	 * must parse them before doing arithmetic or comparisons, and null means never set.
	 */
	private String lessonCount;
	private String classStartDate;
	private String classEndDate;
	private String classAddress;
	private String classSprintTime;
	private String commentCount;
	private String teacherScore;
	private String fee;

	private String classType;
	private String classTypeCode;

	/**
	 * Both the status value and its display name are stored as given; the class does nothing to
	 * keep the two consistent.
	 */
	private String registStatus;
	private String registStatusName;
	/**
	 * Only these two capacity counters are ints, so an unset bean reads as 0 and cannot be told
	 * apart from a real zero.
	 */
	private int studentMaxCount;
	private int studentNormalCount;

	public String getXdfSchoolId() {
		return xdfSchoolId;
	}

	public void setXdfSchoolId(String xdfSchoolId) {
		this.xdfSchoolId = xdfSchoolId;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassType() {
		return classType;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	public String getClassTypeCode() {
		return classTypeCode;
	}

	public void setClassTypeCode(String classTypeCode) {
		this.classTypeCode = classTypeCode;
	}

	public String getLessonCount() {
		return lessonCount;
	}

	public void setLessonCount(String lessonCount) {
		this.lessonCount = lessonCount;
	}

	public String getClassStartDate() {
		return classStartDate;
	}

	public void setClassStartDate(String classStartDate) {
		this.classStartDate = classStartDate;
	}

	public String getClassEndDate() {
		return classEndDate;
	}

	public void setClassEndDate(String classEndDate) {
		this.classEndDate = classEndDate;
	}

	public String getClassAddress() {
		return classAddress;
	}

	public void setClassAddress(String classAddress) {
		this.classAddress = classAddress;
	}

	public String getCourseCode() {
		return courseCode;
	}

	public void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getTeacherScore() {
		return teacherScore;
	}

	public void setTeacherScore(String teacherScore) {
		this.teacherScore = teacherScore;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public int getStudentMaxCount() {
		return studentMaxCount;
	}

	public void setStudentMaxCount(int studentMaxCount) {
		this.studentMaxCount = studentMaxCount;
	}

	public int getStudentNormalCount() {
		return studentNormalCount;
	}

	public void setStudentNormalCount(int studentNormalCount) {
		this.studentNormalCount = studentNormalCount;
	}

	public String getClassSprintTime() {
		return classSprintTime;
	}

	public void setClassSprintTime(String classSprintTime) {
		this.classSprintTime = classSprintTime;
	}

	public String getRegistStatus() {
		return registStatus;
	}

	public void setRegistStatus(String registStatus) {
		this.registStatus = registStatus;
	}

	public String getRegistStatusName() {
		return registStatusName;
	}

	public void setRegistStatusName(String registStatusName) {
		this.registStatusName = registStatusName;
	}

	@Override
	public String toString() {
		// Only these three fields are included, and a null field prints as the word null.
		return "ClassRoomBean [ xdfSchoolId = " + xdfSchoolId + "className =" + className + "classCode =" + classCode + "]";
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
