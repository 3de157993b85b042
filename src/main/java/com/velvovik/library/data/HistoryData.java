/*
 * Maps one JSON history entry to a plain object through a static factory. Every field is read with
 * an opt call, so a missing key gives an empty string or zero instead of an exception. There are
 * no setters, so the object never changes after create returns.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/**
 * A version of a file (/2/file/history): who did what (act, as text) and when.
 */
public class HistoryData {
    private String hid;
    private String act;
    private int mountId;
    private String fullPath;
    private String filename;
    private String filehash;
    private long fileSize;
    private int dir;
    private long dateline;
    private String memberName;
    private String avatar;

    /** null for a null entry. */
    public static HistoryData create(JSONObject json) {
        if (json == null) {
            return null;
        }
        HistoryData data = new HistoryData();
        data.hid = json.optString("hid");
        data.act = json.optString("act");
        data.mountId = json.optInt("mount_id");
        data.fullPath = json.optString("fullpath");
        data.filename = json.optString("filename");
        data.filehash = json.optString("filehash");
        // Read as a long, so sizes above Integer.MAX_VALUE bytes are not cut off.
        data.fileSize = json.optLong("filesize");
        // Kept as the raw integer; the class does not turn it into a boolean.
        data.dir = json.optInt("dir");
        // Millisecond APIs need this multiplied by 1000; for example, 1500000000 becomes
        // 1500000000000.
        data.dateline = json.optLong("dateline");
        data.memberName = json.optString("member_name");
        data.avatar = json.optString("avatar");
        return data;
    }

    public String getHid() {
        return hid;
    }

    public String getAct() {
        return act;
    }

    public int getMountId() {
        return mountId;
    }

    public String getFullPath() {
        return fullPath;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilehash() {
        return filehash;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getDir() {
        return dir;
    }

    /** Seconds since 1970. */
    public long getDateline() {
        return dateline;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getAvatar() {
        return avatar;
    }
}
