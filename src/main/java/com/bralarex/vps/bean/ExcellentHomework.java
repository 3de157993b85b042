/*
 * Represents one homework chosen as excellent, with its students' entries attached. ORMLite
 * persists the annotated fields as one row keyed by homeworkId.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class ExcellentHomework {

    @DatabaseField(id = true)
    private String homeworkId;
    @DatabaseField
    private String homeworkName;
    @DatabaseField
    private String className;
    @DatabaseField
    private String teacherName;

    private ArrayList<StudentExcellentHomework> studentExcellentHomeworks;

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setStudentExcellentHomeworks(ArrayList<StudentExcellentHomework> studentExcellentHomeworks) {
        this.studentExcellentHomeworks = studentExcellentHomeworks;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public String getClassName() {
        return className;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public ArrayList<StudentExcellentHomework> getStudentExcellentHomeworks() {
        return studentExcellentHomeworks;
    }

    /**
     * Read through SharePrefUtil under the "user_id" key when the object is built and stored with
     * the row; no accessor in this class exposes it.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");
    /**
     * Kept as a String, so any ordering by time depends on the format the writer uses.
     */
    @DatabaseField
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
