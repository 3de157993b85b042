/*
 * Represents one pushed notice, both as an ORMLite row keyed by messageId and as a Serializable
 * object passed between screens. Only the @DatabaseField fields are stored. The filter lists and
 * the selected flag live in memory only and are empty or false after a load. equals and hashCode
 * use messageId alone, so list and set look-ups, contains checks and duplicate tests treat two
 * copies of a notice as one even when their other fields differ.
 */
package com.bralarex.vps.bean;

import android.text.TextUtils;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

/**
 * A notice, stored per messageId. The lists and selected are not stored.
 */
public class PushMessageBean implements Serializable {

    /**
     * Primary key: createOrUpdate with a messageId that is already stored overwrites that row, so
     * saving a notice twice keeps one copy.
     */
    @DatabaseField(id = true)
    private String messageId;
    @DatabaseField
    private String type;
    @DatabaseField
    private String messageType;
    /**
     * Stored as text like the other flags. Marking a notice read in memory changes the row only
     * after the bean is saved again.
     */
    @DatabaseField
    private String isRead;
    @DatabaseField
    private String content;
    @DatabaseField
    private String pushTime;
    @DatabaseField
    private String taskId;
    @DatabaseField
    private String taskType;
    @DatabaseField
    private String taskTemplateType;
    @DatabaseField
    private String imageName;
    @DatabaseField
    private String classCode;
    @DatabaseField
    private String className;
    @DatabaseField
    private String studentName;
    @DatabaseField
    private String studentNumber;
    @DatabaseField
    private String teacherName;
    @DatabaseField
    private String homeworkId;
    @DatabaseField
    private String homeworkName;
    @DatabaseField
    private String orderNum;
    @DatabaseField
    private String date;
    @DatabaseField
    private String groupId;
    @DatabaseField
    private String groupName;
    @DatabaseField
    private String isAdmin;
    @DatabaseField
    private String beginTime;
    @DatabaseField
    private String schoolId;
    @DatabaseField
    private String subjectId;
    @DatabaseField
    private String projectCode;
    @DatabaseField
    private String applyId;
    @DatabaseField
    private String applyState;
    @DatabaseField
    private String reason;
    @DatabaseField
    private String fileName;
    @DatabaseField
    private String classVideoId;
    @DatabaseField
    private String viewCount;
    @DatabaseField
    private String toUserId;
    /**
     * Set from SharePrefUtil.getStr("user_id") when the bean is built, including when ORMLite
     * builds it before filling the stored columns, which then overwrite it.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");
    private List<GradeBean> grade;
    private List<SubjectBean> subject;
    private List<ScreenAreaBean> area;
    /**
     * Selection flag kept only in memory. It starts false on each new or loaded bean, and it is
     * ignored by equals, so selecting a notice does not change how it matches.
     */
    private boolean selected;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskTemplateType() {
        return taskTemplateType;
    }

    public void setTaskTemplateType(String taskTemplateType) {
        this.taskTemplateType = taskTemplateType;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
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

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getApplyState() {
        return applyState;
    }

    public void setApplyState(String applyState) {
        this.applyState = applyState;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getClassVideoId() {
        return classVideoId;
    }

    public void setClassVideoId(String classVideoId) {
        this.classVideoId = classVideoId;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<GradeBean> getGrade() {
        return grade;
    }

    public void setGrade(List<GradeBean> grade) {
        this.grade = grade;
    }

    public List<SubjectBean> getSubject() {
        return subject;
    }

    public void setSubject(List<SubjectBean> subject) {
        this.subject = subject;
    }

    public List<ScreenAreaBean> getArea() {
        return area;
    }

    public void setArea(List<ScreenAreaBean> area) {
        this.area = area;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Notices are the same when their messageId is, so a pushed notice already listed is not added
     * again.
     */
    @Override
    public boolean equals(Object o) {
        // TextUtils.equals counts two null ids as equal, so beans with no messageId all match each
        // other and a list would keep only one of them.
        return o instanceof PushMessageBean && TextUtils.equals(messageId, ((PushMessageBean) o).messageId);
    }

    @Override
    public int hashCode() {
        // Uses the same key as equals so hash sets and maps agree with it. A null id hashes to 0.
        // Changing messageId while the bean sits in a HashSet or serves as a HashMap key makes it
        // impossible to find there.
        return messageId == null ? 0 : messageId.hashCode();
    }
}
