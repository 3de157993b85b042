/*
 * Shows the classes a resource has already been shared to, taken from the launching intent, and
 * lets the teacher select some and recall the share by POST. onCreate wires the views, then
 * initData fills dataList and builds the adapter over that same list. The per-item recall flag in
 * dataList is state shared by the adapter, the select-all checkbox, the title toggle and
 * netReCallData. After any successful recall, isRecall is set, and the back button or back key
 * then returns RESULT_OK with a "position" extra.
 */
package com.bralarex.vps.upoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.upoc.adapter.HaveSentToAdapter;
import com.bralarex.vps.upoc.bean.BaseBooleanResult;
import com.bralarex.vps.upoc.bean.GetResShareClassList;
import com.bralarex.vps.upoc.bean.GetResShareClassList.GetResShareClassItem;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已发送班级列表
 */
public class HaveSentToActivity extends BaseActivity implements OnClickListener,
		OnRefreshListener2 {
	private PullToRefreshListView  course_datalist;
	private TextView title_back_btn,title_right,recall_btn;
	private Context mContext;
	private HaveSentToAdapter adapter;
	/**
	 * Passed by reference to the adapter, so it is always changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<GetResShareClassItem> dataList=new ArrayList<>();
	private CheckBox select_all;
	private UserBean userBean;
	private String resId;

	/**
	 * Request tags passed to getHaveShareClass: ALL_DATE for a reload from page one, MORE_DATE for
	 * the next page.
	 */
	private final int ALL_DATE=101,MORE_DATE=102,RECALL=105;
	private GetResShareClassList getResShareClassList;
	private LinearLayout send_bottom;
	/**
	 * Becomes true after the first successful recall and stays true, so leaving the screen reports
	 * a change.
	 */
	private boolean isRecall=false;
	/**
	 * Read from the boolean extra "fileid" and only forwarded to the adapter.
	 */
	private boolean isSpoc;
	/**
	 * One-based page number, reset to 1 on pull-down and incremented on pull-up.
	 */
	private int pageIndex=1;
	/**
	 * Any non-empty "filetype" extra marks the resource as video, which sends fileType "2" instead
	 * of "1" on recall.
	 */
	private String video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_have_sent);
		mContext=this;
		initViews();
		initData();
		// Set after initData has attached the adapter, so the no-class message shows whenever
		// dataList is empty.
		UIUtils.setEmptyView(course_datalist, R.string.no_sendclass, R.drawable.class_nodata);
	}
	
	/**
	 * 初始化加载
	 */
	private void initViews() {

		setScorl2back(false);
		select_all=(CheckBox) findViewById(R.id.select_all);

		course_datalist=(PullToRefreshListView) findViewById(R.id.course_datalist);
		title_right=(TextView) findViewById(R.id.title_right);
		title_back_btn=(TextView) findViewById(R.id.title_back_btn);
		recall_btn=(TextView) findViewById(R.id.recall_btn);
		title_back_btn.setOnClickListener(this);
		title_right.setOnClickListener(this);
		send_bottom=(LinearLayout) findViewById(R.id.send_bottom);
		course_datalist.setOnRefreshListener(this);
		recall_btn.setOnClickListener(this);
		select_all.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Copies the checkbox state onto every item's recall flag; unchecking clears all
				// selections.
				if(select_all.isChecked()){
					for (int i = 0; i < dataList.size(); i++) {
						dataList.get(i).setRecall(true);
					}
				}else {
					for (int i = 0; i < dataList.size(); i++) {
						dataList.get(i).setRecall(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		// With the mode disabled, swipe gestures do not trigger onPullDownToRefresh or
		// onPullUpToRefresh.
		course_datalist.setMode(Mode.DISABLED);
	}
	
	private void initData() {
		userBean=new BeanDao(this, UserBean.class).queryUser();
		resId=getIntent().getStringExtra("resid");
		getResShareClassList=(GetResShareClassList) getIntent().getSerializableExtra("model");
		video=getIntent().getStringExtra("filetype");
		isSpoc=getIntent().getBooleanExtra("fileid", false);
		// A missing model leaves dataList empty, and the title toggle is then hidden because there
		// is nothing to recall.
		if(getResShareClassList!=null && getResShareClassList.getData().size()>0){
			dataList.addAll(getResShareClassList.getData());
		}
		if(dataList.size() == 0){
			title_right.setVisibility(View.GONE);
		}
		adapter=new HaveSentToAdapter(context, dataList,select_all);
		if (!TextUtils.isEmpty(video)) {
			adapter.setVideo(true);
		}
		adapter.setSendToSpoc(isSpoc);
		course_datalist.setAdapter(adapter);
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.title_back_btn:
			if(isRecall){
				Intent intent=new Intent();
				intent.putExtra("position", isRecall);
				setResult(RESULT_OK, intent);
			}
			onBackPressed();
			break;
		case R.id.title_right:
			if(dataList.size()>=1){
				// The label text doubles as the mode state: the recall label enters selection
				// mode, while any other label leaves it and clears all flags and the checkbox.
				if(title_right.getText().equals("撤回")){
					title_right.setText("取消");
					adapter.setWithdraw(true);
					send_bottom.setVisibility(View.VISIBLE);

				}else{
					for (int i = 0; i < dataList.size(); i++) {
						dataList.get(i).setRecall(false);
					}
					adapter.notifyDataSetChanged();
					title_right.setText("撤回");
					select_all.setChecked(false);
					adapter.setWithdraw(false);
					send_bottom.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.recall_btn:
			// Only sends when the adapter reports a selection, which netReCallData relies on to
			// have at least one code to trim.
			if(!adapter.isSelectEmpty()){
				showLoadingDialog();
				netReCallData();
			}
			break;
		}
	}
	
	/**
	 * 撤回选中的班级，请求网络，传参classCodes
	 */
	private void netReCallData() {
		StringBuffer classCodeB=new StringBuffer();
		for (int i = 0; i < dataList.size(); i++) {
			if(dataList.get(i).isRecall()){
				classCodeB.append(dataList.get(i).getClassCode()+",");
			}
		}
		// Drops the trailing comma, e.g. codes A1 and B2 build "A1,B2," and become "A1,B2".
		String classCode=classCodeB.toString().substring(0,classCodeB.toString().length()-1);
		String fileType;
		if(TextUtils.isEmpty(video)){
			fileType = "1";
		}else{
			fileType = "2";
		}
		String fileId=resId;
		Map<String, String> parmas=new HashMap<>();
		parmas.put("schoolId", userBean.getSchoolId());
		parmas.put("teacherCode",userBean.getTeacherCode());
		parmas.put("classCodes", classCode);
		parmas.put("fileType", fileType);
		parmas.put("fileId", resId);
		HttpUtil.post(this, null, Constant.GET_UPOC_DELETE_TO_CLASS, parmas, new IDataCallBack() {
			
			@Override
			public void onServerDataCallBack(int code, String msg, Object data) {
				dismissLoadingDialog();
				if(data!=null){
					dismissLoadingDialog();
					BaseBooleanResult resultRes=JSON.parseObject(data.toString(), BaseBooleanResult.class);
					// Status 1 means the server accepted the recall; any other status only shows
					// the returned error text.
					if(resultRes.getStatus()==1){
						// Walks backwards so removing an item does not shift the ones not yet
						// visited, e.g. with flags at indexes 1 and 2 of three, index 2 goes first
						// and index 1 is still correct.
						for (int i = dataList.size()-1; i > -1; i--) {
							if(dataList.get(i).isRecall()){
								dataList.remove(i);
							}
						}
						adapter.notifyDataSetChanged();
						isRecall=true;
						// Once every class is recalled, selection mode is closed so the bottom bar
						// and checkbox do not linger.
						if(dataList.size() < 1){
							title_right.setText("撤回");
							select_all.setChecked(false);
							adapter.setWithdraw(false);
							send_bottom.setVisibility(View.GONE);
						}
					}else{
						UIUtils.showToastSafe(resultRes.getError());
					}
				}
			}
			
			@Override
			public void onServerDataErrorCallBack(int code, String error) {
				dismissLoadingDialog();
				// Also ends any running refresh indicator so the list is not left in the loading
				// state.
				course_datalist.onRefreshComplete();
			}
			
			@Override
			public void onDBDataCallBack(Object data) {
				
			}
		});
		
	
	}
	

	/**
	 * Requests one 20-item page of share classes for resId at the current pageIndex; both outcomes
	 * close the loading dialog.
	 */
	private void getHaveShareClass(final int responseId){
		String fileId=resId;
		Map<String, String> parmas=new HashMap<>();
		parmas.put("pageIndex", pageIndex+"");
		parmas.put("pageSize", "20");
		parmas.put("schoolId", userBean.getSchoolId());
		parmas.put("mediaType", "1");
		parmas.put("mediaId", resId);
		parmas.put("teacherCode",userBean.getTeacherCode());
		parmas.put("isSPOC", "0");
		HttpUtil.post(this, null, Constant.GET_UPOC_SHARECLASSLIST, parmas, new IDataCallBack() {
			
			@Override
			public void onServerDataCallBack(int code, String msg, Object data) {
				dismissLoadingDialog();
			}
			
			@Override
			public void onServerDataErrorCallBack(int code, String error) {
				dismissLoadingDialog();
				course_datalist.onRefreshComplete();
			}
			
			@Override
			public void onDBDataCallBack(Object data) {
				
			}
		});
	
	}
	

	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageIndex=1;
		getHaveShareClass(ALL_DATE);
	}

	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		pageIndex++;
		getHaveShareClass(MORE_DATE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key; when a recall happened, the result is set before finishing so the
		// caller sees "position" true.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(isRecall){
				Intent intent=new Intent();
				intent.putExtra("position", isRecall);
				setResult(RESULT_OK, intent);
				finish();
			}
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
