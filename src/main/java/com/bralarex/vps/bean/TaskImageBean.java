/*
 * Pairs an image reference with the path of its compressed copy; both are plain strings, null
 * until set.
 */
package com.bralarex.vps.bean;

/**
 * 任务图片Bean
 */

public class TaskImageBean {
    private String pic;
    private String compressPath;

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getPic() {
        return pic;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
