/*
 * A value holder for serialization: Gson takes the snake_case field names as the JSON keys. The id
 * lists are kept by reference, so changes made before serialization are included. mount_ids is a
 * raw ArrayList, so Gson writes whatever element types it holds.
 */
package com.velvovik.cloud.data;

import java.util.ArrayList;

/**
 * The login sent (as JSON, Gson) when the notice socket opens: the token and what the member
 * follows (libraries, teams, enterprises).
 */
public class NotifyConnectData {
    private final String token;
    private final ArrayList mount_ids;
    private final ArrayList<Integer> org_ids;
    private final ArrayList<Integer> ent_ids;
    private final int member_id;

    public NotifyConnectData(String token, ArrayList mountIds, ArrayList<Integer> orgIds,
                             ArrayList<Integer> entIds, int memberId) {
        this.token = token;
        this.mount_ids = mountIds;
        this.org_ids = orgIds;
        this.ent_ids = entIds;
        this.member_id = memberId;
    }
}
