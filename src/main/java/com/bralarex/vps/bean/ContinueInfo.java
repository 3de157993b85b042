/*
 * Groups a class's consecutive-homework figures with its class and school codes. Every setter
 * returns this, so values can be chained, e.g. new ContinueInfo().setClassCode(c).setSchoolId(s).
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;

public class ContinueInfo {

    private String continueCount;// 连续做完作业天数

    private String continueTotalCount;// 班级评比学生总作业天数

    /**
     * Read through SharePrefUtil under the "user_id" key once, when the object is built; no method
     * here changes it, so a later change to the stored id does not reach existing objects.
     */
    private String userId = SharePrefUtil.getStr("user_id");

    private String classCode;

    private String schoolId;

    public String getContinueCount() {
        return continueCount;
    }

    public ContinueInfo setContinueCount(String continueCount) {
        this.continueCount = continueCount;
        return this;
    }

    public String getContinueTotalCount() {
        return continueTotalCount;
    }

    public ContinueInfo setContinueTotalCount(String continueTotalCount) {
        this.continueTotalCount = continueTotalCount;
        return this;
    }

    public String getClassCode() {
        return classCode;
    }

    public ContinueInfo setClassCode(String classCode) {
        this.classCode = classCode;
        return this;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public ContinueInfo setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        return this;
    }
}
