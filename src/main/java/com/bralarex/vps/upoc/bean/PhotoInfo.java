/*
 * getBig returns the very address passed to setPhotoUrl; no separate large version is kept.
 */
package com.bralarex.vps.upoc.bean;

/**
 * A picture of a punch, shown full size in the preview.
 */
public class PhotoInfo {

    private String photoUrl;

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getBig() {
        return photoUrl;
    }
}
