/*
 * An immutable value: all five fields are set once in the constructor and only read afterwards.
 */
package com.velvovik.library.data;

/** A file kept on the device. filedate is its last change in milliseconds. */
public class LocalFileData {
    private final String filename;
    private final long filesize;
    private final String fullpath;
    private final boolean dir;
    /**
     * The server classes keep seconds but this field keeps milliseconds, so scale one side by 1000
     * before comparing the two.
     */
    private final long filedate;

    public LocalFileData(String filename, long filesize, String fullpath, boolean dir, long filedate) {
        this.filename = filename;
        this.filesize = filesize;
        this.fullpath = fullpath;
        this.dir = dir;
        this.filedate = filedate;
    }

    public String getFilename() {
        return filename;
    }

    public long getFilesize() {
        return filesize;
    }

    public String getFullpath() {
        return fullpath;
    }

    public boolean isDir() {
        return dir;
    }

    public long getFiledate() {
        return filedate;
    }
}
