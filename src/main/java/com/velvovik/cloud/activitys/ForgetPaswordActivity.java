/*
 * Sends a password-reset email for an address the user types in. The send button checks that the
 * address is not empty and looks like an email, then hides the keyboard, disables the button and
 * starts the findPassword request. Every answer in onReceivedData restores the button first and
 * then shows success, the server's error or a connection failure (request code 110). While a send
 * is running, back cancels it instead of closing the screen.
 */
package com.velvovik.cloud.activitys;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvovik.cloud.R;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ForgetPaswordActivity extends BaseActionBarActivity implements HttpEngine.DataListener {

	private Button mBtn_send;
	private AsyncTask mFindTask;
	private String mEmail = "";
	/**
	 * True from showProgress until hideProgress. onBackPressed reads it to choose between
	 * cancelling the send and leaving.
	 */
	private boolean isSending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_f)));
		setContentView(R.layout.forget_password_layout);
		final EditText editText = (EditText) findViewById(R.id.forget_password_email_et);
		mBtn_send = (Button) findViewById(R.id.forget_password_send_btn);

		mBtn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				mEmail = editText.getText().toString();
				// An empty address and a badly formed address get separate toasts, and neither
				// sends a request.
				if (TextUtils.isEmpty(mEmail)) {
					UtilDialog.showTopToast(ForgetPaswordActivity.this, R.string.tip_input_email);
					return;
				}
				if (!Util.isEmail(mEmail)) {
					UtilDialog.showTopToast(ForgetPaswordActivity.this, R.string.tip_invalid_email);
					return;
				}

				Util.hideSoftKeyBoard(ForgetPaswordActivity.this);
				showProgress();
				mFindTask = YKHttpEngine.getInstance().findPassword(ForgetPaswordActivity.this, mEmail);
			}
		});
		Button backBtn = (Button) findViewById(R.id.forget_title_bar_home);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
	}

	/**
	 * Disabling the button stops a second request from starting while one is running.
	 */
	private void showProgress() {
		isSending = true;
		mBtn_send.setEnabled(false);
		mBtn_send.setText(R.string.sending);
	}

	private void hideProgress() {
		isSending = false;
		mBtn_send.setEnabled(true);
		mBtn_send.setText(R.string.send_reset_password_email);
	}

	@Override
	public void onReceivedData(int requestCode, Object result, int failCode) {
		// Restores the button for every answer, whether it failed or succeeded.
		hideProgress();
		// A fail code of 1 means no network, shown as a dialog rather than a toast.
		if (failCode == 1) {
			UtilDialog.showNetDisconnectDialog();
			return;
		}
		if (requestCode == 110) {
			if (result != null) {
				BaseData data = (BaseData) result;
				if (data.getCode() == 200) {
					UtilDialog.showNormalToast(R.string.sending_success);
				} else {
					UtilDialog.showTopToast(ForgetPaswordActivity.this, data.getErrorMsg());
				}
			} else {
				UtilDialog.showTopToast(ForgetPaswordActivity.this, getString(R.string.tip_connect_server_failed));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// A back press during a send cancels the request and restores the button; the next back
		// press leaves.
		if (isSending) {
			if (mFindTask != null) {
				mFindTask.cancel(true);
			}
			hideProgress();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a request still running when the screen is destroyed.
		if (mFindTask != null) {
			mFindTask.cancel(true);
		}
	}
}
