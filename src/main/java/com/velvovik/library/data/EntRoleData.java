/*
 * Builds a role from one JSON object through opt accessors, so absent keys give 0 or "" instead of
 * throwing. There are no setters, so the fields are fixed once create returns.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/** A role of an enterprise: id, name and description. */
public class EntRoleData {
    private int id;
    private String name;
    private String description;

    /** null for a null entry. */
    public static EntRoleData create(JSONObject json) {
        if (json == null) {
            return null;
        }
        EntRoleData data = new EntRoleData();
        data.id = json.optInt("id");
        data.name = json.optString("name");
        data.description = json.optString("description");
        return data;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
