/*
 * A ListView that passes each size change, after handling it itself, to one optional listener.
 */
package com.velvovik.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The chat list; it reports its size changes (e.g. the soft keyboard opening) so the chat can
 * keep its last message in view.
 */
public class MessageListView extends ListView {
    private OnSizeChangedListener mOnSizeChangedListener;

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public MessageListView(Context context) {
        super(context);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mOnSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The list handles its new size first, so the listener already sees the new size when it
        // reacts, for example by scrolling to the last row.
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnSizeChangedListener != null) {
            mOnSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
