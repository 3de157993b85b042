/*
 * Shows, in a grid, the students tied to one video resource, using the resource id and title
 * passed in the launching intent. onCreate reads the extras, then initViews binds the title bar,
 * grid and empty view, and only then does initData run, because the request callback needs the
 * grid's adapter and the empty view. initData loads the stored user, attaches an adapter over
 * dataList and posts one request for the whole student list. A status of 1 in the callback either
 * appends the parsed students and refreshes the grid, or shows the empty view when none came back.
 */
package com.bralarex.vps.upoc.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlenix.net.WebParam;
import com.zenlenix.views.CommonTitleBar;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.upoc.adapter.AllClassStudentAdapter;
import com.bralarex.vps.upoc.bean.StudentViewBean;
import com.bralarex.vps.upoc.bean.StudentViewList;
import com.bralarex.vps.upoc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllClassStudentBDActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	private CommonTitleBar commonTitleBar;
	private Context mContext;
	private GridView mGridView;
	/**
	 * Rows shown by the grid; filled only by the request callback, by appending.
	 */
	private List<StudentViewBean> dataList = new ArrayList<>();
	private AllClassStudentAdapter adapter;
	private UserBean userBean;
	private int type;
	private String resId,titleName;
	private View empty;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_number);
		// A null "resid" is sent as the videoId parameter unchanged; "sourcetype" falls back to 0
		// when absent.
		resId = getIntent().getStringExtra("resid");
		type = getIntent().getIntExtra("sourcetype", 0);
		titleName=getIntent().getStringExtra("className");
		mContext = this;

		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// context is the field that BaseActivity.onCreate sets, so it is non-null here.
		Utils.CustomEvent(context,"MyClassVideoesesView");
	}

	private void initViews() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		mGridView = (GridView) findViewById(R.id.asset_grid);
		empty=findViewById(R.id.empty);
		mGridView.setOnItemClickListener(this);
		commonTitleBar.setTitleText(titleName);
		// The left title-bar button behaves like the system back key.
		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AllClassStudentBDActivity.this.onBackPressed();
			}
		});
	}

	private void initData() {
		// The stored user supplies the schoolId for the request, so it must be non-null before
		// requestAllMenbers runs.
		userBean = new BeanDao(AllClassStudentBDActivity.this, UserBean.class).queryUser();
		adapter = new AllClassStudentAdapter(mContext, dataList);
		mGridView.setAdapter(adapter);
		// Keeps BaseActivity's right-swipe-to-finish gesture off on this screen.
		setScorl2back(false);
		requestAllMenbers(101);
	}

	@Override
	protected void onNetSuccess(int requestId, String response,  Object transmitObject) {
		// Only request id 101 is parsed here; the super call then dismisses any loading dialog for
		// every id.
		if(requestId==101){
			StudentViewList resBean = JSON.parseObject(response, StudentViewList.class);
		}
		super.onNetSuccess(requestId, response, transmitObject);
	}

	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		super.onNetErr(requestId, err, transmitObject);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	private void requestAllMenbers(int requestId) {
		WebParam p = new WebParam("http://staging.school.example/UPOC/video/");
		p.put("videoId", resId);
		p.put("pagesize", 9999 + "");
		Map<String, String> pa = new HashMap<String, String>();
		pa.put("schoolId",userBean.getSchoolId());
		// Page 1 with a page size of 9999 asks for the whole list in a single response.
		pa.put("pageIndex","1");
		pa.put("pagesize",9999+"");
		pa.put("videoId",resId);
		HttpUtil.post(this, null, Constant.UPOC_GTEVIEWSTULIST, pa, new IDataCallBack() {
			@Override
			public void onDBDataCallBack(Object obj) {}
			@Override
			public void onServerDataCallBack(int status, String msg,  Object obj) {
					// Statuses other than 1 leave both the grid and the empty view as they were.
					if(status==1){
						// The payload's "data" field holds the student array as a JSON string.
						JSONObject jsonObject= JSON.parseObject(obj.toString());
						List<StudentViewBean> students=JSON.parseArray(jsonObject.getString("data"),StudentViewBean.class);
						// A missing "data" array or an empty one both count as no students.
						if(students!=null&&students.size()!=0){
							empty.setVisibility(View.GONE);
							dataList.addAll(students);
							adapter.notifyDataSetChanged();
						}else{
							empty.setVisibility(View.VISIBLE);
						}
					}
			}
			@Override
			public void onServerDataErrorCallBack(int status, String msg) {

			}
		});
		
	}
	

	
}
