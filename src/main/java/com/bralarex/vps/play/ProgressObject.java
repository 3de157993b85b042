/*
 * Mutable holder for an integer duration; the setter returns the same object so calls can be
 * chained.
 */
package com.bralarex.vps.play;

public class ProgressObject {
    int duration;

    public int getDuration() {
        return duration;
    }

    public ProgressObject setDuration(int duration) {
        this.duration = duration;
        return this;
    }
}
