/*
 * Carries what is needed to fetch one package: the download URL, its name, a hash string and a
 * key, all as plain Strings with no checks.
 */
package com.bralarex.vps.bean;

public class DownloadInfo {
    private String downloadUrl;

    private String packageName;

    /**
     * Kept exactly as given; nothing in this class compares it with downloaded content.
     */
    private String packageHash;

    private String vpskey;// 前端传给 VPS 需下载的key

    public String getVpskey() {
        return vpskey;
    }

    public String getPackageHash() {
        return packageHash;
    }

    public void setVpskey(String vpskey) {
        this.vpskey = vpskey;
    }

    public void setPackageHash(String packageHash) {
        this.packageHash = packageHash;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
