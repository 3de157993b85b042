/*
 * Shows the library's toasts and dialogs through static calls, keeping one loading dialog and the
 * context it was made on in static fields. Plain toasts use the application context, so they work
 * from any screen, while cross-thread toasts are posted as a message to the application's handler
 * instead of being shown directly. Every showDialogLoading variant goes through createLoading,
 * which closes the previous loading dialog first, and dismissLoadingDialog clears both fields. The
 * confirmation dialogs are built with CustomAlertDialogCreater and run their action only from the
 * positive button.
 */
package com.velvovik.library.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.R;
import com.velvovik.library.callback.CallBack;
import com.velvovik.library.data.VersionData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.transinterface.IUtilDialog;

/**
 * Toasts and dialogs of the cloud-drive library. One loading dialog is shown at a time.
 */
public class UtilDialog {
    /**
     * Receives showNetDisconnectDialog; it stays null until setIMethod is called, so that call
     * must come first.
     */
    private static IUtilDialog sMethod;
    /**
     * The current loading dialog and the context it was created on; both are null when none is
     * open, and they are set and cleared together.
     */
    private static ProgressDialog sLoadingDialog;
    private static Context sLoadingContext;

    public static void setIMethod(IUtilDialog method) {
        sMethod = method;
    }

    public static void showNormalToast(int resId) {
        showNormalToast(CustomApplication.getInstance().getString(resId));
    }

