/*
 * Settings screen whose rows open the About, Feedback, class-color and account-link screens or
 * start an update check, most rows logging a click event before acting. On creation it asks the
 * server whether the account is linked and shows 已关联 or 未关联 on mIsBindTv. The same state is kept
 * in mIsRelated and passed to the link screen. It is replaced by that screen's returned isRelated
 * when the link screen finishes under request code BIND.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.UpdateManager;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

	@Bind(R.id.about_layout)
	RelativeLayout aboutLayout;
	@Bind(R.id.feedback_layout)
	RelativeLayout feedbackLayout;
	@Bind(R.id.update_layout)
	RelativeLayout updateLayout;
	@Bind(R.id.class_color_set_layout)
	RelativeLayout mClassColorSetLayout;
	@Bind(R.id.bind_jdxk_layout)
	RelativeLayout mBindJDXKLayout;
	@Bind(R.id.isBind_tv)
	TextView mIsBindTv;



	/**
	 * Link state as a string; "1" means linked and any other value is shown as unlinked. Starts at
	 * "0" so the link screen gets a value even before the server replies.
	 */
	private String mIsRelated = "0";
	/**
	 * Request code that lets onActivityResult recognise the return from BindJDXKActivity.
	 */
	private static final int BIND = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_setting);
		initTitle();
		initData();
		initAciton();
	}

	private void initAciton() {
		aboutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				//统计页面点击量
				Utils.statistics(SettingActivity.this, new StatisticBean
						("setToAbout", SharePrefUtil.getStr("user_id"), "", ""));
				MobclickAgent.onEvent(SettingActivity.this, "setFragment_about");
				pullInActivity(AboutActivity.class);
			}
		});

		feedbackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				//统计页面点击量
				Utils.statistics(SettingActivity.this, new StatisticBean
						("setToFeedback", SharePrefUtil.getStr("user_id"), "", ""));
				MobclickAgent.onEvent(SettingActivity.this, "setFragment_feedback");
				pullInActivity(FeedBackActivity.class);
			}
		});

		updateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Clicks within 2000 ms of the previous one are ignored, so a fast double tap
				// starts only one update check.
				if (!Utils.isFastDoubleClick(2000L)) {
					//统计页面点击量
					Utils.statistics(SettingActivity.this, new StatisticBean
							("setToCheckUpdate", SharePrefUtil.getStr("user_id"), "", ""));
					MobclickAgent.onEvent(SettingActivity.this, "update");
					UpdateManager.getInstance().forceUpdate(SettingActivity.this, true);
				}
			}
		});

		mClassColorSetLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				//统计页面点击量
				Utils.statistics(SettingActivity.this, new StatisticBean
						("setToContinueColor", SharePrefUtil.getStr("user_id"), "", ""));
				sendBundle.putBoolean("codeVisible",true);
				pullInActivity(ContinueClassActivity.class);
			}
		});
		mBindJDXKLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobclickAgent.onEvent(SettingActivity.this, "set_bind_jdxk");
				// The current link state goes along in sendBundle, and the screen is started with
				// request code BIND so its result updates the label.
				sendBundle.putString("isRelated", mIsRelated);
				pullInActivity(BindJDXKActivity.class, BIND);
			}
		});

	}

	private void initData() {
		isBindJDXK();
	}

	private void isBindJDXK() {
		String url = Constant.IS_BIND_JDXK;
		// The request sends no parameters of its own.
		Map<String, String> action = new HashMap<String, String>();

		HttpUtil.post(SettingActivity.this, null, url, action, new IDataCallBack() {
			@Override
			public void onServerDataCallBack(int returnNo, String showInfo, Object data) {
				// Only status 1 with a body replaces mIsRelated; the body is cast to String, so
				// the state must arrive as text.
				if (1 == returnNo && data != null) {
					mIsRelated = (String) data;
					if ("1".equals(mIsRelated)) {
						mIsBindTv.setText("已关联");
					} else if ("0".equals(mIsRelated)) {
						mIsBindTv.setText("未关联");
					}else{
						mIsBindTv.setText("未关联");
					}
				}
			}

			@Override
			public void onServerDataErrorCallBack(int errorCode, String showInfo) {

				// On a failed request the label is blanked, while mIsRelated keeps its previous
				// value.
				mIsBindTv.setText("");
			}

			@Override
			public void onDBDataCallBack(Object data) {
			}
		});

	}



	private void initTitle() {

		new CommonTitleBar(this)
				.setMidTitle("设置")
				.setLeftBackVisible()
				.setLeftBackOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						pullOutActivity();
					}
				}).getBackground(255);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any returned intent from the link screen updates the
		// state; a missing isRelated extra gives null, which shows 未关联.
		if (data != null) {
			if (BIND == requestCode) {
				Bundle bundle = data.getExtras();
				mIsRelated = bundle.getString("isRelated");

				if ("1".equals(mIsRelated)) {
					mIsBindTv.setText("已关联");
				} else if ("0".equals(mIsRelated)) {
					mIsBindTv.setText("未关联");
				}else{
					mIsBindTv.setText("未关联");
				}
			}
		}
	}



}
