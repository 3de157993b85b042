/*
 * Lets the user compose a status post from text, pictures, a send date and an audience, then
 * uploads it. Input arrives through the picture grid, the date dialog and sub-screens whose
 * results come back in onActivityResult. The send button posts message 1 to mHandler; its handler
 * calls publishAllState, which asks initSendData for one PublishBean per picture (or a single
 * text-only bean) and passes each bean to publishState. mClassBean selects the mode: when it is
 * null the post goes to the classes collected in cbs; otherwise it goes to students of that one
 * class, held in mShowWhos. When an upload fails, the bean and its batch record are saved locally
 * as a draft.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.MyworkDBBean;
import com.bralarex.vps.bean.MyworkPhotoBean;
import com.bralarex.vps.bean.MyworkStudentBean;
import com.bralarex.vps.bean.PublishBean;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.SelectClassBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.bean.WordsBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.ui.NoScrollGridView;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 发布状态activity
 */
public class PublishActivity extends BaseActivity {
	/**
	 * Marker entry in mSelectedPhotos for the "add picture" cell. It is never a file path;
	 * MyAdapter draws the add_pic icon for it, and tapping it opens the photo picker.
	 */
	public static final String DRAWABLE_HEAD = "drawable://";
	/**
	 * Prefix added to a local path so Picasso loads it as a file URI.
	 */
	public static final String FILE_HAED = "file://";

	@Bind(R.id.content_et)
	EditText mContentEt;// 内容
	@Bind(R.id.pic_grid)
	NoScrollGridView mGrid;// 展示图片所用grid
	@Bind(R.id.words_tv)
	TextView mWordsTv;// 话术textview
	@Bind(R.id.collection_ck)
	CheckBox mCollectionCk;// 收藏checkbox
	/**
	 * Tapping this row opens showDateDialog.
	 */
	@Bind(R.id.time_layout)
	RelativeLayout mTimeLayout;
	@Bind(R.id.show_layout)
	RelativeLayout mShowLayout;// 设置可见layout
	@Bind(R.id.date_tv)
	TextView mDateTv;// 展示日期
	/**
	 * First-run guide overlay; initGuid decides whether to show it.
	 */
	@Bind(R.id.publish_guid)
	RelativeLayout mGuidLayout;
	/**
	 * Tapping this dismisses the guide overlay and records that it has been seen.
	 */
	@Bind(R.id.publish_iv)
	ImageView mIKnowIv;
	/**
	 * Audience label: "全班" (whole class), one or more student names, or the selected class names.
	 */
	@Bind(R.id.showWho_tv)
	TextView mShowShoTv;
	/**
	 * Date last picked in the dialog. It stays null until the dialog first opens, and it is then
	 * seeded from the dateString extra or from today.
	 */
	private Date selecetDate;
	/**
	 * Created lazily by showDialog and reused on later calls.
	 */
	private LoadingDialog mLoadingDialog;
	/**
	 * Null means quick mode (post to the classes in cbs); non-null means posting within this one
	 * class.
	 */
	private ClassBean mClassBean;
	/**
	 * "root" or "detail" selects which statistics event publishAllState records.
	 */
	private String mFromWhere;
	/**
	 * A preselected student passed in by the caller; it becomes the initial audience.
	 */
	private String mStudentName;
	/**
	 * mStudentNum is also appended to statusId as "|" plus the number in publishState.
	 * mStudentNums is the comma-joined audience built by initSendData.
	 */
	private String mStudentNum, mStudentNums;
	/**
	 * The same list object is held by MyAdapter, so edits here appear in the grid after
	 * notifyDataSetChanged.
	 */
	private ArrayList<String> mSelectedPhotos = new ArrayList<String>();// 展示图片的地址集合
	/**
	 * Students chosen in class mode. An empty list means the whole class.
	 */
	private ArrayList<StudentBean> mShowWhos = new ArrayList<StudentBean>();
	private MyAdapter mAdapter;
	/**
	 * Id of the phrase last sent by collectWords. A new UUID is made each time the box is checked;
	 * unchecking reuses the previous id so the same record is updated.
	 */
	private String wordsId = "";
	/**
	 * Rebuilt on each send by initSendData, attached to mMyworkDBBean, and written to the database
	 * when an upload fails.
	 */
	private ArrayList<MyworkPhotoBean> photos;
	private ArrayList<MyworkStudentBean> students;
	/**
	 * Classes picked in quick mode. This list is replaced by the result from
	 * SelectClassesActivity2.
	 */
	private ArrayList<SelectClassBean> cbs = new ArrayList<SelectClassBean>();
	/**
	 * Record for the whole send batch, rebuilt on each send; it is saved as a draft on failure.
	 */
	private MyworkDBBean mMyworkDBBean;
	/**
	 * Read from the extras and used only by showDateDialog to choose the date limit.
	 */
	private int type = 1;// 用来判断是班级发的状态还是快捷发的状态 1：快捷发 2：班级发
	public static final int TYPE_QUICK = 1;
	public static final int TYPE_CLASS = 2;
	/**
	 * Request codes for the sub-screens: 2 is preview, 3 is class selection, 4 is student
	 * selection, 5 is the phrase library. The photo picker uses its own PhotoPicker.REQUEST_CODE.
	 */
	public static final int REQUEST_CODE = 1;
	public static final int REQUEST_CODE2 = 2;
	public static final int REQUEST_CODE3 = 3;
	public static final int REQUEST_CODE4 = 4;
	public static final int REQUEST_CODE5 = 5;

