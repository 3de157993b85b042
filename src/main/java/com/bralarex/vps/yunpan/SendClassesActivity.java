/*
 * Shows one cloud-disk file or folder, received in the intent as "filedata", lets the user pick
 * one class through SelectClassesActivity, and sends the item to that class. Sending is a chain of
 * calls. First it requests a share link for the item, then it resolves the item's download URLs by
 * file hash. From both results it builds a RecordYunPanBean and a PublishBean, which publishState
 * stores locally and posts to the server. The send button reacts only while a class with a
 * non-empty name is selected (see setBg). Leaving the screen clears the app-wide
 * VPSApp.reClassCode list.
 */
package com.bralarex.vps.yunpan;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.VPSApp;
import com.bralarex.vps.bean.PublishBean;
import com.bralarex.vps.bean.RecordYunPanBean;
import com.bralarex.vps.bean.SelectClassBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.velvovik.cloud.data.ShareLinkData;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileUrlData;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 云盘文件发送班级
 * 
 */
public class SendClassesActivity extends BaseActivity implements View.OnClickListener {

	private TextView btn_back, tv_title, count_classes, tv_title_rigth;
	private EditText edit;
	private LinearLayout select_classes;

	private LoadingDialog mLoadingDialog;

	private ImageView iv_paper, iv_send_ball;
	/**
	 * Filled from the intent in initializeData; sendClasses rewrites its filename before the URL
	 * callback reads it.
	 */
	private FileData data = null;
	private TextView tv_paper_name, tv_paper_author;
	private Context context = this;

