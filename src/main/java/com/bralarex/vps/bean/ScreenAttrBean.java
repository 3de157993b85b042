/*
 * Gathers the grade, subject, area, season and class-type choices into one Parcelable, so a whole
 * set of filter options can move between components at once. Each list is flattened with the
 * CREATOR of its element type. Reading must follow the same five-list order as writing. The class
 * has no database annotations and is never persisted itself.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Filter attributes: grades, subjects, areas, seasons and class types.
 */
public class ScreenAttrBean implements Parcelable {

    /**
     * Any of these lists may be null. writeTypedList stores a null list as a length of -1, and
     * createTypedArrayList turns that back into null, not into an empty list.
     */
    private List<GradeBean> grade;
    private List<SubjectBean> subject;
    private List<ScreenAreaBean> area;
    private List<SeasonBean> season;
    private List<ClassTypeBean> classType;

    public ScreenAttrBean() {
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

    public List<SeasonBean> getSeason() {
        return season;
    }

    public void setSeason(List<SeasonBean> season) {
        this.season = season;
    }

    public List<ClassTypeBean> getClassType() {
        return classType;
    }

    public void setClassType(List<ClassTypeBean> classType) {
        this.classType = classType;
    }

    /**
     * The order grade, subject, area, season, classType must match writeToParcel. A typed list
     * carries no marker of its element type, so a swap would make each CREATOR read another type's
     * bytes.
     */
    protected ScreenAttrBean(Parcel in) {
        grade = in.createTypedArrayList(GradeBean.CREATOR);
        subject = in.createTypedArrayList(SubjectBean.CREATOR);
        area = in.createTypedArrayList(ScreenAreaBean.CREATOR);
        season = in.createTypedArrayList(SeasonBean.CREATOR);
        classType = in.createTypedArrayList(ClassTypeBean.CREATOR);
    }

    public static final Creator<ScreenAttrBean> CREATOR = new Creator<ScreenAttrBean>() {
        @Override
        public ScreenAttrBean createFromParcel(Parcel in) {
            return new ScreenAttrBean(in);
        }

        @Override
        public ScreenAttrBean[] newArray(int size) {
            return new ScreenAttrBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written through its own writeToParcel, so the field order inside
        // GradeBean, SubjectBean and the others also has to stay in step with their Parcel
        // constructors.
        dest.writeTypedList(grade);
        dest.writeTypedList(subject);
        dest.writeTypedList(area);
        dest.writeTypedList(season);
        dest.writeTypedList(classType);
    }
}
