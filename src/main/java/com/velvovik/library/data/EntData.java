/*
 * Represents one enterprise entry read from JSON, keeping its id, name, property text, two
 * add-time fields and the raw roles string. The roles string holds a JSON array that is parsed
 * into EntRoleData items whenever it is assigned, through either the full constructor or setRoles.
 * That keeps the raw string and the parsed list in step. equals and hashCode use only the stored
 * id, strings and addDateline, never the parsed list.
 */
package com.velvovik.library.data;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntData {
    private static final String KEY_ADD_DATELINE = "add_dateline";
    private static final String KEY_ADD_TIME = "addtime";
    private static final String KEY_ENT_ID = "ent_id";
    private static final String KEY_ENT_NAME = "ent_name";
    private static final String KEY_PROPERTY = "property";
    private static final String KEY_ROLES = "roles";

    private int entId;
    private String property;
    private String addTime;
    /**
     * Is 0 when add_dateline is absent, because create reads it with optInt.
     */
    private int addDateline;
    private String entName;
    private String roles;
    /**
     * Parsed from roles. It is null when roles is null, empty or not valid JSON, and an empty list
     * when roles is "[]".
     */
    private ArrayList<EntRoleData> list;

    public int getEntId() {
        return entId;
    }

    public void setEntId(int entId) {
        this.entId = entId;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getAddDateline() {
        return addDateline;
    }

    public void setAddDateline(int addDateline) {
        this.addDateline = addDateline;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public EntData(int entId, String entName, String property, String addTime, int addDateline, String roles) {
        this.entId = entId;
        this.property = property;
        this.addTime = addTime;
        this.addDateline = addDateline;
        this.entName = entName;
        this.roles = roles;
        // The role list is built here and in setRoles, which create() also goes through.
        this.list = generateEntList(roles);
    }

    /**
     * Returns null rather than an empty list for empty input, and also, after printing the stack
     * trace, when the text does not parse as a JSON array. Entries that are not JSON objects reach
     * EntRoleData.create as null from optJSONObject. Any null result is skipped, so the list can
     * be shorter than the array.
     */
    private ArrayList<EntRoleData> generateEntList(String roles) {
        try {
            JSONArray jsonArray = TextUtils.isEmpty(roles) ? null : new JSONArray(roles);
            if (jsonArray == null) {
                return null;
            }
            ArrayList<EntRoleData> list = new ArrayList<EntRoleData>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonItem = jsonArray.optJSONObject(i);
                EntRoleData item = EntRoleData.create(jsonItem);
                if (item == null) {
                    continue;
                }
                list.add(item);
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public EntData() {
    }

    /**
     * Assigns the raw roles string through setRoles, which also parses it into the role list.
     */
    public static EntData create(JSONObject jsonObject) {
        // Each missing key falls back to 0 or the empty string, so a missing roles key leaves an
        // empty roles string and a null role list.
        EntData item = new EntData();
        item.setEntId(jsonObject.optInt(KEY_ENT_ID));
        item.setEntName(jsonObject.optString(KEY_ENT_NAME));
        item.setAddDateline(jsonObject.optInt(KEY_ADD_DATELINE));
        item.setAddTime(jsonObject.optString(KEY_ADD_TIME));
        item.setProperty(jsonObject.optString(KEY_PROPERTY));
        item.setRoles(jsonObject.optString(KEY_ROLES));

        return item;
    }

    /**
     * Uses instanceof, so an instance of a subclass can compare equal to an EntData. The parsed
     * list is left out because it follows from roles.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EntData)) return false;

        EntData entData = (EntData) o;

        if (entId != entData.entId) return false;
        if (addDateline != entData.addDateline) return false;
        if (addTime != null ? !addTime.equals(entData.addTime) : entData.addTime != null) return false;
        if (entName != null ? !entName.equals(entData.entName) : entData.entName != null) return false;
        if (property != null ? !property.equals(entData.property) : entData.property != null) return false;
        if (roles != null ? !roles.equals(entData.roles) : entData.roles != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals; addDateline is already an int and is added directly.
        int result = entId;
        result = 31 * result + (property != null ? property.hashCode() : 0);
        result = 31 * result + (addTime != null ? addTime.hashCode() : 0);
        result = 31 * result + addDateline;
        result = 31 * result + (entName != null ? entName.hashCode() : 0);
        result = 31 * result + (roles != null ? roles.hashCode() : 0);
        return result;
    }

    public String getRoles() {
        return roles;
    }

    /**
     * Reparses on every call and replaces the list, even when the string is unchanged.
     */
    public void setRoles(String roles) {
        this.roles = roles;
        this.list = generateEntList(roles);
    }

    public ArrayList<EntRoleData> getRoleList() {
        return list;
    }
}
