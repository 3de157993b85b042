/*
 * Carries the details of one live or replay lesson room as plain strings: times, course and lesson
 * names, several replay and join URLs, room and lesson ids, client, role, token and status flags.
 * It has no logic beyond getters and setters. It implements Serializable so a whole instance can
 * travel through Java serialization in one piece.
 */
package com.bralarex.vps.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and copies serialized before the change can then no
 * longer be read back.
 */
public class BuKaRoomBean implements Serializable{
    /**
     * Exposed through get_id and set_id, which keep the leading underscore in the accessor names.
     */
    private String _id;
    private String begin_time;
    private String course_name;
    private String end_time;
    private String h5_replay_url;
    private String lesson_name;
    /**
     * The status is held as text, not as an enum, so any value passes through unchecked and
     * callers must compare it with String equality.
     */
    private String live_status;
    private String m_replay_url;
    private String m_student_join_url;
    private String replay_url;
    private String room_id;
    private String teacher_name;
    private String client;
    private String role;
    /**
     * Kept next to login_id and role. Because the class is Serializable, the token is written out
     * with every other field whenever an instance is serialized.
     */
    private String token;
    private String login_id;
    private String lesson_id;
    private String consumerType;
    private String video_type;
    //丢失时间
    private String lose_time;
    /**
     * Declared as a String, not a boolean, so null, empty and any spelling of the flag can occur,
     * and callers must compare the text.
     */
    private String isOverTime;
    private String subject;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getH5_replay_url() {
        return h5_replay_url;
    }

    public void setH5_replay_url(String h5_replay_url) {
        this.h5_replay_url = h5_replay_url;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getM_replay_url() {
        return m_replay_url;
    }

    public void setM_replay_url(String m_replay_url) {
        this.m_replay_url = m_replay_url;
    }

    public String getM_student_join_url() {
        return m_student_join_url;
    }

    public void setM_student_join_url(String m_student_join_url) {
        this.m_student_join_url = m_student_join_url;
    }

    public String getReplay_url() {
        return replay_url;
    }

    public void setReplay_url(String replay_url) {
        this.replay_url = replay_url;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(String consumerType) {
        this.consumerType = consumerType;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getLose_time() {
        return lose_time;
    }

    public void setLose_time(String lose_time) {
        this.lose_time = lose_time;
    }

    public String getIsOverTime() {
        return isOverTime;
    }

    public void setIsOverTime(String isOverTime) {
        this.isOverTime = isOverTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
