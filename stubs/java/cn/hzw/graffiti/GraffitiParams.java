// Stand-in for the Graffiti library's GraffitiParams, not the library: what the doodle editor opens and where it saves.
package cn.hzw.graffiti;

import java.io.Serializable;

public class GraffitiParams implements Serializable {
    /**
     * A local file path or an http(s) address.
     */
    public String mImagePath;
    /**
     * A folder when mSavePathIsDir is true, otherwise the file to write.
     */
    public String mSavePath;
    public boolean mSavePathIsDir;
    /**
     * Stroke width in pixels of the image.
     */
    public float mPaintSize;
}
