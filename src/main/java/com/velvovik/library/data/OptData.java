/*
 * Reads an action's label and value from JSON. json must not be null, and missing keys give empty
 * strings.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/** An action offered on a message, e.g. accept an invitation: its label and its opt value. */
public class OptData {
    private String name;
    private String opt;

    public static OptData create(JSONObject json) {
        OptData data = new OptData();
        data.name = json.optString("name");
        data.opt = json.optString("opt");
        return data;
    }

    public String getName() {
        return name;
    }

    public String getOpt() {
        return opt;
    }
}
