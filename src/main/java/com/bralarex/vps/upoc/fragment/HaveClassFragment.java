/*
 * Shows a paged list of classes linked to the resource given by the host activity's "sourceid"
 * intent extra. When the view is built, it reads the arguments and intent extras, binds dataList
 * to the adapter and loads page one. Pulling down reloads page one and replaces the rows; pulling
 * up advances pageIndex and appends rows. After each parsed response, every class code in dataList
 * goes to a second request, whose reply fills in student names on the matching items. setGradeName
 * changes the grade filter and reloads.
 */
package com.bralarex.vps.upoc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.upoc.adapter.DataSendAdapter;
import com.bralarex.vps.upoc.bean.GetResShareClassList;
import com.bralarex.vps.upoc.bean.GetResShareClassList.GetResShareClassItem;
import com.bralarex.vps.upoc.bean.ReSourceAllList;
import com.bralarex.vps.upoc.bean.ReSourceAllList.ResourceItem;
import com.bralarex.vps.upoc.fragment.base.LazyFragment;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.bralarex.vps.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HaveClassFragment extends LazyFragment implements
		PullToRefreshBase.OnRefreshListener2 {

	public static final String INTENT_INT_INDEX = "intent_int_index";
	private UserBean userBean;

	private int tabIndex;// 上个界面传递过来的值

	private PullToRefreshListView course_datalist;
	private ListView listview;
	private DataSendAdapter haveClassAdapter;
	private Context context;
	private ReSourceAllList.ResourceItem itemBean;
	private String mResourceId;
	/**
	 * Bound to the adapter once and changed in place with clear and addAll, so the adapter sees
	 * each change after notifyDataSetChanged.
	 */
	private List<GetResShareClassItem> dataList = new ArrayList<GetResShareClassList.GetResShareClassItem>();
	private int pageIndex = 1;
	/**
	 * Passed through getNetDate into the callback to choose between replacing the rows (ALL_DATE)
	 * and appending them (MORE_DATE).
	 */
	private final int ALL_DATE = 101, MORE_DATE = 102;
	public boolean isStart = false;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.activity_have_class);
		// The arguments bundle must exist before the view is built; a missing index reads as 0.
		tabIndex = getArguments().getInt(INTENT_INT_INDEX);
		initViews();
		initData();
		// A pull down reloads and a pull up loads the next page.
		course_datalist.setMode(Mode.BOTH);
		listview = course_datalist.getRefreshableView();

	}

	private void initViews() {
		course_datalist = (PullToRefreshListView) findViewById(R.id.course_datalist);
		course_datalist.setOnRefreshListener(this);
	}

	private void initData() {
		isStart = true;
		context = getActivity();
		itemBean = (ResourceItem) getActivity().getIntent().getSerializableExtra(
				"model");
		mResourceId= getActivity().getIntent().getStringExtra("sourceid");

		haveClassAdapter = new DataSendAdapter(context, dataList);
		course_datalist.setAdapter(haveClassAdapter);
		haveClassAdapter.sethFragmen(this);

		showLoadingDialog();
		getNetDate(ALL_DATE);
	}

	public void getNetDate(final int requestId) {
		// ALL_DATE always restarts at page one; MORE_DATE uses the pageIndex that
		// onPullUpToRefresh has already raised.
		if (requestId == ALL_DATE) {
			pageIndex = 1;
		}
		// With no "sourceid" extra, no request is sent and the list keeps its rows.
		if(mResourceId!=null){
			// The user is read again on each call; its school id is reused later for the student
			// lookup.
			userBean = new BeanDao(getActivity(), UserBean.class).queryUser();

			Map<String, String> params = new HashMap<String, String>();
			// Sent as a decimal string: after a fresh load and two pull-ups it is "3".
			params.put("pageIndex", "" + pageIndex);
			params.put("pageSize", "20");
			params.put("schoolId", userBean.getSchoolId());
			params.put("classStatus", "0");
			params.put("mediaType", "1");
			params.put("mediaId", mResourceId);
			params.put("teacherCode", userBean.getTeacherCode());
			params.put("isSPOC", "0");
			// Empty until setGradeName is called, so the first load sends an empty grade.
			params.put("grade", gradeName);
			HttpUtil.post(getActivity(), null, Constant.GET_UPOC_CLASSLIST, params,
					new IDataCallBack() {

						@Override
						public void onDBDataCallBack(Object obj) {

						}

						@Override
						public void onServerDataCallBack(int statusCode,
														 String message, Object obj) {
							dismissLoadingDialog();
							// Only a non-null body updates the list and ends the refresh
							// indicator.
							if (obj != null) {
								GetResShareClassList getResShareClassList = JSON.parseObject(
										obj.toString(), GetResShareClassList.class);
								switch (requestId) {
									case ALL_DATE:
										// A status other than 1 on a reload keeps the old rows.
										if (getResShareClassList.getStatus() == 1) {
											dataList.clear();
											dataList.addAll(removeItem(getResShareClassList.getData()));
										}
										break;
									case MORE_DATE:
										if (getResShareClassList.getStatus() == 1
												&& getResShareClassList.getData().size() > 0) {
											dataList.addAll(removeItem(getResShareClassList
													.getData()));
										} else {
											// An empty or rejected page undoes the increment:
											// pageIndex 3 with no rows goes back to 2, so the next
											// pull-up asks for page 3 again.
											pageIndex--;
										}
										break;

									default:
										break;
								}
								course_datalist.onRefreshComplete();
								if(dataList.size() != 0){
									// Joins the codes of all loaded rows, not just the new page,
									// each followed by a comma, e.g. "A1,B2,".
									StringBuilder sb = new StringBuilder();
									for (GetResShareClassItem classBean : dataList) {
										sb.append(classBean.getClassCode()).append(",");
									}
									getStudents(userBean.getSchoolId(), sb.toString());
								}
								haveClassAdapter.notifyDataSetChanged();
								// The empty view appears only when no rows remain.
								if (dataList.size() < 1) {
									UIUtils.setEmptyView(course_datalist, R.string.have_class_show,
											R.drawable.class_nodata);
								} else {
									UIUtils.setEmptyViewNull(course_datalist);
								}
							}
						}

						@Override
						public void onServerDataErrorCallBack(int statusCode,
															  String responseString) {
							dismissLoadingDialog();
							// A failed load-more undoes its increment; a failed reload keeps the
							// old rows.
							if (requestId == MORE_DATE) {
								pageIndex--;
							}
							course_datalist.onRefreshComplete();
						}
					});
		}
	}

	private List<GetResShareClassItem> removeItem(
			List<GetResShareClassItem> data) {
		// Returns a new list with every element of data in the same order; none are dropped.
		List<GetResShareClassItem> newList = new ArrayList<GetResShareClassList.GetResShareClassItem>();
		for (int i = 0; i < data.size(); i++) {
			newList.add(data.get(i));
		}
		return newList;
	}

	@Override
	public void onDestroyViewLazy() {
		super.onDestroyViewLazy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageIndex = 1;
		getNetDate(ALL_DATE);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Raised before the request; the callback lowers it again on an empty page or an error.
		pageIndex++;
		getNetDate(MORE_DATE);
	}

	private String gradeName = "";

	/**
	 * Replaces the grade filter and reloads from page one, replacing the rows.
	 */
	public void setGradeName(String strGrade) {
		gradeName = strGrade;
		getNetDate(ALL_DATE);
	}

	private void getStudents(String schoolId, String classCodes) {
		Map<String, String> params = new HashMap<>();
		params.put("schoolId", schoolId);
		params.put("classCodes", classCodes);
		HttpUtil.post(getActivity(), null, Constant.GET_CLASS_STUDENT, params, new IDataCallBack() {
			@Override
			public void onDBDataCallBack(Object obj) {

			}

			@Override
			public void onServerDataCallBack(int statusCode, String message, Object obj) {
				// Any status other than 0 is handled as a reply.
				if (statusCode != 0) {
					// 请求的学生列表Map，key:classCode,value:studentList
					if (obj != null) {
						// The body is cast straight to a map from class code to students; any
						// other type throws ClassCastException.
						HashMap<String, List<StudentBean>> studentMap = (HashMap<String, List<StudentBean>>) obj;
						// Every row whose code equals a key is updated; keys with no matching row
						// are ignored.
						for (String classCode : studentMap.keySet()) {
							for (GetResShareClassItem classBean : dataList) {
								if (classBean.getClassCode().equals(classCode)) {
									List<StudentBean> studentBeanList = studentMap.get(classCode);
									// No students gives "", one or two give each name followed by
									// a space, and three or more give the first three then "...":
									// Ann, Bo, Cy, Di becomes "Ann Bo Cy ...".
									if (Utils.collectionIsEmpty(studentBeanList)) {
										classBean.setStudentsName("");
									} else if (studentBeanList.size() < 3) {
										StringBuilder sb = new StringBuilder();
										for (StudentBean studentBean : studentBeanList) {
											sb.append(studentBean.getStudentName()).append(" ");
										}
										classBean.setStudentsName(sb.toString());
									} else {
										StringBuilder sb = new StringBuilder();
										for (int i = 0; i < 3; i++) {
											sb.append(studentBeanList.get(i).getStudentName()).append(" ");
										}
										classBean.setStudentsName(sb.toString() + "...");
									}
								}
							}
						}
					}
					// Runs once after all rows are updated, even when the body is null.
					haveClassAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onServerDataErrorCallBack(int statusCode, String responseString) {

			}
		});
	}
}
