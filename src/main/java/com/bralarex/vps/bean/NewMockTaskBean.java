/*
 * Carries one mock task record, made of classification beans, a publisher, share and QR code
 * strings, status strings and three lists, and lets Android move it between components as a
 * Parcelable. writeToParcel flattens the fields in a fixed order, and the protected Parcel
 * constructor reads them back in that same order. CREATOR is the hook the platform calls to run
 * that constructor. The getters and setters hand out and keep the list references themselves, so a
 * caller that edits a returned list edits the bean.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NewMockTaskBean implements Parcelable {

    private ClassTypeBean classType;
    private GradeBean grade;
    private ChooseAdminBean publisher;
    private String qrcodeAddress;
    private String role;
    private SeasonBean season;
    private String shareUrl;
    private SubjectBean subject;
    private String taskId;
    private String taskName;
    private String taskTarget;
    private String taskType;
    private String taskStatus;
    /**
     * Both user lists start empty so a new bean can be iterated at once. Unparcelling replaces
     * them with what createTypedArrayList returns, which is null when a null list was written.
     */
    private List<ChooseAdminBean> cctaskUsers = new ArrayList<>();
    private List<ChooseAdminBean> taskUsers = new ArrayList<>();

    public List<ChooseAdminBean> getCctaskUsers() {
        return cctaskUsers;
    }

    public void setCctaskUsers(List<ChooseAdminBean> cctaskUsers) {
        this.cctaskUsers = cctaskUsers;
    }

    public ClassTypeBean getClassType() {
        return classType;
    }

    public void setClassType(ClassTypeBean classType) {
        this.classType = classType;
    }

    public GradeBean getGrade() {
        return grade;
    }

    public void setGrade(GradeBean grade) {
        this.grade = grade;
    }

    public ChooseAdminBean getPublisher() {
        return publisher;
    }

    public void setPublisher(ChooseAdminBean publisher) {
        this.publisher = publisher;
    }

    public String getQrcodeAddress() {
        return qrcodeAddress;
    }

    public void setQrcodeAddress(String qrcodeAddress) {
        this.qrcodeAddress = qrcodeAddress;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public SeasonBean getSeason() {
        return season;
    }

    public void setSeason(SeasonBean season) {
        this.season = season;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public SubjectBean getSubject() {
        return subject;
    }

    public void setSubject(SubjectBean subject) {
        this.subject = subject;
    }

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

    public String getTaskTarget() {
        return taskTarget;
    }

    public void setTaskTarget(String taskTarget) {
        this.taskTarget = taskTarget;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }


    public List<ChooseAdminBean> getTaskUsers() {
        return taskUsers;
    }

    public void setTaskUsers(List<ChooseAdminBean> taskUsers) {
        this.taskUsers = taskUsers;
    }

    /**
     * Unlike the two user lists, this one has no initializer, so it stays null until set. A null
     * written by writeTypedList comes back as null after a parcel round trip.
     */
    private List<SubMockTaskBean> subMockTaskBeanList;

    public List<SubMockTaskBean> getSubMockTaskBeanList() {
        return subMockTaskBeanList;
    }

    public void setSubMockTaskBeanList(List<SubMockTaskBean> subMockTaskBeanList) {
        this.subMockTaskBeanList = subMockTaskBeanList;
    }

    /**
     * Builds an empty bean to be filled through setters; the protected constructor below is
     * reached only through CREATOR.
     */
    public NewMockTaskBean() {
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. A Parcel keeps values by position, not by
        // name, so any field added, removed or moved here must change at the same spot in the
        // Parcel constructor, or every later read picks up the wrong value.
        dest.writeTypedList(this.cctaskUsers);
        // writeParcelable records the class name before the contents, so a null bean is allowed,
        // and the reading side needs a class loader to find the class again.
        dest.writeParcelable(this.classType, flags);
        dest.writeParcelable(this.grade, flags);
        dest.writeParcelable(this.publisher, flags);
        dest.writeString(this.qrcodeAddress);
        dest.writeString(this.role);
        dest.writeParcelable(this.season, flags);
        dest.writeString(this.shareUrl);
        dest.writeParcelable(this.subject, flags);
        dest.writeString(this.taskId);
        dest.writeString(this.taskName);
        dest.writeString(this.taskTarget);
        dest.writeString(this.taskType);
        dest.writeString(this.taskStatus);
        dest.writeTypedList(this.taskUsers);
        dest.writeTypedList(this.subMockTaskBeanList);
    }

    protected NewMockTaskBean(Parcel in) {
        // Reads mirror writeToParcel one for one, from cctaskUsers first to subMockTaskBeanList
        // last.
        this.cctaskUsers = in.createTypedArrayList(ChooseAdminBean.CREATOR);
        this.classType = in.readParcelable(ClassTypeBean.class.getClassLoader());
        this.grade = in.readParcelable(GradeBean.class.getClassLoader());
        this.publisher = in.readParcelable(ChooseAdminBean.class.getClassLoader());
        this.qrcodeAddress = in.readString();
        this.role = in.readString();
        this.season = in.readParcelable(SeasonBean.class.getClassLoader());
        this.shareUrl = in.readString();
        this.subject = in.readParcelable(SubjectBean.class.getClassLoader());
        this.taskId = in.readString();
        this.taskName = in.readString();
        this.taskTarget = in.readString();
        this.taskType = in.readString();
        this.taskStatus = in.readString();
        this.taskUsers = in.createTypedArrayList(ChooseAdminBean.CREATOR);
        this.subMockTaskBeanList = in.createTypedArrayList(SubMockTaskBean.CREATOR);
    }

    /**
     * Parcel finds this public static field by its exact name CREATOR when rebuilding the object,
     * so its name and modifiers must stay as they are.
     */
    public static final Creator<NewMockTaskBean> CREATOR = new Creator<NewMockTaskBean>() {
        @Override
        public NewMockTaskBean createFromParcel(Parcel source) {
            return new NewMockTaskBean(source);
        }

        @Override
        public NewMockTaskBean[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new NewMockTaskBean[size];
        }
    };
}
