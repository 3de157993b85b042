/*
 * A LinearLayout that slides itself out and in with two animation resources, switching between
 * GONE and VISIBLE. isAnimation blocks a new hide or show while one is still running.
 * messageCountShow fills the message badge from the stored push count and then shows the view.
 */
package com.velvovik.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.Config;

public class AnimationView extends LinearLayout {

    /**
     * True from an animation's start to its end, so overlapping hide and show calls are ignored.
     */
    private boolean isAnimation = false;

    public AnimationView(Context context) {
        super(context);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void hide() {
        // Only a VISIBLE view that is not animating starts hiding; an INVISIBLE view is left
        // alone.
        if (getVisibility() == View.VISIBLE && !isAnimation) {
            final Animation go_push_right_out = AnimationUtils.loadAnimation(getContext(), R.anim.gk_push_right_out);
            startAnimation(go_push_right_out);
            go_push_right_out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is set only at the end so that the slide-out stays visible while it
                    // plays.
                    setVisibility(View.GONE);
                    isAnimation = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void show() {
        if (getVisibility() == View.GONE && !isAnimation) {
            final Animation go_push_left_in = AnimationUtils.loadAnimation(getContext(), R.anim.gk_push_left_in);
            // The view is made visible before startAnimation because a GONE view is not drawn, and
            // its animation would not play.
            setVisibility(View.VISIBLE);
            startAnimation(go_push_left_in);
            go_push_left_in.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    setVisibility(View.VISIBLE);
                    isAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimation = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public void messageCountShow(Context context) {
        setText(context);
        show();
    }

    private void setText(Context context) {
        // If the inflated children have no message_text view, the text is left unset.
        TextView textView = (TextView) findViewById(R.id.message_text);
        if (textView != null) {
            int messages = Config.getPushMessageCount(context);
            // Counts 1 to 98 are shown as numbers; 0, negative counts and 99 or more all show
            // "99+". For example, 5 gives "5", and both 99 and 0 give "99+".
            if (messages > 0 && messages < 99) {
                textView.setText(messages + "");
            } else {
                textView.setText("99+");
            }
        }
    }

}
