package com.velvovik.library.data;

/** A folder of a library and the version and dateline it was last compared at. */
public class CompareVersion {
    /**
     * All three fields are final, so a new comparison result needs a new instance.
     */
    private final String fullPath;
    private final int version;
    private final long dateline;

    /**
     * No argument is checked, so a null path is stored as given.
     */
    public CompareVersion(String fullPath, int version, long dateline) {
        this.fullPath = fullPath;
        this.version = version;
        this.dateline = dateline;
    }

    public String getFullPath() {
        return fullPath;
    }

    public int getVersion() {
        return version;
    }

    public long getDateline() {
        return dateline;
    }
}
