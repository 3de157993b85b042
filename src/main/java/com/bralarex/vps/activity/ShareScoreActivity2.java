/*
 * Lets the user drag a handle over a list of score rows to choose how many of the top rows to
 * share, then passes that prefix of the list on to ShareAllActivity2. Three listeners share state
 * through fields: the touch handler moves the handle and records its top in lineY, the scroll
 * listener records the list's pixel scroll offset in ImageY, and a one-shot pre-draw listener sets
 * bottomY, the lower drag limit. The share button combines lineY and ImageY into a row count. When
 * the share screen returns RESULT_OK, this screen closes too.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.ShareScoreAdapter;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class ShareScoreActivity2 extends BaseActivity implements View.OnTouchListener {
	/**
	 * Raw screen coordinates of the previous touch event, so each move applies only the change
	 * since the last event.
	 */
	int lastX;
	int lastY;

	private String filePath;

	private TextView shareCancle, shareTrue, shareName, shareDate,fullMark;

	private ListView mListView;

	private String mTestDate;
	private ArrayList<ScoreBean> mScoreBean = null;
	private ClassBean mClassBean;
	private Button line;
	private LinearLayout linelayout;
	private TextView testType;
	private final static int FINISH_QUEST_CODE = 1;
	/**
	 * lineY is the handle's current top in pixels and starts at half the screen height; ImageY is
	 * the list's scroll offset; bottomY is the margin kept below the handle.
	 */
	private int lineY, ImageY,bottomY;
	float density;
	private boolean isScoll;
	int screenWidth;
	int screenHeight, itemHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_sharescore2);
		initBind();
		initData();
		initAction();
	}

	private void initBind() {
		linelayout = (LinearLayout) findViewById(R.id.linelayout);
		line = (Button) findViewById(R.id.line);
		shareCancle = (TextView) findViewById(R.id.shareCancle);
		shareTrue = (TextView) findViewById(R.id.shareTrue);
		shareName = (TextView) findViewById(R.id.shareName);
		shareDate = (TextView) findViewById(R.id.shareDate);
		fullMark = (TextView) findViewById(R.id.fullMark);
		testType = (TextView) findViewById(R.id.testType);
		mListView = (ListView) findViewById(R.id.listView);

	}

	private void initData() {
		mTestDate = receiveBundle.getString("dateString");
		mClassBean = (ClassBean) receiveBundle.getParcelable("classBean");
		mScoreBean = (ArrayList<ScoreBean>) receiveBundle.getSerializable("SocreBeans");

		density = Utils.getDensity(this);
		screenWidth = Utils.getWindowMaxW(this);
		screenHeight = Utils.getWindowMaxH(this);
		lineY = screenHeight / 2;
		line.setOnTouchListener(this);

		ShareScoreAdapter myAdapter = new ShareScoreAdapter(mScoreBean, this);
		mListView.setAdapter(myAdapter);

		// The bundle must carry a non-empty score list, because the header is built from its first
		// entry.
		ScoreBean scoreBean =  mScoreBean.get(0);
		String teacherName = "";
		// The owner name is skipped when it is empty or is the literal text "null".
		if (!TextUtils.isEmpty(mClassBean.getOwnerName()) && !"null".equals(mClassBean.getOwnerName().toString().trim())) {
			teacherName = mClassBean.getOwnerName() + "老师";
		}
		String fullScore ="";
		if(TextUtils.isEmpty(scoreBean.getFullMark())){
			fullScore = "";
		}else{
			fullScore = scoreBean.getFullMark();
		}
		String tempTestType = "";
		// Test type "0" gets a fixed label and no full-mark suffix; any other type shows the exam
		// name plus the full mark.
		if ("0".equals(scoreBean.getTestType())) {
			tempTestType = "过关练习";
			shareDate.setText(mClassBean.getGradeName() + mClassBean.getSubjectName() + "  " + teacherName);
		} else {
			tempTestType = scoreBean.getExamName();
			shareDate.setText(mClassBean.getGradeName() + mClassBean.getSubjectName() + "  " + teacherName +"  (满分"+fullScore+")");
		}
		if(TextUtils.isEmpty(scoreBean.getFullMark())){
			fullMark.setText("");
		}else{
			fullMark.setText("满分:"+scoreBean.getFullMark());
		}

		shareName.setText(DateStrUtil.dataToMD2(scoreBean.getTestDate()) + "  " + tempTestType + "得分情况");

		// Assumes every list row is 75dp tall; the row count picked for sharing is derived from
		// this value.
		itemHeight = (int) (75 * Utils.getDensity(this));
	}

	private void initAction() {
		shareCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				ShareScoreActivity2.this.pullOutActivity();
			}
		});

		shareTrue.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				int position;
				// The handle's position plus the scroll offset, adjusted by +20dp and -100dp,
				// gives the pixel depth covered. Example with density 2, lineY 900, ImageY 300:
				// 900+300+40-200 = 1040.
				int height = (int) (lineY + ImageY + 20 * Utils.getDensity(ShareScoreActivity2.this) - 100 * Utils.getDensity(ShareScoreActivity2.this));
				LogUtil.e("TAD", "height:" + height + " lineY:" + lineY + " ImageY:" + ImageY + " 165 * density:" + 165 * density+"  itemHeight:"+itemHeight);
				if (height < itemHeight) {
					alert("请至少选中一名学员进行分享！");
				} else {
					// Continuing the example with itemHeight 150: 1040/150 = 6 rows. The count is
					// capped at the list size, so a 4-item list shares 4.
					position = height / itemHeight ;
					if(position > mScoreBean.size()){
						position = mScoreBean.size();
					}
					LogUtil.e("TAD", "position:" + position);
					ArrayList<ScoreBean> scoreBeans = new ArrayList<>();
					// Only the first position entries are copied, keeping the list's order.
					for (int i = 0; i < position; i++) {
						scoreBeans.add(mScoreBean.get(i));
					}
					sendBundle.putParcelable("classBean", mClassBean);
					sendBundle.putSerializable("SocreBeans", scoreBeans);
					pullInActivity(ShareAllActivity2.class, FINISH_QUEST_CODE);
				}

			}
		});


		linelayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removing the listener first makes this run only once, after the first layout,
				// when getTop() returns real values.
				linelayout.getViewTreeObserver().removeOnPreDrawListener(this);
				LogUtil.e("TAD", "line.getTop():" + line.getTop() + "linelayout.getTop():" + linelayout.getTop()+" screenHeight:"+screenHeight / 2);
				// If the container's top is more than 50dp above mid-screen, the handle must stay
				// 100dp above the bottom; otherwise the margin is 50dp.
				if(screenHeight / 2 - linelayout.getTop() > 50 * density){
					bottomY =  (int)(100*density);
				}else{
					bottomY =  (int)(50 * density);
				}
				// Resizes the container so it is bottom-aligned and ends 30dp below the handle's
				// top.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (line.getTop() + 30 * density));
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				linelayout.setLayoutParams(params);
				return true;
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Runs only when scrolling stops. It takes rows above the first visible one
					// times itemHeight, plus how far that row is cut off, so ImageY stays 0 until
					// the first scroll ends.
					ImageY = mListView.getFirstVisiblePosition() * itemHeight - mListView.getChildAt(0).getTop();
					LogUtil.e("TAD", "mListView.getFirstVisiblePosition():" + mListView.getFirstVisiblePosition()
							+ " mListView.getChildAt(0):" + mListView.getChildAt(0).getTop());
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen only when the share screen reports success.
		if (requestCode == FINISH_QUEST_CODE && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getRawX(); // 获取触摸事件触摸位置的原始X坐标
			lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) event.getRawX() - lastX;
			int dy = (int) event.getRawY() - lastY;
			int left = v.getLeft() + dx;
			int top = v.getTop() + dy;
			int right = v.getRight() + dx;
			int bottom = v.getBottom() + dy;

			// Clamps horizontally to the screen width while keeping the handle's width.
			if (left < 0) {
				left = 0;
				right = left + v.getWidth();
			}
			if (right > screenWidth) {
				right = screenWidth;
				left = right - v.getWidth();
			}
			// Clamps vertically between 160dp from the top and bottomY above the screen bottom,
			// keeping the handle's height.
			if (top < 160 * Utils.getDensity(this)) {
				top = (int) (160 * Utils.getDensity(this));
				bottom = top + v.getHeight();
			}
			if (bottom > screenHeight - bottomY) {
				bottom = screenHeight - bottomY;
				top = bottom - v.getHeight();
			}

			// When the handle is held at either limit, each move scrolls the list 100px over
			// 100ms, up at the top and down at the bottom.
			if (top == (int) (160 * Utils.getDensity(this))) {
				mListView.smoothScrollBy(-100, 100);
			}

			if (bottom >= screenHeight - bottomY) {
				mListView.smoothScrollBy(100, 100);
			}

			// Moves the handle and its container together, with the container starting 30dp above
			// the handle's bottom. lineY then feeds the share calculation.
			v.layout(left, top, right, bottom);
			linelayout.layout(left, (int) (bottom - 30 * density), right, screenHeight);
			lineY = top;

			LogUtil.d("DDD", "dy = " + dy);

			lastX = (int) event.getRawX(); // 获取触摸事件触摸位置的原始X坐标
			lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Returning false leaves the event unconsumed, so the button's own handling still runs.
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("downscale_filter", true);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
