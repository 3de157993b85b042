// Stand-in for the Umeng share SDK's UMImage, not the library: an image file to share.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage extends BaseMediaObject {
    private final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public File asFileImage() {
        return file;
    }
}
