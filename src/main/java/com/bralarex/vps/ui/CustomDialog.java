/*
 * Shows an inflated layout in a Dialog. The Builder collects the context, view, pixel size, theme
 * and outside-touch flag, and build hands them to the private constructor, which copies them into
 * final fields. The content view, the outside-touch flag and the window size are applied only in
 * onCreate, when the dialog is first shown. addViewOnclick, setApplyTitle and setResonText work on
 * the inflated view, so view must be called on the Builder before them.
 */
package com.bralarex.vps.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bralarex.vps.R;

/**
 * Dialog showing a layout at a fixed size, made with its Builder:
 * new Builder(context).view(layout).widthDimenRes(..).heightDimenRes(..).style(..).build().
 */
public class CustomDialog extends Dialog {
    private final View view;
    private final boolean cancelTouchout;
    private final int width;
    private final int height;

    private CustomDialog(Builder builder) {
        super(builder.context, builder.resStyle);
        view = builder.view;
        cancelTouchout = builder.cancelTouchout;
        width = builder.width;
        height = builder.height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(cancelTouchout);
        Window window = getWindow();
        // The window's layout width and height are overwritten with the Builder values; with the
        // Builder defaults both stay WRAP_CONTENT.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
    }

    public static final class Builder {
        private final Context context;
        private View view;
        /**
         * Stays WRAP_CONTENT unless widthDimenRes or heightDimenRes replaces it with a pixel
         * value.
         */
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        /**
         * Stays 0 unless style is called; a 0 theme makes Dialog use the context's default dialog
         * theme.
         */
        private int resStyle;
        private boolean cancelTouchout;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(int resView) {
            // Inflating with a null parent drops the root's XML layout params, so the dialog size
            // comes only from width and height.
            view = LayoutInflater.from(context).inflate(resView, null);
            return this;
        }

        public Builder widthDimenRes(int dimenRes) {
            // getDimensionPixelOffset truncates the scaled dimension to whole pixels; for example,
            // 280dp at density 2.5 gives 700.
            width = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder heightDimenRes(int dimenRes) {
            height = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder style(int resStyle) {
            this.resStyle = resStyle;
            return this;
        }

        /**
         * Whether a touch outside the dialog closes it.
         */
        public Builder cancelTouchout(boolean cancelTouchout) {
            this.cancelTouchout = cancelTouchout;
            return this;
        }

        public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {
            // viewRes must be an id inside the layout passed to view, because the listener is set
            // on the result of findViewById.
            view.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }

        /**
         * Sets the text of the apply_dialog layout's apply_content view.
         */
        public Builder setApplyTitle(String title) {
            ((TextView) view.findViewById(R.id.apply_content)).setText(title);
            return this;
        }

        /**
         * Sets the text of the apply_dialog layout's apply_reason view.
         */
        public Builder setResonText(String reason) {
            ((TextView) view.findViewById(R.id.apply_reason)).setText(reason);
            return this;
        }

        public View getView() {
            return view;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
