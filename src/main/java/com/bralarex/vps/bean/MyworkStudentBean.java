/*
 * Serves both as a student parsed from the server and as an ORMLite row tied to a stored
 * MyworkDBBean through a foreign column. Reading a student back also loads its parent batch, and
 * the class is Serializable so it can be passed whole between screens.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A student a sent batch was addressed to. The "user_id" column holds the batch (sendBatch).
 */
public class MyworkStudentBean implements Serializable {

    /**
     * Primary key: a student saved again with the same id overwrites its row.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String studentNum;
    @DatabaseField
    private String studentName;
    @DatabaseField
    private String studentNameShort;
    @DatabaseField
    private String studentIcon;
    /**
     * Only the parent's id is written, into the column named "user_id". foreignAutoRefresh makes
     * ORMLite load the rest of the parent when the student is read. This column is distinct from
     * the one backing the userId field below.
     */
    @DatabaseField(canBeNull = true, columnName = "user_id", foreign = true, foreignAutoRefresh = true)
    private MyworkDBBean myworkDBBean;
    /**
     * Set from SharePrefUtil.getStr("user_id") at construction and stored in its own column,
     * separate from the foreign "user_id" column above.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentNameShort() {
        return studentNameShort;
    }

    public void setStudentNameShort(String studentNameShort) {
        this.studentNameShort = studentNameShort;
    }

    public String getStudentIcon() {
        return studentIcon;
    }

    public void setStudentIcon(String studentIcon) {
        this.studentIcon = studentIcon;
    }

    public MyworkDBBean getMyworkDBBean() {
        return myworkDBBean;
    }

    public void setMyworkDBBean(MyworkDBBean myworkDBBean) {
        this.myworkDBBean = myworkDBBean;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
