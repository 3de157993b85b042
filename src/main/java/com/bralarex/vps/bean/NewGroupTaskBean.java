/*
 * Collects a task as it is set up (its text, times, target classes, chosen admins, copy objects,
 * filters and cloud-disk file) and carries it to the preview screen as a Parcelable. writeToParcel
 * writes six strings, six typed lists and one Parcelable. The Parcel constructor must read them
 * back in that same order.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A task being set up, handed to the preview before it is published.
 */
public class NewGroupTaskBean implements Parcelable {

    private String taskId;
    private String title;
    private String content;
    private String beginTime;
    private String endTime;
    private String taskTarget;
    private ArrayList<NewClassBean> allClassBean;
    /**
     * allSelectBeanList and copyObjectList have the same element type and are read with the same
     * CREATOR. Only their position in the parcel tells them apart, so swapping their order in one
     * method silently swaps the two lists.
     */
    private ArrayList<ChooseAdminBean> allSelectBeanList;
    private ArrayList<ChooseAdminBean> copyObjectList;
    /**
     * Declared as List, but the Parcel constructor always sets it to the ArrayList from
     * createTypedArrayList, or to null.
     */
    private List<GradeBean> grade;
    private List<SubjectBean> subject;
    private List<ScreenAreaBean> area;
    private TaskYunPanBean taskYunpan;

    public NewGroupTaskBean() {
    }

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

    public String getTaskTarget() {
        return taskTarget;
    }

    public void setTaskTarget(String taskTarget) {
        this.taskTarget = taskTarget;
    }

    public ArrayList<NewClassBean> getAllClassBean() {
        return allClassBean;
    }

    public void setAllClassBean(ArrayList<NewClassBean> allClassBean) {
        this.allClassBean = allClassBean;
    }

    public ArrayList<ChooseAdminBean> getAllSelectBeanList() {
        return allSelectBeanList;
    }

    public void setAllSelectBeanList(ArrayList<ChooseAdminBean> allSelectBeanList) {
        this.allSelectBeanList = allSelectBeanList;
    }

    public ArrayList<ChooseAdminBean> getCopyObjectList() {
        return copyObjectList;
    }

    public void setCopyObjectList(ArrayList<ChooseAdminBean> copyObjectList) {
        this.copyObjectList = copyObjectList;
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

    public TaskYunPanBean getTaskYunpan() {
        return taskYunpan;
    }

    public void setTaskYunpan(TaskYunPanBean taskYunpan) {
        this.taskYunpan = taskYunpan;
    }

    /**
     * Mirrors writeToParcel step by step. A field added, removed or moved in one method has to
     * change in the other, or every later field is read from the wrong bytes.
     */
    protected NewGroupTaskBean(Parcel in) {
        taskId = in.readString();
        title = in.readString();
        content = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        taskTarget = in.readString();
        // A list that was null when written comes back as null, not empty, because writeTypedList
        // marks null with a length of -1.
        allClassBean = in.createTypedArrayList(NewClassBean.CREATOR);
        allSelectBeanList = in.createTypedArrayList(ChooseAdminBean.CREATOR);
        copyObjectList = in.createTypedArrayList(ChooseAdminBean.CREATOR);
        grade = in.createTypedArrayList(GradeBean.CREATOR);
        subject = in.createTypedArrayList(SubjectBean.CREATOR);
        area = in.createTypedArrayList(ScreenAreaBean.CREATOR);
        // TaskYunPanBean's own class loader is used to find the class named in the parcel. A null
        // taskYunpan is written and read back as null.
        taskYunpan = in.readParcelable(TaskYunPanBean.class.getClassLoader());
    }

    public static final Creator<NewGroupTaskBean> CREATOR = new Creator<NewGroupTaskBean>() {
        @Override
        public NewGroupTaskBean createFromParcel(Parcel in) {
            return new NewGroupTaskBean(in);
        }

        @Override
        public NewGroupTaskBean[] newArray(int size) {
            return new NewGroupTaskBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeString(taskTarget);
        // Each element is written through its own writeToParcel, so NewClassBean, ChooseAdminBean,
        // GradeBean, SubjectBean and ScreenAreaBean must keep their own read and write order in
        // step too.
        dest.writeTypedList(allClassBean);
        dest.writeTypedList(allSelectBeanList);
        dest.writeTypedList(copyObjectList);
        dest.writeTypedList(grade);
        dest.writeTypedList(subject);
        dest.writeTypedList(area);
        // The flags are passed on unchanged. The class name is written before the contents so
        // readParcelable can rebuild the right type.
        dest.writeParcelable(taskYunpan, flags);
    }
}
