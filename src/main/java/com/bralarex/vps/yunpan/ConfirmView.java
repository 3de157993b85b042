/*
 * Confirmation dialog with a message and two buttons, always built with the alert style. Every
 * constructor runs initialize, which inflates the layout and wires the buttons, so setMessage and
 * setCallback are usable straight after construction. The exit button only dismisses the dialog.
 * The ok button dismisses it and then calls the optional Callback.
 */
package com.bralarex.vps.yunpan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ConfirmView extends Dialog {

	public interface Callback {
		public void onConfirm();
	}

	TextView text;
	Button exit;
	Button okey;

	Callback back;

	public ConfirmView(Context context) {
		super(context, R.style.alert);
		initialize(context);
	}

	public ConfirmView(Context context, int theme) {
		super(context, R.style.alert);
		initialize(context);
	}

	public ConfirmView(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.alert);
		// Cancelable state and the cancel listener are applied before initialize builds the
		// content.
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
		initialize(context);
	}

	public void setCallback(Callback back) {
		this.back = back;
	}

	public void setMessage(String msg, String okmsg, String exitmsg) {
		text.setText(msg);
		okey.setText(okmsg);
		exit.setText(exitmsg);
	}

	/**
	 * The ids must be string resource ids, since setText(int) looks them up as resources.
	 */
	public void setMessage(int resid, int okid, int exitid) {
		text.setText(resid);
		okey.setText(okid);
		exit.setText(exitid);
	}

	private void initialize(Context context) {
		setContentView(R.layout.alert_dialog_isok);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		window.setAttributes(params);
		text = (TextView) findViewById(R.id.text);
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				ConfirmView.this.dismiss();
			}
		});
		okey = (Button) findViewById(R.id.okey);
		okey.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				ConfirmView.this.dismiss();
				// The dialog is dismissed before onConfirm runs, and the null check makes a
				// missing callback a plain dismiss.
				if (back != null)
					back.onConfirm();
			}
		});
	}
}
