/*
 * Turns a response Bundle, holding a status code under "code" and a JSON body under "response",
 * into a dateline, version and list of FileData, or into an error code and message when the status
 * is not 200. The request path is stored alongside for the caller.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import com.velvovik.library.util.DebugFlag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompareListData extends BaseData {
    private static final String KEY_LIST = "list";
    private static final String KEY_VERSION = "version";
    private static final String KEY_DATELINE = "dateline";

    private long dateline;
    private int version;

    private ArrayList<FileData> list;
    private String requestPath = "";

    /**
     * Returns null when the body cannot be parsed as JSON, since the exception is swallowed.
     */
    public static CompareListData create(Bundle bundle, String requestPath) {
        DebugFlag.logInfo("sql", "CompareListData create");
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
        }

        if (null == jsonObject) {
            return null;
        }

        CompareListData compareListData = new CompareListData();

        // The status comes from the Bundle, not the JSON, and Bundle.getInt yields 0 when the key
        // is absent.
        int code = bundle.getInt("code");

        compareListData.setRequestPath(requestPath);
        compareListData.setDateline(jsonObject.optLong(KEY_DATELINE));
        compareListData.setVersion(jsonObject.optInt(KEY_VERSION));
        compareListData.setCode(code);

        // Only a 200 fills the list; on other codes getList stays null while dateline and version
        // are still set.
        if (code == 200) {
            JSONArray jsonArrayMyList = jsonObject.optJSONArray(KEY_LIST);

            // A missing list array becomes an empty list, so a 200 response never leaves getList
            // null.
            if (null == jsonArrayMyList) {
                compareListData.setList(new ArrayList<FileData>());
            } else {
                ArrayList<FileData> myList = new ArrayList<FileData>();

                for (int i = 0; i < jsonArrayMyList.length(); i++) {
                    JSONObject jsonObject_item = jsonArrayMyList.optJSONObject(i);

                    // Each item gets a fresh empty string list; entries for which FileData.create
                    // returns null are dropped.
                    FileData fileData = FileData.create(jsonObject_item, new ArrayList<String>());

                    if (fileData != null) {
                        myList.add(fileData);
                    }
                }

                compareListData.setList(myList);
            }
        } else {
            compareListData.setErrorCode(jsonObject.optInt("error_code"));
            compareListData.setErrorMsg(jsonObject.optString("error_msg"));
        }

        return compareListData;
    }

    public ArrayList<FileData> getList() {
        return list;
    }

    public void setList(ArrayList<FileData> list) {
        this.list = list;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }
}
