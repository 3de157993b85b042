/*
 * Parses the update service's raw response text rather than a Bundle. Because fill is never
 * called, no code or error message is set.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/**
 * A newer app version offered by the update service.
 */
public class VersionData extends BaseData {
    private String filename;
    private String url;
    private long filesize;

    /** Fields missing from a body that is not JSON stay empty. */
    public static VersionData create(String response) {
        VersionData data = new VersionData();
        try {
            JSONObject json = new JSONObject(response);
            data.filename = json.optString("filename");
            data.url = json.optString("url");
            data.filesize = json.optLong("filesize");
        } catch (Exception e) {
        }
        return data;
    }

    public String getFilename() {
        return filename;
    }

    public String getUrl() {
        return url;
    }

    public long getFilesize() {
        return filesize;
    }
}
