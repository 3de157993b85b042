/*
 * Holds the full detail of one task. It repeats the scalar fields of TaskBean and adds target,
 * order and user count, the grade, subject and area filters, the member list, the selected and
 * copied users, the classes, the publisher and a TaskYunPanBean. It is an in-memory holder only:
 * not persisted, not Parcelable and not Serializable. It therefore cannot be put into an Intent
 * directly as it stands.
 */
package com.bralarex.vps.bean;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailBean {

    /**
     * The first fifteen fields mirror TaskBean one for one, but a field added to either class does
     * not appear in the other.
     */
    private String taskId;
    private String taskName;
    private String taskType;
    private String role;
    private String status;
    private String shareUrl;
    private String creatorName;
    private String content;
    private String beginDate;
    private String endDate;
    private String qrcodeAddress;
    private String refuseStatus;
    private String totalCount;
    private String completeCount;
    private String taskCompleteStatus;
    /**
     * Kept as strings like the counts above, so they must be parsed before any numeric use.
     */
    private String taskTarget;
    private String taskOrder;
    private String userCount;
    /**
     * Unlike TaskBean, userId is not filled from preferences and stays null until set.
     */
    private String userId;
    /**
     * Uses the same element types as ScreenAttrBean, so filter choices taken from there can be
     * assigned here without conversion. Each list may be null.
     */
    private List<GradeBean> grade;
    private List<SubjectBean> subject;
    private List<ScreenAreaBean> area;
    private List<CompletionMemberBean> users;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList. A plain
     * List must first be copied into a new ArrayList.
     */
    private ArrayList<ChooseAdminBean> allSelectBeanList;
    private ArrayList<ChooseAdminBean> cctaskUsers;
    private List<NewClassBean> classList;
    /**
     * May be null until set, like every other object field here.
     */
    private ChooseAdminBean publisher;
    private TaskYunPanBean taskYunpan;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getQrcodeAddress() {
        return qrcodeAddress;
    }

    public void setQrcodeAddress(String qrcodeAddress) {
        this.qrcodeAddress = qrcodeAddress;
    }

    public String getRefuseStatus() {
        return refuseStatus;
    }

    public void setRefuseStatus(String refuseStatus) {
        this.refuseStatus = refuseStatus;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(String completeCount) {
        this.completeCount = completeCount;
    }

    public String getTaskCompleteStatus() {
        return taskCompleteStatus;
    }

    public void setTaskCompleteStatus(String taskCompleteStatus) {
        this.taskCompleteStatus = taskCompleteStatus;
    }

    public String getTaskTarget() {
        return taskTarget;
    }

    public void setTaskTarget(String taskTarget) {
        this.taskTarget = taskTarget;
    }

    public String getTaskOrder() {
        return taskOrder;
    }

    public void setTaskOrder(String taskOrder) {
        this.taskOrder = taskOrder;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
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

    public List<CompletionMemberBean> getUsers() {
        return users;
    }

    public void setUsers(List<CompletionMemberBean> users) {
        this.users = users;
    }

    public ArrayList<ChooseAdminBean> getAllSelectBeanList() {
        return allSelectBeanList;
    }

    public void setAllSelectBeanList(ArrayList<ChooseAdminBean> allSelectBeanList) {
        this.allSelectBeanList = allSelectBeanList;
    }

    public ArrayList<ChooseAdminBean> getCctaskUsers() {
        return cctaskUsers;
    }

    public void setCctaskUsers(ArrayList<ChooseAdminBean> cctaskUsers) {
        this.cctaskUsers = cctaskUsers;
    }

    public List<NewClassBean> getClassList() {
        return classList;
    }

    public void setClassList(List<NewClassBean> classList) {
        this.classList = classList;
    }

    public ChooseAdminBean getPublisher() {
        return publisher;
    }

    public void setPublisher(ChooseAdminBean publisher) {
        this.publisher = publisher;
    }

    public TaskYunPanBean getTaskYunpan() {
        return taskYunpan;
    }

    public void setTaskYunpan(TaskYunPanBean taskYunpan) {
        this.taskYunpan = taskYunpan;
    }
}
