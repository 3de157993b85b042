/*
 * Keeps a read flag, a timeSize string and a homeworkAnswerId for each voiceName as an ORMLite
 * row, tagged with the user id that was current when the object was built.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

public class VoiceisreadBean {
        /**
         * voiceName alone is the primary key, so userId plays no part in matching rows.
         */
        @DatabaseField(id = true)
    private String voiceName;
        @DatabaseField
        private String isread;
        @DatabaseField
        private String homeworkAnswerId;
        @DatabaseField
        private String timeSize;
        @DatabaseField
        private String userId;

    public VoiceisreadBean() {
        // userId comes from the "user_id" preference. When ORMLite loads a row through this
        // constructor, the stored userId then replaces it.
        this.userId = SharePrefUtil.getStr("user_id");
    }

    public String getVoiceName() {
        return voiceName;
    }

    public String getHomeworkAnswerId() {
        return homeworkAnswerId;
    }

    public String getIsread() {
        return isread;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setHomeworkAnswerId(String homeworkAnswerId) {
        this.homeworkAnswerId = homeworkAnswerId;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }
    public String getTimeSize() {
        return timeSize;
    }

    public void setTimeSize(String timeSize) {
        this.timeSize = timeSize;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
