/*
 * Links a class id to a lesson date for one school and user, stored by ORMLite under the key
 * lessonDateClassBeanId.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

public class LessonDateClassBean {
    @DatabaseField(id = true)
    private String lessonDateClassBeanId;
    @DatabaseField
    private String classBeanId;
    @DatabaseField
    private String lessonDate;
    /**
     * Filled from the shared-preference "user_id" entry at construction; this class offers no
     * getter or setter for it, so only ORMLite reads or writes the column.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");
    @DatabaseField
    private String schoolId;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getLessonDateClassBeanId() {
        return lessonDateClassBeanId;
    }

    public String getClassBeanId() {
        return classBeanId;
    }

    public String getLessonDate() {
        return lessonDate;
    }

    public void setLessonDateClassBeanId(String lessonDateClassBeanId) {
        this.lessonDateClassBeanId = lessonDateClassBeanId;
    }

    public void setClassBeanId(String classBeanId) {
        this.classBeanId = classBeanId;
    }

    public void setLessonDate(String lessonDate) {
        this.lessonDate = lessonDate;
    }
}
