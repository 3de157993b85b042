/*
 * Each setText stores the raw text in mOrigText and shows buildText's output instead, so the
 * visible text always derives from mOrigText, mCurrState and the width. buildText lays the text
 * out with StaticLayout at the content width. When the text needs more than MAX_LINES_ON_SHRINK
 * lines, buildText appends a link whose ClickableSpan calls toggle, which flips the state,
 * rebuilds from mOrigText and notifies the listener. The LinkMovementMethod set in the constructor
 * is what makes that span respond to taps.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView that shows at most MAX_LINES_ON_SHRINK lines followed by "...展开" when its text is
 * longer, and the whole text followed by "收起" once expanded. Tapping the link switches the state
 * and tells the OnExpandListener.
 */
public class ExpandableTextView extends TextView {
    private static final int STATE_SHRINK = 0;
    private static final int STATE_EXPAND = 1;
    private static final int MAX_LINES_ON_SHRINK = 3;
    private static final String ELLIPSIS = "...";
    private static final String TO_EXPAND = "展开";
    private static final String TO_SHRINK = " 收起";

    private CharSequence mOrigText;
    private int mCurrState = STATE_SHRINK;
    /**
     * The width to lay out with while getWidth() is still 0, such as in a freshly bound list row.
     */
    private int mFutureTextViewWidth;
    private OnExpandListener mOnExpandListener;

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setExpandListener(OnExpandListener listener) {
        mOnExpandListener = listener;
    }

    public int getExpandState() {
        return mCurrState;
    }

    /**
     * For recycled list rows: sets the text in the given state, laid out for futureTextViewWidth
     * while the view has no width yet.
     */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        mFutureTextViewWidth = futureTextViewWidth;
        mCurrState = expandState;
        setText(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // setText(CharSequence), used throughout this class, reaches this overload. mOrigText must
        // therefore be stored before buildText reads it.
        mOrigText = text;
        super.setText(buildText(), type);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posting runs the rebuild after the current layout pass, when getWidth() already returns
        // w. An unchanged width skips the rebuild.
        if (w != oldw && mOrigText != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    setText(mOrigText);
                }
            });
        }
    }

    private void toggle() {
        mCurrState = mCurrState == STATE_SHRINK ? STATE_EXPAND : STATE_SHRINK;
        setText(mOrigText);
        if (mOnExpandListener != null) {
            if (mCurrState == STATE_EXPAND) {
                mOnExpandListener.onExpand(this);
            } else {
                mOnExpandListener.onShrink(this);
            }
        }
    }

    private CharSequence buildText() {
        CharSequence text = mOrigText;
        // The content width is the real width once laid out, otherwise mFutureTextViewWidth, minus
        // the horizontal padding. With no text or a width of 0 or less, the text is shown
        // unchanged.
        int width = (getWidth() > 0 ? getWidth() : mFutureTextViewWidth) - getPaddingLeft() - getPaddingRight();
        if (text == null || text.length() == 0 || width <= 0) {
            return text;
        }
        TextPaint paint = getPaint();
        Layout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() <= MAX_LINES_ON_SHRINK) {
            return text;
        }
        SpannableStringBuilder builder;
        String link;
        if (mCurrState == STATE_SHRINK) {
            // Index MAX_LINES_ON_SHRINK - 1 is the last visible line, the third counting from 0.
            int lineStart = layout.getLineStart(MAX_LINES_ON_SHRINK - 1);
            int end = layout.getLineEnd(MAX_LINES_ON_SHRINK - 1);
            // The last visible line is cut back one character at a time until it and "...展开" fit
            // in the width. Trailing newlines are also removed so the ellipsis stays on that line.
            // For example, width 600 and a 90-wide link leave room 510, so a 580-wide third line
            // loses characters until it measures at most 510.
            float room = width - paint.measureText(ELLIPSIS + TO_EXPAND);
            while (end > lineStart && (text.charAt(end - 1) == '\n' || paint.measureText(text, lineStart, end) > room)) {
                end--;
            }
            builder = new SpannableStringBuilder(text.subSequence(0, end)).append(ELLIPSIS);
            link = TO_EXPAND;
        } else {
            builder = new SpannableStringBuilder(text);
            link = TO_SHRINK;
        }
        // Only the appended link carries the ClickableSpan; EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at its edges out of the span.
        int start = builder.length();
        builder.append(link);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toggle();
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
