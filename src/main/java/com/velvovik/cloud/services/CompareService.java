/*
 * Drives the steps after login with one auth thread, one optional version-check thread and one
 * user-info refresh thread, all built by createThread in onCreate. onStartCommand starts the auth
 * thread only while its state is NEW. It also posts SYNC_UPDATE, which starts the version thread
 * after UPDATE_DELAY. On success the auth thread posts SYNC_REFRESH_USERINFO after PERIOD_TIME,
 * which starts the refresh thread and registers this service as the application's status listener.
 * statChanged later posts a wake-up that notifies that thread. The threads share the isDestroy and
 * isPaused flags.
 */
package com.velvovik.cloud.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.data.VersionData;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

import java.io.File;
import java.lang.ref.WeakReference;

public class CompareService extends Service implements
		CustomApplication.GKApplicationStatusListener {

	private Thread mAuthValidThread;
	private Thread mUpdateViersonThread;
	private Thread mRefreshUserInfoThread;
	private static CompareService instance;
	/**
	 * Set in onDestroy before the threads are interrupted, so the refresh loop exits on its next
	 * check and the version thread skips its request.
	 */
	private boolean isDestroy = false;
	private static final int SYNC_UPLOAD = 0x0001;
	private static final int SYNC_UPDATE = 0x0002;
	private static final int SYNC_REFRESH_USERINFO = 0x0003;
	private static final int WAKE_UP_SYNC_REFRESH_USERINFO = 0x0004;
	private static final int UPDATE_DELAY = 6000;
	private static final int PERIOD_TIME = 40000;
	/**
	 * When true, the refresh loop waits on its own thread object instead of sleeping PERIOD_TIME,
	 * and only statChanged can wake it. Nothing in this class assigns it, so it stays false unless
	 * set from outside.
	 */
	public boolean IS_REFRESHED_LONG_TIME;
	private boolean isPaused = false;
	private boolean isFirstLogin = false;
	/**
	 * 本地是否存在mounts.db文件
	 */
	private boolean isMountDdExit = false;
	/**
	 * Holds the service only weakly, so a message still queued after the service is gone is
	 * dropped in handleMessage.
	 */
	private final Handler mHandler = new MyHandler(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DebugFlag.logBugTracer("onStartCommand");
		if (intent != null)
			isFirstLogin = intent.getBooleanExtra("first_login", false);
		// On a sticky restart with a null intent, isFirstLogin keeps its previous value, and
		// isMountDdExit is re-read only when it is false.
		if (!isFirstLogin) {
			String filename = Config.getUserPath() + "mounts.db";
			File file = new File(filename);
			isMountDdExit = file.exists();
		}
		//如果是第一次登录或者本地不存在mounts.db文件
		if (isFirstLogin || !isMountDdExit) {
			if (mAuthValidThread.getState() == Thread.State.NEW)
				mAuthValidThread.start();
			//正常流程
		} else {
			// The first start with mounts.db present launches the auth thread, which loads data
			// itself. A later start finds that thread past NEW and loads data directly, since a
			// Thread cannot be started twice.
			if (mAuthValidThread.getState() == Thread.State.NEW)
				mAuthValidThread.start();
			else
				MainViewActivity.startLoadDataCrossThread();
		}
		// Every start posts this message, but the handler starts the version thread only while it
		// is NEW, so extra messages do nothing.
		mHandler.sendEmptyMessageDelayed(SYNC_UPDATE, UPDATE_DELAY);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static CompareService getInstance() {
		return instance;
	}

	public void pause() {
		isPaused = true;
	}

	/**
	 * Must run before onStartCommand, which dereferences mAuthValidThread; onCreate guarantees
	 * that order.
	 */
	public void createThread() {
		isPaused = false;
		mAuthValidThread = new Thread() {
			@Override
			public void run() {
					// Fast path with local mount data: data loads at once, the chat service starts
					// only if the token refresh succeeds, and the mount info is fetched either
					// way.
					if (!isFirstLogin && isMountDdExit) {
						MainViewActivity.startLoadDataCrossThread();
						if (YKHttpEngine.getInstance().refreshToken())
							startChatService();
						YKHttpEngine.getInstance().getAccountMountsInfo();
						mHandler.sendEmptyMessageDelayed(SYNC_REFRESH_USERINFO,
								PERIOD_TIME);
					} else {
						// Without local data, the result of getAccountMountsInfo alone decides
						// whether the login is valid. The token is refreshed first only when this
						// is not a first login.
						if (!isMountDdExit && !isFirstLogin)
							YKHttpEngine.getInstance().refreshToken();
						boolean isAutherValid = YKHttpEngine.getInstance().getAccountMountsInfo();
						if (isAutherValid) {
							startChatService();
							MainViewActivity.startLoadDataCrossThread();
							mHandler.sendEmptyMessageDelayed(SYNC_UPLOAD, 10000);
							mHandler.sendEmptyMessageDelayed(SYNC_REFRESH_USERINFO,
									PERIOD_TIME);
						} else {
							UtilDialog.showCrossThreadToast(R.string.tip_invalid_login);
						}
					}
			}
		};
		if (Config.UPDATE_ABLE) {
			mUpdateViersonThread = new Thread() {
				@Override
				public void run() {
					if (!isDestroy && Util.isNetworkAvailableEx() && !isPaused) {
						DebugFlag.logInfo("sql", "=========================>update");
						VersionData versionData = YKHttpEngine.getInstance()
								.checkVersionSync(
										Util.getVersion(GKApplication
												.getInstance()));
						if (versionData != null
								&& versionData.getCode() == 200) {
							GKApplication.getInstance().setVersionData(
									versionData);
							GKApplication.getInstance().getHandler()
									.sendEmptyMessage(GKApplication.MSG_CROSS_THREAD_CAN_UPDATE_DIALOG);
						}
					}
					interrupt();
				}

			};
		}
		mRefreshUserInfoThread = new Thread() {
			@Override
			public void run() {
				while (!isDestroy) {
					if (Util.isNetworkAvailableEx() && !isPaused) {
					}
					try {
						if (IS_REFRESHED_LONG_TIME)
							synchronized (this) {
								try {
									DebugFlag.logInfo("thread", "wait");
									this.wait();
								} catch (InterruptedException e) {
								}
							}
						else
							sleep(PERIOD_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};

	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		createThread();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroy = true;
		if (mAuthValidThread != null) {
			mAuthValidThread.interrupt();
			mAuthValidThread = null;
		}
		if (mUpdateViersonThread != null) {
			mUpdateViersonThread.interrupt();
			mUpdateViersonThread = null;
		}
		if (mRefreshUserInfoThread != null) {
			mRefreshUserInfoThread.interrupt();
			mRefreshUserInfoThread = null;
		}
	}

	private static class MyHandler extends Handler {

		private final WeakReference<CompareService> mService;

		public MyHandler(CompareService service) {
			mService = new WeakReference<CompareService>(service);
		}

		@Override
		public void handleMessage(Message msg) {

			CompareService activity = mService.get();
			if (activity == null)
				return;
			switch (msg.what) {
			case SYNC_UPDATE:
				if (activity.mUpdateViersonThread != null
						&& activity.mUpdateViersonThread.getState() == Thread.State.NEW)
					activity.mUpdateViersonThread.start();
				break;
			case SYNC_REFRESH_USERINFO:
				if (activity.mRefreshUserInfoThread != null) {
					if (activity.mRefreshUserInfoThread.getState() == Thread.State.NEW)
						activity.mRefreshUserInfoThread.start();
					GKApplication.getInstance().setStatusListener(activity);
				}
				break;
			// Only a thread in WAITING is notified, so a thread in its timed sleep is left alone.
			case WAKE_UP_SYNC_REFRESH_USERINFO:
				if (activity.mRefreshUserInfoThread != null
						&& activity.mRefreshUserInfoThread.getState() == Thread.State.WAITING) {
					DebugFlag.logInfo("thread", "refresh wake up");
					synchronized (activity.mRefreshUserInfoThread) {
						activity.mRefreshUserInfoThread.notify();
					}

				}
				break;
			default:
				break;
			}
		}

	};

	private void startChatService() {
		Intent intent = new Intent(GKApplication.getInstance(),
				ChatService.class);
		intent.setAction("com.velvovik.library.action.KEEP_ALIVE");
		startService(intent);
	}

	public boolean isPaused() {
		return isPaused;
	}

	@Override
	public void statChanged(boolean visiable) {
		DebugFlag.logInfo("thread", "visiable:" + visiable);
		if (mHandler != null && mRefreshUserInfoThread != null
				&& visiable && IS_REFRESHED_LONG_TIME) {
			// Removing the pending message first merges bursts of visibility events into one
			// wake-up, 1100 ms after the last one.
			mHandler.removeMessages(WAKE_UP_SYNC_REFRESH_USERINFO);
			mHandler.sendEmptyMessageDelayed(WAKE_UP_SYNC_REFRESH_USERINFO,
					1100);
		}
		if (visiable && Config.getNeedNotifySystem(GKApplication.getInstance())) {
			new Thread() {
				public void run() {
					Config.setNeedNotifySystem(GKApplication.getInstance(),
							false);
				};
			}.start();
		}
	}
}
