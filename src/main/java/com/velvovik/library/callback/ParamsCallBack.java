/*
 * A callback that passes one untyped result, which the receiver must cast.
 */
package com.velvovik.library.callback;

public interface ParamsCallBack {
    void callBack(Object result);
}
