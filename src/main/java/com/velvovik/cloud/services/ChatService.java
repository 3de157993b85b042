/*
 * Runs as a started service that opens the chat and notify websocket connections and, on one
 * background thread, downloads each mount's organization members page by page. Each organization's
 * list is saved through MemberDataManager, and MemberFragment is told to refresh once all mounts
 * are done. The worker is created only while mGetOrgMember is null, so only the first start
 * command connects and loads. onDestroy interrupts and clears the worker, then destroys both
 * websocket managers.
 */
package com.velvovik.cloud.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velvovik.cloud.fragmentitem.MemberFragment;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.cloud.websocket.ChatWSManager;
import com.velvovik.cloud.websocket.NotifyWSManager;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.data.GroupAndMemberListData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.MemberDataManager;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;

import java.util.ArrayList;

public class ChatService extends Service {

	/**
	 * Assigned on every start command rather than in onCreate, so getInstance returns null until
	 * the first start arrives.
	 */
	public static ChatService mInstance;
	/**
	 * Non-null once the connect-and-load pass has been launched, which keeps repeated start
	 * commands from reconnecting the websockets or reloading members.
	 */
	private Thread mGetOrgMember;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static ChatService getInstance() {
		return mInstance;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mInstance = this;
		if (mGetOrgMember == null) {
			ChatWSManager.getInstance().webSocketConnect();
			NotifyWSManager.getInstance().webSocketConnect();
			mGetOrgMember = new Thread() {
				@Override
				public void run() {
					if (Util.isNetworkAvailableEx()) {
						ArrayList<CompareMount> compareMounts = CompareMananger
								.getAllMounts(null, null, true);
						for (CompareMount compareMount : compareMounts) {
							int start = 0;
							ArrayList<GroupAndMemberData> groupMemberDatas = new ArrayList<GroupAndMemberData>();
							// Members are fetched in pages of 500
							while (true) {
								GroupAndMemberListData memberData = YKHttpEngine
										.getInstance().getGroupMembers(
												compareMount.getOrgId(),
												compareMount.getEntId(), start);
								if (memberData != null
										&& memberData.getCode() == 200) {
									groupMemberDatas.addAll(memberData
											.getList());
									// Pages are appended until a short page arrives. For 1200
									// members the offsets are 0, 500 and 1000, the last page holds
									// 200, and all 1200 are saved in one call. A page that is null
									// or not code 200 ends the loop without saving that mount.
									if (memberData.getList().size() >= 500) {
										start += 500;
									} else {
										MemberDataManager.getInstance()
												.saveMemberData(
														compareMount.getOrgId(),
														groupMemberDatas);
										break;
									}
								} else {
									break;
								}
								try {
									sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

							try {
								sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						 MemberFragment.notifyToMemberView();
					}
				}
			};
			mGetOrgMember.start();
		}
		// The intent is never read here, so a sticky restart with a null intent takes the same
		// path.
		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {

	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugFlag.logInfo("longConnect", "onDestroy");
		if (mGetOrgMember != null) {
			mGetOrgMember.interrupt();
			mGetOrgMember = null;
		}
		ChatWSManager.destroy();
		NotifyWSManager.destroy();
	}
}
