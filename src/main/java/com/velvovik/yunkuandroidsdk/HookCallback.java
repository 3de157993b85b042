/*
 * Names the kinds of enterprise call; FILE_INFO is the only one.
 */
package com.velvovik.yunkuandroidsdk;

/**
 * Refusals of the enterprise calls by a hook of the app, by kind of call.
 */
public interface HookCallback {
    enum HookType {
        FILE_INFO
    }
}
