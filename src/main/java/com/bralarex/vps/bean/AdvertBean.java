/*
 * Holds an advert's image address and target address, both plain strings that stay null until set,
 * with no checks or logic.
 */
package com.bralarex.vps.bean;

public class AdvertBean {

    private String imageAddr;
    private String advertAddr;

    public String getImageAddr() {
        return imageAddr;
    }

    public void setImageAddr(String imageAddr) {
        this.imageAddr = imageAddr;
    }

    public String getAdvertAddr() {
        return advertAddr;
    }

    public void setAdvertAddr(String advertAddr) {
        this.advertAddr = advertAddr;
    }
}