    public static void showNormalToast(String text) {
        // The application context means no activity has to be alive, but Toast.makeText still
        // needs a thread with a looper, which is why other threads go through
        // showCrossThreadToast.
        Toast.makeText(CustomApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccessToast(String text) {
        showNormalToast(text);
    }

    public static void showTopToast(Context context, int resId) {
        showTopToast(context, context.getString(resId));
    }

    public static void showTopToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Centred at the top edge with no offset, instead of the default position near the bottom.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    /** action: what may not be done, e.g. "删除". */
    public static void showNoRightToast(String action) {
        // The string resource is used as a format pattern, with action as its argument.
        showNormalToast(String.format(CustomApplication.getInstance().getString(R.string.format_no_right), action));
    }

    public static void showNoRightToThisFolderToast(String action) {
        showNormalToast(String.format(CustomApplication.getInstance().getString(R.string.format_no_right_in_folder), action));
    }

    /** A toast from any thread, through the application's handler. */
    public static void showCrossThreadToast(int resId) {
        showCrossThreadToast(CustomApplication.getInstance().getString(resId));
    }

    public static void showCrossThreadToast(String text) {
        // The message carries text as its obj under the MSG_CROSS_THREAD_TOAST code; sendToTarget
        // queues it on the handler's own thread, so this returns without waiting for the toast.
        CustomApplication.getInstance().getHandler()
                .obtainMessage(CustomApplication.MSG_CROSS_THREAD_TOAST, text).sendToTarget();
    }

    public static void showNetDisconnectDialog() {
        sMethod.showNetDisconnectDialog();
    }

    /** Cancelling the dialog (back key) cancels the task. */
    public static void showDialogLoading(Context context, String message, final AsyncTask task) {
        // true here, because the back key must be able to cancel, or the task could never be
        // stopped from this dialog.
        ProgressDialog dialog = createLoading(context, message, true);
        // Only a cancel, such as the back key, reaches this listener; closing through
        // dismissLoadingDialog calls dismiss, which leaves the task running.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (task != null) {
                    task.cancel(true);
                }
            }
        });
        dialog.show();
    }

    public static void showDialogLoading(Context context, String message, boolean cancelable) {
        createLoading(context, message, cancelable).show();
    }

    public static void showDialogLoading(Context context, String message, DialogInterface.OnKeyListener listener,
                                         boolean cancelable) {
        ProgressDialog dialog = createLoading(context, message, cancelable);
        // The key listener sees keys before the dialog's own handling, so it can consume back even
        // when cancelable is true.
        dialog.setOnKeyListener(listener);
        dialog.show();
    }

    private static ProgressDialog createLoading(Context context, String message, boolean cancelable) {
        // Closes whatever loading dialog is open, on any context, so at most one exists; the new
        // one then replaces both static fields.
        dismissLoadingDialog(null);
        sLoadingContext = context;
        sLoadingDialog = new ProgressDialog(context);
        sLoadingDialog.setMessage(message);
        sLoadingDialog.setCancelable(cancelable);
        // A touch outside never closes it, even when cancelable is true, so only back can cancel.
        sLoadingDialog.setCanceledOnTouchOutside(false);
        return sLoadingDialog;
    }

    /** Closes the loading dialog if one is shown (for context: only if shown on that context). */
    public static void dismissLoadingDialog(Context context) {
        // A null context matches any dialog. Example: a dialog opened on screen A stays open when
        // screen B calls this with B, but closes when called with A or with null.
        if (sLoadingDialog != null && (context == null || sLoadingContext == context)) {
            if (sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
            // Both fields are cleared even if the dialog had already stopped showing, so neither
            // the dialog nor its context stays referenced here.
            sLoadingDialog = null;
            sLoadingContext = null;
        }
    }

    public static void showCanUpdateDialog(Context context, CustomAlertDialogCreater.DialogBtnListener listener,
                                           VersionData data) {
        // The message is formatted from the file name and its size, turned into text by
        // Util.formatFileSize.
        CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage(String.format(context.getString(R.string.format_can_update), data.getFilename(),
                        Util.formatFileSize(context, data.getFilesize())));
        // Only the positive button gets a listener.
        creater.setOnPositiveListener(listener);
        creater.create().show();
    }

    /** The bug-tracer lines of DebugFlag. */
    public static void showDebugLog(Context context) {
        // The trace can be long, so the message is made scrollable.
        CustomAlertDialogCreater.build(context).setTitle(context.getString(R.string.app_name))
                .setMessage(DebugFlag.getBugTrace()).setMessageScrollable(true).create().show();
    }

    public static void showDialogSameFileExist(Context context, final CallBack callBack, boolean cancelable) {
        CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(context)
                .setTitle(context.getString(R.string.tip))
                .setMessage(context.getString(R.string.tip_same_file_name_exist))
                .setCancelAble(cancelable);
        // callBack runs only on confirmation; cancelling the dialog skips it.
        creater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
            @Override
            public void onClick(Dialog dialog) {
                callBack.call();
            }
        });
        creater.create().show();
    }

    /** Deletes the cache folder after confirmation, then calls back. */
    public static void showDialogClearCache(Context context, final CallBack callBack) {
        CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(context)
                .setTitle(context.getString(R.string.clear_cache))
                .setMessage(context.getString(R.string.tip_sure_to_clear_cache));
        creater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
            @Override
            public void onClick(Dialog dialog) {
                // The cache is deleted on the main thread inside the click, before callBack runs,
                // so the callback sees it already gone.
                UtilOffline.delCache();
                callBack.call();
            }
        });
        creater.create().show();
    }

    /** Without external storage the app cannot work: it ends when the dialog is confirmed. */
    public static void showDialogNoSdcard(final Activity activity) {
        // Not cancelable, so back cannot skip the confirmation and leave the activity running.
        CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(activity)
                .setTitle(activity.getString(R.string.tip))
                .setMessage(activity.getString(R.string.tip_no_sdcard))
                .setCancelAble(false);
        creater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
            @Override
            public void onClick(Dialog dialog) {
                activity.finish();
            }
        });
        creater.create().show();
    }

    /** The account was signed in elsewhere: confirming logs out. */
    public static void showAccountConflictDialog(final Activity activity) {
        // Not cancelable: the only way out is to confirm, which logs out.
        CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(activity)
                .setTitle(activity.getString(R.string.tip))
                .setMessage(activity.getString(R.string.tip_account_conflict))
                .setCancelAble(false);
        creater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
            @Override
            public void onClick(Dialog dialog) {
                Util.logOut(activity, false);
            }
        });
        creater.create().show();
    }
}
