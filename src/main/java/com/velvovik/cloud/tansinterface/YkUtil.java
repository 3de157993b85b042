/*
 * Supplies this app's IUtil operations: account-manager lookups, token acquisition, manifest
 * meta-data reads, note viewers, APK download and install, and two logout sequences. checkToken
 * tries the bound account's name and password first, then the key from Config, and logs out when
 * neither is available. Both logout methods release the engines, managers and stored user data and
 * stop the chat service. They call Config.release last, after the Config calls that still need it.
 */
package com.velvovik.cloud.tansinterface;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.GKNoteEditorActivity;
import com.velvovik.cloud.activitys.MDNotePreviewActivity;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.activitys.StartActivity;
import com.velvovik.cloud.callhelper.HandlerCallPopViewHelper;
import com.velvovik.cloud.callhelper.SchemeProtocolHelper;
import com.velvovik.cloud.notification.NotifyManager;
import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.callback.CallBack;
import com.velvovik.library.data.VersionData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.transinterface.IUtil;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilOffline;

import java.io.File;

public class YkUtil implements IUtil {
	/**
	 * 清除账号、绑定的账号。
	 */
	@Override
	public void clearAccount() {
		AccountManager accountManager = AccountManager.get(CustomApplication
				.getInstance());
		if (accountManager != null) {
			// clearAccount, checkToken and isAccountBinded must use the same account type string,
			// or they disagree about which accounts exist. removeAccount is given no callback, so
			// removal is not awaited.
			Account[] accounts = accountManager
					.getAccountsByType("cn.xdf.woxue.teacher");
			for (Account account : accounts) {
				accountManager.removeAccount(account, null, null);
			}
		}
	}

	/**
	 * 检测账号。利用绑定的账号、或加密串、username和password获取OauthToken。
	 */
	@Override
	public boolean checkToken(Context context) {
		DebugFlag.logInfo("token_auth", "checkToken");
		AccountManager accountManager = AccountManager.get(context);
		String username = "", password = "";
		if (accountManager != null) {
			Account[] accounts = accountManager
					.getAccountsByType("cn.xdf.woxue.teacher");
			// An empty account list returns false at once. The stored-key fallback therefore runs
			// only when an account exists but its name or password is empty, or when no
			// AccountManager was obtained.
			if (accounts.length <= 0)
				return false;
			username = accounts[0].name;
			password = accountManager.getPassword(accounts[0]);
		}
		String encryText = Config.getKey(context);
		/** 用户标识 **/
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			String token = YKHttpEngine.getInstance().getOauthToken(username,
					password);
			if (!TextUtils.isEmpty(token))
				return true;
		} else {
			/** 加密串 **/
			if (!TextUtils.isEmpty(encryText)) {
				String token = YKHttpEngine.getInstance().getOauthToken(
						encryText);
				if (token != null && token.length() > 0)
					return true;
			} else {
				// With neither credentials nor a key, the user is shown a toast and logged out
				// without clearing chat data, and false is returned.
				UtilDialog
						.showCrossThreadToast(R.string.tip_access_userinfo_exception);
				Util.logOut(context, false);
			}
		}
		return false;
	}

	/**
	 * 获取密钥
	 */
	@Override
	public String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		// Null is also returned when the package lookup fails, the manifest has no meta-data, or
		// the key is absent.
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return apiKey;
	}

	/**
	 * 是否绑定账户
	 */
	@Override
	public boolean isAccountBinded(Context context) {
		AccountManager am = AccountManager.get(context);
		if (am != null) {
			Account[] accounts = am
					.getAccountsByType("cn.xdf.woxue.teacher");
			if (accounts.length > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 查看笔记
	 */
	@Override
	public void viewGKnote(Context context, Uri uri) {
		Intent intent = new Intent(context, GKNoteEditorActivity.class);
		// These extra keys must match what GKNoteEditorActivity reads.
		intent.putExtra("gknote_uri", uri);
		intent.putExtra("gknote_edit", true);
		context.startActivity(intent);
	}

	/**
	 * 查看MD笔记
	 */
	@Override
	public void viewMDnote(Context context, Uri uri) {
		Intent intent = new Intent(context, MDNotePreviewActivity.class);
		intent.putExtra("mdnote_uri", uri);
		context.startActivity(intent);
	}

	/**
	 * 退出登录转发页
	 */
	@Override
	public void logOutWithAction(Context context, CallBack callBack) {
		YKHttpEngine.realseEngine();
		HttpEngine.releaseEngine();
		UtilOffline.delUserInfo();
		Util.clearAccouts();
		GKApplication.stopChatService();
		CompareMananger.release();
		Config.savePushBindState(context, false);
		Config.release();
		callBack.call();
	}

	/**
	 * 版本下载
	 */
	@Override
	public void downloadApk(final Context context, final VersionData d) {
		// Only the last path component is kept, so a filename such as a/b/app.apk is saved as
		// app.apk directly under Config.SDCARD_PATH. A null filename becomes the literal name
		// null.
		final String fileName = new File(String.valueOf(d.getFilename())).getName();
		// An empty name, "." or ".." would name a directory rather than a file, so the download
		// fails with a notification instead.
		if (fileName.length() == 0 || ".".equals(fileName) || "..".equals(fileName)) {
			NotifyManager.getInstance().setDownloadFailedNotification();
			return;
		}
		final String apkPath = Config.SDCARD_PATH + "/" + fileName;

		YKHttpEngine.getInstance().downloadFileAsync(d.getUrl(), apkPath,
				new HttpEngine.DownloadListener() {
					@Override
					public void onFileDownload(boolean state, int errorType) {
						NotifyManager.clearNewAppDownloadNotification();

						// A network-disconnect error is checked before the success flag, so it
						// shows the disconnect dialog whatever state is.
						if (errorType == HttpEngine.ERRORID_NETDISCONNECT) {
							UtilDialog.showNetDisconnectDialog();
						} else if (state) {
							// Opening the downloaded file with the package-archive MIME type hands
							// it to the installer. context must be an Activity because of the cast
							// used for startActivityForResult.
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(new File(apkPath)),
									"application/vnd.android.package-archive");
							((Activity) context).startActivityForResult(intent, 100);
						}else {
							NotifyManager.getInstance().setDownloadFailedNotification();
						}
					}

					@Override
					public void onProgress(int progress) {
						NotifyManager.getInstance().setNewAppDownloadNotification(
								d.getFilename(), progress);
					}
				}, d.getFilesize());
	}

	@Override
	public void logOut(final Context context, boolean needClearChat) {
		YKHttpEngine.realseEngine();
		HttpEngine.releaseEngine();
		HandlerCallPopViewHelper.releaseEngine();
		SchemeProtocolHelper.releaseEngine();
		UtilOffline.delUserInfo();
		Util.clearAccouts();
		Config.saveSettingPasswordLockPattern(context, false);
		GKApplication.stopChatService();
		CompareMananger.release();
		Config.savePushBindState(context, false);
		Intent intent = new Intent(context, StartActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// StartActivity is launched before the main view finishes, so the task is never left
		// without an activity.
		if (MainViewActivity.getInstance() != null)
			MainViewActivity.getInstance().finish();
		if (needClearChat)
			UtilOffline.clearUserChatDb();
		// Called last because saveSettingPasswordLockPattern and savePushBindState above still go
		// through Config.
		Config.release();
	}

}
