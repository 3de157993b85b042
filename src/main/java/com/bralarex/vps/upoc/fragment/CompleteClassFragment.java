/*
 * Shows a pull-to-refresh list of classes for the resource id passed in the launching intent as
 * "sourceid", requested 20 per page with classStatus "2", and then adds up to three student names
 * to each class. onCreateViewLazy wires the list and starts the first load, while pulls and
 * setGradeName call getNetDate. Its callback merges rows into dataList and then calls getStudents
 * for every loaded class. dataList is the list the DataSendAdapter was built with, so callbacks
 * edit it in place and only need notifyDataSetChanged. pageIndex, gradeName and userBean are
 * shared by all requests and read when each one is built.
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
import com.bralarex.vps.upoc.bean.ReSourceAllList.ResourceItem;
import com.bralarex.vps.upoc.fragment.base.LazyFragment;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.bralarex.vps.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CompleteClassFragment extends LazyFragment implements OnRefreshListener2 {

		/**
		 * Argument key for the tab index read in onCreateViewLazy; the creator must set fragment
		 * arguments, because getArguments is dereferenced directly.
		 */
		public static final String INTENT_INT_INDEX = "intent_int_index";

		private PullToRefreshListView course_datalist;
		private DataSendAdapter completeAdapter;
		/**
		 * Backing list of the adapter; it is cleared and refilled in place and never reassigned,
		 * so the adapter keeps seeing the current rows.
		 */
		private List<GetResShareClassItem> dataList = new ArrayList<GetResShareClassItem>();
		private Context context;
		private ListView listview;
		/**
		 * Page sent with the next request; it starts at 1, is raised before a pull-up request and
		 * lowered again when that page fails or comes back empty.
		 */
		private int pageIndex = 1;
		private String mResourceId;
		private UserBean userBean;
		private int tabIndex;// 区别是哪个的Fragment
		private ResourceItem itemBean;// 打包素材的信息


		private final int ALL_DATE = 101;// 返回所有数据给当前列表
		private final int MORE_DATE = 102;// 加载更多数据到列表
		/**
		 * Set to true once initData has started the first load; nothing in this class reads it.
		 */
		public boolean isStart = false;// 是否已开始加载数据
		/**
		 * Sent as the "grade" parameter on every list request and kept until setGradeName replaces
		 * it.
		 */
		private String gradeName="";//年级

		@Override
		protected void onCreateViewLazy(Bundle savedInstanceState) {
			super.onCreateViewLazy(savedInstanceState);
			// initViews must run before initData, because initData hands the adapter to
			// course_datalist.
			setContentView(R.layout.activity_have_class);
			tabIndex = getArguments().getInt(INTENT_INT_INDEX);
			initViews();
			initData();
			listview = course_datalist.getRefreshableView();
		}





		private void initViews() {
			course_datalist = (PullToRefreshListView) findViewById(R.id.course_datalist);
			// BOTH lets a pull down reload page 1 and a pull up fetch the next page through this
			// fragment's OnRefreshListener2 methods.
			course_datalist.setMode(Mode.BOTH);
			course_datalist.setOnRefreshListener(this);

		}

		private void initData() {
			isStart=true;
			context = getActivity();
			mResourceId = getActivity().getIntent().getStringExtra("sourceid");
			completeAdapter = new DataSendAdapter(context, dataList);
			course_datalist.setAdapter(completeAdapter);
			completeAdapter.setcFragment(this);
			// Either server callback of getNetDate dismisses this dialog.
			showLoadingDialog();
			getNetDate(ALL_DATE);
		}

		/**
		 * requestId decides how the result is merged: ALL_DATE replaces the rows with page 1, MORE_DATE
		 * appends the page at pageIndex. Nothing is sent when the intent carried no "sourceid".
		 */
		public void getNetDate(final int requestId) {
			if (requestId == ALL_DATE) {
				pageIndex = 1;
			}
			if (mResourceId!=null){
				// The user is reread from the DAO for each request, and the same instance later
				// supplies schoolId to getStudents.
				userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
				Map<String, String> params = new HashMap<String, String>();
				params.put("pageIndex", pageIndex+"");
				params.put("pageSize", "20");
				params.put("schoolId", userBean.getSchoolId());
				params.put("classStatus", "2");
				params.put("mediaType", "1");
				params.put("mediaId", mResourceId);
				params.put("teacherCode", userBean.getTeacherCode());
				params.put("isSPOC", "0");
				params.put("grade",gradeName);
				HttpUtil.post(getActivity(), null, Constant.GET_UPOC_CLASSLIST, params, new IDataCallBack() {

					@Override
					public void onDBDataCallBack(Object obj) {

					}

					@Override
					public void onServerDataCallBack(int statusCode, String message, Object obj) {
						dismissLoadingDialog();
						if (obj != null) {
							GetResShareClassList getResShareClassList = JSON.parseObject(obj.toString(), GetResShareClassList.class);
							// With ALL_DATE, a status other than 1 leaves the current rows
							// untouched. With MORE_DATE, a status other than 1 or an empty page
							// undoes the increment from onPullUpToRefresh: pageIndex 2 becomes 3
							// on the pull, the empty reply sets it back to 2, so the next pull
							// asks for page 3 again.
							switch (requestId) {
								case ALL_DATE:
									if (getResShareClassList.getStatus() == 1) {
										dataList.clear();
										dataList.addAll(removeItem(getResShareClassList.getData()));
									}
									break;
								case MORE_DATE:
									if (getResShareClassList.getStatus() == 1&& getResShareClassList.getData().size()>0) {
										dataList.addAll(removeItem(getResShareClassList.getData()));
									} else {
										pageIndex--;
									}
									break;
							}
							course_datalist.onRefreshComplete();
							// Names are requested for every loaded row, not only the new page;
							// codes are joined with a trailing comma, so codes A and B give
							// "A,B,".
							if(dataList.size()!=0){
								StringBuilder classParam=new StringBuilder();
								for (GetResShareClassItem classBean : dataList) {
									classParam.append(classBean.getClassCode()).append(",");
								}
								getStudents(userBean.getSchoolId(),classParam.toString());
							}
							completeAdapter.notifyDataSetChanged();
							// The empty view is shown only when no rows remain after the merge.
							if (dataList.size() < 1) {
								UIUtils.setEmptyView(course_datalist, R.string.no_class_show, R.drawable.class_nodata);
							} else {
								UIUtils.setEmptyViewNull(course_datalist);
							}
						}

					}

					@Override
					public void onServerDataErrorCallBack(int statusCode, String responseString) {
						dismissLoadingDialog();
						// A failed reload leaves pageIndex at 1, so only a failed page fetch needs
						// the rollback.
						if (requestId == MORE_DATE) {
							pageIndex--;
						}
						course_datalist.onRefreshComplete();
					}
				});
			}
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
			// The increment comes before the request so getNetDate sends the next page; the
			// callbacks undo it on failure or an empty reply.
			pageIndex++;
			getNetDate(MORE_DATE);
		}

		//复制一份数据列表
		private List<GetResShareClassItem> removeItem(List<GetResShareClassItem> data) {

			// Copies the rows into a new ArrayList; the items themselves are shared, not cloned.
			List<GetResShareClassItem> newList = new ArrayList<GetResShareClassItem>();
			for (int i = 0; i < data.size(); i++) {
				newList.add(data.get(i));
			}

			return newList;
		}

		//年级
		public void setGradeName(String  strGrade) {
			// A new grade always restarts from page 1 and replaces the rows.
			gradeName=strGrade;
			getNetDate(ALL_DATE);
		}


		//获取各班级学生，并把前三个学生名填入班级
		private void getStudents(String schoolId, String classCodes){
			Map<String, String> params = new HashMap<String, String>();
			params.put("schoolId", schoolId);
			params.put("classCodes", classCodes);
			HttpUtil.post(getActivity(), null, Constant.GET_CLASS_STUDENT, params, new IDataCallBack() {
				@Override
				public void onDBDataCallBack(Object obj) {

				}

				@Override
				public void onServerDataCallBack(int statusCode, String message, Object obj) {
					// Results are applied only when statusCode is nonzero; the error callback does
					// nothing, so names stay as they were.
					if(statusCode!=0){
						if(obj!=null){
							// The callback object is used as a map from class code to students;
							// each key is matched against every row, and rows with no matching key
							// keep their current studentsName.
							HashMap<String,List<StudentBean>> studentMap =(HashMap<String, List<StudentBean>>)obj;
							Iterator<String> iterator=studentMap.keySet().iterator();
							while(iterator.hasNext()){
								String classCode=iterator.next();
								for (GetResShareClassItem classBean : dataList) {
									if(classBean.getClassCode().equals(classCode)){
										List<StudentBean> studentBeanList=studentMap.get(classCode);
										// An empty list clears the name. Fewer than three names
										// are all kept, each followed by a space, so A and B give
										// "A B ". Three or more keep only the first three plus
										// "...", so A, B, C, D give "A B C ...".
										if(Utils.collectionIsEmpty(studentBeanList)){
											classBean.setStudentsName("");
										}else{
											if(studentBeanList.size()<3){
												StringBuilder stringBuilder=new StringBuilder();
												for (StudentBean studentBean : studentBeanList) {
													stringBuilder.append(studentBean.getStudentName()).append(" ");
												}
												classBean.setStudentsName(stringBuilder.toString());
											}else{
												StringBuilder stringBuilder=new StringBuilder();
												for(int i=0;i<3;i++){
													stringBuilder.append(studentBeanList.get(i).getStudentName()).append(" ");
												}
												classBean.setStudentsName(stringBuilder.toString()+"...");
											}
										}
									}
								}

							}
						}
						completeAdapter.notifyDataSetChanged();


					}

				}


				@Override
				public void onServerDataErrorCallBack(int statusCode, String responseString) {

				}
			});
		}
}
