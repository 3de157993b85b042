// Stand-in for the Yunku enterprise SDK's UploadCallBack, not the library: the progress and outcome of one upload.
package com.yunkuent.sdk.upload;

public interface UploadCallBack {
    void onSuccess(long threadId, String fileHash);

    void onFail(long threadId, String errorMsg);

    void onProgress(long threadId, float percent);
}
