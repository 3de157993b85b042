/*
 * Models one class record: identity, validity window, subject and grade, student counts, lesson
 * progress, next-lesson and clock-in details, and check completion percentages. The same object
 * serves three paths. ORMLite maps every @DatabaseField to a column keyed by classBeanId.
 * Parcelable copies most fields between Android components in one fixed order. equals and hashCode
 * compare a subset of fields for matching in collections. Each path covers a different set of
 * fields, so a new field needs a separate decision for the table, the parcel and the equality
 * check.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

/**
 * 班级数据
 */
public class ClassBean implements Parcelable {
    /**
     * The primary key. The only code here that assigns it is setClassBeanId and the Parcel
     * constructor, so objects built with the other constructors carry null until a caller sets it.
     * equals and hashCode ignore it, so two rows with different keys can still compare equal.
     */
    @DatabaseField(id = true)
    private String classBeanId;//数据库id

    /**
     * Stored as a column but left out of writeToParcel, equals, hashCode and toString. A copy
     * rebuilt from a parcel therefore has it null.
     */
    @DatabaseField
    private String unfinishedCount;

    @DatabaseField
    private String classId;
    @DatabaseField
    private String classCode;//班级 编码
    @DatabaseField
    private String className;//班级 名称
    @DatabaseField
    private String location;//班级 地址
    @DatabaseField
    private String time;//课程 信息
    /**
     * Starts as "a" in every new instance. The Parcel constructor and the 19-argument constructor
     * replace it, even with null.
     */
    @DatabaseField
    private String liftFlag = "a";//升降标识
    /**
     * Filled from SharePrefUtil "user_id" each time an instance is created, because field
     * initializers run before any constructor body. The Parcel constructor and the 19-argument
     * constructor then overwrite it with their own value.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");//登录人id
    @DatabaseField
    private String schoolId;//上课学校id
    @DatabaseField
    private String beginTime;//有效期开始时间
    @DatabaseField
    private String endTime;//有效期结束时间
    @DatabaseField
    private String subjectName;//所属学科
    @DatabaseField
    private String gradeName;//年级
    @DatabaseField
    private String subjectCode;//所属学科code
    @DatabaseField
    private String gradeCode;//年级code
    /**
     * Plain ints, so an unset count reads 0, not null. Both counts take part in equals and
     * hashCode.
     */
    @DatabaseField
    private int studentCount;//理论上课 学生 个数
    @DatabaseField
    private int continueStudentCount;//续费上课 学生 个数
    /**
     * Defaults to the empty string. "".hashCode() is 0, the same value null contributes to
     * hashCode, yet equals treats "" and null as different.
     */
    @DatabaseField
    private String ownerName = "";//班主任姓名
    @DatabaseField
    private String roomAddress;//教学校区名字
    @DatabaseField
    private String classStatus;//班级状态

    @DatabaseField
    private String usedLesson;//已上节课
    @DatabaseField
    private String totalLesson;//总节课
    /**
     * Both progress counters start as the text "0", not a number. Code that needs arithmetic must
     * parse them, and the parcel can replace them with null.
     */
    @DatabaseField
    private String continueCount = "0";//续费班级已上节课
    @DatabaseField
    private String continueTotalCount = "0";//续费班级总节课
    @DatabaseField
    private String lessonDate;//下次上课时间

    @DatabaseField
    private String lessonId;//课程ID
    /**
     * Not written to or read from the parcel, so it is null after unparcelling. setCurrentLesson
     * is its only writer here.
     */
    @DatabaseField
    private String currentLesson;//第几节课
    @DatabaseField
    private String lessonStart;//课程开始时间
    @DatabaseField
    private String lessonEnd;//课程结束时间
    /**
     * Like currentLesson, it is missing from the parcel, equals, hashCode and toString.
     * setLessonSubjectName returns this for chaining.
     */
    @DatabaseField
    private String lessonSubjectName;//（该班级下次上课信息） 课程科目名称

