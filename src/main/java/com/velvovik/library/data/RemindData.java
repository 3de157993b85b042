/*
 * Reads a member's id and name from a JSON entry into private fields. Missing keys give 0 or an
 * empty string.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/** A member to be reminded of a file. */
public class RemindData {
    private int memberId;
    private String memberName;

    /** null for a null entry. */
    public static RemindData create(JSONObject json) {
        if (json == null) {
            return null;
        }
        RemindData data = new RemindData();
        data.memberId = json.optInt("member_id");
        data.memberName = json.optString("member_name");
        return data;
    }
}
