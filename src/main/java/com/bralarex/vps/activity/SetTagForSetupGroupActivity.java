/*
 * Lets the user pick grade, subject and area tags for an evaluation group and returns the picks to
 * the caller. onCreate reads the earlier picks from the incoming bundle into mScreenAttrBean and
 * loads the school id from the stored user. It then builds the three multi-select flow layouts and
 * asks the server for the group's full option set. When the server answers with status 1, that set
 * is kept in bean and rendered, with earlier picks pre-checked by name. Pressing 完成 maps checked
 * labels back to beans in bean and, if there are at most 20, returns them as the activity result.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.ScreenAreaBean;
import com.bralarex.vps.bean.ScreenAttrBean;
import com.bralarex.vps.bean.SubjectBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.AutoFlowLayout;
import com.bralarex.vps.ui.CommonTitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建测评组设置标签.
 */
public class SetTagForSetupGroupActivity extends BaseActivity {

	/**
	 * Section containers; only areaLayout is toggled, and it is hidden when the server offers no
	 * areas.
	 */
	private LinearLayout gradeLayout, subjectLayout, areaLayout;

	/**
	 * Multi-select tag grids; each child is an inflated sub_item whose first child is the label
	 * TextView that getCheckedData reads.
	 */
	private AutoFlowLayout gradeFlow, subjectFlow, areaFlow;

	private ImageView ivLine3, ivLine2;
	private TextView tvReset;
	/**
	 * Full option set from the server; labels are built from it and checked labels are mapped back
	 * to its beans, so getCheckedData reads it when 完成 is pressed.
	 */
	private ScreenAttrBean bean;
	/**
	 * Tags chosen earlier, passed in by the caller; used only to decide which labels start
	 * checked.
	 */
	private ScreenAttrBean mScreenAttrBean;
	private String schoolId;
	private String groupId;
	private CompletionListener completionListener;
	/**
	 * Total of checked tags counted on the last 完成 press.
	 */
	private int mTagSum = 0;

	public CompletionListener getCompletionListener() {
		return completionListener;
	}