    @DatabaseField
    private String lessonNo;//第几节课
    @DatabaseField
    private String clockTime;//开课时间
    @DatabaseField
    private String clockState;//上课状态
    @DatabaseField
    private String isDisplay;
    @DatabaseField
    private String studentsName;
    /**
     * The four completion rates are ints with no range check, so any int the setters receive is
     * stored unchanged. They are parcelled but take no part in equals or hashCode.
     */
    @DatabaseField
    private int fileCheckPercent = 0;//课件检查完成率
    @DatabaseField
    private int homeworkPercent;//作业检查完成率
    @DatabaseField
    private int videoCheckPercent;//录屏检查完成率
    @DatabaseField
    private int classVideoSigninPercentum;//刷人脸完成率
    @DatabaseField
    private String isOnLineClass;// 是否为线上课
    /**
     * ORMLite creates instances through this no-arg constructor and then fills the columns. Every
     * field initializer above, including the SharePrefUtil lookup, runs on that path.
     */
    public ClassBean() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Strings and ints share one
     * stream, so a single shifted or missing read misaligns every later field. Values read here
     * replace the initializer defaults. A null written for liftFlag, for example, comes back as
     * null, not "a".
     */
    protected ClassBean(Parcel in) {
        classId = in.readString();
        classCode = in.readString();
        className = in.readString();
        location = in.readString();
        time = in.readString();
        liftFlag = in.readString();
        userId = in.readString();
        schoolId = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        subjectName = in.readString();
        gradeName = in.readString();
        subjectCode = in.readString();
        gradeCode = in.readString();
        studentCount = in.readInt();
        continueStudentCount = in.readInt();
        ownerName = in.readString();
        roomAddress = in.readString();
        classStatus = in.readString();
        usedLesson = in.readString();
        totalLesson = in.readString();
        lessonDate = in.readString();
        continueCount = in.readString();
        continueTotalCount = in.readString();

        lessonNo = in.readString();
        clockTime = in.readString();
        clockState = in.readString();
        isDisplay = in.readString();
        studentsName = in.readString();

        // The four percentages follow the string block. They are read as ints at the same
        // positions where writeToParcel emits writeInt.
        fileCheckPercent = in.readInt();
        homeworkPercent = in.readInt();
        videoCheckPercent = in.readInt();
        classVideoSigninPercentum = in.readInt();
        isOnLineClass = in.readString();
        classBeanId = in.readString();
        lessonId = in.readString();
        lessonStart = in.readString();
        lessonEnd = in.readString();
    }

    /**
     * Sets the 19 identity, schedule and count fields it receives. Lesson progress, clock-in,
     * percentage and next-lesson fields keep their initializer values, and classBeanId stays null.
     */
    public ClassBean(String classId, String classCode, String className, String location, String time, String liftFlag,
                     String userId, String schoolId, String beginTime, String endTime, String subjectName, String gradeName,
                     String subjectCode, String gradeCode, int studentCount, int continueStudentCount,
                     String ownerName, String roomAddress, String classStatus) {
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
        this.isDisplay = isDisplay;
    }

    public String getUnfinishedCount() {
        return unfinishedCount;
    }

