/*
 * A callback with no arguments and no result, run through call().
 */
package com.velvovik.library.callback;

public interface CallBack {
    void call();
}
