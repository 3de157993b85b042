// Stand-in for RichText 3.x (com.zzhoujay), not the library: HTML into a TextView, with clickable links and images loaded in the background (cached on disk).
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.Callback;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RichText {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<Object, List<RichText>> BOUND = new WeakHashMap<>();
    private static File cacheDir;
    private final String source;
    private final Map<String, Drawable> images = new HashMap<>();
    private OnUrlClickListener urlClickListener;
    private Callback callback;
    private TextView textView;
    private volatile boolean cleared;

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    public static void initCacheDir(Context context) {
        cacheDir = new File(context.getCacheDir(), "richText");
        cacheDir.mkdirs();
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /**
     * Stops the image loading of every text bound to the tag.
     */
    public static void clear(Object tag) {
        List<RichText> texts = BOUND.remove(tag);
        if (texts != null) {
            for (RichText text : texts) {
                text.cleared = true;
            }
        }
    }

    public RichText bind(Object tag) {
        List<RichText> texts = BOUND.get(tag);
        if (texts == null) {
            texts = new ArrayList<>();
            BOUND.put(tag, texts);
        }
        texts.add(this);
        return this;
    }

    public RichText urlClick(OnUrlClickListener listener) {
        urlClickListener = listener;
        return this;
    }

    public RichText done(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Sets the text at once with blank images; each image that loads sets the text again. The
     * callback runs when no image is left to load.
     */
    public void into(TextView textView) {
        this.textView = textView;
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        final List<String> pending = new ArrayList<>();
        render(pending);
        if (pending.isEmpty()) {
            finish();
        }
        for (final String url : pending) {
            new Thread(() -> {
                final Bitmap bitmap = load(url);
                MAIN.post(() -> {
                    if (cleared) {
                        return;
                    }
                    if (bitmap != null) {
                        images.put(url, new BitmapDrawable(textView.getResources(), bitmap));
                        render(null);
                    }
                    pending.remove(url);
                    if (pending.isEmpty()) {
                        finish();
                    }
                });
            }).start();
        }
    }

    private void finish() {
        if (callback != null) {
            callback.done(true);
        }
    }

    private void render(final List<String> pending) {
        final int maxWidth = Math.max(1, textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight());
        Spanned html = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, src -> {
            Drawable d = images.get(src);
            if (d == null) {
                if (pending != null && !pending.contains(src)) {
                    pending.add(src);
                }
                d = new ColorDrawable(0);
                d.setBounds(0, 0, 0, 0);
                return d;
            }
            int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
            if (textView.getWidth() > 0 && w > maxWidth) {
                h = h * maxWidth / w;
                w = maxWidth;
            }
            d.setBounds(0, 0, w, h);
            return d;
        }, null);
        SpannableStringBuilder text = new SpannableStringBuilder(html);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span), end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void onClick(View widget) {
                    if (urlClickListener == null || !urlClickListener.urlClicked(getURL())) {
                        super.onClick(widget);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }

    private static Bitmap load(String url) {
        File cached = cacheDir == null ? null : new File(cacheDir, String.valueOf(url.hashCode()));
        if (cached != null && cached.exists()) {
            return BitmapFactory.decodeFile(cached.getPath());
        }
        try (InputStream in = new URL(url).openStream()) {
            if (cached == null) {
                return BitmapFactory.decodeStream(in);
            }
            try (OutputStream out = new FileOutputStream(cached)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
            return BitmapFactory.decodeFile(cached.getPath());
        } catch (IOException e) {
            if (cached != null) {
                cached.delete();
            }
            return null;
        }
    }
}
