// Stand-in for AlertView (com.bigkoo), not the library: a dialog with a title, a message and a row of buttons.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Positions: the cancel button is CANCELPOSITION, the destructive buttons count from 0 and the
 * other buttons follow them. After the listener runs the view is dismissed.
 */
public class AlertView {
    public static final int CANCELPOSITION = -1;
    private final Dialog dialog;
    private final OnItemClickListener listener;
    private final LinearLayout buttons;

    /**
     * This stub defines only the Alert style; the library's AlertView.Style also has ActionSheet,
     * which shows the buttons as a sheet from the bottom.
     */
    public enum Style {Alert}

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        this.listener = listener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(32, 32, 32, 16);
        addText(root, title, 17);
        addText(root, msg, 14);
        buttons = new LinearLayout(context);
        root.addView(buttons);
        if (cancel != null) {
            addButton(cancel, CANCELPOSITION, Color.rgb(0x00, 0x7A, 0xFF));
        }
        int position = 0;
        for (String text : destructive != null ? destructive : new String[0]) {
            addButton(text, position++, Color.RED);
        }
        for (String text : others != null ? others : new String[0]) {
            addButton(text, position++, Color.rgb(0x00, 0x7A, 0xFF));
        }
        dialog.setContentView(root);
    }

    private static void addText(LinearLayout root, String text, int size) {
        if (text != null) {
            TextView tv = new TextView(root.getContext());
            tv.setText(text);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(size);
            tv.setPadding(0, 0, 0, 24);
            root.addView(tv);
        }
    }

    private void addButton(String text, final int position, int color) {
        Button b = new Button(buttons.getContext());
        b.setText(text);
        b.setTextColor(color);
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(this, position);
            }
            dismiss();
        });
        buttons.addView(b, new LinearLayout.LayoutParams(0, -2, 1));
    }

    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
