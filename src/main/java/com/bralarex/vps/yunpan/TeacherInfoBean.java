/*
 * Holds a teacher's profile as plain string fields with getters and setters and no logic of its
 * own. It also keeps a list of inner TeacherIdentity entries, each pairing a school id with a
 * teacher code.
 */
package com.bralarex.vps.yunpan;

import java.util.List;

public class TeacherInfoBean{
	
	private String userId;
	private String region;
	private String schoolId;
	private String teacherCode;
	
	private String teacherName;
	private String gender;
	private String courses;
	private String course;
	private String grades;
	private String intro;
	private String email;
	private String teacherLogourl;
	
	//学科　course 所教的班级　grades
	
	private String cardCode;
	
	private String signUrl;
	
	/**
	 * Each entry holds a school id as an int, while the outer schoolId field is a String.
	 */
	private List<TeacherIdentity> teacherIdentitys;
	
	/**
	 * A non-static inner class, so code creating it with new needs an enclosing TeacherInfoBean
	 * instance.
	 */
	class TeacherIdentity{
		private int schoolId;
		private String teacherCode;
		public void setSchoolId(int schoolId) {
			this.schoolId = schoolId;
		}
		public int getSchoolId() {
			return schoolId;
		}
		public void setTeacherCode(String teacherCode) {
			this.teacherCode = teacherCode;
		}
		public String getTeacherCode() {
			return teacherCode;
		}
	}
	
	public String getSignUrl() {
		return signUrl;
	}

	public void setSignUrl(String signUrl) {
		this.signUrl = signUrl;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRegion() {
		return region;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setTeacherCode(String teacherCode) {
		this.teacherCode = teacherCode;
	}

	public String getTeacherCode() {
		return teacherCode;
	}
	
	public void setTeacherIdentitys(List<TeacherIdentity> teacherIdentitys) {
		this.teacherIdentitys = teacherIdentitys;
	}

	public List<TeacherIdentity> getTeacherIdentitys() {
		return teacherIdentitys;
	}

	/**
	 * The parameter is named userName, but it sets teacherName.
	 */
	public void setTeacherName(String userName) {
		this.teacherName = userName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGender() {
		return gender;
	}

	public void setCourses(String courses) {
		this.courses = courses;
	}

	public String getCourses() {
		return courses;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getCourse() {
		return course;
	}

	public void setGrades(String grades) {
		this.grades = grades;
	}

	public String getGrades() {
		return grades;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIntro() {
		return intro;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setTeacherLogourl(String teacherLogourl) {
		this.teacherLogourl = teacherLogourl;
	}

	public String getTeacherLogourl() {
		return teacherLogourl;
	}
}