	/**
	 * Publishing is posted here rather than called from the click, so it runs in a later main-loop
	 * pass after the send click handler has returned.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 is sent only by the send button.
			if (msg.what == 1) {
				// Quick mode publishes to all classes in cbs and simply finishes. Class mode
				// publishes within mClassBean, returns RESULT_OK to the caller and leaves through
				// pullOutActivity.
				if (mClassBean == null) {
					publishAllState(true);
					finish();
				} else {
					publishAllState(false);
					setResult(RESULT_OK);
					pullOutActivity();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_publish);
		initTitle();
		initData();
		initAction();

	}

	@Override
	protected void onResume() {
		super.onResume();
		initGuid();

		// A phrase handed over through the "Wordscontent" preference is inserted at the cursor on
		// every resume. initData clears this preference when the screen starts, so the first
		// resume inserts nothing.
		String content = SharePrefUtil.getStr("Wordscontent");
		if (!TextUtils.isEmpty(content)) {
			int index = mContentEt.getSelectionStart();
			Editable editable = mContentEt.getText();
			editable.insert(index, content);
		}

	}

	/**
	 * Shows the guide only until it has been dismissed once. While the guide is visible, the
	 * editor is made non-focusable and the keyboard is hidden so typing cannot start under the
	 * overlay.
	 */
	private void initGuid() {
		// The default Object.toString gives "ClassName@hash", so splitting on "@" yields a
		// preference key shared by every instance of this activity.
		final String activityName = this.toString().split("@")[0];
		if (SharePrefUtil.getBoolean(activityName)) {
			mGuidLayout.setVisibility(View.GONE);
			mContentEt.setFocusable(true);
			mContentEt.setFocusableInTouchMode(true);
		} else {
			mGuidLayout.setVisibility(View.VISIBLE);
			mContentEt.setFocusable(false);
			mContentEt.setFocusableInTouchMode(false);
			Utils.hideKeyboard(PublishActivity.this);
		}

		// Dismissing the guide fades it out, restores focus to the editor, opens the keyboard and
		// stores the flag that initGuid checks.
		mIKnowIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGuidLayout.setAnimation(AnimationUtils.loadAnimation(PublishActivity.this, R.anim.fade_out));
				mGuidLayout.setVisibility(View.GONE);
				mContentEt.setFocusable(true);
				mContentEt.setFocusableInTouchMode(true);
				Utils.showSoftInput(mContentEt, PublishActivity.this);
				SharePrefUtil.setBoolean(activityName, true);
			}
		});

		mGuidLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//什么都不做，拦截点击事件
			}
		});

	}

	/**
	 * 初始化事件
	 */
	private void initAction() {

		// 话术跳转
		mWordsTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the incoming classBean on to the phrase screen. The chosen phrase returns
				// under REQUEST_CODE5.
				sendBundle.putParcelable("classBean", receiveBundle.getParcelable("classBean"));
				pullInActivity(WordsActivity.class, REQUEST_CODE5);
				Utils.hideKeyboard(PublishActivity.this);
			}
		});
		// 选择日期
		mTimeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});

		// 展示范围
		mShowLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Quick mode opens class multi-select seeded with the current cbs. Class mode
				// opens the student picker with the class and the current mShowWhos. Results are
				// handled as REQUEST_CODE3 and REQUEST_CODE4.
				if (mClassBean == null) {
					sendBundle.putParcelableArrayList("classBean", cbs);
					sendBundle.putString("dateString", "");
					pullInActivity(SelectClassesActivity2.class, REQUEST_CODE3);
				} else {
					sendBundle.putParcelable("classBean", mClassBean);
					sendBundle.putParcelableArrayList("showWho", mShowWhos);
					pullInActivity(ShowWhoActivity.class, REQUEST_CODE4);

				}
			}
		});

		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// indexOf gives the position of the add cell, or -1 when no add cell exists, which
				// matches no position. So only the add cell opens the picker, and every other cell
				// opens the preview.
				if (mSelectedPhotos.indexOf(DRAWABLE_HEAD) == position) {
					// The size includes the add cell, so 9 - size + 1 equals the free slots. For
					// example, three pictures plus the add cell give size 4, so six more may be
					// picked.
					PhotoPicker.builder().setPhotoCount(9 - mSelectedPhotos.size() + 1).setShowCamera(true).setShowGif(true).setPreviewEnabled(false).start(PublishActivity.this, PhotoPicker.REQUEST_CODE);
				} else {
					sendBundle.putStringArrayList("pics", mSelectedPhotos);
					sendBundle.putInt("postion", position);
					pullInActivity(PreviewImageActivity.class, REQUEST_CODE2);
				}
				Utils.hideKeyboard(PublishActivity.this);
			}
		});
		// 收藏
		mCollectionCk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checking or unchecking both go through collectWords. With empty text, the box is
				// forced back to unchecked and the user is prompted to enter a phrase.
				if (!TextUtils.isEmpty(mContentEt.getText().toString().trim())) {
					collectWords();
				} else {
					alert("请您输入话术");
					mCollectionCk.setChecked(false);
				}
			}
		});

		// Any text edit unchecks the collection box, because the collected phrase no longer
		// matches the editor content.
		mContentEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				mCollectionCk.setChecked(false);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

	}

	/**
	 * 日期选择器
	 */
	private void showDateDialog() {
		// The starting date comes first from the last picked date, then from the dateString extra
		// (yyyy-MM-dd), and otherwise from today.
		final Calendar c = Calendar.getInstance();
		String date = receiveBundle.getString("dateString");
		if (selecetDate == null) {
			if (!TextUtils.isEmpty(date)) {// 由选择日期传递过来
				selecetDate = DateStrUtil.strToDate(date, "yyyy-MM-dd");
			} else {
				selecetDate = new Date();
			}

		}
		c.setTime(selecetDate);

		DatePickerDialog dialog = new DatePickerDialog(PublishActivity.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The label is written as yyyy年MM月dd日; initSendData turns it back into yyyy-MM-dd
				// by replacing 年 and 月 with "-" and dropping 日.
				c.set(year, monthOfYear, dayOfMonth); // 获取日历时间
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
				mDateTv.setText(formatter.format(c.getTime()));
				selecetDate = c.getTime();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// In class mode with a parsable class end time, the upper limit is that end time passed
		// through dateGapDays with 92. If the end time is empty or unparsable, no limit is set.
		if (mClassBean != null && type == TYPE_CLASS) {
			String mEndT=mClassBean.getEndTime();

			if(!TextUtils.isEmpty(mEndT)){
				Date tempDate=DateStrUtil.strToDate(mEndT, "yyyy-MM-dd");
				if(tempDate!=null) {
					Date eTime = DateStrUtil.dateGapDays(tempDate, 92);
					dialog.getDatePicker().setMaxDate(eTime.getTime());
					LogUtil.e("TAD", "sdf.format(eTime):" + eTime.getTime() + " eTime.getTime():" + eTime);
				}
			}
		}else{
			// In every other case, dates after now cannot be picked.
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		}
		dialog.show();
	}

	/** 初始化数据 */
	private void initData() {
		// Bundle.getInt returns 0 when "type" is absent, which matches neither TYPE_QUICK nor
		// TYPE_CLASS.
		type = receiveBundle.getInt("type");
		bitmapList = new ArrayList<Bitmap>();
		mGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Clears any phrase left over from an earlier visit, so onResume does not insert stale
		// text.
		SharePrefUtil.setStr("Wordscontent", "");
		mClassBean = receiveBundle.getParcelable("classBean");
		if (mClassBean == null) {
			mShowShoTv.setText("");
		} else {
			// When no StudentBean rows exist locally for this class, the student list is requested
			// from the server.
			Map<String ,Object> map2 = new HashMap<>();
			map2.put("classCode", mClassBean.getClassCode());
			BeanDao beanDao2 = new BeanDao(this, StudentBean.class);
			List list2 = beanDao2.queryUserIdAndA(map2);
			if(Utils.collectionIsEmpty(list2)){
				getStudentList(mClassBean);
			}
			mShowShoTv.setText("全班");
			mFromWhere = receiveBundle.getString("from");
			mStudentNum = receiveBundle.getString("studentNum");
			mStudentName = receiveBundle.getString("studentName");
			// When the caller names a student, that student becomes the only audience. The student
			// is looked up by class code and number; if there is no local row, one is built from
			// the score table by creatStudent and saved.
			if (!TextUtils.isEmpty(mStudentName) && !TextUtils.isEmpty(mStudentNum)) {
				mShowShoTv.setText(mStudentName);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("classCode", mClassBean.getClassCode());
				map.put("studentNumber", mStudentNum);
				BeanDao beanDao = new BeanDao(PublishActivity.this, StudentBean.class);
				List list = beanDao.queryUserIdAndA(map);
				if (list == null || list.size() == 0) {
					// creatStudent requires a matching ScoreBean row, because it reads
					// list.get(0).
					StudentBean bean=creatStudent();
					mShowWhos.add(bean);
					beanDao.createOrUpdate(bean);
				} else {
					mShowWhos.addAll(list);
				}

			}
		}

		// dateString is expected as yyyy-MM-dd. Its three parts become the label, with 年, 月 and 日
		// after them, and a date later than now only triggers a warning.
		String date = receiveBundle.getString("dateString");
		if (!TextUtils.isEmpty(date)) {
			if(DateStrUtil.getLongDate(date)>System.currentTimeMillis()){
				alert("当前选中日期未至，提交前请认真核对哟");
			}
			mDateTv.setText(date.split("-")[0] + "年" + date.split("-")[1] + "月" + date.split("-")[2] + "日");
		} else {
			mDateTv.setText(DateStrUtil.dateToStr(new Date(), "yyyy年MM月dd日"));
		}
		// The grid starts with only the add cell.
		mSelectedPhotos.clear();
		mSelectedPhotos.add(DRAWABLE_HEAD);
		mAdapter = new MyAdapter(PublishActivity.this, mSelectedPhotos);
		mGrid.setAdapter(mAdapter);
		mContentEt.setText(receiveBundle.getString("content"));
		mContentEt.setHint("最多输入1000个字符!");
		// Caps the content at 1000 characters and shows the limit message whenever input is cut or
		// rejected.
		mContentEt.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

				// sum is the room left once the replaced range dend - dstart is removed. For
				// example, with 995 characters, no selection and a 10-character paste, sum is 5.
				int sum = 1000 - (dest.length() - (dend - dstart));
				if (sum <= 0) {
					alert("最多输入1000个字符!");
					return "";
				} else if (sum >= end - start) {
					return null;
				} else {
					// If the input is too long and contains an emoji, it is rejected whole;
					// otherwise only the first sum characters are kept (5 in the example above).
					if(EmojiEditText.containsEmoji(source.toString())){
						alert("最多输入1000个字符!");
						return "";
					}
					alert("最多输入1000个字符!");
					return source.subSequence(start, start + sum);
				}
			}
		} });

	}

	/**
	 * Builds a StudentBean from the first ScoreBean that matches the class code and mStudentNum.
	 * Its id is classCode followed by studentNumber, and the remaining fields are fixed literals.
	 */
	private StudentBean creatStudent() {

		Map<String, Object> map = new HashMap<>();
		map.put("classCode",mClassBean.getClassCode());
		map.put("studentNumber",mStudentNum);
		BeanDao beanDao = new BeanDao(PublishActivity.this, ScoreBean.class);
		List list = beanDao.queryUserIdAndA(map);
		ScoreBean scoreBean = (ScoreBean) list.get(0);
		return new StudentBean(scoreBean.getStudentId(),scoreBean.getUserId()
				,scoreBean.getAllPinyin(),scoreBean.getClassCode(),
				scoreBean.getClassId(),"a","",scoreBean.getStudentName(),
				scoreBean.getStudentNumber(),"1","0",scoreBean.getClassCode()+scoreBean.getStudentNumber(),"");
	}

	/** 初始化Title */
	private void initTitle() {
		// The left text cancels through abandonOrNot. The right text validates the input, shows
		// the loading dialog and posts message 1 to mHandler.
		new CommonTitleBar(PublishActivity.this).setMidTitle("发状态").setLeftText("取消").setLeftTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				abandonOrNot();
			}
		}).setRightText("发送").setRightTextOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With empty text, picture entries whose file length is 0 (which includes files
				// that do not exist) are dropped. The last entry, the add cell slot, is skipped,
				// and i-- keeps the index correct after a removal. If only one entry remains,
				// there is nothing to send.
				if(TextUtils.isEmpty(mContentEt.getText().toString().trim())){
					for(int i=0;i<mSelectedPhotos.size()-1;i++) {
						File file = new File(mSelectedPhotos.get(i).toString());
						if(file==null||file.length()==0){
							mSelectedPhotos.remove(i);
							i--;
						}
					}
					mAdapter.notifyDataSetChanged();
					if(mSelectedPhotos.size()==1){
						alert("请填写评论，选择图片");
						return;
					}
				}
				// "※" marks placeholders in phrase templates, and these must be replaced before
				// sending.
				if (mContentEt.getText().toString().contains("※")) {
					alert("请将话术中“※”替换为真实信息后再发送哦");
					return;
				}
				// Quick mode needs at least one selected class.
				if (mClassBean == null && cbs.size()==0) {
					ToastUtil.getInstance().showMyToast("请先选择班级再发布");
					return;
				}
				Utils.hideKeyboard(PublishActivity.this);
				// The dialog stays up until the handler has run; showDialog(false) is called from
				// onDestroy.
				showDialog(true);
				mHandler.sendEmptyMessage(1);
			}
		}).getBackground(255);
	}
	/**
	 * 取消判断
	 */
	private void abandonOrNot() {
		// Leaves without asking when the text is blank and the list holds at most the add cell.
		// Otherwise it asks for confirmation first.
		if (TextUtils.isEmpty(mContentEt.getText().toString().trim()) && mSelectedPhotos.size() <= 1) {
			pullOutActivity();
		} else {
			AlertDialog dialog = new AlertDialog.Builder(PublishActivity.this).setMessage("您要放弃本次状态编辑吗？").setTitle("提示").setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					pullOutActivity();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
			if (!(dialog instanceof AlertDialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
		}
	}

	/**
	 * 收藏话术
	 */

	private void collectWords() {
		// Checked sends a new phrase with isMy "1" and flag "a"; unchecked sends the previous
		// wordsId with "0" and "d". The item is saved locally with isSyn "0" when the server could
		// not be reached, and with "1" when the server accepted it.
		if(!TextUtils.isEmpty(mContentEt.getText().toString().trim())){
			final WordsBean wordsBean = new WordsBean();
			// Unchecking keeps the old wordsId, so the server and the database update the earlier
			// record.
			if (mCollectionCk.isChecked()) {
				wordsId = UUID.randomUUID().toString();
			}
			// "&" is replaced by full-width "＆" here and in initSendData, so stored and sent
			// content use the same form.
			wordsBean.setContent(mContentEt.getText().toString().trim().replace("&", "＆"));
			wordsBean.setIsMy(mCollectionCk.isChecked() ? "1" : "0");
			wordsBean.setIsSyn("0");
			wordsBean.setLiftFlag(mCollectionCk.isChecked() ? "a" : "d");
			wordsBean.setUserId(SharePrefUtil.getStr("user_id"));
			wordsBean.setWordsId(wordsId);
			UserBean userBean = new BeanDao(PublishActivity.this, UserBean.class).queryUser();
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", wordsBean.getUserId());
			params.put("wordsId", wordsBean.getWordsId());
			params.put("content", wordsBean.getContent());
			params.put("isMy", wordsBean.getIsMy());
			params.put("resource", "1");
			params.put("schoolId", userBean.getSchoolId());
			params.put("teacherCode", userBean.getTeacherCode());
			HttpUtil.postWait(PublishActivity.this, null, Constant.COLLECT_WORDS, params, new IDataCallBack() {

				@Override
				public void onServerDataErrorCallBack(int errorCode, String responseString) {
					// errorCode -1 takes the local path. If a phrase with the same content already
					// exists, the user is told it is collected and the box is unchecked; otherwise
					// the phrase is stored unsynced.
					if (errorCode == -1) {
						BeanDao beanDao = new BeanDao(PublishActivity.this, WordsBean.class);
						if (beanDao.queryWord(wordsBean.getContent().toString().trim())) {
							alert("该条自定义话书库已经被收藏!");
							mCollectionCk.setChecked(false);
						} else {
							wordsBean.setIsSyn("0");
							alert(mCollectionCk.isChecked() ? "收藏话术" : "取消收藏");
							beanDao.createOrUpdate(wordsBean);
						}
					}
				}

				@Override
				public void onServerDataCallBack(int errorCode, String resultCode, Object result) {
					// errorCode 0 only handles the "already collected" reply. Any other code
					// either reports a duplicate or saves the phrase as synced.
					if (errorCode == 0) {
						if (resultCode.contains("该条自定义话书库已经被收藏")) {
							alert("该条自定义话书库已经被收藏!");
							mCollectionCk.setChecked(false);
						}
					} else {
						if (resultCode.contains("该条自定义话书库已经被收藏")) {
							alert("该条自定义话书库已经被收藏!");
							mCollectionCk.setChecked(false);
						} else {
							wordsBean.setIsSyn("1");
							alert(mCollectionCk.isChecked() ? "收藏话术" : "取消收藏");
							BeanDao beanDao = new BeanDao(PublishActivity.this, WordsBean.class);
							beanDao.createOrUpdate(wordsBean);
						}
					}
				}

				@Override
				public void onDBDataCallBack(Object result) {
				}
			});
		}
	}


	/** 发送所有状态 */
	private void publishAllState(Boolean b) {
		// b is true in quick mode. Each bean is uploaded separately, with flag false so each
		// success shows a toast, and with no handler, so results go only to toasts and the
		// database.
		List<PublishBean> publishBeans = initSendData(b);
		for (int i = 0; i < publishBeans.size(); i++) {
			PublishBean bean = publishBeans.get(i);
			publishState(PublishActivity.this, bean, false, null, null, mMyworkDBBean);
		}
		// A statistics event is recorded only when mFromWhere is "root" or "detail".
		if("root".equals(mFromWhere)){
			Utils.statistics(PublishActivity.this, new StatisticBean("ATSendStatusFromRoot", SharePrefUtil.getStr("user_id"), "", ""));
		}else if("detail".equals(mFromWhere)){
			Utils.statistics(PublishActivity.this, new StatisticBean("ATSendStatusFromDetail", SharePrefUtil.getStr("user_id"), "", ""));
		}
	}

	/** 获取发送状态数据 */
	private List<PublishBean> initSendData(Boolean b) {
		// sendBatch is a timestamp followed by a UUID. It is shared by every bean of this send and
		// prefixes the ids of the photo and student records.
		String sendBatch = DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss") + UUID.randomUUID().toString();
		photos = new ArrayList<MyworkPhotoBean>();
		students = new ArrayList<MyworkStudentBean>();
		StringBuffer sb = new StringBuffer();
		mMyworkDBBean = new MyworkDBBean();
		StringBuffer clasb = new StringBuffer();
		// Quick mode joins the class codes, for example "C1,C2", and leaves mStudentNums empty.
		// publishState reads an empty student string as a multi-class post.
		if (b) {
			mMyworkDBBean.setIsAllStudents("1");
			for (int i = 0; i < cbs.size(); i++) {
				SelectClassBean bean = cbs.get(i);
          clasb.append(bean.getClassCode());
				if (i != cbs.size() - 1) {
					clasb.append(",");
				}
			}
		} else {
			// In class mode with no explicit audience, the numbers of all local students of the
			// class are joined and isAllStudents is "1". No MyworkStudentBean rows are made in
			// this case.
			if (mShowWhos.size() == 0) {
				Map<String ,Object> map2 = new HashMap<>();
				map2.put("classCode", mClassBean.getClassCode());
				BeanDao beanDao2 = new BeanDao(this, StudentBean.class);
				List<StudentBean> list=beanDao2.queryUserIdAndA(map2);
				if(Utils.collectionIsEmpty(list)){
					alert("暂无学员");
				}else{
					for (int i = 0; i < list.size(); i++) {
						StudentBean bean =list.get(i);
						sb.append(bean.getStudentNumber());
						mMyworkDBBean.setIsAllStudents("1");
						if (i != list.size() - 1) {
							sb.append(",");
						}
					}
				}
			} else {
				// With an explicit audience, isAllStudents is "0" and each student adds a number
				// to sb. For two students A1 and A2, sb becomes "A1,A2", and each student gets a
				// MyworkStudentBean with id sendBatch followed by the number.
				for (int i = 0; i < mShowWhos.size(); i++) {
					StudentBean bean = mShowWhos.get(i);
					sb.append(bean.getStudentNumber());
					mMyworkDBBean.setIsAllStudents("0");

					MyworkStudentBean myworkStudentBean = new MyworkStudentBean();
					myworkStudentBean.setStudentNum(bean.getStudentNumber());
					myworkStudentBean.setStudentName(bean.getStudentName());
					myworkStudentBean.setId(sendBatch + bean.getStudentNumber());
					myworkStudentBean.setMyworkDBBean(mMyworkDBBean);
					students.add(myworkStudentBean);
					if (i != mShowWhos.size() - 1) {
						sb.append(",");
					}
				}
			}


		}
		mStudentNums = sb.toString();
		List<PublishBean> publishBeans = new ArrayList<PublishBean>();
		// A list with at most one entry, the add cell alone, gives one text-only bean. Its
		// compress path is empty, so publishState attaches no photo part.
		if (mSelectedPhotos.size() <= 1) {

			PublishBean bean = new PublishBean();
			bean.setUserId(SharePrefUtil.getStr("user_id"));
			bean.setClassCode(b ? clasb.toString() : mClassBean.getClassCode());
			bean.setContent(mContentEt.getText().toString().trim().replace("&", "＆"));
			bean.setSendDate(mDateTv.getText().toString().trim().replace("年", "-").replace("月", "-").replace("日", ""));
			bean.setIsSyn("0");
			bean.setPhoto("");
			bean.setIsShowDetele("1");
			bean.setSendBatch(sendBatch);
			bean.setStatusId(UUID.randomUUID().toString());
			bean.setStudentNumber(mStudentNums);
			bean.setCompressPath("");
			bean.setCreateTime(DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
			bean.setOrderNumber("0");
			bean.setSubjectCode(b ? cbs.get(0).getSubjectCode() : mClassBean.getSubjectCode());
			bean.setUserType("2");
			bean.setStatusType("0");
			bean.setIsShowDetele("1");
			if(b){
				bean.setOwnerName(TextUtils.isEmpty(cbs.get(0).getOwnerName()) ? "" : cbs.get(0).getOwnerName());
			}else{
				bean.setOwnerName(TextUtils.isEmpty(mClassBean.getOwnerName()) ? "" : mClassBean.getOwnerName());
			}
			publishBeans.add(bean);
		} else {
			// The add cell is removed from the end before the pictures are iterated.
			if (mSelectedPhotos.contains(DRAWABLE_HEAD)) {
				mSelectedPhotos.remove(mSelectedPhotos.size() - 1);
			}
			// Each picture gives one PublishBean with its own statusId and order number. For
			// example, three pictures give beans with orders 0, 1 and 2, all sharing sendBatch,
			// content, date and students.
			for (int i = 0; i < mSelectedPhotos.size(); i++) {

				LogUtil.d("JML", "path = " + mSelectedPhotos.get(i).toString());
				MyworkPhotoBean myworkPhotoBean = new MyworkPhotoBean();
				myworkPhotoBean.setFullPic(mSelectedPhotos.get(i).toString());
				myworkPhotoBean.setId(sendBatch + mSelectedPhotos.get(i).toString());
				myworkPhotoBean.setOrderNumber(String.valueOf(i));
				myworkPhotoBean.setMyworkDBBean(mMyworkDBBean);
				photos.add(myworkPhotoBean);

				PublishBean bean = new PublishBean();
				bean.setUserId(SharePrefUtil.getStr("user_id"));
				bean.setClassCode(b ? clasb.toString() : mClassBean.getClassCode());
				bean.setContent(mContentEt.getText().toString().trim().replace("&", "＆"));
				bean.setSendDate(mDateTv.getText().toString().trim().replace("年", "-").replace("月", "-").replace("日", ""));
				bean.setIsSyn("0");
				bean.setIsShowDetele("1");
				bean.setPhoto(mSelectedPhotos.get(i).toString());
				bean.setSendBatch(sendBatch);
				bean.setStatusId(UUID.randomUUID().toString());
				bean.setStudentNumber(mStudentNums);
				// Each picture gets a unique target file under the images directory. publishState
				// writes the compressed image there, and the success path deletes it.
				bean.setCompressPath(new FileDirUtil().getImagesDir() + UUID.randomUUID().toString() + ".jpg");
				bean.setOrderNumber(String.valueOf(i));
				bean.setCreateTime(DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
				bean.setSubjectCode(b ? cbs.get(0).getSubjectCode() : mClassBean.getSubjectCode());
				bean.setUserType("2");
				bean.setStatusType("0");
				bean.setIsShowDetele("1");
				if(b){
					bean.setOwnerName(TextUtils.isEmpty(cbs.get(0).getOwnerName()) ? "" : cbs.get(0).getOwnerName());
				}else{
					bean.setOwnerName(TextUtils.isEmpty(mClassBean.getOwnerName()) ? "" : mClassBean.getOwnerName());
				}
				publishBeans.add(bean);
			}
		}
		mMyworkDBBean.setStudents(students);
		mMyworkDBBean.setPhoto(photos);
		mMyworkDBBean.setContent(mContentEt.getText().toString().trim().replace("&", "＆"));
		mMyworkDBBean.setIsShowDetele("1");
		// The batch record stores sendBatch with "0" in front, so it differs from the value stored
		// on the beans.
		mMyworkDBBean.setSendBatch("0" + sendBatch);
		mMyworkDBBean.setSendDate(mDateTv.getText().toString().trim().replace("年", "-").replace("月", "-").replace("日", ""));
		UserBean userBean = new BeanDao(PublishActivity.this, UserBean.class).queryUser();
		// A user whose userType is "1" is named by nickname; any other user is shown as phone plus
		// "(助教)" (assistant).
		mMyworkDBBean.setTeacherName("1".equals(userBean.getUserType().trim()) ? userBean.getNickName() : userBean.getPhone() + "(助教)");
		// In quick mode the class name and time come from the first selected class only, while
		// classCode joins all of them.
		mMyworkDBBean.setClassName(b ? cbs.get(0).getClassName() : mClassBean.getClassName());
		mMyworkDBBean.setClassCode(b ? clasb.toString() : mClassBean.getClassCode());
		mMyworkDBBean.setClassTime(b ? cbs.get(0).getTime() : mClassBean.getTime());
		mMyworkDBBean.setCreateTime(DateStrUtil.dateToStrSS(new Date(System.currentTimeMillis())));
		mMyworkDBBean.setStateType("0");
		mMyworkDBBean.setLiftFlag("a");
		mMyworkDBBean.setIsSyn("0");
		mMyworkDBBean.setIsResend("1");
		mMyworkDBBean.setUpdateTime(DateStrUtil.dateToStrSS(new Date(System.currentTimeMillis())));
		mMyworkDBBean.setUserId(SharePrefUtil.getStr("user_id"));
		return publishBeans;
	}

	/**
	 * Uploads one bean as a multipart request and saves the bean locally first. A failure turns
	 * the bean and its batch into a draft; a success cleans up temporary data. When mHandler is
	 * non-null, the outcome is also posted to it as what 4, arg2 3, arg1 errorCode and obj
	 * sendBatch.
	 */
	public void publishState(final Context context, final PublishBean publishBean, final boolean flag, final Handler mHandler, final String sendBatch, final MyworkDBBean mMyworkDBBean) {
		UserBean userBean = new BeanDao(context, UserBean.class).queryUser();
		Map<String, RequestBody> params = new HashMap<String, RequestBody>();
		// A non-empty compress path means the bean carries a picture. If compression throws, file
		// stays null and the request is sent without a photo part.
		if (!TextUtils.isEmpty(publishBean.getCompressPath())) {// 压缩路径不为空
			File file = null;
			try {
				file = ImageUp.revitionImageSizeHD(publishBean.getPhoto(), publishBean.getCompressPath());// 开始处理并获取压缩文件
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (file != null) {
				List<Integer> list = ImageUp.getBitmapSize(file.getAbsolutePath());
				publishBean.setImageWidth(String.valueOf(list.get(0)));
				publishBean.setImageHeight(String.valueOf(list.get(1)));
				RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
				// The map key embeds the filename, so the part header carries name "photo"
				// together with the file's name.
				params.put("photo\";filename=\"" + file.getName(), requestBody);
			}
		}

		params.put("content", RequestBody.create(MediaType.parse("text/plain"), publishBean.getContent().trim()));
		params.put("sendDate", RequestBody.create(MediaType.parse("text/plain"), publishBean.getSendDate()));
		params.put("sendBatch", RequestBody.create(MediaType.parse("text/plain"), publishBean.getSendBatch()));
		params.put("statusId", RequestBody.create(MediaType.parse("text/plain"), publishBean.getStatusId()));
		params.put("userId", RequestBody.create(MediaType.parse("text/plain"), SharePrefUtil.getStr("user_id")));
		params.put("imageWidth", RequestBody.create(MediaType.parse("text/plain"), publishBean.getImageWidth()));
		params.put("imageHeight", RequestBody.create(MediaType.parse("text/plain"), publishBean.getImageHeight()));
		params.put("orderNumber", RequestBody.create(MediaType.parse("text/plain"), publishBean.getOrderNumber()));
		params.put("ownerName", RequestBody.create(MediaType.parse("text/plain"), publishBean.getOwnerName()));
		params.put("schoolId", RequestBody.create(MediaType.parse("text/plain"), userBean.getSchoolId()));
		// A student string shorter than 3 characters, such as "" in quick mode, is sent as
		// classCodes. Otherwise classCode and the students list are sent, and the endpoint is
		// chosen the same way by whether the student string is empty.
		if (publishBean.getStudentNumber().toString().length() < 3) {
			params.put("classCodes", RequestBody.create(MediaType.parse("text/plain"), publishBean.getClassCode()));
		} else {
			params.put("classCode", RequestBody.create(MediaType.parse("text/plain"), publishBean.getClassCode()));
			params.put("students", RequestBody.create(MediaType.parse("text/plain"), publishBean.getStudentNumber()));
		}
		// statusId and studentNum are captured now, so the callbacks use the values from send time
		// even after onDestroy nulls mStudentNum.
		final String statusId = publishBean.getStatusId();
		final String studentNum = mStudentNum;
		BeanDao beanDao = new BeanDao(context, PublishBean.class);
		// When a student was preselected, the bean is stored under statusId plus "|" plus the
		// student number. The failure path deletes that row and stores the bean again under the
		// plain statusId.
		if(!TextUtils.isEmpty(mStudentNum)) {
			publishBean.setStatusId(statusId + "|" + mStudentNum);
		}
		beanDao.createOrUpdate(publishBean);
		LogUtil.e("TAD",TextUtils.isEmpty(publishBean.getStudentNumber())?Constant.SEND_STATES3:Constant.SEND_STATES);
		HttpUtil.postfile(context, null, TextUtils.isEmpty(publishBean.getStudentNumber())?Constant.SEND_STATES3:Constant.SEND_STATES, params, new IDataCallBack() {

			@Override
			public void onServerDataErrorCallBack(int errorCode, String responseString) {
				LogUtil.d("JML", "断网存储");
				// Only errorCode -1 or 0 saves a draft. The bean is stored unsynced, and the batch
				// record is stored with isResend "2" along with its photos and students.
				if(-1 == errorCode || 0 == errorCode) {
					if (mHandler != null) {
						Message msg = new Message();
						msg.what = 4;
						msg.arg2 = 3;
						msg.arg1 = errorCode;
						msg.obj = sendBatch;
						mHandler.sendMessage(msg);
					}

					if (mHandler == null) {
						ToastUtil.getInstance().showMyToast("提交失败，已存入草稿箱");
					}
						publishBean.setIsSyn("0");
						publishBean.setStatusId(statusId);
						BeanDao beanDao = new BeanDao(context, PublishBean.class);
						beanDao.delete(beanDao.queryForId(statusId + "|" + studentNum));
						beanDao.createOrUpdate(publishBean);
						mMyworkDBBean.setLiftFlag("a");
						mMyworkDBBean.setIsSyn("0");
						mMyworkDBBean.setIsResend("2");
						BeanDao dbBeanDao = new BeanDao(PublishActivity.this, MyworkDBBean.class);
						dbBeanDao.createOrUpdate(mMyworkDBBean);
						BeanDao photoBeanDao = new BeanDao(PublishActivity.this, MyworkPhotoBean.class);
						photoBeanDao.createOrUpdateList(photos);
						BeanDao studentBeanDao = new BeanDao(PublishActivity.this, MyworkStudentBean.class);
						studentBeanDao.createOrUpdateList(students);

				}
			}

			@Override
			public void onServerDataCallBack(int errorCode, String resultCode, Object result) {
				if (mHandler != null) {
					Message msg = new Message();
					msg.what = 4;
					msg.arg1 = errorCode;
					msg.arg2 = 3;
					msg.obj = sendBatch;
					mHandler.sendMessage(msg);
					LogUtil.e("TAD", "状态重发");
				}
				// errorCode 0 here is treated as a failure, with the same draft saving as the
				// error callback. Any other code counts as sent: the compressed file and the
				// batch's photo rows are deleted, and picture beans are updated by batch and
				// order.
				if (errorCode == 0) {
					if (mHandler == null) {
						ToastUtil.getInstance().showMyToast("提交失败，已存入草稿箱");
					}
					publishBean.setIsSyn("0");
					publishBean.setStatusId(statusId);
					BeanDao beanDao = new BeanDao(context, PublishBean.class);
					beanDao.delete(beanDao.queryForId(statusId + "|" + studentNum));
					beanDao.createOrUpdate(publishBean);
					mMyworkDBBean.setLiftFlag("a");
					mMyworkDBBean.setIsSyn("0");
					mMyworkDBBean.setIsResend("2");
					BeanDao dbBeanDao = new BeanDao(PublishActivity.this, MyworkDBBean.class);
					dbBeanDao.createOrUpdate(mMyworkDBBean);
					BeanDao photoBeanDao = new BeanDao(PublishActivity.this, MyworkPhotoBean.class);
					photoBeanDao.createOrUpdateList(photos);
					BeanDao studentBeanDao = new BeanDao(PublishActivity.this, MyworkStudentBean.class);
					studentBeanDao.createOrUpdateList(students);
				} else {
					// Deletes the compressed copy made for upload, then records the analytics
					// events.
					Utils.deleteFile(publishBean.getCompressPath());
					MobclickAgent.onEvent(context, "publishState");
					MobclickAgent.onEvent(context, SharePrefUtil.getStr("sendState"));
					if (!flag) {
						ToastUtil.getInstance().showMyToast("发布成功");
					}
					 BeanDao beanDao = new BeanDao(PublishActivity.this, MyworkPhotoBean.class);
					 beanDao.deletebyuserId(sendBatch);
					BeanDao publishDao = new BeanDao(context, PublishBean.class);
					if(!TextUtils.isEmpty(publishBean.getPhoto())){
                        //有图的情况下改变数据库
						publishDao.updateState(sendBatch, publishBean.getOrderNumber());
					}
				}
			}

			public void onDBDataCallBack(Object result) {
			}
		});
	}

	/**
	 * Every branch requires RESULT_OK and checks its own request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<String> photos = null;
		// The add cell is removed, the picked paths are appended, and the add cell is added back
		// at the end while there are fewer than nine entries. For example, two pictures plus three
		// picked gives five pictures and the add cell.
		if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
			if (data != null) {
				photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
			}
			mSelectedPhotos.remove(DRAWABLE_HEAD);
			if (photos != null) {
				mSelectedPhotos.addAll(photos);
				// At nine pictures the add cell is omitted, so the grid offers no further
				// additions.
				if (mSelectedPhotos.size() < 9) {
					mSelectedPhotos.add(DRAWABLE_HEAD);
				}
			}
			mAdapter.notifyDataSetChanged();
		}

		// The preview returns the full edited list, which replaces mSelectedPhotos entirely.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE2 && data != null) {
			photos = data.getStringArrayListExtra("backPics");
			if (photos != null) {
				mSelectedPhotos.clear();
				mSelectedPhotos.addAll(photos);
			}
			mAdapter.notifyDataSetChanged();
			LogUtil.d("JML", "photos.size = " + photos.size());
		}
		// The label shows the first class name, with "等" (etc.) added when more than one class is
		// selected, and becomes empty when none is selected.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE3 && data != null) {
			cbs.clear();
			cbs = data.getParcelableArrayListExtra("list");
			if(cbs.size()==1){
				mShowShoTv.setText(cbs.get(0).getClassName());
			}else if(cbs.size()>1){
				mShowShoTv.setText(cbs.get(0).getClassName()+"等");
			}else{
				mShowShoTv.setText("");
			}

		}

		// With no students chosen the audience is the whole class. For example, five students
		// display as "first,second等5人".
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE4 && data != null) {
			ArrayList<StudentBean> list = data.getParcelableArrayListExtra("students");
			mShowWhos.clear();
			mShowWhos.addAll(list);
			if(mShowWhos.size()==0){
				mShowShoTv.setText("全班");
			}else if(mShowWhos.size()==1){
				mShowShoTv.setText(mShowWhos.get(0).getStudentName());
			}else if(mShowWhos.size()>1){
				// Shows the first two names followed by the total count.
				mShowShoTv.setText(mShowWhos.get(0).getStudentName()+","+mShowWhos.get(1).getStudentName()+"等"+mShowWhos.size()+"人");
			}
		}
		// Inserts the returned phrase at the cursor, then unchecks the collection box unless
		// wordsId still refers to a phrase stored with flag "a".
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE5) {
			if(data!=null){
				String content = data.getStringExtra("content");
				int index = mContentEt.getSelectionStart();
				Editable editable = mContentEt.getText();
				editable.insert(index, content);
			}

			BeanDao beanDao = new BeanDao(PublishActivity.this, WordsBean.class);

			// An empty wordsId means nothing was collected on this screen, so the box is cleared.
			if (TextUtils.isEmpty(wordsId) || !"a".equals(beanDao.queryMywords(wordsId))) {
				mCollectionCk.setChecked(false);
			}
		}
	}

	/**
	 * Created in initData; onDestroy recycles every bitmap in it that is still alive.
	 */
	private ArrayList<Bitmap> bitmapList;

	@Override
	public void onBackPressed() {
		abandonOrNot();
	}

	/**
	 * Grid adapter over the shared mSelectedPhotos list. The add marker shows as an icon and each
	 * real path is loaded as a file image.
	 */
	public class MyAdapter extends BaseAdapter {
		private ArrayList<String> photoPaths = new ArrayList<String>();
		private Context context;

		/**
		 * Stores the caller's list itself, so later changes to mSelectedPhotos show here after
		 * notifyDataSetChanged.
		 */
		public MyAdapter(Context context, ArrayList<String> photoPaths) {
			this.context = context;
			this.photoPaths = photoPaths;
		}

		@Override
		public int getCount() {
			return photoPaths.size();
		}

		/**
		 * Returns the position, not the path; callers read paths from mSelectedPhotos directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the ViewHolder stored in the view's tag; a new one is made and tagged only when
		 * the view is first inflated.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(context,R.layout.publish_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			// While the grid reports a measure pass, the view is returned without loading an
			// image.
			if (parent instanceof NoScrollGridView) {
				if (((NoScrollGridView) parent).isOnMeasure()) {
					return convertView;
				}
			}
			String path = photoPaths.get(position);
			// The path's rotation is read first; the cell gets the add icon or a Picasso file load
			// only when ImageUp.loadImg returns true.
			int degree = ImageUp.readPictureDegree(path);
			if (ImageUp.loadImg(holder.picIv, path, degree)) {
				
				if (DRAWABLE_HEAD.equals(path)) {
					holder.picIv.setImageResource(R.drawable.add_pic);
				} else {
					if(TextUtils.isEmpty(FILE_HAED+path)){
						holder.picIv.setImageResource(R.drawable.noraml_logo);
					}else{
						Picasso.with(PublishActivity.this).load(FILE_HAED+path).transform(Utils.getTransformation(holder.picIv)).into(holder.picIv);
					}
				}
			}

			return convertView;
		}

		class ViewHolder {
			@Bind(R.id.pic_iv)
			ImageView picIv;

			public ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}

	/**
	 * Hides the loading dialog, releases images held by ImageUp and by bitmapList, and then
	 * requests garbage collection.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		showDialog(false);
		ImageUp.recycle();
		// Callbacks already in flight are unaffected, because publishState copied this value into
		// studentNum.
		mStudentNum = null;
		int size = bitmapList.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				Bitmap bitmap = bitmapList.get(i);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
		System.gc();
	}
	
	/**
	 * Both branches run on the UI thread. Showing does nothing when the dialog is already visible,
	 * and hiding does nothing when it is not visible, so repeated calls are harmless.
	 */
	public void showDialog(final boolean ifShow) {
		if (ifShow) {
			runOnUiThread(new Runnable() {
				public void run() {
					// The dialog is created on first use and shown with the "sending" text.
					if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
						if (mLoadingDialog == null) {
							mLoadingDialog = new LoadingDialog(PublishActivity.this);
						}
						mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.sending);
					}
				}
			});
			
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Posts the user's id, school and teacher code together with the class code to the
	 * student-scores endpoint.
	 */
	private void getStudentList(ClassBean classBean) {
		UserBean userBean = new BeanDao(PublishActivity.this, UserBean.class).queryUser();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userBean.getUserId());
		params.put("classCode", classBean.getClassCode());
		params.put("schoolId", userBean.getSchoolId());
		params.put("teacherCode", userBean.getTeacherCode());
		HttpUtil.post(PublishActivity.this, null, Constant.STUDENTSCORES, params, new IDataCallBack() {

			@Override
			public void onServerDataErrorCallBack(int errorCode, String responseString) {

			}

			@Override
			public void onServerDataCallBack(int errorCode, String resultCode, Object result) {
				// Only errorCode 0 produces feedback: the server's resultCode is shown as an
				// alert.
				if (errorCode == 0) {
					alert(resultCode);

				}

			}

			@Override
			public void onDBDataCallBack(Object result) {
			}
		});
	}

}
