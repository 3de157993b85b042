/*
 * Holds one row of a library list: a name, the mount and ent ids, a checked flag and the library's
 * CompareMount. Each is set and read through plain accessors with no checks, so unset fields keep
 * Java's defaults (null, 0, false).
 */
package com.bralarex.vps.yunpan;

import com.velvovik.library.data.CompareMount;

/**
 * A library (mount) in the cloud-disk library list.
 */
public class FileListBean {

    private String fileName;
    private int mountId;
    private int entId;
    /**
     * Starts false and changes only through setChecked; nothing here ties it to the ids.
     */
    private boolean checked;
    private CompareMount compareMount;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getMountId() {
        return mountId;
    }

    public void setMountId(int mountId) {
        this.mountId = mountId;
    }

    public int getEntId() {
        return entId;
    }

    public void setEntId(int entId) {
        this.entId = entId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public CompareMount getCompareMount() {
        return compareMount;
    }

    public void setCompareMount(CompareMount compareMount) {
        this.compareMount = compareMount;
    }
}
