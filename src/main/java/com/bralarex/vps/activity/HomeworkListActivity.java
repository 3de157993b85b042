/*
 * Shows every exercise of one class as a pinned-header expandable list that is filled from the
 * local store and refreshed from the server. onCreate reads the class from the incoming bundle,
 * wires up the list and its adapter, and installs a pull-to-refresh listener. That listener calls
 * gethomeworkList, whose request always ends in refresh(), which rebuilds childrenHomeworkList
 * from the local store. Item actions arrive as messages on mHandler, which either deletes an
 * exercise (locally or through the server) or opens a statistics screen. A broadcast receiver and
 * the result of those screens each trigger another refresh.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.PinnedHeaderExpandableAdapter;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.HomeworkListBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.PinnedHeaderExpandableListView;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 某班级的全部练习列表
 */
public class HomeworkListActivity extends BaseActivity {
	/**
	 * Request code for the statistics screens; only a RESULT_OK return that carries it triggers a
	 * reload in onActivityResult.
	 */
	private static final int REQUEST = 1;

	@Bind(R.id.material_style_ptr_frame)
	SwipeRefreshLayout mPullLayout;
	@Bind(R.id.explistview)
	PinnedHeaderExpandableListView explistview;
	@Bind(R.id.setting_homework)
	TextView settingHomework;
	@Bind(R.id.empty)
	FrameLayout emptyLayout;
	/**
	 * Groups of exercises as returned by the local query. The same list object is given to the
	 * adapter, so refresh() clears and refills it in place, and handler messages index into it by
	 * group and child position.
	 */
	private ArrayList<ArrayList<HomeworkListBean>> childrenHomeworkList = null;
	private PinnedHeaderExpandableAdapter adapter;
	private ClassBean mClassBean;
	private int expandFlag = -1;// 控制列表的展开
	private SwipeRefreshLayout.OnRefreshListener mListener;
	private MyBroadCastReceiver broadCastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initData must run first: it reads mClassBean, which initTitle and every query need, and
		// it shows cached rows at once. initRefresh creates mListener, which onResume relies on.
		setContentLayout(R.layout.activity_homeworklist);
		initData();
		initTitle();
		initRefresh();
		initAction();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//一进页面刷新一次
		mPullLayout.post(new Runnable() {
			@Override
			public void run() {
				mPullLayout.setRefreshing(true);
			}
		});
		mListener.onRefresh();
		
	}

	private void initTitle() {
		new CommonTitleBar(this).setMidTitle(mClassBean.getClassName()).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pullOutActivity();
			}
		});
	}

	private void initData() {
		childrenHomeworkList = new ArrayList<ArrayList<HomeworkListBean>>();
		// The caller must put a ClassBean under this key, because the title and every query read
		// its class code or name.
		mClassBean = receiveBundle.getParcelable("classBean");

		explistview.setHeaderView(this.getLayoutInflater().inflate(R.layout.group_head, explistview, false));
		// mHandler is handed to the adapter; the messages it receives are handled in mHandler
		// below.
		adapter = new PinnedHeaderExpandableAdapter(childrenHomeworkList, this.getApplicationContext(), explistview, mHandler);
		explistview.setAdapter(adapter);
		explistview.setDivider(null);
		refresh();
	}

	private void initRefresh() {
		PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
		//实时获取数据
		mListener = new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				gethomeworkList();
			}
		};
		mPullLayout.setOnRefreshListener(mListener);
		mPullLayout.post(new Runnable() {
			@Override
			public void run() {
				mPullLayout.setRefreshing(true);
			}
		});
	
	}
	
	/**
	 * 获取该班级的所有作业
	 */
	public void gethomeworkList() {
		SharePrefUtil.setStr(Constant.HOMEWORKLIST + "classCode", mClassBean.getClassCode());
		UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userBean.getUserId());
		params.put("schoolId", userBean.getSchoolId());
        params.put("classCode", mClassBean.getClassCode());
        // All three callbacks (cached data, server reply or error) end in refresh(), so the list
        // is always rebuilt from the local store and never from the response object.
        HttpUtil.post(this, mPullLayout,Constant.HOMEWORKLIST_V2, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                	refresh();
                
            }

            @Override
            public void onServerDataCallBack(int returnCode, String responseString, Object obj) {
            	refresh();
            	
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            	refresh();
            	
            }
        });
	}

	/**
	 * 删除一份已发布的练习
	 */
	private void deleteHomework(final HomeworkListBean homeworkListBean) {

		UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userBean.getUserId());
		params.put("homeworkId", homeworkListBean.getHomeworkId());
		
		HttpUtil.postWait(this, null, Constant.DELETEHOMEWORK, params, new IDataCallBack() {
			
			@Override
			public void onServerDataCallBack(int statusCode, String message, Object obj) {
				// A status code of 0 is treated as failure and leaves the local row in place; any
				// other code removes the row for this class and homework id, then reloads.
				if(statusCode==0){
					alert("删除失败！");
				}else{
					BeanDao homeworkListDao = new BeanDao(HomeworkListActivity.this,HomeworkListBean.class);		
					homeworkListDao.deleteHomeList(mClassBean.getClassCode(),homeworkListBean.getHomeworkId());
					refresh();
				}
			}
			
			@Override
			public void onServerDataErrorCallBack(int statusCode, String responseString) {
				// On a request error nothing is deleted locally; the list is only reloaded.
				refresh();
			}
			
			@Override
			public void onDBDataCallBack(Object obj) {
				
			}
		});

	}



	/**
	 * Rebuilds the list from the local store for mClassBean's class code, shows or hides the empty
	 * placeholder, expands every group, and then offers sharing if a publish left a URL behind.
	 */
	public void refresh() {
		childrenHomeworkList.clear();

		BeanDao homeworkListDao = new BeanDao(HomeworkListActivity.this,
				HomeworkListBean.class);
		childrenHomeworkList.addAll(homeworkListDao.queryHomeList(mClassBean
				.getClassCode()));
		if (Utils.collectionIsEmpty(childrenHomeworkList)) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}

		// Every group is expanded, so all exercises are visible without tapping; with two groups,
		// expandGroup(0) and expandGroup(1) are called.
		if (adapter != null&&!Utils.collectionIsEmpty(childrenHomeworkList)) {
			for (int i = 0; i < childrenHomeworkList.size(); i++) {
				explistview.expandGroup(i);
			}
		} 
		adapter.notifyDataSetChanged();
		// A non-empty URL under the ADDHOMEWORK key marks a freshly published exercise. Clearing
		// it right after the dialog opens keeps later refreshes from offering the share again.
		String url=SharePrefUtil.getStr(Constant.ADDHOMEWORK);
		if(!TextUtils.isEmpty(url)){
			showShare(url);
			SharePrefUtil.setStr(Constant.ADDHOMEWORK, "");
		}

	}

	/**
	 * 分享课后作业
	 */
	private void showShare(final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so the user must choose yes or no.
		builder.setMessage("发布成功，是否分享到微信？").setCancelable(false)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The share text depends on two preference values: the isJDXK flag chooses
						// between the course key and the name key, and an empty value falls back
						// to a fixed label plus a fixed slogan. For example, flag false with name
						// "Unit 3" passes "Unit 3" then "普通练习", while flag false with an empty
						// name passes "普通练习" then the slogan.
						boolean isJDXK=SharePrefUtil.getBoolean(Constant.ADDHOMEWORK+"isJDXK");
						if(isJDXK){
							String course=SharePrefUtil.getStr(Constant.ADDHOMEWORK+"course");
							if(TextUtils.isEmpty(course)){
								new ShareUtil(HomeworkListActivity.this).shareUrlbyWeiXin(url, "精雕细课练习", "用掌上优能，把进步握在手心",
										mClassBean.getClassCode(), "精雕细课练习");
							}else{
								new ShareUtil(HomeworkListActivity.this).shareUrlbyWeiXin(url, course, "精雕细课练习",
										mClassBean.getClassCode(), "精雕细课练习");
							}
							
						}else{
							String name=SharePrefUtil.getStr(Constant.ADDHOMEWORK+"name");
							if(TextUtils.isEmpty(name)){
								new ShareUtil(HomeworkListActivity.this).shareUrlbyWeiXin(url, "普通练习", "用掌上优能，把进步握在手心",
										mClassBean.getClassCode(), "普通练习");
							}else{
								new ShareUtil(HomeworkListActivity.this).shareUrlbyWeiXin(url, name, "普通练习",
										mClassBean.getClassCode(), "普通练习");
							}
							
						}

					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}


	private void initAction() {
		settingHomework.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The class and the date string this screen received are passed on unchanged to
				// the type chooser.
				sendBundle.putParcelable("classBean", mClassBean);
				sendBundle.putString("dateString",
						receiveBundle.getString("dateString"));
				pullInActivity(ChooseHomeworkTypeActivity.class);
			}
		});
		broadCastReceiver = new MyBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.vps.teacher.sendhomework");
		// Only senders that hold the named permission can deliver this broadcast; the receiver
		// stays registered until onDestroy.
		registerReceiver(broadCastReceiver, intentFilter,
				"com.android.permission.HOMEWORK_RECEIVE", null);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadCastReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both statistics screens are started with REQUEST; a cancelled return leaves the list
		// unchanged.
		if (resultCode == RESULT_OK && requestCode == REQUEST ) {
			//从统计页返回后刷新
			mPullLayout.post(new Runnable() {
				@Override
				public void run() {
					mPullLayout.setRefreshing(true);
				}
			});
			mListener.onRefresh();
		}
		
	}

	// 接收作业发送结果的广播
	class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			//首页直接发布练习,这时候不需要刷新本页面
			boolean isfromMain=SharePrefUtil.getBoolean(Constant.ADDHOMEWORK+"isFromMain");
			// When the publish came from the home screen, the preference flag is true and this
			// page skips its reload.
			if(!isfromMain){
				String status = intent.getStringExtra("status");
				LogUtil.d("tag", "MyBroadCastReceiver*********status=="+status);
				// A status of "1" adds a toast and an analytics event; any status still triggers
				// the reload below.
				if (status.equals("1")) {
					ToastUtil.getInstance().showMyToast("布置练习成功");
					MobclickAgent.onEvent(HomeworkListActivity.this, "buzhizuoye");
				} 
				mListener.onRefresh();
			}
		}

	}

	/**
	 * Handles item actions: msg.obj is a "group,child" string, so "1,3" selects child 3 of group 1
	 * in childrenHomeworkList. what 1 opens a delete menu and what 2 opens statistics.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				String[] temp = msg.obj.toString().split(",");
				final HomeworkListBean homeworkListBean = childrenHomeworkList
						.get(Integer.parseInt(temp[0])).get(
								Integer.parseInt(temp[1]));

				final View layout = View.inflate(HomeworkListActivity.this,
						R.layout.student_menu, null);
				final Dialog dialog = new Dialog(HomeworkListActivity.this,
						R.style.Theme_dialog);
				dialog.setContentView(layout);
				dialog.show();
				TextView deleteTv = (TextView) layout
						.findViewById(R.id.delete_tv);
				deleteTv.setText("删除此练习");
				deleteTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// isSend "0" marks an unpublished exercise, as the statistics branch also
						// treats it, so only its local row is removed; published ones go through
						// deleteHomework.
						if ("0".equals(homeworkListBean.getIsSend())) {
							BeanDao homeworkListDao = new BeanDao(
									HomeworkListActivity.this,
									HomeworkListBean.class);
							homeworkListDao.deleteHomeList(homeworkListBean
									.getHomeworkId());
							refresh();

						} else {
							deleteHomework(homeworkListBean);
						}
						
					}
				});

			} else if (2 == msg.what) {
				String[] temp = msg.obj.toString().split(",");
				HomeworkListBean homeworkListBean = childrenHomeworkList.get(
						Integer.parseInt(temp[0])).get(
						Integer.parseInt(temp[1]));
				// Unpublished exercises, or ones without a homework id, have no submissions to
				// show, so the method stops after the alert.
				if("0".equals(homeworkListBean.getIsSend())||TextUtils.isEmpty(homeworkListBean.getHomeworkId())){
					//未发布的作业没有提交统计
					alert("练习暂未提交！");
					return;
				}
				// Statistics open only when the class has students. Homework type "0" goes to the
				// ranking screen and any other type goes to the JDXK check screen, both with
				// REQUEST, so a RESULT_OK return reloads the list.
				if("0".equals(homeworkListBean.getStudentTotalCount())){
					alert("班级暂无学生！");
				}else {
					sendBundle.putSerializable("homeworklistbean",
							homeworkListBean);
					if ("0".equals(homeworkListBean.getHomeworkType())) {
						MobclickAgent.onEvent(HomeworkListActivity.this,
								"tijiaotongji");
						pullInActivity(SubmitRankActivity.class, REQUEST);
					} else {
						MobclickAgent.onEvent(HomeworkListActivity.this,
								"jdxk_tongji");
						pullInActivity(JDXKCheckHWActivity.class, REQUEST);
					}
				}
			}
		};
	};

	// 点击Group时触发事件
	class GroupClickListener implements ExpandableListView.OnGroupClickListener {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {

			if (expandFlag == -1) {
				// 展开被选的group
				explistview.expandGroup(groupPosition);
				// 设置被选中的group置于顶端
				explistview.setSelectedGroup(groupPosition);
				expandFlag = groupPosition;
			} else if (expandFlag == groupPosition) {
				explistview.collapseGroup(expandFlag);
				expandFlag = -1;
			} else {
				explistview.collapseGroup(expandFlag);
				// 展开被选的group
				explistview.expandGroup(groupPosition);
				// 设置被选中的group置于顶端
				explistview.setSelectedGroup(groupPosition);
				expandFlag = groupPosition;
			}
			return true;
		}
	}

}
