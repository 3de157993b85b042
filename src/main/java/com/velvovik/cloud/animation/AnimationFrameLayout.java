/*
 * Folds and unfolds a panel by animating its layout height over 200 ms between zero and the height
 * its content needs. When folded the panel ends GONE with height 0; when open it ends at
 * WRAP_CONTENT. show() first calls the listener's willShow, so an owner can close another open
 * panel, and hide() reports closed before shrinking. mShow changes at once, before any animation
 * runs, so isShow gives the target state. The view must have a laid-out parent and LayoutParams
 * before show or hide is called.
 */
package com.velvovik.cloud.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A panel of a list row that unfolds (show) and folds away (hide), growing from and to zero
 * height. The listener hears before a panel unfolds, when it is closed and when an animation
 * starts and ends.
 */
public class AnimationFrameLayout extends FrameLayout {
    private static final int DURATION = 200;

    /**
     * May be null; each callback is then skipped.
     */
    private ResizeListener mListener;
    private boolean mShow;

    public interface ResizeListener {
        void willShow(AnimationFrameLayout currentView);

        void closed();

        void animationStart();

        void animationEnd();
    }

    public AnimationFrameLayout(Context context) {
        super(context);
    }

    public AnimationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ResizeListener listener) {
        mListener = listener;
    }

    public boolean isShow() {
        return mShow;
    }

    /** Unfolds with animation; the listener may first close another panel. */
    public void show() {
        if (mListener != null) {
            mListener.willShow(this);
        }
        show(true);
    }

    public void show(boolean animation) {
        mShow = true;
        setVisibility(VISIBLE);
        // Measures at the parent's exact width with unlimited height, so getMeasuredHeight is the
        // full height the content needs. A parent that is not yet laid out has width 0.
        measure(MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // A WRAP_CONTENT panel is treated as folded, so growth starts at zero. Otherwise it starts
        // from getHeight(), the current laid-out height; a panel caught at 80 px grows from 80 up
        // to the measured height.
        resize(animation, getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : getHeight(),
                getMeasuredHeight(), false);
    }

    public void hide() {
        hide(true, true);
    }

    /** notify: tell the listener that this panel is closed. */
    public void hide(boolean animation, boolean notify) {
        mShow = false;
        if (notify && mListener != null) {
            mListener.closed();
        }
        // Shrinks from the current on-screen height to zero. gone=true makes the end state GONE
        // with height 0.
        resize(animation, getHeight(), 0, true);
    }

    private void resize(boolean animation, int from, final int to, final boolean gone) {
        final ViewGroup.LayoutParams params = getLayoutParams();
        // Without animation, the end state is applied at once and neither animationStart nor
        // animationEnd is called.
        if (!animation) {
            params.height = gone ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
            setVisibility(gone ? GONE : VISIBLE);
            return;
        }
        // Interpolates pixel heights. Each frame writes the value into the shared params object
        // and sets it again so that a new layout is requested.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.animationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the last frame, an open panel goes to WRAP_CONTENT instead of staying at
                // the measured pixel height, so it follows later content changes. Android also
                // calls onAnimationEnd after a cancel, so this end state is applied in that case
                // too.
                params.height = gone ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(params);
                setVisibility(gone ? GONE : VISIBLE);
                if (mListener != null) {
                    mListener.animationEnd();
                }
            }
        });
        animator.start();
    }
}
