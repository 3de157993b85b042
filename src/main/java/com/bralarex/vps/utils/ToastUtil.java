/*
 * Shows text in a centered, long-duration toast with a custom layout. The singleton builds one
 * Toast and its TextView on first use and then reuses them, changing only the text.
 */
package com.bralarex.vps.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bralarex.vps.R;
import com.bralarex.vps.VPSApp;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 自定义Toast工具类
 */
public class ToastUtil {

	public static final ToastUtil getInstance() {
		return LazyHolder.INSTANCE;
	}

	Toast toast = null;

	private static class LazyHolder {
		private static final ToastUtil INSTANCE = new ToastUtil();
	}

	private ToastUtil() {
	}

	TextView tv_content = null;

	public void showMyToast(String content) {
		try {
			View view = null;
			// Blank text shows nothing. Null text throws inside the try and is caught, so nothing
			// is shown.
			if (!content.trim().equals("")) {
				if (toast == null) {

					toast = new Toast(VPSApp.getInstance());
					view = LayoutInflater.from(VPSApp.getInstance()).inflate(R.layout.toast, null);
					toast.setView(view);

					tv_content = (TextView) view.findViewById(R.id.tv_toast_content);
					toast.setGravity(Gravity.CENTER, 0, 0);
				}
				tv_content.setText(content);
				toast.setDuration(Toast.LENGTH_LONG);
				// The toast is shown through VdsAgent.showToast rather than toast.show().
				VdsAgent.showToast(toast);
			}
		} catch (Exception e) {
			// Any failure is printed and no toast appears.
			e.printStackTrace();
		}
	}
}
