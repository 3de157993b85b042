/*
 * Bottom-anchored dialog with a confirm button and a cancel button whose captions come from the
 * constructor. The layout is inflated in onCreate, so the buttons exist only after the dialog is
 * first shown. Taps go to the ClickListenerInterface given to setClicklistener. It must be set
 * before either button can be tapped, because the handler calls it without a null check. The
 * window is pinned to the bottom edge and stretched to the full screen width.
 */
package com.bralarex.vps.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bralarex.vps.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class DialogCallSb extends Dialog {

    private Context mContext;
    private Display display;
    private String mConfirmBtnText;
    private String mCancelBtntext;
    private Button btn_confirm;
    private Button btn_cancel;

    private ClickListenerInterface clickListenerInterface;

    /**
     * Callbacks for the two buttons. The click handler does not dismiss the dialog, so the
     * implementer decides whether to call dismiss.
     */
    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Leaves both captions null, so the buttons show no text, and the default dialog theme is
     * used.
     */
    public DialogCallSb(Context context) {
        super(context);
        this.mContext = context;
    }

    public DialogCallSb(Context context, String comfirmText, String cancelText) {
        // Uses the ActionBottomtDialogStyle theme instead of the default one.
        super(context,R.style.ActionBottomtDialogStyle);
        this.mContext = context;
        this.mConfirmBtnText = comfirmText;
        this.mCancelBtntext = cancelText;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化消息弹出框控件
     */
    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_call_layout, null);
        setContentView(view);

        btn_confirm = (Button) view.findViewById(R.id.callsb_btn);
        btn_cancel = (Button) view.findViewById(R.id.cancelcall_btn);

        btn_confirm.setText(mConfirmBtnText);
        btn_cancel.setText(mCancelBtntext);

        btn_confirm.setOnClickListener(new clickListener());
        btn_cancel.setOnClickListener(new clickListener());

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸

        // Sets the window width to the full screen width in pixels; the height is left as the
        // window already had it.
        lp.width = d.widthPixels;
        dialogWindow.setAttributes(lp);

    }

    private class clickListener implements View.OnClickListener {

        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the click to the analytics agent before the switch runs.
            VdsAgent.onClick(this, v);
            int id = v.getId();

            // Dispatches by view id, since one listener class serves both buttons.
            switch (id) {
                case R.id.callsb_btn:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.cancelcall_btn:
                    clickListenerInterface.doCancel();
                    break;

            }

        }
    }

}
