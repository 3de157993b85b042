/*
 * Holds one task record row for a group member, stored by ORMLite with taskRecordId as its primary
 * key and filled and read through plain getters and setters. Each annotated string field becomes a
 * table column, while yunpan, submitMedia and reply carry no annotation and so live only on the
 * in-memory object, for example after a response has been mapped onto it. The userId column is set
 * from SharePrefUtil.getStr("user_id") whenever an instance is constructed and has no setter, so a
 * bean saved later keeps the value read at creation.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.util.List;

/**
 * No DatabaseTable annotation names a table here, so ORMLite derives the table name from the class
 * name when it builds the table for this type.
 */
public class GroupMemberBean {

    @DatabaseField
    private String classCode ;
    @DatabaseField
    private String className ;
    @DatabaseField
    private String memberUserId ;
    @DatabaseField
    private String teacherName ;
    @DatabaseField
    private String teacherHeadPortraitURL ;
    @DatabaseField
    private String createTime;
    @DatabaseField
    private String reason;
    @DatabaseField
    private String taskId;
    /**
     * Primary key column: ORMLite's id-based queries, updates and deletes match rows on this
     * value, so it must be set before any of them, and each taskRecordId maps to at most one row.
     */
    @DatabaseField(id = true)
    private String taskRecordId;
    @DatabaseField
    private String status;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Begin and end dates are kept as raw strings; nothing in this class parses or validates their
     * format.
     */
    @DatabaseField
    private String beginDate;
    @DatabaseField
    private String endDate;
    @DatabaseField
    private String updateTime;

    /**
     * 被退回自己编辑的作业编号
     */
    @DatabaseField
    private String taskCompleteId;



    /**
     * Not annotated, so ORMLite never writes or reads it, and a bean loaded from the table has
     * yunpan null until setYunpan is called.
     */
    private RecordYunPanBean yunpan;

    /**
     * Also unpersisted; a bean read back from the database returns null here, not an empty list.
     */
    private List<SubmitMedia> submitMedia;

    public RecordYunPanBean getYunpan() {
        return yunpan;
    }

    public void setYunpan(RecordYunPanBean yunpan) {
        this.yunpan = yunpan;
    }
    public List<SubmitMedia> getSubmitMedia() {
        return submitMedia;
    }

    public void setSubmitMedia(List<SubmitMedia> submitMedia) {
        this.submitMedia = submitMedia;
    }



    @DatabaseField
    private String printTime;
    @DatabaseField
    private String printAddress;

    @DatabaseField
    private String adminHeadPortraitURL;
    @DatabaseField
    private String adminName;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }


    public String getTaskCompleteId() {
		return taskCompleteId;
	}

	public void setTaskCompleteId(String taskCompleteId) {
		this.taskCompleteId = taskCompleteId;
	}



    /**
     * The initializer runs on every construction, including when ORMLite creates a bean for a
     * query result; ORMLite then overwrites the field with the stored column value.
     */
    @DatabaseField
    private String userId= SharePrefUtil.getStr("user_id");
    @DatabaseField
    private String orderNum;


    public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setMemberUserId(String memberUserId) {
		this.memberUserId = memberUserId;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public void setTeacherHeadPortraitURL(String teacherHeadPortraitURL) {
		this.teacherHeadPortraitURL = teacherHeadPortraitURL;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	public String getClassCode() {
		return classCode;
	}

	public String getClassName() {
		return className;
	}

	public String getMemberUserId() {
		return memberUserId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getTeacherHeadPortraitURL() {
		return teacherHeadPortraitURL;
	}

	public String getCreateTime() {
		return createTime;
	}

    /**
     * There is no matching setter, so outside callers can only read this value, while the field
     * initializer or ORMLite's column mapping sets it.
     */
    public String getUserId() {
        return userId;
    }

    public String getTaskRecordId() {
        return taskRecordId;
    }

    public void setTaskRecordId(String taskRecordId) {
        this.taskRecordId = taskRecordId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public String getPrintAddress() {
        return printAddress;
    }

    public void setPrintAddress(String printAddress) {
        this.printAddress = printAddress;
    }

    public String getAdminHeadPortraitURL() {
        return adminHeadPortraitURL;
    }

    public void setAdminHeadPortraitURL(String adminHeadPortraitURL) {
        this.adminHeadPortraitURL = adminHeadPortraitURL;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    /**
     * Replies are held only in memory, like yunpan and submitMedia, so getReply returns null until
     * setReply has been called on this instance.
     */
    private List<TaskCommentBean> reply;
    public List<TaskCommentBean> getReply() {
        return reply;
    }

    public void setReply(List<TaskCommentBean> reply) {
        this.reply = reply;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
