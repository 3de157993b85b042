/*
 * Holds one group task as an ORMLite row keyed by taskId. It carries the task text, the time span,
 * the completion counts, the role and flags, the owning group, school and class, and the user the
 * task was saved for. The nested objects below the mapped columns have no column, so a bean read
 * back from the table has them null and only a bean kept in memory still has them. Every mapped
 * value is text, the counts included.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.util.List;

/**
 * A group task, stored per taskId. Creator, cc, tags, file and members are not stored.
 */
public class GroupTaskBean {

    /**
     * One row per taskId; an ORMLite update writes every mapped column, so a bean with unset
     * fields saved under an existing id stores nulls over the earlier values.
     */
    @DatabaseField(id = true)
    private String taskId;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    @DatabaseField
    private String taskTarget;
    /**
     * beginTime and endTime are kept as the text given; nothing here checks that one comes before
     * the other.
     */
    @DatabaseField
    private String beginTime;
    @DatabaseField
    private String endTime;
    /**
     * completeCount and totalCount are strings, so showing progress such as 3 of 10 needs both
     * parsed first, and a null or non-numeric value fails Integer.parseInt.
     */
    @DatabaseField
    private String completeCount;
    @DatabaseField
    private String totalCount;
    @DatabaseField
    private String shareUrl;
    @DatabaseField
    private String role;
    /**
     * isRevoke, like the other flags here, is a string; no allowed values are defined in this
     * class.
     */
    @DatabaseField
    private String isRevoke;
    @DatabaseField
    private String taskType;
    @DatabaseField
    private String taskOrder;
    @DatabaseField
    private String taskScheduler;
    @DatabaseField
    private String isAddResult;
    @DatabaseField
    private String status;
    /**
     * groupName is stored in its own column next to groupId and is not looked up from it.
     */
    @DatabaseField
    private String groupId;
    @DatabaseField
    private String groupName;
    /**
     * taskCompleteId is a separate column from the key taskId; nothing here ties the two together.
     */
    @DatabaseField
    private String taskCompleteId;
    @DatabaseField
    private String schoolId;
    @DatabaseField
    private String classCode;
    /**
     * date is a column apart from beginTime and endTime, and none of them is derived from the
     * others.
     */
    @DatabaseField
    private String date;
    /**
     * Set from SharePrefUtil.getStr("user_id") when the bean is created, so it carries whichever
     * user id was stored then unless setUserId replaces it.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");
    /**
     * From here down no field is mapped, so these values last only as long as this same object is
     * held.
     */
    private TaskMemberBean creator;
    private List<TaskMemberBean> cc;
    private List<TeamTagBean> teamTagList;
    private TaskYunPanBean taskYunpan;
    private List<GroupMemberBean> memberList;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTaskTarget() {
        return taskTarget;
    }

    public void setTaskTarget(String taskTarget) {
        this.taskTarget = taskTarget;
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

    public String getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(String completeCount) {
        this.completeCount = completeCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIsRevoke() {
        return isRevoke;
    }

    public void setIsRevoke(String isRevoke) {
        this.isRevoke = isRevoke;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskOrder() {
        return taskOrder;
    }

    public void setTaskOrder(String taskOrder) {
        this.taskOrder = taskOrder;
    }

    public String getTaskScheduler() {
        return taskScheduler;
    }

    public void setTaskScheduler(String taskScheduler) {
        this.taskScheduler = taskScheduler;
    }

    public String getIsAddResult() {
        return isAddResult;
    }

    public void setIsAddResult(String isAddResult) {
        this.isAddResult = isAddResult;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getTaskCompleteId() {
        return taskCompleteId;
    }

    public void setTaskCompleteId(String taskCompleteId) {
        this.taskCompleteId = taskCompleteId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Null on any bean that was loaded from the table rather than built in memory.
     */
    public TaskMemberBean getCreator() {
        return creator;
    }

    public void setCreator(TaskMemberBean creator) {
        this.creator = creator;
    }

    public List<TaskMemberBean> getCc() {
        return cc;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void setCc(List<TaskMemberBean> cc) {
        this.cc = cc;
    }

    public List<TeamTagBean> getTeamTagList() {
        return teamTagList;
    }

    /**
     * Kept by reference; like the other unmapped fields, it is not saved with the row.
     */
    public void setTeamTagList(List<TeamTagBean> teamTagList) {
        this.teamTagList = teamTagList;
    }

    public TaskYunPanBean getTaskYunpan() {
        return taskYunpan;
    }

    /**
     * Holds one TaskYunPanBean, not a list; it is null after a database read.
     */
    public void setTaskYunpan(TaskYunPanBean taskYunpan) {
        this.taskYunpan = taskYunpan;
    }

    public List<GroupMemberBean> getMemberList() {
        return memberList;
    }

    /**
     * Kept as given; a null list and an empty list both stay as they are.
     */
    public void setMemberList(List<GroupMemberBean> memberList) {
        this.memberList = memberList;
    }
}
