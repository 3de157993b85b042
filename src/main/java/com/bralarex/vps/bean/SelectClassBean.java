/*
 * Describes one class as a record that ORMLite stores as a row, with classId as the table key, and
 * that Android components can pass to each other as a Parcel. The protected Parcel constructor and
 * writeToParcel must list the same values in the same order, and CREATOR connects them for the
 * framework. Equality and hashing rest on the trimmed classCode, not on the table key, so two rows
 * with different classId values can still count as the same class in a set or a list lookup.
 * userId starts from the saved preference unless a constructor or setter replaces it.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

public class SelectClassBean implements Parcelable {
    /**
     * This field is not part of the parcel layout, so a copy rebuilt through CREATOR has it null
     * even when the source had it set; toString does print it.
     */
    @DatabaseField
    private String classBeanId;
    @DatabaseField
    private String taskCompleteId;
    /**
     * This is the only id column for ORMLite, so DAO lookups by id, updates and deletes key on
     * this value rather than on classCode, which equals and hashCode use.
     */
    @DatabaseField(id = true)
    private String classId;
    @DatabaseField
    private String classCode;
    @DatabaseField
    private String className;
    @DatabaseField
    private String location;
    @DatabaseField
    private String time;
    @DatabaseField
    private String liftFlag;
    /**
     * Field initializers run in every constructor, so each new bean first reads the saved
     * "user_id" preference. The Parcel and all-argument constructors then overwrite it, and when
     * ORMLite loads a row, the stored column value replaces it.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");
    @DatabaseField
    private String schoolId;
    @DatabaseField
    private String beginTime;
    @DatabaseField
    private String endTime;
    @DatabaseField
    private String subjectName;
    @DatabaseField
    private String gradeName;
    @DatabaseField
    private String subjectCode;
    @DatabaseField
    private String gradeCode;
    /**
     * This count and the next are stored and parcelled as int, unlike the lesson and continue
     * counts further down, which are held as strings; an unset value is 0, not null.
     */
    @DatabaseField
    private int studentCount;
    @DatabaseField
    private int continueStudentCount;
    /**
     * It starts as an empty string rather than null, but the Parcel constructor, the all-argument
     * constructor and the setter can still put null here.
     */
    @DatabaseField
    private String ownerName = "";
    @DatabaseField
    private String roomAddress;
    @DatabaseField
    private String classStatus;
    @DatabaseField
    private String usedLesson;
    @DatabaseField
    private String totalLesson;
    @DatabaseField
    private String lessonDate;
    @DatabaseField
    private String continueCount;
    @DatabaseField
    private String continueTotalCount;

    public SelectClassBean() {
    }


    /**
     * Reads 25 values, 23 strings plus the two ints in fifteenth and sixteenth place, in exactly
     * the order writeToParcel wrote them. Parcel carries no field names, so a change to one method
     * must be mirrored in the other, or every later field is read from the wrong slot.
     */
    protected SelectClassBean(Parcel in) {
        this.classId = in.readString();
        this.classCode = in.readString();
        this.className = in.readString();
        this.location = in.readString();
        this.time = in.readString();
        this.liftFlag = in.readString();
        this.userId = in.readString();
        this.schoolId = in.readString();
        this.beginTime = in.readString();
        this.endTime = in.readString();
        this.subjectName = in.readString();
        this.gradeName = in.readString();
        this.subjectCode = in.readString();
        this.gradeCode = in.readString();
        // The two counts sit between gradeCode and ownerName in the layout and are read with
        // readInt, matching writeInt on the write side.
        this.studentCount = in.readInt();
        this.continueStudentCount = in.readInt();
        this.ownerName = in.readString();
        this.roomAddress = in.readString();
        this.classStatus = in.readString();
        this.usedLesson = in.readString();
        this.totalLesson = in.readString();
        this.lessonDate = in.readString();
        this.continueCount = in.readString();
        this.continueTotalCount = in.readString();
        this.taskCompleteId = in.readString();
    }

    /**
     * Fills every stored field except classBeanId, usedLesson, totalLesson, lessonDate,
     * continueCount and continueTotalCount, which stay null until their setters run. The userId
     * argument replaces the preference value read by the field initializer.
     */
    public SelectClassBean(String classId, String classCode, String className, String location,
                           String time, String liftFlag, String userId, String schoolId,
                           String beginTime, String endTime, String subjectName, String gradeName,
                           String subjectCode, String gradeCode,
                           int studentCount, int continueStudentCount, String ownerName, String roomAddress,
                           String classStatus, String taskCompleteId) {
        this.classId = classId;
        this.classCode = classCode;
        this.className = className;
        this.location = location;
        this.time = time;
        this.liftFlag = liftFlag;
        this.userId = userId;
        this.schoolId = schoolId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.subjectName = subjectName;
        this.gradeName = gradeName;
        this.subjectCode = subjectCode;
        this.gradeCode = gradeCode;
        this.studentCount = studentCount;
        this.continueStudentCount = continueStudentCount;
        this.ownerName = ownerName;
        this.roomAddress = roomAddress;
        this.classStatus = classStatus;
        this.taskCompleteId = taskCompleteId;
    }

    public String getTaskCompleteId() {
        return taskCompleteId;
    }

    public void setTaskCompleteId(String taskCompleteId) {
        this.taskCompleteId = taskCompleteId;
    }

    public String getClassBeanId() {
        return classBeanId;
    }

    public void setClassBeanId(String classBeanId) {
        this.classBeanId = classBeanId;
    }

    public String getUsedLesson() {
        return usedLesson;
    }

    public String getTotalLesson() {
        return totalLesson;
    }

    public String getLessonDate() {
        return lessonDate;
    }

    public String getContinueCount() {
        return continueCount;
    }

    public String getContinueTotalCount() {
        return continueTotalCount;
    }

    public void setUsedLesson(String usedLesson) {
        this.usedLesson = usedLesson;
    }

    public void setTotalLesson(String totalLesson) {
        this.totalLesson = totalLesson;
    }

    public void setLessonDate(String lessonDate) {
        this.lessonDate = lessonDate;
    }

    public void setContinueCount(String continueCount) {
        this.continueCount = continueCount;
    }

    public void setContinueTotalCount(String continueTotalCount) {
        this.continueTotalCount = continueTotalCount;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public void setRoomAddress(String roomAddress) {
        this.roomAddress = roomAddress;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getContinueStudentCount() {
        return continueStudentCount;
    }

    public void setContinueStudentCount(int continueStudentCount) {
        this.continueStudentCount = continueStudentCount;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    /**
     * Never returns null, because TextUtils.isEmpty is true for both null and "", so an unset
     * subject name comes back as ""; getGradeName below follows the same rule.
     */
    public String getSubjectName() {
        return TextUtils.isEmpty(subjectName) ? "" : subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getGradeName() {
        return TextUtils.isEmpty(gradeName) ? "" : gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getClassId() {

        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLiftFlag() {
        return liftFlag;
    }

    public void setLiftFlag(String liftFlag) {
        this.liftFlag = liftFlag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(String classStatus) {
        this.classStatus = classStatus;
    }

    /**
     * Equality rests on classCode alone, compared on both sides after trimming; a null classCode
     * equals only a null one. Every other field, classId included, is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SelectClassBean)) {
            return false;
        }
        SelectClassBean classBean = (SelectClassBean) obj;
        return classCode == null ? classBean.getClassCode() == null
                : classBean.getClassCode() != null && classCode.trim().equals(classBean.getClassCode().trim());
    }

    @Override
    public int hashCode() {
        // Hashes the trimmed code so that beans equal under equals share a hash; for example, "
        // 3A" and "3A " both hash as "3A", and a null code hashes to 0.
        return classCode != null ? classCode.trim().hashCode() : 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Defines the layout that the Parcel constructor reads back; flags is not consulted, and a
        // null string is written as a null marker that readString returns as null.
        dest.writeString(this.classId);
        dest.writeString(this.classCode);
        dest.writeString(this.className);
        dest.writeString(this.location);
        dest.writeString(this.time);
        dest.writeString(this.liftFlag);
        dest.writeString(this.userId);
        dest.writeString(this.schoolId);
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
        dest.writeString(this.subjectName);
        dest.writeString(this.gradeName);
        dest.writeString(this.subjectCode);
        dest.writeString(this.gradeCode);
        dest.writeInt(this.studentCount);
        dest.writeInt(this.continueStudentCount);
        dest.writeString(this.ownerName);
        dest.writeString(this.roomAddress);
        dest.writeString(this.classStatus);
        dest.writeString(this.usedLesson);
        dest.writeString(this.totalLesson);
        dest.writeString(this.lessonDate);
        dest.writeString(this.continueCount);
        dest.writeString(this.continueTotalCount);
        dest.writeString(this.taskCompleteId);
    }

    /**
     * Android looks up this public static field by name when it unparcels SelectClassBean values,
     * including those inside lists and Bundles; createFromParcel just runs the Parcel constructor.
     */
    public static final Parcelable.Creator<SelectClassBean> CREATOR = new Parcelable.Creator<SelectClassBean>() {
        public SelectClassBean createFromParcel(Parcel source) {
            return new SelectClassBean(source);
        }

        // Returns an array of nulls of the requested size for the framework to fill.
        public SelectClassBean[] newArray(int size) {
            return new SelectClassBean[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field, classBeanId included, with null strings shown as null; the order
        // differs from the parcel order and only matters for reading.
        return "SelectClassBean{" +
                "classBeanId='" + classBeanId + '\'' +
                ", classId='" + classId + '\'' +
                ", classCode='" + classCode + '\'' +
                ", className='" + className + '\'' +
                ", location='" + location + '\'' +
                ", time='" + time + '\'' +
                ", liftFlag='" + liftFlag + '\'' +
                ", userId='" + userId + '\'' +
                ", schoolId='" + schoolId + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", subjectCode='" + subjectCode + '\'' +
                ", gradeCode='" + gradeCode + '\'' +
                ", studentCount=" + studentCount +
                ", continueStudentCount=" + continueStudentCount +
                ", ownerName='" + ownerName + '\'' +
                ", roomAddress='" + roomAddress + '\'' +
                ", classStatus='" + classStatus + '\'' +
                ", usedLesson='" + usedLesson + '\'' +
                ", totalLesson='" + totalLesson + '\'' +
                ", lessonDate='" + lessonDate + '\'' +
                ", continueCount='" + continueCount + '\'' +
                ", taskCompleteId='" + taskCompleteId + '\'' +
                ", continueTotalCount='" + continueTotalCount + '\'' +
                '}';
    }
}
