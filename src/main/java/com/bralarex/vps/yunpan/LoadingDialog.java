/*
 * Shows a modal status dialog with either a spinner (LOADING) or a status image, plus a message,
 * and hides it after a delay through a Handler on the looper of the thread that built it.
 * showForAWhile shows the dialog at once and queues DISMISS_WHAT. dismissWithType hides any
 * current showing and queues DELAYED_DISMISS_WITH_TYPE 100 ms later; its handler shows the new
 * type and message, then queues a dismissal LENGTH_SHORT later that calls the listener it carried.
 * mDismissListener is shared state: each showForAWhile clears it and each delayed show replaces
 * it. Both showing and dismissing act only while the Activity given to the constructor is not
 * finishing.
 */
package com.bralarex.vps.yunpan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.growingio.android.sdk.agent.VdsAgent;

public class LoadingDialog extends Dialog {

    private static final String TAG = LoadingDialog.class.getSimpleName();

    /**
     * loadingDialog 显示的时长
     */
    public static final int LENGTH_SHORT = 600, LENGTH_LONG = 2000;

    /**
     * Handler message codes: DISMISS_WHAT hides the dialog and fires the listener, while
     * DELAYED_DISMISS_WITH_TYPE carries a DelayedModel in msg.obj.
     */
    private static final int DISMISS_WHAT = 1, DELAYED_DISMISS_WITH_TYPE = 5;

    ImageView mStatusImage;
    ProgressBar mProgressBar;
    TextView mMessageText;
    Activity mParentActivity;

    String mMessage;

    /**
     * Fired after a DISMISS_WHAT message hides the dialog; null means no callback.
     */
    LoadingDialogDismissListener mDismissListener;

    public enum LoadingType {
        LOADING, SUCCESS, FAIL, INFO, PROMPT, QUESTION
    }

    public interface LoadingDialogDismissListener {
        void onDismiss();
    }

    /**
     * Returning false from the callback lets Handler also run its own handleMessage, which is
     * empty because it is not overridden here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS_WHAT:
                    dismiss();
                    if (mDismissListener != null) {
                        mDismissListener.onDismiss();
                    }
                    break;
                case DELAYED_DISMISS_WITH_TYPE:
                    DelayedModel delayed = (DelayedModel) msg.obj;
                    show(delayed.getLoadingType(), delayed.getMessage());
                    // Earlier DISMISS_WHAT messages are dropped so only this one hides the dialog
                    // and calls this listener.
                    mHandler.removeMessages(DISMISS_WHAT);
                    // The listener is attached only when the delayed showing starts, so a
                    // DISMISS_WHAT that fires during the 100 ms wait calls the older listener, not
                    // this one.
                    mDismissListener = delayed.getDismissListener();
                    mHandler.sendEmptyMessageDelayed(DISMISS_WHAT, LENGTH_SHORT);
                    break;
            }
            return false;
        }
    });

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog_style);
        setContentView(R.layout.dialog_loading_layout);
        // The cast requires an Activity; any other Context throws ClassCastException here.
        mParentActivity = (Activity) context;
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mStatusImage = (ImageView) findViewById(R.id.status_image);
        mMessageText = (TextView) findViewById(R.id.message);
        // Only outside touches are blocked; the dialog keeps Dialog's default cancelable setting
        // for the back key.
        setCanceledOnTouchOutside(false);
    }

    public void showForAWhile(LoadingType loadingType, int resId) {
        String message = getContext().getResources().getString(resId);
        showForAWhile(loadingType, message);
    }

    public void showForAWhile(LoadingType loadingType, String message) {
        showForAWhile(loadingType, message, LENGTH_SHORT);
    }

    /**
     * Example: showForAWhile(SUCCESS, "Saved", 2000) shows the success image and text and hides
     * after 2000 ms; DISMISS_WHAT messages queued earlier are not removed, so one of them can end
     * this showing sooner.
     */
    public void showForAWhile(LoadingType loadingType, String message, int time) {
        mMessage = message;
        mMessageText.setText(message);
        changeStatusByLoadingType(loadingType);
        show();
        // Cleared after show so that this timed dismissal calls no callback, including any
        // listener left by an earlier dismissWithType.
        mDismissListener = null;
        mHandler.sendEmptyMessageDelayed(LoadingDialog.DISMISS_WHAT, time);
    }

    public void show(LoadingType loadingType, int resId) {
        String message = getContext().getResources().getString(resId);
        show(loadingType, message);
    }

    /**
     * The views update even when the activity is finishing; only the window show is skipped in
     * that case.
     */
    public void show(LoadingType loadingType, String message) {
        changeStatusByLoadingType(loadingType);
        mMessage = message;
        mMessageText.setText(message);
        if (mParentActivity != null && !mParentActivity.isFinishing()) {
            if (!(this instanceof Dialog)) {
                super.show();
            } else {
                VdsAgent.showDialog((Dialog) this);
            }
        }
    }

    public void dismissWithType(LoadingType loadingType, int resId, LoadingDialogDismissListener dismissListener) {
        String message = getContext().getResources().getString(resId);
        dismissWithType(loadingType, message, dismissListener);
    }

    /**
     * Example: dismissWithType(SUCCESS, "Done", l) hides the spinner, shows the success image with
     * "Done" about 100 ms later, then about 600 ms after that hides it and calls l.
     */
    public void dismissWithType(LoadingType loadingType, String message, LoadingDialogDismissListener dismissListener) {
        if (isShowing()) {
            dismiss();
        }
        mHandler.sendMessageDelayed(mHandler.obtainMessage(DELAYED_DISMISS_WITH_TYPE, new DelayedModel(loadingType, message, dismissListener)), 100);
    }

    /**
     * LOADING shows only the progress bar. Every other type shows the image view, but only SUCCESS
     * sets an icon, so the other types keep whatever image the view already holds.
     */
    public void changeStatusByLoadingType(LoadingType loadingType) {
        if (LoadingType.LOADING == loadingType) {
            mProgressBar.setVisibility(View.VISIBLE);
            mStatusImage.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mStatusImage.setVisibility(View.VISIBLE);
            switch (loadingType) {
                case SUCCESS:
                    mStatusImage.setImageResource(R.mipmap.loading_success_icon);
                    break;
            }
        }
    }

    @Override
    public void dismiss() {
        if (mParentActivity != null && !mParentActivity.isFinishing()) {
            super.dismiss();
        }
    }

    /**
     * Carries the type, message and listener from dismissWithType to the handler through
     * Message.obj.
     */
    private class DelayedModel {
        private LoadingType loadingType;
        private String message;
        private LoadingDialogDismissListener dismissListener;

        public DelayedModel(LoadingType loadingType, String message, LoadingDialogDismissListener dismissListener) {
            this.loadingType = loadingType;
            this.message = message;
            this.dismissListener = dismissListener;
        }

        public LoadingType getLoadingType() {
            return loadingType;
        }

        public String getMessage() {
            return message;
        }

        public LoadingDialogDismissListener getDismissListener() {
            return dismissListener;
        }

        public void setLoadingType(LoadingType loadingType) {
            this.loadingType = loadingType;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setDismissListener(LoadingDialogDismissListener dismissListener) {
            this.dismissListener = dismissListener;
        }
    }
}
