/*
 * Turns the server's reply to one file change into an object that also keeps the library id the
 * caller passed in. One static factory fills every field, and after that the getters only read
 * them.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * The reply to a change of one file (create, rename, delete, ...): the file's fullpath and hash,
 * or the error.
 */
public class FileOperationData extends BaseData {
    private int mountId;
    private String fullPath;
    private String hash;
    private String uploadServer;

    /** null when the body is not JSON. fullPath is the server's, else the requested one. */
    public static FileOperationData create(Bundle bundle, int mountId, String fullPath) {
        JSONObject json = parse(bundle);
        if (json == null) {
            return null;
        }
        FileOperationData data = new FileOperationData();
        data.fill(bundle, json);
        data.mountId = mountId;
        // The fallback means a reply without a "fullpath" key still gives the path that was asked
        // about.
        data.fullPath = json.optString("fullpath", fullPath);
        // Without a fallback, a missing "hash" or "upload_server" gives an empty string, not null.
        data.hash = json.optString("hash");
        data.uploadServer = json.optString("upload_server");
        return data;
    }

    public int getMountId() {
        return mountId;
    }

    public String getFullPath() {
        return fullPath;
    }

    public String getHash() {
        return hash;
    }

    /** Where to send the file's content; empty when the server already has it. */
    public String getUploadServer() {
        return uploadServer;
    }

    /**
     * Returns the same text as getErrorMsg under another name.
     */
    public String getErrnoMsg() {
        return getErrorMsg();
    }
}
