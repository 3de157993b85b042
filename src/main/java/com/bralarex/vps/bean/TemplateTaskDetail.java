/*
 * Holds a template task's details, with its tag and media lists nested as TemplateTaskTag and
 * TemplateTaskMedia objects. Every setter stores its argument and returns the object, so a detail
 * can be built by chaining. Scalar values such as memberCount and the begin and end times stay
 * strings.
 */
package com.bralarex.vps.bean;

import java.util.List;

public class TemplateTaskDetail {

    private String taskId;
    private String memberCount;
    private String creator;
    private String title;
    private String content;
    private String beginTime;
    private String endTime;
    /**
     * Named teskTemplateType; the getter and setter use the same spelling, so callers and any
     * name-based mapping must match it.
     */
    private String teskTemplateType;
    /**
     * Starts null; callers must check for null before iterating either list.
     */
    private List<TemplateTaskTag> taskTag;
    private List<TemplateTaskMedia> taskMedia;

    public String getTaskId() {
        return taskId;
    }

    public TemplateTaskDetail setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public TemplateTaskDetail setMemberCount(String memberCount) {
        this.memberCount = memberCount;
        return this;
    }

    public String getCreator() {
        return creator;
    }

    public TemplateTaskDetail setCreator(String creator) {
        this.creator = creator;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public TemplateTaskDetail setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public TemplateTaskDetail setContent(String content) {
        this.content = content;
        return this;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public TemplateTaskDetail setBeginTime(String beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public String getEndTime() {
        return endTime;
    }

    public TemplateTaskDetail setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getTeskTemplateType() {
        return teskTemplateType;
    }

    public TemplateTaskDetail setTeskTemplateType(String teskTemplateType) {
        this.teskTemplateType = teskTemplateType;
        return this;
    }

    public List<TemplateTaskTag> getTaskTag() {
        return taskTag;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getTaskTag.
     */
    public TemplateTaskDetail setTaskTag(List<TemplateTaskTag> taskTag) {
        this.taskTag = taskTag;
        return this;
    }

    public List<TemplateTaskMedia> getTaskMedia() {
        return taskMedia;
    }

    public TemplateTaskDetail setTaskMedia(List<TemplateTaskMedia> taskMedia) {
        this.taskMedia = taskMedia;
        return this;
    }
}