	public void setCompletionListener(CompletionListener completionListener) {
		this.completionListener = completionListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_settag);
		// initData runs first because getScreenAttr sends the schoolId it loads, and initPop must
		// find the flow layouts before the server callback fills them.
		initData();
		initTitle();
		initPop();
		getScreenAttr();
	}

	private void initTitle() {
		new CommonTitleBar(this)
				.setMidTitle("打标签")
				.setLeftBackVisible()
				.setLeftBackOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						pullOutActivity();
					}
				})
				.setRightText("完成")
				.setRightTextColor(Color.parseColor("#76FF03"))
				.setRightTextOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						getCheckedData();
					}
				}).getBackground(255);
	}

	private void initData() {
		mScreenAttrBean = new ScreenAttrBean();

		List<GradeBean> gradeBeanList = new ArrayList<GradeBean>();
		List<SubjectBean> subjectList = new ArrayList<SubjectBean>();
		List<ScreenAreaBean> areaList = new ArrayList<ScreenAreaBean>();
		/**
		 * 初始化标签
		 */
		gradeBeanList = this.receiveBundle.getParcelableArrayList("gradeBeanList");
		subjectList = this.receiveBundle.getParcelableArrayList("subjectList");
		areaList = this.receiveBundle.getParcelableArrayList("areaList");
		// A missing bundle key yields null, and a null list is skipped rather than stored in
		// mScreenAttrBean.
		if (gradeBeanList != null ) {
			mScreenAttrBean.setGrade(gradeBeanList);

		}
		if (subjectList != null ) {
			mScreenAttrBean.setSubject(subjectList);

		}
		if (areaList != null ) {
			mScreenAttrBean.setArea(areaList);

		}
		// The logged-in user's school id is read from local storage and later sent to the server
		// in getScreenAttr.
		BeanDao dao = new BeanDao(this, UserBean.class);
		UserBean userBean = dao.queryUser();
		schoolId = userBean.getSchoolId();
	}

	private void initPop() {

		gradeLayout = (LinearLayout) findViewById(R.id.grade_layout);
		subjectLayout = (LinearLayout) findViewById(R.id.subject_layout);
		areaLayout = (LinearLayout) findViewById(R.id.area_layout);

		gradeFlow = (AutoFlowLayout) findViewById(R.id.grade_flow);
		subjectFlow = (AutoFlowLayout) findViewById(R.id.subject_flow);
		areaFlow = (AutoFlowLayout) findViewById(R.id.area_flow);

		ivLine3 = (ImageView) findViewById(R.id.line3);
		ivLine2 = (ImageView) findViewById(R.id.line2);
		tvReset = (TextView) findViewById(R.id.tv_reset);

		// Multi-check lets several tags per section be selected at once.
		gradeFlow.setMultiChecked(true);
		subjectFlow.setMultiChecked(true);
		areaFlow.setMultiChecked(true);

		tvReset.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Reset only clears the checks; labels and bean stay, and nothing is returned
				// until 完成 is pressed.
				gradeFlow.resetCheckedViews();
				subjectFlow.resetCheckedViews();
				areaFlow.resetCheckedViews();
			}
		});
	}

	/**
	 * Each checked view's label is compared with every bean of the same kind in bean, so two beans
	 * sharing a name are both added when that label is checked.
	 */
	private void getCheckedData() {

		List<GradeBean> resultGradeList = new ArrayList<GradeBean>();
		List<SubjectBean> resultSubjectList = new ArrayList<SubjectBean>();
		List<ScreenAreaBean> resultAreaList = new ArrayList<ScreenAreaBean>();

		List<View> checkedGradeViews = gradeFlow.getCheckedViews();
		List<View> checkedSubjectViews = subjectFlow.getCheckedViews();
		List<View> checkedAreaViews = areaFlow.getCheckedViews();

		for (View view : checkedSubjectViews) {
			ViewGroup vp = (ViewGroup) view;
			TextView textView = (TextView) vp.getChildAt(0);
			for (SubjectBean subject : bean.getSubject()) {
				if (textView.getText().toString().equals(subject.getSubjectName())) {
					resultSubjectList.add(subject);
				}
			}
		}

		for (View view : checkedAreaViews) {
			ViewGroup vp = (ViewGroup) view;
			TextView textView = (TextView) vp.getChildAt(0);
			for (ScreenAreaBean area : bean.getArea()) {
				if (textView.getText().toString().equals(area.getAreaName())) {
					resultAreaList.add(area);
				}
			}
		}

		for (View view : checkedGradeViews) {

			ViewGroup vp = (ViewGroup) view;
			TextView textView = (TextView) vp.getChildAt(0);
			for (GradeBean grade : bean.getGrade()) {
				if (textView.getText().toString().equals(grade.getGradeName())) {
					resultGradeList.add(grade);
				}
			}
		}
		// Example: 8 grades, 7 subjects and 5 areas give 20 and are returned; one more tag makes
		// 21 and only the alert is shown.
		mTagSum = resultSubjectList.size() + resultAreaList.size() + resultGradeList.size();

		if (mTagSum < 21) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The casts hold because each result list was created as an ArrayList above.
			bundle.putParcelableArrayList("gradeBeanList", (ArrayList<? extends Parcelable>) resultGradeList);
			bundle.putParcelableArrayList("subjectList", (ArrayList<? extends Parcelable>) resultSubjectList);
			bundle.putParcelableArrayList("areaList", (ArrayList<? extends Parcelable>) resultAreaList);
			intent.putExtras(bundle);
			//设置是否有设置过标签
			intent.putExtra("ss", "1");
			setResult(RESULT_OK, intent);
			pullOutActivity();
		} else {
			alert("标签最多设置20个");
		}

	}

	/**
	 * 获得对应组的筛选属性.
	 */
	private void getScreenAttr() {

		// The request body carries schoolId and groupId; the DB and error callbacks do nothing, so
		// on failure the grids stay empty.
		Map<String, String> action = new HashMap<String, String>();
		action.put("schoolId", schoolId);
		action.put("groupId", this.groupId);
		HttpUtil.postWait(this, null, Constant.GET_GROUP_SCREEN_ATTR, action, new IDataCallBack() {

			@Override
			public void onDBDataCallBack(Object object) {

			}

			@Override
			public void onServerDataCallBack(int statusCode, String msg, Object object) {

				// Only status 1 with a non-null body fills the grids; any other reply leaves the
				// grids as they were.
				if (statusCode == 1) {
					bean = (ScreenAttrBean) object;
					if (null != bean) {
						// Passes the caller's earlier picks so matching labels start checked.
						addFlowView(mScreenAttrBean);
					}
				}

			}

			@Override
			public void onServerDataErrorCallBack(int errorCode, String errorMsg) {

			}
		});
	}

	/**
	 * 动态添加筛选项view.
	 */
	private void addFlowView(ScreenAttrBean selectBean) {

		// Clearing first lets a repeated server reply rebuild the grids without duplicate labels.
		gradeFlow.removeAllViews();
		subjectFlow.removeAllViews();
		areaFlow.removeAllViews();
		List<String> selectGrade = new ArrayList<String>();
		List<String> selectSubject = new ArrayList<String>();
		List<String> selectArea = new ArrayList<String>();
		// Earlier picks are collected by name only when all three lists are present; if any is
		// null, no label starts checked in any section.
		if (selectBean != null && selectBean.getArea() != null && selectBean.getGrade() != null && selectBean.getSubject() != null) {
			for (GradeBean grade : selectBean.getGrade()) {
				selectGrade.add(grade.getGradeName());
			}
			for (SubjectBean subject : selectBean.getSubject()) {
				selectSubject.add(subject.getSubjectName());
			}
			for (ScreenAreaBean area : selectBean.getArea()) {
				selectArea.add(area.getAreaName());
			}
		}
		for (GradeBean grade : bean.getGrade()) {
			View item = LayoutInflater.from(this).inflate(R.layout.sub_item, null);
			TextView tvAttrTag = (TextView) item.findViewById(R.id.tv_attr_tag);
			tvAttrTag.setText(grade.getGradeName());
			// Matching is by display name, so an earlier pick whose name is no longer offered is
			// dropped. Pre-checked items are both marked selected and passed to addCheckedViews,
			// so getCheckedData sees them without a tap.
			if (selectGrade.contains(tvAttrTag.getText().toString())) {
				item.setSelected(true);
				gradeFlow.addCheckedViews(item);
			}
			gradeFlow.addView(item);
		}

		for (SubjectBean subject : bean.getSubject()) {
			View item = LayoutInflater.from(this).inflate(R.layout.sub_item, null);
			TextView tvAttrTag = (TextView) item.findViewById(R.id.tv_attr_tag);
			tvAttrTag.setText(subject.getSubjectName());
			if (selectSubject.contains(tvAttrTag.getText().toString())) {
				item.setSelected(true);
				subjectFlow.addCheckedViews(item);
			}
			subjectFlow.addView(item);
		}
		// Grade and subject sections are always shown; the area section and its divider line2 are
		// hidden when the server offers no areas.
		if (bean.getArea().size() <= 0) {
			areaLayout.setVisibility(View.GONE);
			ivLine2.setVisibility(View.GONE);
		} else {
			areaLayout.setVisibility(View.VISIBLE);
			ivLine2.setVisibility(View.VISIBLE);
			for (ScreenAreaBean area : bean.getArea()) {
				View item = LayoutInflater.from(this).inflate(R.layout.sub_item, null);
				TextView tvAttrTag = (TextView) item.findViewById(R.id.tv_attr_tag);
				tvAttrTag.setText(area.getAreaName());
				if (selectArea.contains(tvAttrTag.getText().toString())) {
					item.setSelected(true);
					areaFlow.addCheckedViews(item);
				}
				areaFlow.addView(item);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public interface CompletionListener {
		void completion(ScreenAttrBean bean);
	}

}
