// Stand-in for VuDroid's decode service, not the library: renders pages with android.graphics.pdf.PdfRenderer.
package org.vudroid.core;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.view.View;

import org.vudroid.pdfdroid.codec.PdfContext;

import java.io.IOException;

public class AKDecodeService implements DecodeService {
    private final PdfContext codecContext;
    private ContentResolver resolver;
    private Uri uri;
    private PdfRenderer renderer;
    private boolean recycled;

    public AKDecodeService(PdfContext codecContext) {
        this.codecContext = codecContext;
    }

    @Override
    public void setContentResolver(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * The pages are laid out by the DocumentView itself, so the container needs no link back.
     */
    @Override
    public void setContainerView(View view) {
    }

    /**
     * Only keeps the uri; the file is opened on the first getPageCount or renderPage, so a bad uri
     * shows up there as an IOException. VuDroid's service opens the document inside open.
     */
    @Override
    public void open(Context context, Uri uri) {
        this.uri = uri;
    }

    private synchronized PdfRenderer renderer() throws IOException {
        if (recycled) {
            throw new IOException("recycled");
        }
        if (renderer == null) {
            renderer = codecContext.openDocument(resolver, uri);
        }
        return renderer;
    }

    @Override
    public int getPageCount() throws IOException {
        return renderer().getPageCount();
    }

    @Override
    public synchronized Bitmap renderPage(int index, int width) throws IOException {
        try (PdfRenderer.Page page = renderer().openPage(index)) {
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        }
    }

    @Override
    public synchronized void recycle() {
        recycled = true;
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }
}
