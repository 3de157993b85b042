/*
 * Screen for entering or editing a student's reason: an on-time/late choice, free text of up to
 * 500 characters, and up to nine photos. onCreate reads the incoming bundle. When
 * taskStudentCompleteId is "-1" the form starts empty; any other value first loads the saved
 * details from the server. mShowImgList feeds the picture grid, and onActivityResult keeps it and
 * mSelectedPhotos in step with the photo picker and the preview screen. commitReason compresses
 * the selected photos and posts them with the text fields as multipart parts, to the add or the
 * update endpoint.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.PicAdatper2;
import com.bralarex.vps.bean.ReasonMediaBean;
import com.bralarex.vps.bean.UnfinishReasonDetailBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.ui.NoScrollGridView;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UnfinishReasonActivity extends BaseActivity {

	/**
	 * 任务id
	 */
	private String taskId;
	/**
	 * 学生姓名
	 */
	private String studentName;
	/**
	 * 学校id
	 */
	private String schoolId;
	/**
	 * 班级id
	 */
	private String classCodes;
	/**
	 * 学生编号
	 */
	private String studentNumber;
	/**
	 * 完成状态
	 */
	private String status;
	/**
	 * 模板类型
	 */
	private String templateType;

	public static final int REQUEST_CODE = 1;
	/**
	 * 点击图片放大
	 */
	public static final int REQUEST_CODE2 = 2;
	public static final int REQUEST_CODE3 = 3;
	private CommonTitleBar mTitleBar;

	@Bind(R.id.object_name_tv)
	TextView objectName; //学生姓名
	@Bind(R.id.content_et)
	EditText content_et; //理由
	@Bind(R.id.commit_tv)
	TextView commit_tv;
	@Bind(R.id.pic_grid)
	NoScrollGridView pic_grid; //图片列表
	@Bind(R.id.radiogroup)
	RadioGroup radiogroup; //是否晚归
	@Bind(R.id.radiobtn1)
	RadioButton radioButton1; //按时
	@Bind(R.id.radiobtn2)
	RadioButton radioButton2; //晚了

	private PicAdatper2 mAdapter;

	/**
	 * Content of the add-picture placeholder. Grid code tells the placeholder apart by its image
	 * type "2", not by this content.
	 */
	public static final String DRAWABLE_HEAD = "drawable://";
	/**
	 * Grid items in display order. Image type "0" marks media loaded from the server, "1" a photo
	 * picked on this device, and "2" the add placeholder.
	 */
	private ArrayList<ReasonMediaBean> mShowImgList = new ArrayList<ReasonMediaBean>();
	/**
	 * Local file paths that commitReason compresses and uploads. onActivityResult rebuilds this
	 * list from the type "1" items and picker results.
	 */
	private ArrayList<String> mSelectedPhotos = new ArrayList<String>();
	private ArrayList<ReasonMediaBean> medias = new ArrayList<>();
	private UnfinishReasonDetailBean reasonDetailBean;

	/**
	 * taskStudentCompleteId==-1添加 不为-1修改
	 */
	private String taskStudentCompleteId;
	/**
	 * One placeholder instance is added to and removed from mShowImgList each time, so contains
	 * and remove find it.
	 */
	private ReasonMediaBean mediaBean = new ReasonMediaBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_unfinish_reason);
		Utils.hideKeyboard(this);
		intitTitle();
		// initData reads the bundle and picks add or edit mode before initAction attaches the
		// grid, text and commit listeners.
		initData();
		initAction();
	}

	private void intitTitle() {
		mTitleBar = new CommonTitleBar(this).setMidTitle("理由").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// Reports RESULT_OK even when nothing was saved, the same as the back key in
				// onKeyDown.
				setResult(RESULT_OK);
				pullOutActivity();
			}
		});
	}

	private void initData() {
		taskId = receiveBundle.getString("taskId");
		studentName = receiveBundle.getString("studentName");
		schoolId = receiveBundle.getString("schoolId");
		// The bundle key "classCode" is stored in classCodes, and "completeStatus" in status.
		classCodes = receiveBundle.getString("classCode");
		studentNumber = receiveBundle.getString("studentNumber");
		status = receiveBundle.getString("completeStatus");
		templateType = receiveBundle.getString("templateType");
		taskStudentCompleteId = receiveBundle.getString("taskStudentCompleteId");

		objectName.setText(studentName);
		pic_grid.setSelector(new ColorDrawable(0)); //去除item默认的点击效果
		mAdapter = new PicAdatper2(this, mShowImgList);
		pic_grid.setAdapter(mAdapter);
		//初始化addPic
		mediaBean.setImageType("2");
		mediaBean.setContent(DRAWABLE_HEAD);
		// Any value other than "-1", null included, takes edit mode. In that mode fillData adds
		// the placeholder after the server media.
		if (!"-1".equals(taskStudentCompleteId)) {//修改时
			commit_tv.setText("修改");
			getReasonDetail();
		} else {//添加时
			mShowImgList.add(mediaBean);
			commit_tv.setText("提交");
			// In add mode, "0" preselects late and any other value, null included, preselects
			// on-time. fillData instead treats only "1" as on-time.
			if ("0".equals(status)) {
				radiogroup.check(radioButton2.getId());
			} else {
				radiogroup.check(radioButton1.getId());
			}

		}

	}

	private void initAction() {

		pic_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// Tapping the placeholder opens the picker. Tapping any other item opens the
				// preview at that position.
				if ("2".equals(mShowImgList.get(position).getImageType())) {
					PhotoPicker.builder()
							.setPhotoCount(9 - mShowImgList.size() + 1)
							.setShowCamera(true)
							.setShowGif(true)
							.setPreviewEnabled(false)//直接选择相片 关闭预览功能
							.start(UnfinishReasonActivity.this, PhotoPicker.REQUEST_CODE);
				} else {
					// The list includes the placeholder's content when present. Since the
					// placeholder sits last, the indexes still match the grid position sent as
					// "postion".
					ArrayList<String> mBigPhotos = new ArrayList<String>();
					for (int j = 0; j < mShowImgList.size(); j++) {
						mBigPhotos.add(mShowImgList.get(j).getContent());
					}
					sendBundle.putStringArrayList("pics", mBigPhotos);
					sendBundle.putInt("postion", position);
					pullInActivity(PreviewImageActivity2.class, REQUEST_CODE2);
				}
				Utils.hideKeyboard(UnfinishReasonActivity.this);
			}
		});

		content_et.setFilters(new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// keep is the room left after the selected range is replaced. With 498 chars and
				// nothing selected, 2 remain, so pasting 5 chars keeps the first 2.
				int keep = 500 - (dest.length() - (dend - dstart));
				// A field that is already full rejects the whole insert.
				if (keep <= 0) {
					alert("最多输入500个字符!");
					return "";
				}
				// Returning null keeps the insert exactly as typed.
				if (keep >= end - start) {
					return null;
				}
				// When the insert must be cut and contains emoji, nothing is inserted instead of a
				// shortened part.
				if (EmojiEditText.containsEmoji(source.toString())) {
					alert("最多输入500个字符!");
					return "";
				}
				alert("最多输入500个字符!");
				// Otherwise only the first keep characters of the insert are added.
				return source.subSequence(start, start + keep);
			}
		}
		});

		content_et.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the finger is down the parent may not intercept touches, so the text field
				// can scroll itself. On ACTION_UP the parent regains them. Returning false leaves
				// normal EditText handling in place.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
				}
				return false;
			}
		});
		commit_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				commitReason();
			}
		});
	}

	/**
	 * 获取详情
	 */
	private void getReasonDetail() {
		Map<String, String> params = new HashMap<>();
		params.put("taskStudentCompleteId", taskStudentCompleteId);
		// A code of 0 shows the message. Any other code casts obj to UnfinishReasonDetailBean and
		// fills the form. Error callbacks do nothing here.
		HttpUtil.post(this, null, Constant.GET_STUDENT_COMPLETE, params, new IDataCallBack() {
			@Override
			public void onDBDataCallBack(Object obj) {

			}

			@Override
			public void onServerDataCallBack(int code, String msg, Object obj) {
				if (code == 0) { //失败
					alert(msg);
				} else {
					reasonDetailBean = (UnfinishReasonDetailBean) obj;
					fillData();
				}
			}

			@Override
			public void onServerDataErrorCallBack(int errorCode, String msg) {

			}
		});
	}

	/**
	 * 填充数据
	 */
	private void fillData() {
		// Only "1" selects on-time; any other value, null included, selects late.
		status = reasonDetailBean.getCompleteStatus();
		if ("1".equals(status)) {
			radiogroup.check(radioButton1.getId());
		} else {
			radiogroup.check(radioButton2.getId());
		}
		content_et.setText(reasonDetailBean.getReason());
		// The cast needs getMedias to return an ArrayList or null; any other List type throws
		// ClassCastException.
		medias = (ArrayList<ReasonMediaBean>) reasonDetailBean.getMedias();
		// When medias is null, only the add-picture placeholder goes into the grid.
		if (medias != null) {
			for (ReasonMediaBean b : medias) {
				// Marked "0" so that commitReason sends their ids in mediaIds and none of them
				// enters mSelectedPhotos.
				b.setImageType("0");
				mShowImgList.add(b);
			}
		}
		// The placeholder is added only while there are fewer than nine items, so nine server
		// images leave no add button.
		if (mShowImgList.size() < 9) {
			mShowImgList.add(mediaBean);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 提交整改理由
	 */
	private void commitReason() {
		// The progress dialog is hidden again in both server callbacks.
		Utils.showDialog(this, true);
		List<File> files = new ArrayList<File>();
		// Compression runs here on the click's thread, before the request is built.
		files = getPicList();
		Map<String, RequestBody> params = new HashMap<String, RequestBody>();
		params.put("taskId", RequestBody.create(MediaType.parse("text/plain"), taskId));
		params.put("classCode", RequestBody.create(MediaType.parse("text/plain"), classCodes));
		params.put("schoolId", RequestBody.create(MediaType.parse("text/plain"), schoolId));
		params.put("studentNumber", RequestBody.create(MediaType.parse("text/plain"), studentNumber));
		// Each '&' is replaced with the full-width '＆' before sending.
		params.put("reason", RequestBody.create(MediaType.parse("text/plain"), content_et.getText().toString().trim().replace("&","＆")));
		// Counts only the photos that compressed successfully, which may be fewer than
		// mSelectedPhotos.
		params.put("photoNum", RequestBody.create(MediaType.parse("text/plain"), files.size() + ""));
		// When no button is checked the id is -1, and status keeps its earlier value.
		int id = radiogroup.getCheckedRadioButtonId(); //按时
		if (id == R.id.radiobtn1) {
			status = "1";
		} else if (id == R.id.radiobtn2) { //晚了
			status = "0";
		}
		params.put("status", RequestBody.create(MediaType.parse("text/plain"), status));
		for (int i = 0; i < files.size(); i++) {
			RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));
			// Each key is "photo" plus the index followed by a quoted filename fragment, for
			// example photo0";filename="a.jpg for a first file named a.jpg.
			params.put("photo" + i + "\";filename=\"" + files.get(i).getName(), body);
		}
		String URL = "";
		if ("-1".equals(taskStudentCompleteId)) {
			URL = Constant.ADD_STUDENT_COMPLETE;
		} else {
			// Lists the ids of server images still in the grid, each followed by a comma, such as
			// "12,15," for two kept images. New photos go only in the photo parts.
			String mediaIds = "";
			for (int i = 0; i < mShowImgList.size(); i++) {
				if ("0".equals(mShowImgList.get(i).getImageType())) {
					mediaIds += mShowImgList.get(i).getMediaId() + ",";
				}
			}
			params.put("mediaIds", RequestBody.create(MediaType.parse("text/plain"), mediaIds));
			URL = Constant.UPDATE_STUDENT_COMPLETE;
		}
		HttpUtil.postfile(this, null, URL, params, new IDataCallBack() {
			@Override
			public void onDBDataCallBack(Object obj) {

			}

			@Override
			public void onServerDataCallBack(int code, String msg, Object obj) {
				Utils.showDialog(UnfinishReasonActivity.this, false);
				// Code 1 means success: the "refreshRespond" preference is set to true before the
				// screen closes with RESULT_OK.
				if (code == 1) { //添加或修改成功
					SharePrefUtil.setBoolean("refreshRespond", true);
					setResult(RESULT_OK);
					pullOutActivity();
				} else {
					ToastUtil.getInstance().showMyToast(msg);
				}
			}

			@Override
			public void onServerDataErrorCallBack(int errorCode, String msg) {
				Utils.showDialog(UnfinishReasonActivity.this, false);
			}
		});
	}

	/**
	 * 获取上传图片list
	 */
	private List<File> getPicList() {
		List<File> files = new ArrayList<File>();
		//压缩图片
		for (int j = 0; j < mSelectedPhotos.size(); j++) {
			ReasonMediaBean bean = new ReasonMediaBean();
			bean.setPic(mSelectedPhotos.get(j).toString());
			bean.setCompressPath(new FileDirUtil().getImagesDir() + UUID.randomUUID().toString() + ".jpg");
			File file = null;
			try {
				file = ImageUp.revitionImageSizeHD(bean.getPic(), bean.getCompressPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (file != null) {
				files.add(file);
			}
		}
		return files;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		String content = content_et.getText().toString();
		int wordNun = content.length();//输入框字数
		List<String> photos = null;
		//添加图片
		if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
			if (data != null) {
				photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
			}
			// The placeholder is removed first so new photos are appended after existing ones, and
			// it is re-added last if there is room.
			if (mShowImgList.contains(mediaBean))
				mShowImgList.remove(mediaBean);
			if (photos != null) {
				// Rebuilt from the type "1" items already shown, then the new picks are appended,
				// so earlier picks appear once each.
				mSelectedPhotos.clear();
				for (int j = 0; j < mShowImgList.size(); j++) {
					if ("1".equals(mShowImgList.get(j).getImageType())) {
						mSelectedPhotos.add(mShowImgList.get(j).getContent());
					}
				}
				for (int i = 0; i < photos.size(); i++) {
					ReasonMediaBean b = new ReasonMediaBean();
					b.setImageType("1");
					b.setContent(photos.get(i));
					mShowImgList.add(b);
					mSelectedPhotos.add(photos.get(i));
				}
			}
			// Also runs when photos is null, which restores the placeholder removed above.
			if (mShowImgList.size() < 9) {
				mShowImgList.add(mediaBean);
			}
			mAdapter.notifyDataSetChanged();
		}
		//处理查看大图的事件
		if (resultCode == RESULT_OK
				&& requestCode == REQUEST_CODE2
				&& data != null) {
			photos = data.getStringArrayListExtra("backPics");
			List<Integer> delPhotos = data.getIntegerArrayListExtra("deletePhotos");//要删除的照片的positon
			if (delPhotos != null) {
				for (int i = 0; i < delPhotos.size(); i++) {
					// The cast to int selects removal by index, not by object. Each removal shifts
					// later items down, so removing [1, 3] from five items drops original items 1
					// and 4.
					int positon = (int) delPhotos.get(i);
					mShowImgList.remove(positon);
				}
			}
			// Paths that do not contain BASE_GROUP_URL count as local photos, and mSelectedPhotos
			// is rebuilt from them alone.
			if (photos != null) {
				mSelectedPhotos.clear();
				for (int i = 0; i < photos.size(); i++) {
					//这部分代表是本地图片
					if (!photos.get(i).contains(Constant.BASE_GROUP_URL)) {
						ReasonMediaBean b = new ReasonMediaBean();
						b.setImageType("1");
						b.setContent(photos.get(i));
						mSelectedPhotos.add(photos.get(i));
					}
				}
			}
			// This branch never removes the placeholder, so the contains check keeps it from
			// appearing twice.
			if (mShowImgList.size() < 9 && !mShowImgList.contains(mediaBean))
				mShowImgList.add(mediaBean);
			mAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Returns the live list, so callers' changes affect what commitReason uploads.
	 */
	public ArrayList<String> getmSelectedPhotos() {
		return mSelectedPhotos;
	}

	public void setmSelectedPhotos(ArrayList<String> mSelectedPhotos) {
		this.mSelectedPhotos = mSelectedPhotos;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The method returns true for every key, so no key reaches default handling. Only back
		// closes the screen, with RESULT_OK.
		if (keyCode == event.KEYCODE_BACK) {
			setResult(RESULT_OK);
			pullOutActivity();
		}
		return true;
	}
}
