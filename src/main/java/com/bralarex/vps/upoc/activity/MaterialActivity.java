/*
 * Shows one resource passed in through intent extras, choosing an audio player, an image viewer or
 * a generic open-file panel by substring tests on the file extension. A copy already in the
 * download directory is opened from disk; otherwise audio streams from url through a bound
 * IMusicPlayerService, images load from url with Picasso, and other types are downloaded and then
 * handed to another app. Audio state comes back as a broadcast whose completion extra drives
 * setViewState, which starts a one-second Handler loop that polls the service until onDestroy sets
 * isDestroyed. Comment, praise and collect counts arrive as extras, change through server calls or
 * child screens, and go back to the caller as the result.
 */
package com.bralarex.vps.upoc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlenix.views.CommonTitleBar;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.upoc.service.IMusicPlayerService;
import com.bralarex.vps.upoc.utils.FileUtils;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pdf.DateUtil;

import uk.co.senab.photoview.PhotoView;

/**
 * Registered as the click listener of several views, so the single onClick below dispatches on the
 * view id.
 */
public class MaterialActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The what-code of the Handler message that polls playback position and reschedules itself
	 * every second.
	 */
	protected static final int PROGRESS = 0;
	/**
	 * Request code matched in onActivityResult to copy all five counts and flags back from a child
	 * screen.
	 */
	private final int VIDEOLISTACTIVITY = 501;
	private final int ADDRESOURCEREADSTATUSLOG = 503;
	/** 快进或快退秒数 */
	private final int seekSecond = 6000;
	private final int ADDFILESTORE = 102;
	private final int ADDPRAISE = 201;
	private final int DELETEPRAISE = 203;
	private final int DELETEFILESTORE = 304;
	private SeekBar sb_progres;
	private ImageView iv_play;
	private TextView tv_name;
	private TextView tv_res_discuss;
	private TextView tv_video_discuss;
	private String url,fileId;
	private String sourceId;
	private String ResourcePreviewUrl;
	private String createTime,name,resourceExtension;
	private String className;
	private TextView tv_time;
	private AudioBroadcastReceiver receiver;
	/**
	 * The local copy of the resource, set only after isInsideDir accepts it; tv_open reopens it,
	 * and the play button hands it to an outside player when no service is bound.
	 */
	private File openPath;
	private ImageView iv_play_background;
	private ImageView iv_qianjin;
	private ImageView iv_houtui;
	private ImageView iv_kaishihuan;
	private ImageView iv_video_praise;
	private ImageView iv_video_collect;
	private TextView tv_video_praise;
	private TextView tv_video_collect;
	private ImageView iv_res_collect;
	private ImageView iv_res_praise;
	private TextView tv_res_collect;
	private TextView tv_res_praise;
	/** 动画 */
	private RotateAnimation rotateAnimation,ksishihuanAnimation,backAnimation;
	/** 音频背景图片 */
	private RelativeLayout rl_radio_content;
	/** 图片背景 */ 
	private LinearLayout sl_png_content;
	private PhotoView iv_resource;
	private LinearLayout resource_ll;
	/**
	 * Track length in milliseconds read from the service in setViewState; it is the seek bar
	 * maximum and the total in the time label.
	 */
	private int duration;
	private CommonTitleBar commonTitleBar;
	private RelativeLayout ll_other;
	private LinearLayout ll_res_discuss;
	private LinearLayout ll_res_collect;
	private LinearLayout ll_res_praise;
	private LinearLayout ll_video_discuss;
	private LinearLayout ll_video_collect;
	private LinearLayout ll_video_praise;
	private LinearLayout bottom_ll;
	private TextView tv_open;
	private TextView tv_res_last_time;
	private TextView tv_res_name;
	private String sourcePath;
	private String classCode;
	private int position;
	private String sourceattr;
	/**
	 * Nonzero means the current user has praised the resource; it picks the filled or empty praise
	 * icon.
	 */
	private int hasPraised;
	private int commentedCount;
	/**
	 * Nonzero means the resource is in the user's collection; onClick chooses add or delete from
	 * it, and showStored draws it.
	 */
	private int hasStored;
	private int praisedCount;
	private int storedCount;
	/**
	 * Copies of the starting counts taken in initData, before any change in this screen.
	 */
	private int mCommentedCount;
	private int mPraisedCount;
	private int mStoredCount;
	private ScaleAnimation animation;
	private UserBean userBean;
	/**
	 * Link given to ShareUtil when the title bar's share button is pressed.
	 */
	private String sharePath;
	/**
	 * Built as the name extra, then fileId, a dot and the extension; for example name "Notes",
	 * fileId "42" and extension "pdf" give "Notes42.pdf".
	 */
	private String fileName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material);
		
		// Animations are built before initView, because the audio path may start them as soon as
		// the file is opened.
		initAnin();
		initData();
		initView();
	}

	private void AddResourceReadStatusLog() {
	}
	private void initData() {
		// The stored user supplies the user type, nickname, school id and teacher code used for
		// sharing and for the collect request.
		userBean = new BeanDao<UserBean>(context, UserBean.class).queryUser();
		// 初始化广播接收器
		receiver = new AudioBroadcastReceiver();
		// 注册广播接收器接收com.xdf.ucan.ui.material.OPENFILE_COMPLETION广播
		IntentFilter filter = new IntentFilter();
		// AudioBroadcastReceiver listens for this action and stays registered until onDestroy
		// unregisters it.
		filter.addAction("com.xdf.ucan.ui.material.OPENFILE_COMPLETION");
		registerReceiver(receiver, filter);
		/** 标题栏 */
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("资料");
		commonTitleBar.setLeftButtonVisable();
		commonTitleBar.setRightButtonVisable();
		commonTitleBar.setRightButtonText("");
		// 老师进入分享 
		if (!userBean.getUserType().equals("2")) {
			commonTitleBar.setRightButtonVisable();
			commonTitleBar.setRightButtonIcon(R.drawable.share);
			commonTitleBar.setRightButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new ShareUtil(context).setShareURL("来自" + userBean.getNickName() + "老师分享", "用掌上优能，把进步握在手里", sharePath, -1, "", "share_data", "");
				}
			});
		}
		setScorl2back(false);
		// Clearing the flag lets the PROGRESS loop reschedule itself once audio is ready.
		isDestroyed = false;
		Intent intent2 = getIntent();
		fileId = intent2.getStringExtra("fileId");
		resourceExtension = intent2.getStringExtra("fileEx");
		url = intent2.getStringExtra("url");
		name = intent2.getStringExtra("fileName");
		className = intent2.getStringExtra("className");
		createTime = intent2.getStringExtra("createTime");
		sourceId = intent2.getStringExtra("sourceId");
		sourceattr = getIntent().getStringExtra("sourceattr");
		commentedCount = getIntent().getIntExtra("commentedCount", 0);
		hasPraised = getIntent().getIntExtra("hasPraised", 0);
		hasStored = getIntent().getIntExtra("hasStored", 0);
		praisedCount = getIntent().getIntExtra("praisedCount", 0);
		storedCount = getIntent().getIntExtra("storedCount", 0);
		position = getIntent().getIntExtra("position", -1);
		classCode = getIntent().getStringExtra("classCode");
		ResourcePreviewUrl = getIntent().getStringExtra("ResourcePreviewUrl");
		sharePath = getIntent().getStringExtra("sharePath");
		// The m-prefixed fields snapshot the incoming counts; the unprefixed ones change as the
		// user acts.
		mPraisedCount = praisedCount;
		mStoredCount = storedCount;
		mCommentedCount = commentedCount;
		// The local file name joins name, fileId and extension, so two resources with the same
		// name but different ids do not share a file.
		fileName = intent2.getStringExtra("fileName") + fileId + "." + resourceExtension;
		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the current position, praise count, praise flag and comment count under
				// the keys zan, iszan and size, the same result onKeyDown sends for the back key.
				Intent intent = new Intent();
				intent.putExtra("position", position);
				intent.putExtra("zan", praisedCount);
				intent.putExtra("iszan", hasPraised);
				intent.putExtra("size", commentedCount);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}
	private void initAnin() {
		// Full turn about the center every 2000 ms with a linear interpolator; a repeat count of
		// -1 repeats it until clearAnimation is called.
		rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(-1);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(2000);
		// Turns the view 25 degrees about a pivot near its top (0.47, 0.13 of its size) over 500
		// ms and holds the end pose because fillAfter is set.
		ksishihuanAnimation = new RotateAnimation(0, 25, RotateAnimation.RELATIVE_TO_SELF, 0.47f, RotateAnimation.RELATIVE_TO_SELF, 0.13f);
		ksishihuanAnimation.setInterpolator(new LinearInterpolator());
		ksishihuanAnimation.setRepeatCount(0);
		ksishihuanAnimation.setFillAfter(true);
		ksishihuanAnimation.setDuration(500);
		// The reverse of ksishihuanAnimation, taking the view from 25 degrees back to 0 about the
		// same pivot.
		backAnimation = new RotateAnimation(25, 0, RotateAnimation.RELATIVE_TO_SELF, 0.47f, RotateAnimation.RELATIVE_TO_SELF, 0.13f);
		backAnimation.setInterpolator(new LinearInterpolator());
		backAnimation.setRepeatCount(0);
		backAnimation.setFillAfter(true);
		backAnimation.setDuration(500);
		// Scales the view from half to one and a half times its size about its center over 300 ms,
		// then returns to normal size since fillAfter is false.
		animation = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setFillAfter(false);
		animation.setDuration(300);
		animation.setRepeatCount(0);
	}
	private void initView() {
		iv_resource = (PhotoView) findViewById(R.id.iv_resource);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		iv_play.setImageResource(R.drawable.kaishi);
		sb_progres = (SeekBar) findViewById(R.id.sb_progres);
		sb_progres.setPadding(20, 0, 20, 0);//去除默认两边的空隙
		sb_progres.setThumbOffset(0);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_res_name = (TextView) findViewById(R.id.tv_res_name);
		tv_res_last_time = (TextView) findViewById(R.id.tv_res_last_time);
		tv_open = (TextView) findViewById(R.id.tv_open);
		rl_radio_content = (RelativeLayout) findViewById(R.id.rl_radio_content);
		sl_png_content = (LinearLayout) findViewById(R.id.sl_png_content);
		iv_play_background = (ImageView) findViewById(R.id.iv_play_background);
		iv_kaishihuan = (ImageView) findViewById(R.id.iv_kaishihuan);
		iv_qianjin = (ImageView) findViewById(R.id.iv_qianjin);
		iv_houtui = (ImageView) findViewById(R.id.iv_houtui);
		ll_other = (RelativeLayout) findViewById(R.id.ll_other);
		iv_play.setOnClickListener(this);
		bottom_ll =  (LinearLayout)findViewById(R.id.bottom_ll);
		resource_ll =  (LinearLayout)findViewById(R.id.resource_ll);
		ll_video_discuss = (LinearLayout) findViewById(R.id.ll_video_discuss);
		ll_video_collect = (LinearLayout) findViewById(R.id.ll_video_collect);
		ll_video_praise = (LinearLayout) findViewById(R.id.ll_video_praise);
		iv_video_collect = (ImageView) findViewById(R.id.iv_video_collect);
		iv_video_praise = (ImageView) findViewById(R.id.iv_video_praise);
		tv_video_praise = (TextView) findViewById(R.id.tv_video_praise);
		tv_video_collect = (TextView) findViewById(R.id.tv_video_collect);
		tv_video_discuss = (TextView) findViewById(R.id.tv_video_discuss);
		ll_video_collect.setOnClickListener(this);
		ll_video_discuss.setOnClickListener(this);
		ll_video_praise.setOnClickListener(this);
		ll_res_discuss = (LinearLayout) findViewById(R.id.ll_res_discuss);
		ll_res_collect = (LinearLayout) findViewById(R.id.ll_res_collect);
		ll_res_praise = (LinearLayout) findViewById(R.id.ll_res_praise);
		iv_res_collect = (ImageView) findViewById(R.id.iv_res_collect);
		iv_res_praise = (ImageView) findViewById(R.id.iv_res_praise);
		tv_res_praise = (TextView) findViewById(R.id.tv_res_praise);
		tv_res_collect = (TextView) findViewById(R.id.tv_res_collect);
		tv_res_discuss = (TextView) findViewById(R.id.tv_res_discuss);
		ll_res_collect.setOnClickListener(this);
		ll_res_discuss.setOnClickListener(this);
		ll_res_praise.setOnClickListener(this);
		tv_open.setOnClickListener(this);
		// The dialog is dismissed when a cached file is opened, when an image is loaded, when a
		// download ends, or when the audio broadcast arrives.
		showLoadingDialog();
		// Tests are substring matches on the extension, so "mp3" or "wma" anywhere selects the
		// audio layout, which hides the bottom bar and uses the music-style praise and collect
		// icons.
		if (resourceExtension.contains("mp3") || resourceExtension.contains("wma")) {
			rl_radio_content.setVisibility(View.VISIBLE);
			sl_png_content.setVisibility(View.GONE);
			ll_other.setVisibility(View.GONE);
			bottom_ll.setVisibility(View.GONE);
			iv_video_praise.setBackgroundResource(hasPraised != 0 ? R.drawable.dianzan_music : R.drawable.dianzan2_music);
			iv_video_collect.setBackgroundResource(hasStored != 0 ? R.drawable.shoucsng_music : R.drawable.shoucang_music);
		} else if (resourceExtension.contains("png") || resourceExtension.contains("jpg")) {
			sl_png_content.setVisibility(View.VISIBLE);
			rl_radio_content.setVisibility(View.GONE);
			ll_other.setVisibility(View.GONE);
			bottom_ll.setVisibility(View.VISIBLE);
			iv_res_praise.setBackgroundResource(hasPraised == 0 ? R.drawable.praise : R.drawable.praise_select);
		}
        else {
        	sl_png_content.setVisibility(View.GONE);
        	rl_radio_content.setVisibility(View.GONE);
        	ll_other.setVisibility(View.VISIBLE);
			bottom_ll.setVisibility(View.VISIBLE);
			tv_res_name.setText(name);
			tv_res_last_time.setText(DateStrUtil.getMyworkTime(createTime));
			iv_res_praise.setBackgroundResource(hasPraised == 0 ? R.drawable.praise : R.drawable.praise_select);
		}
		// A count of zero shows the word label instead of the number; for example 0 shows "评论" and
		// 5 shows "5".
		tv_video_discuss.setText(commentedCount == 0 ? "评论" : commentedCount + "");
		tv_video_praise.setText(praisedCount == 0 ? "赞" : praisedCount + "");
		tv_res_discuss.setText(commentedCount == 0 ? "评论" : commentedCount + "");
		tv_res_praise.setText(praisedCount == 0 ? "赞" : praisedCount + "");
		showStored();
		sourcePath = FileUtils.getDownloadDir();
		tv_name.setText(name);
		// With no download directory, nothing is opened or fetched.
		if (TextUtils.isEmpty(sourcePath)) {
			return;
		}
		File savePath = new File(sourcePath);
		File target = new File(savePath, fileName);
		// The target must resolve inside the download directory; fileName comes from intent
		// extras, so a name containing ".." that resolves elsewhere is refused here.
		if (!isInsideDir(savePath, target)) {
			dismissLoadingDialog();
			return;
		}
		openPath = target;
		// A file already downloaded is opened from disk whatever its type.
		if(openPath.exists()){
			dismissLoadingDialog();
			openFile(openPath, resourceExtension);
			
		}
		else if (url != null && (resourceExtension.contains("mp3") || resourceExtension.contains("wma"))) {
			// Audio with no local copy streams: openFile binds the service, and onServiceConnected
			// passes url to it, so the file argument is not needed here.
			openFile(null, resourceExtension);
		} else if (url != null && resourceExtension.contains("png") || resourceExtension.contains("jpg")) {
			if(!TextUtils.isEmpty(url)){
				// Picasso loads the image from url into the zoomable PhotoView, showing a
				// placeholder drawable until it arrives.
				Picasso.with(this).load(url).placeholder(R.drawable.tupian).into(iv_resource);
			}
			dismissLoadingDialog();
		} else {
			// Remaining types are downloaded by fileId into the download directory under fileName,
			// and DownloadCallBack opens the result.
			downloadFile(savePath,"http://files.example/ixue/Resource/DownloadUrl/"+fileId);
		}
		
	}
	/**
	 * Null until onServiceConnected runs and again after onServiceDisconnected; code paths that
	 * touch it check it for null first.
	 */
	private IMusicPlayerService service;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case PROGRESS:
					try {
					    if(service!=null){ //因为服务会先将信息返回，所以进入是activity时，可能出现空指针异常
						    // Position and duration are in milliseconds, the same unit as the seek
						    // bar range set in setViewState.
						    int curr = service.getCurrentPosition();
						    sb_progres.setProgress(curr);
						    tv_time.setText(DateUtil.formatTime(curr, String.valueOf(duration)));
					    }
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					if (!isDestroyed) {
						// Reposts itself one second later, so a single PROGRESS message keeps the
						// poll running until isDestroyed is set.
						handler.sendEmptyMessageDelayed(PROGRESS, 1000);
					}
					break;
			}
		}
		
	};
	/** 判断进度条是否销毁 */
	private boolean isDestroyed = false;
	private boolean praiseFlag = true;
	private boolean filesStoreFlag = true;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting isDestroyed ends the PROGRESS loop.
		isDestroyed = true;
		try {
			// Pausing and unbinding happen only while the service is bound and playing.
			if (service!=null&&service.isPlaying()) {
				service.pasue();
				iv_play.setImageResource(R.drawable.kaishi);
				iv_play_background.clearAnimation();
				iv_kaishihuan.startAnimation(backAnimation);
				isDestroyed = true;
				// Unbinding uses the same mConnection passed to bindService in startService.
				unbindService(mConnection);
			}
			if (receiver!=null) {
				// The receiver registered in initData is unregistered here.
				unregisterReceiver(receiver);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Downloads resourceUrl into path under fileName, checking the target first with isInsideDir
	 * as initView does.
	 */
	private void downloadFile(File path,String resourceUrl) {
		HttpUtils http = new HttpUtils();
		File mPath = new File(path, fileName);
		if (!isInsideDir(path, mPath)) {
			dismissLoadingDialog();
			UIUtils.showToastSafe("下载失败，请退出该界面重新下载");
			return;
		}
		// Progress, start and cancel callbacks are ignored; only success and failure reach the
		// user.
		http.download(resourceUrl, mPath.getPath(), false, false, new DownloadCallBack());
	}

	/**
	 * Compares canonical paths, so links and ".." segments are resolved first; any IOException
	 * counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			// The trailing separator stops a sibling with a longer name from matching; for example
			// base "/d/dl/" does not prefix "/d/dlx/a.pdf", while "/d/dl" would.
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * For audio the file argument is ignored and playback comes from url through the service; for
	 * other types the file must be non-null and is handed to an outside app.
	 */
	private void openFile(final File file, String resourceExtension) {
		if (resourceExtension.contains("mp3") || resourceExtension.contains("wma")) {
			try {
				// Binding starts asynchronous playback setup; the loading dialog stays up until
				// the service's broadcast reaches AudioBroadcastReceiver.
				startService();
				// The seek buttons and seek bar are wired only on the audio path, because they act
				// on the service.
				iv_houtui.setOnClickListener(this);
				iv_qianjin.setOnClickListener(this);
				sb_progres.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						try {
							tv_time.setText(DateUtil.formatTime(
									progress, String.valueOf(duration)));
							// Only drags by the user seek the service; progress set by the
							// PROGRESS loop just refreshes the time label, avoiding a seek
							// feedback loop.
							if(fromUser){
								service.seekTo(progress);
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				dismissLoadingDialog();
			}
		}else {
			dismissLoadingDialog();
			openFiles(new File(file.getPath()));
		}
	}
	
	/**
	 * Connection callbacks run on the main thread; they set and clear the service field that the
	 * rest of the screen reads.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceDisconnected(android.content.ComponentName name) {
			try {
				if (service!=null) {
					// Pausing and nulling the field makes the handler skip updates and makes the
					// play button fall back to an outside player.
					service.pasue();
					service = null;
				}
			} catch (RemoteException e2) {
				e2.printStackTrace();
			}
		};
		public void onServiceConnected(android.content.ComponentName name,
				android.os.IBinder ibinder) {
			// Wraps the binder in the AIDL proxy, then asks it to open url; the service reports
			// readiness by broadcast rather than by a return value.
			service = IMusicPlayerService.Stub.asInterface(ibinder);
			try {
				service.openFile(url);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Binds with BIND_AUTO_CREATE and also starts the service, so it keeps running after this
	 * screen unbinds until it is stopped.
	 */
	private void startService() {
		Bundle b = new Bundle();
		Intent intent = new Intent();
		intent.setAction("com.bralarex.vps.upoc.service.IMusicPlayerService");
		intent.putExtras(b);
		// Setting the package makes the action intent explicit to this app, which Android requires
		// for binding to a service.
		intent.setPackage(getPackageName());
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		startService(intent);
	}
	
	/**
	 * Opens the file in whatever app handles its MIME type from FileUtils, in a new task.
	 */
	private void openFiles(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = FileUtils.getMIMEType(file);
		intent.setDataAndType(Uri.fromFile(file), type);
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("打开文件失败，请安装能打开" + type + "类型文件的相关应用");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	private class DownloadCallBack extends RequestCallBack<File> {

		@Override
		public void onStart() {
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		/**
		 * Runs when the download finishes; result is the written file, opened by the same
		 * extension rules as a cached copy.
		 */
		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			dismissLoadingDialog();
			openFile(responseInfo.result, resourceExtension);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			dismissLoadingDialog();
			UIUtils.showToastSafe("下载失败，请退出该界面重新下载");
		}

		@Override
		public void onCancelled() {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_open:
				if (openPath != null) {
					openFile(openPath, resourceExtension);
				}
			break;
			case R.id.ll_res_discuss:
			// Resources whose sourceattr is "class" open CommentsListActivity; all others open
			// CommentsActivity, both with request code 400 so the comment count returns in
			// onActivityResult.
			case R.id.ll_video_discuss: //评论
				Intent intent;
				if ("class".equals(sourceattr)) {
					intent = new Intent(context, CommentsListActivity.class);
				} else {
					intent = new Intent(context, CommentsActivity.class);
				}
				intent.putExtra("sourceid", fileId);
				intent.putExtra("sourcetype", "1");
				intent.putExtra("sourceattr", sourceattr);
				intent.putExtra("index", 0);
				intent.putExtra("position", position);
				intent.putExtra("commentsCount", commentedCount+"");
				intent.putExtra("praisedCount", praisedCount+ "");
				intent.putExtra("classCode", classCode);
				UIUtils.startActivityForResoult(intent, 400);
				break;
			case R.id.ll_res_collect:
			case R.id.ll_video_collect: //收藏
				// The collect state changes only when the server accepts the request in fileStore,
				// not on the click itself.
				if (hasStored == 0) {
					addFileStore();
				} else {
					deleteFileStore();
				}
				break;
			case R.id.ll_res_praise:
			case R.id.ll_video_praise: //点赞
				// For "class" resources the praise button opens the list screen on its second tab
				// (index 1) instead of toggling praise here.
				if ("class".equals(sourceattr)) {
					intent = new Intent(context, CommentsListActivity.class);
					intent.putExtra("sourceid", fileId);
					intent.putExtra("sourcetype", "1");
					intent.putExtra("sourceattr", sourceattr);
					intent.putExtra("index", 1);
					intent.putExtra("commentsCount", commentedCount+"");
					intent.putExtra("praisedCount", praisedCount+ "");
					intent.putExtra("position", position);
					UIUtils.startActivityForResoult(intent, 400);
				} else if (hasPraised == 0) {
					addPraise();
				} else {
					deletePraise();
				}
				break;
			case R.id.iv_play: // 开始暂停
					try {
						// With no bound service, the play button sends openPath to an outside
						// player as audio/wma instead.
						if(service!=null){
							// Pausing clears the spin and swings iv_kaishihuan back; starting
							// spins the background and swings it forward.
							if (service.isPlaying()) {
								service.pasue();
								iv_play.setImageResource(R.drawable.kaishi);
								iv_play_background.clearAnimation();
								iv_kaishihuan.startAnimation(backAnimation);
							} else {
								service.start();
								iv_play.setImageResource(R.drawable.myvideo_pause);
								iv_play_background.startAnimation(rotateAnimation);
								iv_kaishihuan.startAnimation(ksishihuanAnimation);
							}
						}else{
							Intent it = new Intent(Intent.ACTION_VIEW);
							it.setDataAndType(Uri.parse("file://"+openPath), "audio/wma");
							startActivity(it);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					break;
			 case R.id.iv_houtui:
				try {
					if (service!=null) {
						// Steps back by seekSecond and stops at zero; for example position 10000
						// ms goes to 4000, and 4000 ms goes to 0.
						if((service.getCurrentPosition()-seekSecond)>0){
	 						service.seekTo(service.getCurrentPosition()-seekSecond);
	 					}else {
	 						service.seekTo(0);
						}
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			 case R.id.iv_qianjin:
					try {
						if (service!=null) {
							// Steps forward by seekSecond and stops at the end; for example with
							// duration 60000 ms, 50000 goes to 56000, and 58000 goes to 60000.
							if((service.getCurrentPosition()+seekSecond)<service.getDuration()){
								service.seekTo(service.getCurrentPosition()+seekSecond);
		 					}else {
		 						service.seekTo(service.getDuration());
							}
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					break;
		}
	}
	/**
	 * 实体资源取消点赞
	 */
	private void deletePraise() {
	}

	/**
	 * 实体资源取消收藏
	 */
	private void deleteFileStore() {
		// Second argument 0 is the state fileStore stores on success, so hasStored becomes 0 and
		// storedCount drops by one.
		fileStore(Constant.UPOC_DELETEFILESTORE, 0);
	}

		/**
		 * 实体资源添加点赞
		 */
	private void addPraise() {
	}
	/**
	 * 实体资源添加收藏
	 */
	private void addFileStore() {
		// Second argument 1 sets hasStored to 1 and raises storedCount by one once the server
		// replies with status 1.
		fileStore(Constant.UPOC_ADDFILESTORE, 1);
	}

	/**
	 * Adds (stored 1) or removes (stored 0) the teacher's collection of fileId; on success
	 * hasStored becomes stored and storedCount moves by one with it.
	 */
	private void fileStore(String requestUrl, final int stored) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("classCode", classCode);
		params.put("fileId", fileId);
		params.put("schoolId", userBean.getSchoolId());
		params.put("sourceAttr", sourceattr);
		params.put("teacherCode", userBean.getTeacherCode());
		HttpUtil.post(context, null, requestUrl, params, new IDataCallBack() {
			@Override
			public void onServerDataErrorCallBack(int statusCode, String responseString) {
			}
			@Override
			public void onServerDataCallBack(int statusCode, String message, Object obj) {
				// Only status 1 updates the state; any other status shows the server's message and
				// leaves the icons and count as they were.
				if (statusCode == 1) {
					hasStored = stored;
					// For example storedCount 3 becomes 4 when adding and 2 when removing.
					storedCount += stored == 1 ? 1 : -1;
					showStored();
				} else {
					ToastUtil.getInstance().showMyToast(message);
				}
			}
			@Override
			public void onDBDataCallBack(Object obj) {
			}
		});
	}

	/** The collect icons, and the word 收藏 or the count, as hasStored and storedCount stand. */
	private void showStored() {
		if (hasStored != 0) {
			iv_video_collect.setBackgroundResource(R.drawable.shoucsng_music);
			iv_res_collect.setBackgroundResource(R.drawable.collect_select);
		} else {
			iv_video_collect.setBackgroundResource(R.drawable.shoucang_music);
			iv_res_collect.setBackgroundResource(R.drawable.collect);
		}
		tv_video_collect.setText(storedCount == 0 ? "收藏" : storedCount + "");
		tv_res_collect.setText(storedCount == 0 ? "收藏" : storedCount + "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A null result intent, as from a screen closed without setResult, leaves every count
		// unchanged.
		if (intent != null) {
			switch (requestCode) {
				case VIDEOLISTACTIVITY:
					int commentedCounts = intent.getIntExtra("commentedCount", -1);
					int praisedCounts = intent.getIntExtra("praisedCount", -1);
					int storedCounts = intent.getIntExtra("storedCount", -1);
					int hasPraiseds = intent.getIntExtra("hasPraised", -1);
					int hasStoreds = intent.getIntExtra("hasStored", -1);
					int position = intent.getIntExtra("position", -1);
					// The five values are copied only when the child returns a position; each
					// missing extra defaults to -1.
					if (position != -1) {
						commentedCount = commentedCounts;
						praisedCount = praisedCounts;
						storedCount = storedCounts;
						hasPraised = hasPraiseds;
						hasStored = hasStoreds;
						if (hasPraised != 0) {
							iv_video_praise.setBackgroundResource(R.drawable.dianzan_music);
							iv_res_praise.setBackgroundResource(R.drawable.praise_select);
						} else {
							iv_video_praise.setBackgroundResource(R.drawable.dianzan2_music);
							iv_res_praise.setBackgroundResource(R.drawable.praise);
						}
						showStored();
						tv_video_discuss.setText(commentedCount == 0 ? "评论" : commentedCount + "");
						tv_video_praise.setText(praisedCount == 0 ? "赞" : praisedCount + "");
						tv_res_discuss.setText(commentedCount == 0 ? "评论" : commentedCount + "");
						tv_res_praise.setText(praisedCount == 0 ? "赞" : praisedCount + "");
					}
				break;
				case 400:
					// Comment screens started with request code 400 return the new comment count
					// as "size"; a missing extra reads as 0.
					commentedCount = intent.getIntExtra("size", 0);
					tv_video_discuss.setText(commentedCount == 0 ? "评论" : commentedCount + "");
					tv_res_discuss.setText(commentedCount == 0 ? "评论" : commentedCount + "");
					break;
			}
		}
	}

	/**
	 * Called from AudioBroadcastReceiver; completion 0 means playback is ready, and any other
	 * value means the track ended.
	 */
	public void setViewState(int completion) {
		try {
			if (completion == 0) {
				if(service!=null){
					int currentPosition = service.getCurrentPosition();
					// The duration becomes the seek bar maximum so that bar progress and service
					// position share one scale.
					duration = service.getDuration();
					iv_play.setImageResource(R.drawable.myvideo_pause);
					iv_play_background.startAnimation(rotateAnimation);
					iv_kaishihuan.startAnimation(ksishihuanAnimation);
					sb_progres.setMax(duration);
					tv_time.setText(DateUtil.formatTime(
							currentPosition, String.valueOf(duration)));
					// Starts the one-second PROGRESS poll in the Handler.
					handler.sendEmptyMessage(PROGRESS);
				}
			} else {
				duration = service.getDuration();
				iv_play.setImageResource(R.drawable.kaishi);
				iv_play_background.clearAnimation();
				iv_kaishihuan.startAnimation(backAnimation);
				// At the end of the track the label shows the full duration as both the elapsed
				// and the total time.
				tv_time.setText(DateUtil.formatTime(
						duration, String.valueOf(duration)));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends back the same result as the title bar's back button before finishing, and returns
		// true so the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("position", position);
			intent.putExtra("zan", praisedCount);
			intent.putExtra("iszan", hasPraised);
			intent.putExtra("size", commentedCount);
			setResult(Activity.RESULT_OK, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	};

	class AudioBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a completion extra reads as 0 and is treated as ready to play.
			int completion = intent.getIntExtra("completion", 0);
			setViewState(completion);
			// The audio path keeps the loading dialog up until this first broadcast arrives.
			dismissLoadingDialog();
		}
	}
}
