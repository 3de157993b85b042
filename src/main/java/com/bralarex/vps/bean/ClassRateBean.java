/*
 * Carries one class's activity figures for a school as a mutable holder. Raw tallies of sign-ins,
 * homework, members, resource views and video views are ints, while the four rates are
 * preformatted Strings. No method derives one value from another, so a rate and the counts it
 * seems to summarise agree only if whoever fills the object sets them that way.
 */
package com.bralarex.vps.bean;

public class ClassRateBean {
	
	/**
	 * Unset int fields read as 0 and unset String fields as null, so a missing count cannot be
	 * told apart from a real zero.
	 */
	private int schoolId;
	private int classVideoSignInCount;
	/**
	 * A whole number, unlike the four rate fields below, which are Strings.
	 */
	private int classVideoSigninPercentum;
	private int homeworkCompleteNum;
	private int homeworkTotalNum;
	private int memberCount;
	private int resViewCount;
	private int resourceCount;
	private String classCode;
	private int videoCount;
	private int videoViewCount;
	
	/**
	 * None of these four is computed in this class: setting homeworkCompleteNum to 3 and
	 * homeworkTotalNum to 4 leaves homeworkRate null until it is set on its own.
	 */
	private String  homeworkRate;
	private String  resViewRate;
	private String  videoRecordRate;
	private String  videoViewRate;
	
	public String getClassCode() {
		return classCode;
	}
	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}
	public int getClassVideoSignInCount() {
		return classVideoSignInCount;
	}
	public void setClassVideoSignInCount(int classVideoSignInCount) {
		this.classVideoSignInCount = classVideoSignInCount;
	}
	public int getClassVideoSigninPercentum() {
		return classVideoSigninPercentum;
	}
	public void setClassVideoSigninPercentum(int classVideoSigninPercentum) {
		this.classVideoSigninPercentum = classVideoSigninPercentum;
	}
	public int getHomeworkCompleteNum() {
		return homeworkCompleteNum;
	}
	public void setHomeworkCompleteNum(int homeworkCompleteNum) {
		this.homeworkCompleteNum = homeworkCompleteNum;
	}
	public int getHomeworkTotalNum() {
		return homeworkTotalNum;
	}
	public void setHomeworkTotalNum(int homeworkTotalNum) {
		this.homeworkTotalNum = homeworkTotalNum;
	}
	public int getMemberCount() {
		return memberCount;
	}
	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}
	public int getResViewCount() {
		return resViewCount;
	}
	public void setResViewCount(int resViewCount) {
		this.resViewCount = resViewCount;
	}
	public int getResourceCount() {
		return resourceCount;
	}
	public void setResourceCount(int resourceCount) {
		this.resourceCount = resourceCount;
	}
	public int getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}
	public int getVideoCount() {
		return videoCount;
	}
	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}
	public int getVideoViewCount() {
		return videoViewCount;
	}
	public void setVideoViewCount(int videoViewCount) {
		this.videoViewCount = videoViewCount;
	}
	public String getHomeworkRate() {
		return homeworkRate;
	}
	public void setHomeworkRate(String homeworkRate) {
		this.homeworkRate = homeworkRate;
	}
	public String getResViewRate() {
		return resViewRate;
	}
	public void setResViewRate(String resViewRate) {
		this.resViewRate = resViewRate;
	}
	public String getVideoRecordRate() {
		return videoRecordRate;
	}
	public void setVideoRecordRate(String videoRecordRate) {
		this.videoRecordRate = videoRecordRate;
	}
	public String getVideoViewRate() {
		return videoViewRate;
	}
	public void setVideoViewRate(String videoViewRate) {
		this.videoViewRate = videoViewRate;
	}
}
