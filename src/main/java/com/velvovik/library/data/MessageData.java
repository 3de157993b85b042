/*
 * Parses one update notice from JSON into a mutable object. create reads the scalar fields, turns
 * the 0/1 flags unread and view into booleans, builds a ChatMetaData when "metadata" is an object,
 * and adds an OptData for each object in "opts". Setters let callers change stat, memberName,
 * unread and the action list afterwards.
 */
package com.velvovik.library.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A notice of the updates list (/1/updates/ls_newer): who did what (act) in which library,
 * optionally about a file (metadata), with the actions it offers (opts).
 */
public class MessageData {
    private String id;
    private int act;
    private int sort;
    private int stat;
    private int mountId;
    private int memberId;
    private String memberName;
    private String memberPhoto;
    private String orgName;
    private String renderContent;
    private long dateline;
    private boolean unread;
    private boolean view;
    private ChatMetaData metaData;
    /**
     * Starts empty, so getOptDataList returns null only after setOptDataList(null). create appends
     * to this same list.
     */
    private ArrayList<OptData> optDataList = new ArrayList<OptData>();

    /**
     * json must not be null, because there is no null check here and the first optString call
     * would throw NullPointerException.
     */
    public static MessageData create(JSONObject json) {
        MessageData data = new MessageData();
        data.id = json.optString("id");
        data.act = json.optInt("act");
        data.sort = json.optInt("sort");
        data.stat = json.optInt("stat");
        data.mountId = json.optInt("mount_id");
        data.memberId = json.optInt("member_id");
        data.memberName = json.optString("member_name");
        data.memberPhoto = json.optString("member_photo");
        data.orgName = json.optString("org_name");
        data.renderContent = json.optString("render_content");
        data.dateline = json.optLong("dateline");
        // Only the value 1 counts as true. A 0, a missing key or any other number such as 2 gives
        // false.
        data.unread = json.optInt("unread") == 1;
        data.view = json.optInt("view") == 1;
        JSONObject meta = json.optJSONObject("metadata");
        // metaData stays null when the key is missing or not an object, so callers must check
        // getMetaData for null.
        if (meta != null) {
            data.metaData = ChatMetaData.create(meta);
        }
        JSONArray opts = json.optJSONArray("opts");
        // The null test sits in the loop condition, so a missing "opts" runs zero times. Entries
        // that are not objects are skipped, so list indices need not match the JSON indices.
        for (int i = 0; opts != null && i < opts.length(); i++) {
            JSONObject opt = opts.optJSONObject(i);
            if (opt != null) {
                data.optDataList.add(OptData.create(opt));
            }
        }
        return data;
    }

    public String getId() {
        return id;
    }

    public int getAct() {
        return act;
    }

    /** 0 a message about a file, otherwise one about the library or its members. */
    public int getSort() {
        return sort;
    }

    /** 0 while the offered actions are still open. */
    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public int getMountId() {
        return mountId;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPhoto() {
        return memberPhoto;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getRenderContent() {
        return renderContent;
    }

    /** Seconds since 1970. */
    public long getDateline() {
        return dateline;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isView() {
        return view;
    }

    public ChatMetaData getMetaData() {
        return metaData;
    }

    public ArrayList<OptData> getOptDataList() {
        return optDataList;
    }

    public void setOptDataList(ArrayList<OptData> optDataList) {
        this.optDataList = optDataList;
    }
}