	/**
	 * Matched in isPic with String.equals, so the comparison is case-sensitive: ".JPG" does not
	 * match ".jpg".
	 */
	String[] picType = new String[] { ".bmp", ".jpg", ".png", ".jpeg", ".gif" };
	/**
	 * Stays null until SelectClassesActivity returns a selection; setBg, getChecked and the send
	 * chain all read it.
	 */
	private SelectClassBean classBean;
	private AsyncTask mFileUrlTask;;
	/**
	 * Static, so every instance of this activity shares it; each sendClasses call overwrites it.
	 */
	private static AsyncTask mGetLinkTask;
	private FileUrlData urlData;
	private PropertyData mPropertyData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initializeView looks up views, and views must exist before
		// initializeData fills them.
		setContentView();
		initializeView();
		initializeData();
	}

	protected void setContentView() {
		setContentLayout(R.layout.activity_sendclasses);
	}

	protected void initializeView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);
		count_classes = (TextView) findViewById(R.id.count_classes);
		tv_title_rigth = (TextView) findViewById(R.id.tv_title_rigth);
		tv_title_rigth.setOnClickListener(this);
		edit = (EditText) findViewById(R.id.edit);
		select_classes = (LinearLayout) findViewById(R.id.select_classes);
		select_classes.setOnClickListener(this);

		iv_paper = (ImageView) findViewById(R.id.iv_paper);
		tv_paper_name = (TextView) findViewById(R.id.tv_paper_name);
		tv_paper_author = (TextView) findViewById(R.id.tv_paper_author);
		iv_send_ball = (ImageView) findViewById(R.id.iv_send_ball);
	}

	protected void initializeData() {
		tv_title.setText("");
		tv_title_rigth.setText("发送");
		count_classes.setText("选择班级");

		// The launching intent must carry a FileData under "filedata"; if it is absent, data is
		// null and the getDir call below throws.
		data = (FileData) getIntent().getParcelableExtra("filedata");
		// 1 表示文件夹
		if (data.getDir() == 1) {
			iv_paper.setImageResource(R.mipmap.ic_dir);
			tv_paper_author.setText("");
		} else {
			iv_paper.setImageResource(data.getExt(context));
		}
		tv_paper_name.setText(data.getFilename());
		// A folder (dir == 1) shows only the last member's name; a file also gets a full-width
		// space and its formatted size.
		if (data.getDir() == 1) {
			tv_paper_author.setText(data.getLastMemberName());
		} else {
			tv_paper_author.setText(data.getLastMemberName() + "　" + Util.formatFileSize(context, data.getFilesize()));
		}
		// No class is chosen yet at this point, so this call greys out the send button and removes
		// its click listener.
		setBg();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_back:
			exit();
			break;
		case R.id.tv_title_rigth:
			// This case can only fire while setBg has attached the listener, which means classBean
			// holds a named class.
			MobclickAgent.onEvent(context, UmengUtil.FAGEIXUESHENG_YUNPAN2);
			sendClasses();
			break;
		case R.id.select_classes:
			MobclickAgent.onEvent(context, UmengUtil.FASONGGEISHUI_YUNPAN);
			if (Util.isNetworkAvailableEx(context)) {
				Intent intent = new Intent(context, SelectClassesActivity.class);
				// Passes the current choice, possibly null, so the picker opens with it; the
				// result comes back in onActivityResult.
				intent.putExtra("classBean", classBean);
				startActivityForResult(intent, 0);
			} else {
				alert(getResources().getString(R.string.net_work));
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Finishes only if the user confirms, clearing VPSApp.reClassCode first; cancelling keeps the
	 * edit screen open.
	 */
	private void exit() {
		ConfirmView exitConfirmDialog = new ConfirmView(context);
		exitConfirmDialog.setMessage("退出此次编辑？", "退出", "取消");
		exitConfirmDialog.setCallback(new ConfirmView.Callback() {
			@Override
			public void onConfirm() {
				if (VPSApp.reClassCode != null && VPSApp.reClassCode.size() > 0) {
					VPSApp.reClassCode.clear();
				}
				finish();
			}
		});
		exitConfirmDialog.show();
	}

	/**
	 * 發布更新状态
	 * 
	 * @param bean
	 */
	public void publishState(final PublishBean bean) {
		
		BeanDao<UserBean> dao = new BeanDao<>(this, UserBean.class);
		// Used only for schoolId below; the stored user must exist, or the getSchoolId call
		// throws.
		UserBean beanUser = dao.queryUser();
		
		Map<String, String> params = new HashMap<>();
		params.put("content", bean.getContent().trim());
		params.put("sendDate", bean.getSendDate());
		params.put("classCode", bean.getClassCode());
		params.put("sendBatch", bean.getSendBatch());
		params.put("statusId", bean.getStatusId());
		params.put("userId", SharePrefUtil.getStr("user_id"));
		params.put("orderNumber", bean.getOrderNumber());
		params.put("ownerName", bean.getOwnerName());
		params.put("schoolId", beanUser.getSchoolId());
		params.put("fileId", bean.getPhoto());
		
		String yunPanBean = bean.getYunPan();
		// Every "&" becomes a full-width "＆" before posting, so "a&b" is sent as "a＆b".
		yunPanBean = yunPanBean.replace("&", "＆");
		params.put("yunpanData", yunPanBean);
		
		LogUtil.d("JML","云盘发送 = " + bean.getYunPan());
		
		bean.getStatusId();
		//记录发送数据到数据库 作为发送记录
		BeanDao<PublishBean> daoSaveSend = new BeanDao<>(context, PublishBean.class);
		// The local record is saved with isSyn "1" before the request runs, so it exists whatever
		// the server answers.
		bean.setIsSyn("1");//标示保存服务器
		daoSaveSend.createOrUpdate(bean);
		 
		HttpUtil.postWait(context, null, Constant.SAVEYUNPANSTATE_V2, params, new IDataCallBack() {

			@Override
			public void onServerDataCallBack(int statusCode, String responseString, Object object) {
				// A non-zero statusCode counts as success and closes the screen; zero shows the
				// server's text and keeps the screen open.
				if (statusCode != 0) {
					MobclickAgent.onEvent(context, "YunpanPublishState");
					alert("发布成功");
					finish();
				} else {
					alert(responseString);
				}
			}

			@Override
			public void onDBDataCallBack(Object object) {
			}

			@Override
			public void onServerDataErrorCallBack(int statusCode, String responseString) {
			    LogUtil.d("JML", "断网存储");
			}
		});
	}

	private void sendClasses() {
		// Returns early when isFastDoubleClick(2000) reports a repeat tap, so a quick second tap
		// does not start another link request.
		if (Utils.isFastDoubleClick(2000)) {
            return;
        }
		
		mGetLinkTask = YKHttpEngine.getInstance().getFileLink(new HttpEngine.DataListener() {
			@Override
			public void onReceivedData(int apiId, Object object, int errorId) {

				// errorId 1: 网络不可用; apiId 118: 获取文件外链
				if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
					if (apiId == YKHttpEngine.API_ID_FILE_LINK) {
						UtilDialog.dismissLoadingDialog(context);
						SendClassesActivity.this.alert(getResources().getString(R.string.tip_net_is_not_available));
					}
				} else {
					// Only results for API_ID_FILE_LINK are handled; other apiIds fall through
					// without closing the loading dialog.
					if (apiId == YKHttpEngine.API_ID_FILE_LINK) {

						UtilDialog.dismissLoadingDialog(context);

						if (object == null) {
							SendClassesActivity.this
									.alert(getResources().getString(R.string.tip_connect_server_failed));
						} else {

							final ShareLinkData sharedData = (ShareLinkData) object;
							if (sharedData.getCode() == 200) {
								// The batch id is the current "yyyy-MM-dd HH:mm:ss" time followed
								// directly by a random UUID, with no separator.
								final String sendBatch = DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss")
										+ UUID.randomUUID().toString();
								// 文件信息
								data.setFilename(data.getFilename().replace("/", "-").replace("&",""));
								mFileUrlTask = HttpEngine.getInstance().getUrlByFileHash(data.getMountId(), data.getFilehash(), "",
										new HttpEngine.DataListener() {
											
											@Override
											public void onReceivedData(int apiId, Object object, int errorId) {
												// A network loss at this step shows nothing, because
												// the outer callback already dismissed the loading
												// dialog.
												if (errorId != HttpEngine.ERRORID_NETDISCONNECT) {
													
													if (object != null) {

														urlData = (FileUrlData) object;
														
														RecordYunPanBean beanYunPan = new RecordYunPanBean();
														beanYunPan.setFullPath(data.getFullpath());
														beanYunPan.setFileName(data.getFilename());
														beanYunPan.setFileHash(data.getFilehash());
														if(urlData.getUrls()!=null){
														   // Only the first URL is kept; if getUrls() is null,
														   // the download path stays unset.
														   beanYunPan.setDownloadPath(urlData.getUrls()[0]);
														}
														
														beanYunPan.setFileSize(data.getFilesize() + "");
														beanYunPan.setMountId(data.getMountId() + "");
														if(data.getDir() != 1){
														   // The type is the text after the last dot, so
														   // "report.pdf" gives "pdf"; a name without a dot
														   // gives lastIndexOf -1, so the type is the whole
														   // name.
														   beanYunPan.setFileType(data.
														    		getFilename().substring(data.getFilename().lastIndexOf(".")+1, data.getFilename().length()));
														}
														beanYunPan.setUrl(sharedData.getLink());
														
														//発送
														PublishBean bean = new PublishBean();
														bean.setUserId(SharePrefUtil.getStr("user_id"));
														// classBean is non-null here, since the send
														// listener exists only while getChecked() is true.
														bean.setClassCode(classBean.getClassCode());
														bean.setContent(edit.getText().toString().trim());
														bean.setSendDate(DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd"));
														bean.setIsSyn("0");
														bean.setPhoto("");
														bean.setSendBatch(sendBatch);
														bean.setStatusId(UUID.randomUUID().toString());
														bean.setStudentNumber("");
														bean.setCompressPath("");
														bean.setCreateTime(DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
														bean.setOrderNumber("0");
														bean.setSubjectCode(classBean.getSubjectCode());
														bean.setUserType("2");
														// Replaces the empty photo set above with
														// "filename|link", for example "report.pdf|" plus
														// the share link; publishState sends this value as
														// fileId.
														bean.setPhoto(data.getFilename() + "|" + sharedData.getLink());
														// A missing owner name is sent as an empty string;
														// yunPan holds the record's toString() text.
														bean.setOwnerName(TextUtils.isEmpty(classBean.getOwnerName()) ? "" : classBean.getOwnerName());														bean.setYunPan(beanYunPan.toString());
														publishState(bean);

														LogUtil.e("TAD", "bean.getPhoto().toString():" + bean.getPhoto().toString());
													
													}else{
														ToastUtil.getInstance().showMyToast("连接服务器失败！");
													}
												}
											}
										}, SendClassesActivity.this);
							} else {
								SendClassesActivity.this.alert(sharedData.getErrorMsg());
							}
						}
					}
				}
			}
		}, -1, data, TimeUtils.getExpirDate(7), "110", "", "0", "7");
		// Shown with the request just started, so cancelling the dialog cancels it. Without a
		// network no request starts (null) and the answer has already come.
		if (mGetLinkTask != null) {
			UtilDialog.showDialogLoading(context, context.getString(R.string.tip_is_getting_link), mGetLinkTask);
		}
	}

	private boolean isPic(String filename) {
		// Compares the extension with its dot, as returned by UtilFile, against picType.
		String FileEnd = UtilFile.getExtensionWithDot(filename);
		for (String pic : picType) {
			if (pic.equals(FileEnd)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked; requestCode is ignored. setBg runs on every OK result, even
		// when the intent data is null and classBean is kept.
		switch (resultCode) {
		case RESULT_OK:
			if (data != null) {
				classBean = data.getParcelableExtra("classBean");
				if (classBean != null) {
					count_classes.setText(classBean.getClassName());
				} else {
					// An OK result that carries no class resets the label, and setBg then disables
					// sending again.
					count_classes.setText("选择班级");
				}
			}
			setBg();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = false;
		switch (keyCode) {
		// Consumes the back key (returns true) and routes it through the exit confirmation instead
		// of closing at once.
		case KeyEvent.KEYCODE_BACK:
			exit();
			retValue = true;
			break;
		default:
			retValue = super.onKeyDown(keyCode, event);
			break;
		}
		return retValue;
	}

	private void setBg() {
		// The send label's color and icon change only when the color list resolves, but the click
		// listener is switched on or off in either case.
		if (getChecked()) {
			ColorStateList csl = getBaseContext().getResources().getColorStateList(R.color.white);
			if (csl != null) {
				tv_title_rigth.setTextColor(csl);
				// 选中
				iv_send_ball.setImageResource(R.mipmap.ico_select_classes);
			}
			tv_title_rigth.setOnClickListener(this);
		} else {
			ColorStateList csl = getBaseContext().getResources().getColorStateList(R.color.tab_gray);
			if (csl != null) {
				tv_title_rigth.setTextColor(csl);
				// 未选中
				iv_send_ball.setImageResource(R.mipmap.ico_unselect_classes);
			}
			tv_title_rigth.setOnClickListener(null);
		}
	}

	private Boolean getChecked() {
		// True only when a class is selected and its name is non-empty; a class with an empty name
		// still counts as no selection.
		if (classBean != null && !TextUtils.isEmpty(classBean.getClassName())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the shared VPSApp.reClassCode list here too, because the activity can be
		// destroyed without passing through exit().
		if (VPSApp.reClassCode != null && VPSApp.reClassCode.size() > 0) {
			VPSApp.reClassCode.clear();
		}
		super.onDestroy();
	}
}
