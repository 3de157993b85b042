/*
 * Lets the user pick a province, then a city, then a district; in school mode it then fetches that
 * district's schools from the server and waits for a school to be picked. It returns the choice to
 * the caller through setResult and closes. One list, mAreas, is shared with the adapter, and every
 * step refills it in place and records the depth in level, from 1 (provinces) to 4 (schools). The
 * kind of row tapped is decided by the first non-empty id: province, then city, then district,
 * then school. Back, from the title bar or the device, moves up one level by using the father
 * value of the last tapped row, mAreaBean.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.AreaBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.AreaUtil;
import com.bralarex.vps.utils.JsonUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAreaActivity extends BaseActivity {

	@Bind(R.id.lv)
	ListView mLv;

	private AreasAdapter mAdpater;
	private List<AreaBean> mAreas = new ArrayList<AreaBean>();
	/**
	 * Compared with the "type" value from receiveBundle; with any other value, tapping a district
	 * does nothing.
	 */
	public static final int TYPE_AREA = 1;
	public static final int TYPE_SCHOOL = 2;
	private int type;
	/** 第几级 */
	private int level = -1;
	private String mProvinceId;
	private String mCityId;
	private String mAreaId;
	private String mSchoolCode;
	private String mProvince;
	private String mCity;
	private String mArea;
	private String mSchoolProvinceId;
	private String mSchoolCityId;
	private String mSchoolAreaId;

	/**
	 * The last tapped row. While it is null, back closes the screen at once.
	 */
	private AreaBean mAreaBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_select_area);
		initTitle();
		initData();
		initAction();
	}

	private void initAction() {
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);

				// The position indexes mAreas directly, because the adapter draws this same list.
				mAreaBean = mAreas.get(position);

				// 如果点击的是省级
				if (!TextUtils.isEmpty(mAreaBean.getProvinceid())) {

					// Cleared and refilled rather than replaced, so the adapter's reference stays
					// valid; notifyDataSetChanged then redraws the list.
					mAreas.clear();
					mAreas.addAll(AreaUtil.getCitys(SelectAreaActivity.this, mAreaBean.getProvinceid()));
					mAdpater.notifyDataSetChanged();

					mProvince = mAreaBean.getArea();
					mProvinceId = mAreaBean.getProvinceid();
					// The province id is kept twice: mProvinceId is sent in the area result and
					// mSchoolProvinceId in the school result.
					mSchoolProvinceId = mAreaBean.getProvinceid();

					level = 2;
				} else if (!TextUtils.isEmpty(mAreaBean.getCityid())) {
					// 如果点击的是市级

					mAreas.clear();
					mAreas.addAll(AreaUtil.getAreas(SelectAreaActivity.this, mAreaBean.getCityid()));
					mAdpater.notifyDataSetChanged();

					mCity = mAreaBean.getArea();
					mCityId = mAreaBean.getCityid();
					mSchoolCityId = mAreaBean.getCityid();
					level = 3;
				} else if (!TextUtils.isEmpty(mAreaBean.getAreaid())) {
					// 如果点击的是区级

					if (type == TYPE_AREA) {
						mArea = mAreaBean.getArea();
						mAreaId = mAreaBean.getAreaid();
						// 发行数据给接口调用者
						Intent intent = new Intent();
						// The address is the three names joined with nothing between them; for
						// example, names "A", "B" and "C" give "ABC".
						intent.putExtra("address", mProvince + mCity + mArea);
						intent.putExtra("provinceId", mProvinceId);
						intent.putExtra("cityId", mCityId);
						intent.putExtra("areaId", mAreaId);
						setResult(RESULT_OK, intent);
						pullOutActivity();
					}

					// In school mode the list changes only when the server replies, so level stays
					// 3 until then.
					if (type == TYPE_SCHOOL) {
						mSchoolAreaId = mAreaBean.getAreaid();
						getSchool(mAreaBean);
					}
				} else if (!TextUtils.isEmpty(mAreaBean.getSchoolId())) {
					// 如果点击的是学校级别

					mSchoolCode = mAreaBean.getSchoolId();
					// 发行数据给接口调用者
					Intent intent = new Intent();
					// The school's name comes from getArea, because school rows are parsed into
					// AreaBean.
					intent.putExtra("school", mAreaBean.getArea());
					intent.putExtra("schoolProvinceId", mSchoolProvinceId);
					intent.putExtra("schoolCityId", mSchoolCityId);
					intent.putExtra("schoolAreaId", mSchoolAreaId);
					intent.putExtra("schoolCode", mSchoolCode);
					setResult(RESULT_OK, intent);
					pullOutActivity();
				}

				LogUtil.d("VVV", "clicl level = " + level);

			}
		});

	}

	/** 获取学校 */
	private void getSchool(AreaBean areaBean) {

		Map<String, String> params = new HashMap<String, String>();
		// The district id is sent as parentId, together with the user id stored in shared
		// preferences.
		params.put("userId", SharePrefUtil.getStr("user_id"));
		params.put("parentId", areaBean.getAreaid());

		HttpUtil.postWait(this, null, Constant.GET_SCHOOLS, params, new IDataCallBack() {

			@Override
			public void onServerDataCallBack(int code, String desc, Object obj) {

				// A code of 0 is treated as failure and only shows desc. Any other code replaces
				// the list with the parsed rows and sets level 4, even when no schools come back,
				// in which case a notice is shown over the empty list.
				if (code == 0) {
					alert(desc);
				} else {
					mAreas.clear();
					// obj is the reply; its data rows are the schools, read as AreaBean.
					mAreas.addAll(JsonUtil.parseJson2List((JSONObject) obj, AreaBean.class));
					mAdpater.notifyDataSetChanged();
					level = 4;

					if (Utils.collectionIsEmpty(mAreas)) {
						SelectAreaActivity.this.alert("暂无学校信息");
					}
				}

			}

			// Network errors leave the district list and level 3 as they were.
			@Override
			public void onServerDataErrorCallBack(int errorNo, String strMsg) {

			}

			@Override
			public void onDBDataCallBack(Object obj) {

			}
		});
	}

	private void initData() {

		// Bundle.getInt returns 0 when "type" is absent, which matches neither TYPE_AREA nor
		// TYPE_SCHOOL.
		type = receiveBundle.getInt("type");

		mAreas.clear();
		mAreas.addAll(AreaUtil.getProvinces(this));
		mAdpater = new AreasAdapter(this, mAreas);
		mLv.setAdapter(mAdpater);
		level = 1;
		
	}

	private void initTitle() {
		new CommonTitleBar(this).setMidTitle(getResources().getString(R.string.select_area)).setLeftBackVisible()
				.setLeftBackOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						back2Up();
					}
				});
	}

	/**
	 * Steps up one level. At 4, the district list is rebuilt from the tapped district's father. At
	 * 3, the city list is rebuilt from a city row's father. At 2, the provinces are reloaded. At
	 * 1, the screen closes.
	 */
	private void back2Up() {

		if (mAreaBean != null) {
           
			LogUtil.d("VVV", "backup level = " + level);
			if (4 == level) {

				mAreas.clear();
				mAreas.addAll(AreaUtil.getAreas(this, mAreaBean.getFather()));
				mAdpater.notifyDataSetChanged();
				level = 3;
			} else if (3 == level) {

				// No city id but an area id means the last tap was a district, reached when coming
				// back from schools. It is swapped for its city so that the next line lists the
				// cities at the right level.
				if (TextUtils.isEmpty(mAreaBean.getCityid()) && !TextUtils.isEmpty(mAreaBean.getAreaid())) {
					mAreaBean = AreaUtil.getCity(this, mAreaBean.getFather());
				}
				mAreas.clear();
				mAreas.addAll(AreaUtil.getCitys(this, mAreaBean.getFather()));
				mAdpater.notifyDataSetChanged();
				level = 2;
			} else if (2 == level) {
				mAreas.clear();
				mAreas.addAll(AreaUtil.getProvinces(this));
				mAdpater.notifyDataSetChanged();
				level = 1;
			} else if (1 == level) {
				pullOutActivity();
			}
		} else {
			pullOutActivity();
		}

	}

	/**
	 * The device back key steps up a level like the title bar's back button, instead of closing
	 * the screen at once.
	 */
	@Override
	public void onBackPressed() {

		back2Up();
	}

	class AreasAdapter extends BaseAdapter {
		private Context context;
		private List<AreaBean> areas;

		public AreasAdapter(Context context, List<AreaBean> areas) {
			this.context = context;
			this.areas = areas;
		}

		@Override
		public int getCount() {
			return areas.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the index, not the AreaBean; the row data is read from areas in getView.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {

			ViewHolder holder;
			// A recycled row brings its ViewHolder in its tag, so only new rows are inflated and
			// bound.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(context, R.layout.select_area_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			AreaBean areaBean = areas.get(i);
			holder.areaTv.setText(areaBean.getArea());

			return convertView;
		}

		class ViewHolder {
			@Bind(R.id.area_tv)
			TextView areaTv;

			public ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}
}
