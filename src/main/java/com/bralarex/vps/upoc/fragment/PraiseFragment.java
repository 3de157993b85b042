/*
 * Shows a paged list of students who praised a file, identified by the host's "sourceid",
 * "sourcetype" and "sourceattr" intent extras. Only the fragment whose tab index is 1 builds its
 * views and loads data. Pulling down reloads page one and replaces the rows; pulling up advances
 * pageIndex and appends rows. An empty page or a failed load-more rolls pageIndex back. When
 * closeInput is set, each successful reply writes the total count into the host activity's second
 * tab title.
 */
package com.bralarex.vps.upoc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.upoc.activity.VideoPlayerActivity;
import com.bralarex.vps.upoc.adapter.PraiseAdapter;
import com.bralarex.vps.upoc.bean.GetPraisedStudentList;
import com.bralarex.vps.upoc.fragment.base.LazyFragment;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PraiseFragment extends LazyFragment implements
		PullToRefreshBase.OnRefreshListener2 {

	public static final String INTENT_INT_INDEX = "intent_int_index";

	private int tabIndex;// 上个界面传递过来的值

	private PullToRefreshListView course_datalist;
	private PraiseAdapter adapter;
	private Context context;
	private List<GetPraisedStudentList.PraisedBean> dataList = new ArrayList<GetPraisedStudentList.PraisedBean>();
	private int pageIndex = 1;
	private final int ALL_DATE = 101, MORE_DATE = 102;
	/**
	 * When true, the host activity must be a VideoPlayerActivity, because the reply handler casts
	 * it to update a tab title.
	 */
	public boolean closeInput = false;
	private String classCode;
	private String sourceAttribute;
	private String fileType;
	private String fileId;
	private String schoolid;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.activity_have_class);
		tabIndex = getArguments().getInt(INTENT_INT_INDEX);
		closeInput = getArguments().getBoolean("closeInput", false);
		classCode=getArguments().getString("classCode");
		// For any other index, no view lookup, adapter or request is made.
		if (tabIndex == 1) {
			initViews();
			initData();
		}
	}

	private void initViews() {
		course_datalist = (PullToRefreshListView) findViewById(R.id.course_datalist);
		course_datalist.setMode(Mode.BOTH);
		course_datalist.setOnRefreshListener(this);
	}

	private void initData() {

		context = getActivity();
		sourceAttribute = getActivity().getIntent().getStringExtra("sourceattr");
		fileType=getActivity().getIntent().getStringExtra("sourcetype");
		fileId=getActivity().getIntent().getStringExtra("sourceid");
		getNetParese(ALL_DATE);
		adapter = new PraiseAdapter(context, dataList);

		course_datalist.setAdapter(adapter);

	}

	private void getNetParese(final int requestId) {
		UserBean userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
		String pageSize = "20";
		Map<String, String> params = new HashMap<String, String>();
		params.put("schoolId", userBean.getSchoolId());
		params.put("pageIndex", "" + pageIndex);
		params.put("pageSize",pageSize);
		params.put("fileId", fileId);
		params.put("fileType", fileType);
		params.put("sourceAttr", sourceAttribute);
		// A null or empty classCode leaves the key out of the request.
		if(!TextUtils.isEmpty(classCode)){
		params.put("classCode", classCode);
}
		HttpUtil.post(getActivity(), null, Constant.UPOC_GTEPRAISED, params,
				new IDataCallBack() {

					@Override
					public void onDBDataCallBack(Object obj) {
					}

					@Override
					public void onServerDataCallBack(int statusCode,
													 String message, Object obj) {
						// Only status 1 is handled; other codes change neither the rows nor the
						// refresh indicator.
						if (statusCode == 1) {
							// The body is parsed to a JSONObject, then serialized again and bound
							// to GetPraisedStudentList.
							JSONObject object = JSON.parseObject(obj.toString());
							GetPraisedStudentList getPraisedStudentList = com.alibaba.fastjson.JSON.parseObject(
									object.toJSONString(), GetPraisedStudentList.class);
							switch (requestId) {
								case ALL_DATE:
									// A reload replaces all rows, even with an empty page.
									dataList.clear();
									dataList.addAll(getPraisedStudentList.getData());
									adapter.notifyDataSetChanged();
									break;
								case MORE_DATE:
									if (getPraisedStudentList.getData().size() > 0) {
										dataList.addAll(getPraisedStudentList.getData());
										adapter.notifyDataSetChanged();
									} else {
										// No rows on a load-more undoes the increment, so the next
										// pull-up asks for the same page again.
										pageIndex--;
									}
									break;
								default:
									break;
							}
							// The title becomes "赞 " plus the total, e.g. a dataCount of 12 gives
							// "赞 12"; a host of another type throws ClassCastException.
							if(closeInput){
								((VideoPlayerActivity)getActivity()).tabStrip.updateTitles(1, "赞 " + getPraisedStudentList.getDataCount());
							}
							if (dataList.size() == 0) {
								UIUtils.setEmptyView(course_datalist, R.string.no_praise);
							} else {
								UIUtils.setEmptyViewNull(course_datalist);
							}
							course_datalist.onRefreshComplete();
						}

					}

					@Override
					public void onServerDataErrorCallBack(int statusCode,
														  String responseString) {
						// Errors go through onNetErr with the same request id, so the page
						// rollback and refresh handling live in one place.
						onNetErr(requestId, responseString, null);
					}
				});
	}

	@Override
	protected void onNetSuccess(int requestId, String response,
								Object transmitObject) {
	}

	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		// The base handling runs first; only a failed load-more then lowers pageIndex, while a
		// failed reload keeps page one.
		super.onNetErr(requestId, err, transmitObject);
		switch (requestId) {
			case MORE_DATE:
				pageIndex--;
				break;
			default:
				break;
		}
		// Even after a failure, the empty view matches the rows actually held.
		if (dataList.size() == 0) {
			UIUtils.setEmptyView(course_datalist, R.string.no_praise);
		} else {
			UIUtils.setEmptyViewNull(course_datalist);
		}
		course_datalist.onRefreshComplete();

	}

	@Override
	public void onDestroyViewLazy() {
		super.onDestroyViewLazy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Reset here because getNetParese sends whatever pageIndex holds.
		pageIndex = 1;
		getNetParese(ALL_DATE);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Raised before the request; lowered again on an empty page or an error.
		pageIndex++;
		getNetParese(MORE_DATE);
	}
}
