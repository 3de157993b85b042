/*
 * Holds one playback record as eight String fields, with plain getters and setters and no checks
 * or derived values.
 */
package com.bralarex.vps.bean;

public class PlayBackBean {

    /**
     * The underscored names are used as they stand in both the fields and the accessor names.
     */
    private String id;
    /**
     * Times such as add_time, start_record and stop_record are kept as raw Strings; any parsing or
     * ordering of them is left to callers.
     */
    private String add_time;
    private String lesson_id;
    /**
     * m_replay_url and replay_url are independent fields. Nothing here fills one from the other,
     * so either may be null on its own.
     */
    private String m_replay_url;
    private String replay_url;
    private String room_id;
    private String start_record;
    private String stop_record;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getM_replay_url() {
        return m_replay_url;
    }

    public void setM_replay_url(String m_replay_url) {
        this.m_replay_url = m_replay_url;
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

    public String getStart_record() {
        return start_record;
    }

    public void setStart_record(String start_record) {
        this.start_record = start_record;
    }

    public String getStop_record() {
        return stop_record;
    }

    public void setStop_record(String stop_record) {
        this.stop_record = stop_record;
    }
}
