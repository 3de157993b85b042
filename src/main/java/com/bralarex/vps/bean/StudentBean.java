/*
 * Holds one student record of string fields, which ORMLite stores with id as the primary key and
 * Android can pass between components as a Parcelable. Most fields have plain getters and setters,
 * but the head-portrait getter prefixes Constant.BASE_URL to the stored value. The Parcel
 * constructor and writeToParcel must handle fields in the same order, because a Parcel holds only
 * values and no field names. Equality and hashing use studentNumber alone, so sets and maps treat
 * two beans with the same student number as one, whatever their ids.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralarex.vps.http.Constant;
import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

public class StudentBean implements Parcelable {

    /**
     * Needed by ORMLite, which builds beans from rows through a no-argument constructor. Field
     * initializers still give userId and liftFlag their defaults here.
     */
    public StudentBean() {

    }

    /**
     * Reads 21 strings in exactly the order writeToParcel writes them. Moving or adding a line on
     * one side only would shift every later value into the wrong field. Field initializers run
     * first, so the parcelled userId and liftFlag then overwrite their defaults.
     */
    protected StudentBean(Parcel in) {
        studentId = in.readString();
        userId = in.readString();
        allPinyin = in.readString();
        classCode = in.readString();
        classId = in.readString();
        liftFlag = in.readString();
        studentHeadPortraitURL = in.readString();
        studentName = in.readString();
        studentNumber = in.readString();
        isSyn = in.readString();
        isContinue = in.readString();
        id = in.readString();
        phone = in.readString();

        studentNameShort = in.readString();
        className = in.readString();
        time = in.readString();
        location = in.readString();
        subjectCode = in.readString();
        subjectName = in.readString();
        schoolId = in.readString();
        isSystem=in.readString();

    }

    /**
     * Sets 13 fields, replacing the initializer values of userId and liftFlag with the arguments.
     * The remaining nine fields stay null.
     */
    public StudentBean(String studentId, String userId, String allPinyin, String classCode,
                       String classId, String liftFlag, String studentHeadPortraitURL,
                       String studentName, String studentNumber, String isSyn, String isContinue,
                       String id, String phone) {
        this.studentId = studentId;
        this.userId = userId;
        this.allPinyin = allPinyin;
        this.classCode = classCode;
        this.classId = classId;
        this.liftFlag = liftFlag;
        this.studentHeadPortraitURL = studentHeadPortraitURL;
        this.studentName = studentName;
        this.studentNumber = studentNumber;
        this.isSyn = isSyn;
        this.isContinue = isContinue;
        this.id = id;
        this.phone = phone;
    }

    /**
     * Prints 13 fields, starting with id. The head-portrait path is printed as stored, without the
     * BASE_URL prefix that the getter adds.
     */
    @Override
    public String toString() {
        return "StudentBean{" +
                "id='" + id + '\'' +
                ", studentId='" + studentId + '\'' +
                ", userId='" + userId + '\'' +
                ", allPinyin='" + allPinyin + '\'' +
                ", classCode='" + classCode + '\'' +
                ", classId='" + classId + '\'' +
                ", liftFlag='" + liftFlag + '\'' +
                ", studentHeadPortraitURL='" + studentHeadPortraitURL + '\'' +
                ", studentName='" + studentName + '\'' +
                ", studentNumber='" + studentNumber + '\'' +
                ", isSyn='" + isSyn + '\'' +
                ", isContinue='" + isContinue + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsContinue() {
        return isContinue;
    }

    public void setIsContinue(String isContinue) {
        this.isContinue = isContinue;
    }

    public String getIsSyn() {
        return isSyn;
    }

    public void setIsSyn(String isSyn) {
        this.isSyn = isSyn;
    }


    @DatabaseField
    private String studentId;
    /**
     * Filled from SharePrefUtil.getStr("user_id") on each construction; both explicit constructors
     * then overwrite it.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");
    @DatabaseField
    private String allPinyin;
    @DatabaseField
    private String classCode;
    @DatabaseField
    private String classId;
    /**
     * Starts as a on every new instance. The 13-argument and Parcel constructors overwrite it with
     * whatever they receive, including null.
     */
    @DatabaseField
    private String liftFlag="a";

    @DatabaseField
    private String studentHeadPortraitURL;
    @DatabaseField
    private String studentName;
    @DatabaseField
    private String studentNumber;

    @DatabaseField
    private String isSyn;

    @DatabaseField
    private String isContinue;

    /**
     * Primary key of the table, so row identity in the database follows id while equals and
     * hashCode follow studentNumber. Two beans can therefore be equal and still be different rows.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String studentNameShort;
    @DatabaseField
    private String className;
    @DatabaseField
    private String time;
    @DatabaseField
    private String location;
    @DatabaseField
    private String subjectCode;
    @DatabaseField
    private String subjectName;
    @DatabaseField
    private String schoolId;

    @DatabaseField
    private String ownerName;
    @DatabaseField
    private String isSystem;

    public String getLiftFlag() {
        return liftFlag;
    }

    public void setLiftFlag(String liftFlag) {
        this.liftFlag = liftFlag;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAllPinyin() {
        return allPinyin;
    }

    public void setAllPinyin(String allPinyin) {
        this.allPinyin = allPinyin;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Joins Constant.BASE_URL with the stored path, so the setter expects only the part after the
     * base; feeding this getter's result back to the setter would add the base twice. A null path
     * yields the base followed by the text null, as Java string concatenation does.
     */
    public String getStudentHeadPortraitURL() {
        return Constant.BASE_URL + studentHeadPortraitURL;
    }

    public void setStudentHeadPortraitURL(String studentHeadPortraitURL) {
        this.studentHeadPortraitURL = studentHeadPortraitURL;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStudentNameShort() {
        return studentNameShort;
    }

    public void setStudentNameShort(String studentNameShort) {
        this.studentNameShort = studentNameShort;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(String isSystem) {
        this.isSystem = isSystem;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studentId);
        dest.writeString(userId);
        dest.writeString(allPinyin);
        dest.writeString(classCode);
        dest.writeString(classId);
        dest.writeString(liftFlag);
        dest.writeString(studentHeadPortraitURL);
        dest.writeString(studentName);
        dest.writeString(studentNumber);
        dest.writeString(isSyn);
        dest.writeString(isContinue);
        dest.writeString(id);
        dest.writeString(phone);

        dest.writeString(studentNameShort);
        dest.writeString(className);
        dest.writeString(time);
        dest.writeString(location);
        dest.writeString(subjectCode);
        dest.writeString(subjectName);
        dest.writeString(schoolId);
        dest.writeString(isSystem);
    }

    /**
     * Android uses this to rebuild beans from a Parcel; newArray returns an array whose slots are
     * all null.
     */
    public static final Creator<StudentBean> CREATOR = new Creator<StudentBean>() {
        @Override
        public StudentBean createFromParcel(Parcel in) {
            return new StudentBean(in);
        }

        @Override
        public StudentBean[] newArray(int size) {
            return new StudentBean[size];
        }
    };

    /**
     * Two distinct beans are equal only when studentNumber is non-null and matches, so a bean with
     * a null studentNumber equals nothing but itself. For example, beans with studentNumber 1001
     * and ids 5 and 9 are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StudentBean)) return false;
        StudentBean studentBean = (StudentBean) o;
        return studentNumber != null && studentNumber.equals(studentBean.getStudentNumber());

    }

    @Override
    public int hashCode() {
        return studentNumber != null ? studentNumber.hashCode() : 0;
    }
}
