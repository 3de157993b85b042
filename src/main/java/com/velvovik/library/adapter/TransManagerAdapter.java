/*
 * Binds each row of a transfer cursor to a list item that shows a download or upload with its
 * title, a status icon, either a progress bar or a completion line, and delete and reload buttons.
 * bindView reads cursor columns by fixed position, chooses icons and visibilities from the type
 * and status values, and stores the row id in both buttons' tags. onClick reads that id back and
 * hands it to NetManager to delete or reload the item.
 */
package com.velvovik.library.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.velvovik.library.R;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.net.UIConstant;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TransManagerAdapter extends ResourceCursorAdapter implements View.OnClickListener {

    /**
     * Held for size formatting in bindView and for the NetManager calls in onClick, whose callback
     * carries no context of its own.
     */
    private Context context;

    public TransManagerAdapter(Context context, int layout, Cursor c) {
        super(context, layout, c);
        this.context = context;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ImageView imageViewDelete = (ImageView) view.findViewById(R.id.download_delete);
        ImageView imageViewReload = (ImageView) view.findViewById(R.id.download_reload);

        imageViewReload.setClickable(false);
        imageViewDelete.setClickable(false);

        imageViewReload.setOnClickListener(this);
        imageViewDelete.setOnClickListener(this);

        // The row id from column 0 rides on each button's tag so onClick can tell which item was
        // tapped, since both buttons share this adapter as their listener.
        imageViewDelete.setTag(cursor.getLong(0));
        imageViewReload.setTag(cursor.getLong(0));

        // Columns are read by fixed position, so the cursor's projection must keep this column
        // order.
        int type = cursor.getInt(13);
        int status = cursor.getInt(5);
        String title = cursor.getString(6);
        long totalSize = cursor.getLong(9);
        long currentSize = cursor.getLong(8);
        // The column 3 value is divided by 1000 before Util.formateTime formats it for the
        // completion line.
        long date = cursor.getLong(3) / 1000;

        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.download_icon);
        FrameLayout frameLayoutProgress = (FrameLayout) view.findViewById(R.id.download_progress_layout);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.download_progress);
        TextView tvProgress = (TextView) view.findViewById(R.id.progress_text);
        TextView tvTime = (TextView) view.findViewById(R.id.complete_date);

        DebugFlag.logInfo(this.getClass().getSimpleName(), " id:" + cursor.getLong(0) + "type:" + type + " status:" + status);

        // Reset first because list rows are recycled: a row last bound with its reload button
        // hidden would otherwise keep it hidden.
        imageViewReload.setVisibility(View.VISIBLE);

        // type 1: download, 2: upload; status 4: finished, 5: failed
        switch (type) {
            case UIConstant.TYPE_DOWNLOAD:
                // Downloads never show reload; uploads hide it only once finished, so a failed
                // upload keeps its reload button.
                imageViewReload.setVisibility(View.INVISIBLE);
                if (status == UIConstant.STATUS_FINISHED || status == UIConstant.STATUS_FAILED) {
                    if (status == UIConstant.STATUS_FAILED) {
                        imageViewIcon.setImageResource(R.drawable.ic_fail);
                    } else {
                        imageViewIcon.setImageResource(R.drawable.ic_finish);
                    }
                    frameLayoutProgress.setVisibility(View.GONE);
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(Util.formateTime(date) + " | " + Util.formatFileSize(this.context, totalSize));
                } else {
                    imageViewIcon.setImageResource(R.drawable.ic_download);
                }

                break;
            case UIConstant.TYPE_UPLOAD:
                if (status == UIConstant.STATUS_FINISHED || status == UIConstant.STATUS_FAILED) {
                    if (status == UIConstant.STATUS_FAILED) {
                        imageViewIcon.setImageResource(R.drawable.ic_fail);
                    } else {
                        imageViewIcon.setImageResource(R.drawable.ic_finish);
                        imageViewReload.setVisibility(View.INVISIBLE);
                    }

                    frameLayoutProgress.setVisibility(View.GONE);
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(Util.formateTime(date) + " | " + Util.formatFileSize(this.context, totalSize));
                } else {
                    imageViewIcon.setImageResource(R.drawable.ic_back);
                }

                break;
        }

        // In-progress rows, meaning a handled type that is neither finished nor failed, swap the
        // completion line for the progress area, undoing what a recycled finished row set.
        if ((UIConstant.TYPE_DOWNLOAD == type || UIConstant.TYPE_UPLOAD == type)
                && status != UIConstant.STATUS_FINISHED && status != UIConstant.STATUS_FAILED)
        {
            frameLayoutProgress.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);

            StringBuilder progressBuffer = new StringBuilder();

            // status 2 on an upload: the file is still being compressed
            if (2 == status && UIConstant.TYPE_UPLOAD == type) {
                progressBar.setIndeterminate(true);

                tvProgress.setText(R.string.tip_is_compressing);
            } else {
                // The size check avoids dividing by zero when the total is unknown; for example
                // 512 of 2048 bytes gives 512 * 100 / 2048 = 25, shown as 25% followed by both
                // formatted sizes.
                if (totalSize > 0) {
                    int percent = (int) (currentSize * 100 / totalSize);

                    progressBuffer.append(percent);
                    progressBuffer.append("%  ");
                    progressBuffer.append(Formatter.formatFileSize(this.context, currentSize));
                    progressBuffer.append("/");
                    progressBuffer.append(Formatter.formatFileSize(this.context, totalSize));
                    progressBuffer.append(" ");

                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(percent);
                } else {
                    progressBar.setIndeterminate(true);
                }

                // Set even when empty, so progress text left from a recycled row is cleared.
                tvProgress.setText(progressBuffer.toString());
            }
        }
        TextView textViewTitle = (TextView) view.findViewById(R.id.download_title);
        textViewTitle.setText(title);
    }

    /**
     * Maps error code 6 to the key "download_canceled" and every other code to "download_error";
     * these are plain key strings, not resolved resources.
     */
    public static String getErrorText(int errorCode) {
        String text = "download_error";

        switch (errorCode) {
            case 6:
                text = "download_canceled";
                break;
        }

        return text;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the VdsAgent instrumentation before handling it.
        VdsAgent.onClick(this, v);
        Object tag = v.getTag();

        // Views without a tag, that is without a bound row id, are ignored.
        if (null == tag) {
            return;
        }

        long id = (Long) tag;

        long viewId = v.getId();

        // The tapped view's id picks the action; any other view id does nothing.
        if (viewId == R.id.download_delete) {
            NetManager.deleteNetItem(context, id);
        } else if (viewId == R.id.download_reload) {
            NetManager.setItemReload(context, id);
        }
    }
}
