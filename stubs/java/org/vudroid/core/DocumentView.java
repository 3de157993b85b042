// Stand-in for VuDroid's DocumentView, not the library: a scrolling column of the document's pages at the view's width.
package org.vudroid.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.vudroid.core.models.CurrentPageModel;

import java.io.IOException;

public class DocumentView extends ScrollView {
    private final LinearLayout pages;
    private DecodeService decodeService;

    public DocumentView(Context context, CurrentPageModel pageModel) {
        super(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public void setDecodeService(DecodeService decodeService) {
        this.decodeService = decodeService;
    }

    /**
     * Renders the pages off the main thread once the view has its width, adding each as it is
     * ready. A failure ends the rendering and goes to the listener.
     */
    public void showDocument(final ExceptionCatcherRunnable.ExceptionListener listener) {
        post(() -> new Thread(new ExceptionCatcherRunnable(() -> {
            int width = Math.max(1, getWidth());
            try {
                for (int i = 0; i < decodeService.getPageCount(); i++) {
                    final Bitmap bitmap = decodeService.renderPage(i, width);
                    post(() -> {
                        ImageView page = new ImageView(getContext());
                        page.setAdjustViewBounds(true);
                        page.setImageBitmap(bitmap);
                        pages.addView(page);
                    });
                }
            } catch (IOException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }, message -> post(() -> listener.notifyThatDarnedExceptionHappened(message)))).start());
    }
}
