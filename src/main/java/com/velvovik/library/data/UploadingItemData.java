/*
 * An immutable value: the three fields are set once in the constructor and only read afterwards,
 * so a row's identity cannot change once it is created.
 */
package com.velvovik.library.data;

/** Names an upload in a list row: library, path and content hash. */
public class UploadingItemData {
    private final int mountId;
    private final String fullpath;
    private final String filehash;

    public UploadingItemData(int mountId, String fullpath, String filehash) {
        this.mountId = mountId;
        this.fullpath = fullpath;
        this.filehash = filehash;
    }

    public int getMountId() {
        return mountId;
    }

    public String getFullpath() {
        return fullpath;
    }

    public String getFilehash() {
        return filehash;
    }
}
