// Stand-in for the Tencent X5 SDK's JsResult, not the library: the answer to a JavaScript dialog.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    /**
     * No confirm here, unlike the X5 JsResult.
     */
    void cancel();
}
