/*
 * create gives fromReply a fresh instance of this subclass and casts its result back, so callers
 * receive this type.
 */
package com.velvovik.yunkuandroidsdk.data;

import android.os.Bundle;

/**
 * A file of the school library as the enterprise calls return it; the same data as the cloud's
 * com.velvovik.library.data.FileData.
 */
public class FileData extends com.velvovik.library.data.FileData {

    /** null when the body is not JSON. */
    public static FileData create(Bundle bundle) {
        return (FileData) fromReply(bundle, new FileData());
    }
}
