/*
 * Shows a checkable list for marking a task's items complete or pending in bulk, then posts the
 * result to the server. The type read from the incoming bundle picks schools with MySchoolAdapter
 * or students with MyAdapter, and only that mode's adapter is created and filled. An initial POST
 * fills the list. Each adapter rewrites the completeStatus of the bean behind a row when its
 * checkbox changes. The confirm button splits the list into two comma-separated id strings for a
 * batch POST, which on success returns RESULT_OK and closes the screen.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.SchoolCollectBean;
import com.bralarex.vps.bean.TaskClassStudent;
import com.bralarex.vps.bean.TaskStudentBean;
import com.bralarex.vps.fragment.StudentCollectFragment;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentCheckListActivity extends BaseActivity {
	
    private CommonTitleBar mTitleBar;
	@Bind(R.id.lv)
	ListView mlv;
	@Bind(R.id.tv_ok)
	Button tv_ok;
	/**
	 * Request keys copied from the bundle in initData and sent unchanged with both the initial
	 * fetch and the batch submit.
	 */
	private String taskId;
	private String schoolId;
	private String classCode;
    private int type;//7查询学校
	/**
	 * The adapters hold these same list instances, so the fetch callbacks refill them in place
	 * with clear and addAll rather than assigning new lists.
	 */
	private List<SchoolCollectBean> mSchools= new ArrayList<SchoolCollectBean>();
	private List<TaskStudentBean> mStudents= new ArrayList<TaskStudentBean>();
	/**
	 * Only the adapter matching type is created and the other stays null, which is why every use
	 * checks type first.
	 */
	private MyAdapter mAdapter;
	private MySchoolAdapter mySchoolAdapter;
    /**
     * Reused across submits and emptied at the start of each confirm click.
     */
    private StringBuilder completeStuNums=new StringBuilder();
    private StringBuilder unCompleteStuNums=new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_student_check_list);
		intitTitle();
		initData();
		initAction();
	}

	private void intitTitle() {
		// The left title text marks every row of the current mode complete by setting
		// completeStatus to "1", redraws the list and enables the confirm button, but sends
		// nothing. The right title text calls pullOutActivity and does not submit.
		mTitleBar = new CommonTitleBar(this).setMidTitle("批量操作").setLeftBackGone().setLeftText("全选").setLeftTextColor( getResources().getColor(R.color.white)).setLeftTextOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(type==StudentCollectFragment.SCHOOL_CHECK_TYPE) {
					for (SchoolCollectBean bean : mSchools) {
						bean.setCompleteStatus("1");
					}
					mySchoolAdapter.notifyDataSetChanged();
				}else{
					for(TaskStudentBean bean:mStudents){
						bean.setCompleteStatus("1");
					}
					mAdapter.notifyDataSetChanged();
				}
				tv_ok.setEnabled(true);
			}
		}).setRightText("关闭").setRightTextColor( getResources().getColor(R.color.white)).setRightTextOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pullOutActivity();
			}
		});
	}

	private void initAction() {
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// start from empty lists so a repeated submit does not carry over earlier ids
				completeStuNums.setLength(0);
				unCompleteStuNums.setLength(0);
				// Only "0" counts as pending; any other status counts as complete. Students 11, 12
				// and 13 with statuses "1", "0" and "1" give completeStuNums "11,13," and
				// unCompleteStuNums "12,". An empty list sends two empty strings.
				if(type==StudentCollectFragment.SCHOOL_CHECK_TYPE) {
					for (int i = 0; i < mSchools.size(); i++) {
						if (mSchools.get(i).getCompleteStatus().equals("0")) {
							unCompleteStuNums.append(mSchools.get(i).getPublicSchoolId()).append(",");
						} else {
							completeStuNums.append(mSchools.get(i).getPublicSchoolId()).append(",");
						}
					}
				}else{
					for (int i = 0; i < mStudents.size(); i++) {
						if (mStudents.get(i).getCompleteStatus().equals("0")) {
							unCompleteStuNums.append(mStudents.get(i).getStudentNumber()).append(",");
						} else {
							completeStuNums.append(mStudents.get(i).getStudentNumber()).append(",");
						}
					}
				}
				subData();
			}
		});
	}

	/**
	 * Reads the two builders, so it is only meaningful after the confirm click has refilled them.
	 */
	private void subData() {
		Map<String, String> params = new HashMap<>();
			params.put("taskId",taskId);
			params.put("classCode",classCode);
			params.put("schoolId",schoolId);
			params.put("completeStuNums",completeStuNums.toString());
			params.put("unCompleteStuNums",unCompleteStuNums.toString());
		HttpUtil.post(StudentCheckListActivity.this, null, Constant.TASK_STUDENT_CHECK_BATCH, params, new IDataCallBack() {
				@Override
				public void onServerDataCallBack(int statusCode, String message, Object obj) {
					// Status 1 sets the refreshRespond preference, hands the caller RESULT_OK and
					// finishes. Any other status shows the server message in an alert and keeps
					// the edits on screen, so the user can submit again.
					if(statusCode==1) {
						SharePrefUtil.setBoolean("refreshRespond",true);
						setResult(RESULT_OK);
						finish();
					}else{
						alert(message);
					}
				}

				@Override
				public void onServerDataErrorCallBack(int i, String s) {

				}

				@Override
				public void onDBDataCallBack(Object object) {

				}
			});
	}

	private void initData() {
		// Reads the keys and the mode from receiveBundle; Bundle.getInt returns 0 when "type" is
		// absent. The adapter is attached before the fetch starts, so the response only has to
		// refill the shared list and notify.
		taskId=receiveBundle.getString("taskId");
		schoolId=receiveBundle.getString("schoolId");
		classCode=receiveBundle.getString("classCode");
        type=receiveBundle.getInt("type");
        if(type==StudentCollectFragment.SCHOOL_CHECK_TYPE){
			mySchoolAdapter = new MySchoolAdapter(this, mSchools);
			mlv.setAdapter(mySchoolAdapter);
            getSchoolCheckData();
        }else {
			mAdapter = new MyAdapter(this, mStudents);
			mlv.setAdapter(mAdapter);
			getCheckData();
		}
	}

	/**
	 * On status 1 with a non-null body, replaces mSchools in place and redraws. A null body leaves
	 * the list as it was, and any other status shows the message as a toast.
	 */
	private void getSchoolCheckData() {
		Map<String, String> params = new HashMap<>();
		params.put("taskId", taskId);
		params.put("classCode", classCode);
		params.put("schoolId", schoolId);
		HttpUtil.post(StudentCheckListActivity.this, null, Constant.TASK_TEMPLATE_SCHOOLCHECK, params, new IDataCallBack() {
			@Override
			public void onServerDataCallBack(int statusCode, String message, Object obj) {
				if (statusCode == 1) {
					if (obj != null) {
						mSchools.clear();
						mSchools.addAll((List<SchoolCollectBean>) obj);
						mySchoolAdapter.notifyDataSetChanged();
					}
				} else {
					ToastUtil.getInstance().showMyToast(message);
				}
			}

			@Override
			public void onServerDataErrorCallBack(int i, String s) {

			}

			@Override
			public void onDBDataCallBack(Object object) {

			}
		});
	}
	/**
	 * The student endpoint returns a list of TaskClassStudent groups, and only the first group's
	 * students are shown. An empty response still clears mStudents.
	 */
	private void getCheckData() {
		Map<String, String> params = new HashMap<>();
		params.put("taskId", taskId);
		params.put("classCode", classCode);
		params.put("schoolId", schoolId);
		HttpUtil.post(StudentCheckListActivity.this, null, Constant.TASK_STUDENT_CHECK, params, new IDataCallBack() {
			@Override
			public void onServerDataCallBack(int statusCode, String message, Object obj) {
				if (statusCode == 1) {
					if (obj != null) {
						mStudents.clear();
					if(((List<TaskClassStudent>) obj).size()!=0) {
						mStudents.addAll(((List<TaskClassStudent>) obj).get(0).getStudent());
						mAdapter.notifyDataSetChanged();
						}
					}
				} else {
					ToastUtil.getInstance().showMyToast(message);
				}
			}

			@Override
			public void onServerDataErrorCallBack(int i, String s) {

			}

			@Override
			public void onDBDataCallBack(Object object) {

			}
		});
	}
	/**
	 * Renders schools with the student row layout and edits each SchoolCollectBean's
	 * completeStatus in place; the confirm click reads those statuses later.
	 */
	class MySchoolAdapter extends BaseAdapter {
		private List<SchoolCollectBean> beanList;
		private Context mContext;
		public MySchoolAdapter(Context context, List<SchoolCollectBean> beanList){
			this.mContext=context;
			this.beanList=beanList;
		}
		@Override
		public int getCount() {
			return (beanList != null) ? beanList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (beanList != null) ? beanList.get(position) : 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			final ViewHolder holder;
			// Rows are recycled, and a reused view already carries its ViewHolder as a tag. Every
			// field and listener below is therefore reset for the current position, not only on
			// first inflate.
			if (view != null) {
				holder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(mContext, R.layout.item_student_collect, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			}
			holder.cb.setVisibility(View.VISIBLE);
			final SchoolCollectBean taskStudentBean = beanList.get(position);
			// iv_pic is hidden in both cases; tv_text shows only when isReason is "1".
			if (taskStudentBean.getIsReason().equals("1")) {
				holder.iv_pic.setVisibility(View.GONE);
				holder.tv_text.setVisibility(View.VISIBLE);
			} else {
				holder.iv_pic.setVisibility(View.GONE);
				holder.tv_text.setVisibility(View.GONE);
			}
			holder.tv_name.setText(taskStudentBean.getPublicSchoolName());
			// The checkbox follows completeStatus. "1" shows the complete text in color_0076ff and
			// checks the box. Any other value shows the pending text in color_FF554B and unchecks
			// it.
			if (taskStudentBean.getCompleteStatus().equals("1")) {
				holder.tv_status.setText("完成");
				holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_0076ff));
				holder.cb.setChecked(true);
			} else {
				holder.tv_status.setText("待完成");
				holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_FF554B));
				holder.cb.setChecked(false);
			}

			// The listener is replaced on each call so it captures this position's bean, not one
			// left from a recycled row. A CheckBox flips its state before onClick runs, so
			// isChecked is already the new value here. The first change enables the confirm
			// button.
			holder.cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!tv_ok.isEnabled()){
						tv_ok.setEnabled(true);
					}
					if (holder.cb.isChecked()) {
						taskStudentBean.setCompleteStatus("1");
						holder.tv_status.setText("完成");
						holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_0076ff));
					} else {
						taskStudentBean.setCompleteStatus("0");
						holder.tv_status.setText("待完成");
						holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_FF554B));
					}
				}
			});
			// A tap anywhere on the row goes through the checkbox's own click, which toggles it
			// and runs the listener above.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					holder.cb.performClick();
				}
			});
			return view;
		}
		class  ViewHolder {
			@Bind(R.id.tv_studentName)
			TextView tv_name;
			@Bind(R.id.tv_stustatus)
			TextView tv_status;
			@Bind(R.id.iv_pic)
			ImageView  iv_pic;
			@Bind(R.id.tv_text)
			TextView tv_text;
			@Bind(R.id.cb)
			CheckBox  cb;
			public ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}
	/**
	 * Same row logic as MySchoolAdapter, but for TaskStudentBean items: it shows the student name
	 * and writes the student's completeStatus.
	 */
	class MyAdapter extends BaseAdapter {
		private List<TaskStudentBean> beanList;
		private Context mContext;

		public MyAdapter(Context context, List<TaskStudentBean> beanList) {
			this.mContext = context;
			this.beanList = beanList;
		}

		@Override
		public int getCount() {
			return (beanList != null) ? beanList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (beanList != null) ? beanList.get(position) : 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			final ViewHolder holder;
			if (view != null) {
				holder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(mContext, R.layout.item_student_collect, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			}
			holder.cb.setVisibility(View.VISIBLE);
			final TaskStudentBean taskStudentBean = beanList.get(position);
			if (taskStudentBean.getIsReason().equals("1")) {
				holder.iv_pic.setVisibility(View.GONE);
				holder.tv_text.setVisibility(View.VISIBLE);
			} else {
				holder.iv_pic.setVisibility(View.GONE);
				holder.tv_text.setVisibility(View.GONE);
			}
			holder.tv_name.setText(taskStudentBean.getStudentName());
			if (taskStudentBean.getCompleteStatus().equals("1")) {
				holder.tv_status.setText("完成");
				holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_0076ff));
				holder.cb.setChecked(true);
			} else {
				holder.tv_status.setText("待完成");
				holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_FF554B));
				holder.cb.setChecked(false);
			}

			// The confirm click reads the completeStatus written here. Text and color are set
			// directly because this listener never calls notifyDataSetChanged.
			holder.cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!tv_ok.isEnabled()) {
						tv_ok.setEnabled(true);
					}
					if (holder.cb.isChecked()) {
						taskStudentBean.setCompleteStatus("1");
						holder.tv_status.setText("完成");
						holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_0076ff));
					} else {
						taskStudentBean.setCompleteStatus("0");
						holder.tv_status.setText("待完成");
						holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_FF554B));
					}
				}
			});
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					holder.cb.performClick();
				}
			});
			return view;
		}

		class ViewHolder {
			@Bind(R.id.tv_studentName)
			TextView tv_name;
			@Bind(R.id.tv_stustatus)
			TextView tv_status;
			@Bind(R.id.iv_pic)
			ImageView iv_pic;
			@Bind(R.id.tv_text)
			TextView tv_text;
			@Bind(R.id.cb)
			CheckBox cb;

			public ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}
}
