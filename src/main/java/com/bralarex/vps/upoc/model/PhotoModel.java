/*
 * Holds the path of one picture, set by the constructor or the setter. The no-argument constructor
 * leaves it null.
 */
package com.bralarex.vps.upoc.model;

/**
 * A picture picked for a comment; "normal" marks the add tile.
 */
public class PhotoModel {

    private String originalPath;

    public PhotoModel() {
    }

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
