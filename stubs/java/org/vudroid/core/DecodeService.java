// Stand-in for VuDroid's DecodeService, not the library: opens a document and renders its pages.
package org.vudroid.core;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.IOException;

public interface DecodeService {
    void setContentResolver(ContentResolver resolver);

    void setContainerView(View view);

    void open(Context context, Uri uri);

    int getPageCount() throws IOException;

    /**
     * The page scaled to the given width.
     */
    Bitmap renderPage(int index, int width) throws IOException;

    void recycle();
}