    public void setUnfinishedCount(String unfinishedCount) {
        this.unfinishedCount = unfinishedCount;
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

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getCurrentLesson() {
        return currentLesson;
    }

    public void setCurrentLesson(String currentLesson) {
        this.currentLesson = currentLesson;
    }

    public String getLessonStart() {
        return lessonStart;
    }

    public void setLessonStart(String lessonStart) {
        this.lessonStart = lessonStart;
    }

    public String getLessonEnd() {
        return lessonEnd;
    }

    public void setLessonEnd(String lessonEnd) {
        this.lessonEnd = lessonEnd;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    /**
     * Like setLessonSubjectName, setLessonNo, setClockTime and setClockState, this setter returns
     * this so calls can be chained. The other setters return void.
     */
    public ClassBean setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
        return this;
    }

    public String getLessonSubjectName() {
        return lessonSubjectName;
    }

    public ClassBean setLessonSubjectName(String lessonSubjectName) {
        this.lessonSubjectName = lessonSubjectName;
        return this;
    }

    /**
     * Prints only the first 25 fields, from classBeanId through continueTotalCount. Clock-in,
     * percentage and next-lesson fields are not shown.
     */
    @Override
    public String toString() {
        return "ClassBean{" +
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
                ", continueTotalCount='" + continueTotalCount + '\'' +
                '}';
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
     * TextUtils.isEmpty is true for both null and "", so the getter returns "" in either case. A
     * stored "Math" comes back unchanged. equals still compares the raw field, so null and ""
     * differ there.
     */
    public String getSubjectName() {
        return TextUtils.isEmpty(subjectName) ? "" : subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Same empty-string fallback as getSubjectName.
     */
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

    public String getLessonNo() {
        return lessonNo;
    }

    public ClassBean setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
        return this;
    }

    public String getClockTime() {
        return clockTime;
    }

    public ClassBean setClockTime(String clockTime) {
        this.clockTime = clockTime;
        return this;
    }

    public String getClockState() {
        return clockState;
    }

    public ClassBean setClockState(String clockState) {
        this.clockState = clockState;
        return this;
    }

    public String getStudentsName() {
        return studentsName;
    }

    public void setStudentsName(String studentsName) {
        this.studentsName = studentsName;
    }

    public int getFileCheckPercent() {
        return fileCheckPercent;
    }

    public void setFileCheckPercent(int fileCheckPercent) {
        this.fileCheckPercent = fileCheckPercent;
    }

    public int getHomeworkPercent() {
        return homeworkPercent;
    }

    public void setHomeworkPercent(int homeworkPercent) {
        this.homeworkPercent = homeworkPercent;
    }

    public int getVideoCheckPercent() {
        return videoCheckPercent;
    }

    public void setVideoCheckPercent(int videoCheckPercent) {
        this.videoCheckPercent = videoCheckPercent;
    }

    public int getClassVideoSigninPercentum() {
        return classVideoSigninPercentum;
    }

    public void setClassVideoSigninPercentum(int classVideoSigninPercentum) {
        this.classVideoSigninPercentum = classVideoSigninPercentum;
    }

    public String getIsOnLineClass() {
        return isOnLineClass;
    }

    public void setIsOnLineClass(String isOnLineClass) {
        this.isOnLineClass = isOnLineClass;
    }

    /**
     * Two objects are equal when they have the same runtime class and match on the 25 fields
     * checked below. classBeanId, unfinishedCount, usedLesson, totalLesson, lessonDate, the lesson
     * id and time fields, the percentages and isOnLineClass are not compared, so objects that
     * differ only in those still compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClassBean classBean = (ClassBean) o;

        // The int counts are checked first because they are the cheapest test. Any difference
        // returns false at once.
        if (studentCount != classBean.studentCount) return false;
        if (continueStudentCount != classBean.continueStudentCount) return false;
        // Null-safe comparison. When this side is non-null, String.equals decides. When it is
        // null, the other side must also be null. For example, null against "C1" gives false, and
        // null against null moves on to the next field.
        if (classId != null ? !classId.equals(classBean.classId) : classBean.classId != null) return false;
        if (classCode != null ? !classCode.equals(classBean.classCode) : classBean.classCode != null) return false;
        if (className != null ? !className.equals(classBean.className) : classBean.className != null) return false;
        if (location != null ? !location.equals(classBean.location) : classBean.location != null) return false;
        if (time != null ? !time.equals(classBean.time) : classBean.time != null) return false;
        if (liftFlag != null ? !liftFlag.equals(classBean.liftFlag) : classBean.liftFlag != null) return false;
        if (userId != null ? !userId.equals(classBean.userId) : classBean.userId != null) return false;
        if (schoolId != null ? !schoolId.equals(classBean.schoolId) : classBean.schoolId != null) return false;
        if (beginTime != null ? !beginTime.equals(classBean.beginTime) : classBean.beginTime != null) return false;
        if (endTime != null ? !endTime.equals(classBean.endTime) : classBean.endTime != null) return false;
        if (subjectName != null ? !subjectName.equals(classBean.subjectName) : classBean.subjectName != null)
            return false;
        if (gradeName != null ? !gradeName.equals(classBean.gradeName) : classBean.gradeName != null) return false;
        if (subjectCode != null ? !subjectCode.equals(classBean.subjectCode) : classBean.subjectCode != null)
            return false;
        if (gradeCode != null ? !gradeCode.equals(classBean.gradeCode) : classBean.gradeCode != null) return false;
        if (ownerName != null ? !ownerName.equals(classBean.ownerName) : classBean.ownerName != null) return false;
        if (classStatus != null ? !classStatus.equals(classBean.classStatus) : classBean.classStatus != null)
            return false;
        if (continueCount != null ? !continueCount.equals(classBean.continueCount) : classBean.continueCount != null)
            return false;
        if (continueTotalCount != null ? !continueTotalCount.equals(classBean.continueTotalCount) : classBean.continueTotalCount != null)
            return false;
        if (lessonNo != null ? !lessonNo.equals(classBean.lessonNo) : classBean.lessonNo != null) return false;
        if (clockTime != null ? !clockTime.equals(classBean.clockTime) : classBean.clockTime != null) return false;
        if (clockState != null ? !clockState.equals(classBean.clockState) : classBean.clockState != null) return false;
        if (isDisplay != null ? !isDisplay.equals(classBean.isDisplay) : classBean.isDisplay != null) return false;
        if (studentsName != null ? !studentsName.equals(classBean.studentsName) : classBean.studentsName != null)
            return false;
        // The last field's comparison is returned directly instead of going through another if.
        return roomAddress != null ? roomAddress.equals(classBean.roomAddress) : classBean.roomAddress == null;
    }

    /**
     * Combines 23 of the fields equals compares, folding each with result = 31 * result +
     * fieldHash. Null contributes 0. continueCount and continueTotalCount are left out, which
     * still keeps equal objects on equal hashes. With every string null and both counts 0, each
     * step gives 31 * 0 + 0, so the result is 0. Large values overflow and wrap, as Java int
     * arithmetic does.
     */
    @Override
    public int hashCode() {
        int result = classId != null ? classId.hashCode() : 0;
        result = 31 * result + (classCode != null ? classCode.hashCode() : 0);
        result = 31 * result + (className != null ? className.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (time != null ? time.hashCode() : 0);
        result = 31 * result + (liftFlag != null ? liftFlag.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (schoolId != null ? schoolId.hashCode() : 0);
        result = 31 * result + (beginTime != null ? beginTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (subjectName != null ? subjectName.hashCode() : 0);
        result = 31 * result + (gradeName != null ? gradeName.hashCode() : 0);
        result = 31 * result + (subjectCode != null ? subjectCode.hashCode() : 0);
        result = 31 * result + (gradeCode != null ? gradeCode.hashCode() : 0);
        // Int counts are added directly as their own hash.
        result = 31 * result + studentCount;
        result = 31 * result + continueStudentCount;
        result = 31 * result + (ownerName != null ? ownerName.hashCode() : 0);
        result = 31 * result + (roomAddress != null ? roomAddress.hashCode() : 0);
        result = 31 * result + (classStatus != null ? classStatus.hashCode() : 0);
        result = 31 * result + (lessonNo != null ? lessonNo.hashCode() : 0);
        result = 31 * result + (clockTime != null ? clockTime.hashCode() : 0);
        result = 31 * result + (clockState != null ? clockState.hashCode() : 0);
        result = 31 * result + (isDisplay != null ? isDisplay.hashCode() : 0);
        result = 31 * result + (studentsName != null ? studentsName.hashCode() : 0);
        return result;
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the Parcelable contract for plain
     * data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes defines the parcel layout read by the Parcel constructor, so both must
     * change together. unfinishedCount, currentLesson and lessonSubjectName are not written, and
     * the flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classId);
        dest.writeString(classCode);
        dest.writeString(className);
        dest.writeString(location);
        dest.writeString(time);
        dest.writeString(liftFlag);
        dest.writeString(userId);
        dest.writeString(schoolId);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeString(subjectName);
        dest.writeString(gradeName);
        dest.writeString(subjectCode);
        dest.writeString(gradeCode);
        dest.writeInt(studentCount);
        dest.writeInt(continueStudentCount);
        dest.writeString(ownerName);
        dest.writeString(roomAddress);
        dest.writeString(classStatus);
        dest.writeString(usedLesson);
        dest.writeString(totalLesson);
        dest.writeString(lessonDate);
        dest.writeString(continueCount);
        dest.writeString(continueTotalCount);

        dest.writeString(lessonNo);
        dest.writeString(clockTime);
        dest.writeString(clockState);
        dest.writeString(isDisplay);
        dest.writeString(studentsName);

        dest.writeInt(fileCheckPercent);
        dest.writeInt(homeworkPercent);
        dest.writeInt(videoCheckPercent);
        dest.writeInt(classVideoSigninPercentum);
        // These five strings come after the ints. The reader expects them in exactly this order:
        // isOnLineClass, classBeanId, lessonId, lessonStart, lessonEnd.
        dest.writeString(isOnLineClass);
        dest.writeString(classBeanId);
        dest.writeString(lessonId);
        dest.writeString(lessonStart);
        dest.writeString(lessonEnd);
    }

    /**
     * Android looks up the public static field named CREATOR to rebuild Parcelable objects, so its
     * name and type must stay as they are. createFromParcel hands off to the protected Parcel
     * constructor.
     */
    public static final Creator<ClassBean> CREATOR = new Creator<ClassBean>() {
        @Override
        public ClassBean createFromParcel(Parcel in) {
            return new ClassBean(in);
        }

        @Override
        public ClassBean[] newArray(int size) {
            // Returns an array of nulls of the requested size. The caller fills it.
            return new ClassBean[size];
        }
    };
}
