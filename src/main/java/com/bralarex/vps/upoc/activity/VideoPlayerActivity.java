/*
 * Plays one video, picked by id from the launching intent, with custom controls above a one-tab
 * comment pager. onCreate runs initData (intent extras, battery receiver, screen size, audio,
 * gesture detector), getDataFromLocal, initView (binds views, sets up drag-to-change-volume and
 * the pager), setPlayData (hands the id to the video view) and setListener (player callbacks and
 * two accelerometer listeners), in that order because each step uses fields set by the step
 * before. One Handler does the once-a-second progress refresh, the 6-second auto-hide of the
 * controls and the sensor-driven screen rotations. onConfigurationChanged then resizes the video
 * and shows or hides the title and comment bars for the new orientation.
 */
package com.bralarex.vps.upoc.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.zenlenix.net.WebParam;
import com.zenlenix.utils.DensityUtils;
import com.zenlenix.views.CommonTitleBar;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.ui.PagerSlidingTabStrip4;
import com.bralarex.vps.upoc.fragment.CommentsFragment;
import com.bralarex.vps.upoc.fragment.PraiseFragment;
import com.bralarex.vps.upoc.fragment.base.IndicatorViewPager;
import com.bralarex.vps.upoc.utils.RequestDataUtil2;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.bralarex.vps.upoc.utils.Utils;
import com.bralarex.vps.upoc.views.VideoView;
import com.bokecc.sdk.mobile.upload.VideoInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as its own click listener, though the play and full-screen buttons are wired to
 * mOnClickListener instead.
 */
public class VideoPlayerActivity extends BaseActivity implements OnClickListener {

	private int isView;
	// 视频emid
	private String videoId;
	// 更新播放进度的消息
	protected static final int PROGRESS = 0;
	/**
	 * setVideoType handles SCREEN_DEFAULT and SCREEN_FULL the same way.
	 */
	protected static final int SCREEN_DEFAULT = 1;
	protected static final int SCREEN_FULL = 0;
	/**
	 * what code of the message posted 6000 ms after the last interaction; handling it hides the
	 * control panel.
	 */
	protected static final int DELAYED_HIDE_MESSAGE = 444;

	private static final int FINISH = 2;
	private RelativeLayout rl_video;
	private VideoInfo currentData;
	private VideoView videoview;
	private View video_layout_progressbar;
	private TextView video_layout_info;
	private TextView tv_video_duration;
	private ImageButton btn_play_pause;
	private ImageButton btn_full_default;
	private SeekBar seekBar_video;
	private FrameLayout fl_control;
	private Utils utils;
	// 是否显示控制界面
	private boolean isShowControl = false;
	private int screenHeight;
	private int screenWidth;
	// 全屏
	private boolean isFulllScreen = false;
	/**
	 * startY and mVol are captured on ACTION_DOWN; each ACTION_MOVE measures the drag and the
	 * volume change against them.
	 */
	private float startY = 0;
	private int mVol;
	/**
	 * The drag length that maps to the full volume range: the shorter screen side, so the gesture
	 * works the same in either orientation.
	 */
	private int audioTouchRang;
	private AudioManager am;
	private GestureDetector detector;
	private LinearLayout ll_loading;
	private LinearLayout ll_vido_buffering;
	private ScaleAnimation animation;
	private InputMethodManager imm;
	private View view;
	private RelativeLayout rl_comment;
	public PagerSlidingTabStrip4 tabStrip;
	private RelativeLayout rl_comment_rl;
	private int dataPosition;
	// 评论列表View的碎片
	private CommentsFragment cFragment;
	private String fileid;
	private String subscriptionName;
	private EditText et_comment;
	private ImageView iv_send;
	private String videoUrl;
	private String praisedCountInt;
	private String commentsCountInt;
	private String ccVideoId;

	private int hasPraised;
	private int praisedCount;
	private int commentedCount;
	private int storedCount;
	private int viewCount;
	private String videoCount;
	private PraiseFragment pFragment;
	private String sourceattr;
	private String classCode;
	private ImageView iv_video_discuss;
	/**
	 * Runs the delayed view-history task and is cancelled in onDestroy.
	 */
	final Timer timer = new Timer();
	private final int UPDATEVIEWHISTORY = 523;
	private String mVideoId;
	/**
	 * True when OrientationSensorListener2 reads the device tilt as portrait (or upside down),
	 * false when it reads landscape.
	 */
	private boolean sensor_flag = true;
	/**
	 * True while portrait is the requested orientation. The rotation listener posts messages only
	 * while this differs from sensor_flag.
	 */
	private boolean stretch_flag = true; // 伸缩标志位
	private SensorManager sm;
	private SensorManager sm1;
	private Sensor sensor;
	private Sensor sensor1;
	private OrientationSensorListener listener;
	private OrientationSensorListener2 listener1;
	private String videoName;
	private int parentId = 0;
	private boolean flag = true;

	private final int ADDCOMMENT = 202;
	private final int ADDPRAISE = 201;
	private final int DELETEPRAISE = 203;
	private int position;
	private final int DELETEFILESTORE = 304;
	private String videoTitle;
	private int pageindex = 1;
	private final int ADDRESOURCEREADSTATUSLOG = 503;
	public static final String INTENT_INT_INDEX = "intent_int_index";
	public static final int VIDEOLISTACTIVITY = 501;
	private boolean isScreenFull = false;
	private CommonTitleBar commonTitleBar;

	private int hasStored;
	private String cc_image;
	private String className;
	private String keyColor;
	private String keyWord;
	private int mCommentedCount;
	private int mPraisedCount;
	private int mStoredCount;
	private int mTimes;
	private String sourceId;
	private final int GETCOMMENTLIST = 101;
	private final int ADDFILESTORE = 102;
	private final int GETVIDEOURL = 505;
	private Integer viewHistoryId = 0;
	private int showIndex = 0;
	private boolean isPlaying = false;

	UserBean userBean;

	/**
	 * Created during activity construction, so it runs on the main thread and can touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS: {
				// onPrepared sets the seek bar max to the duration in milliseconds, so the current
				// position in ms can be used directly as progress.
				int currentPosition = videoview.getCurrentPosition();
				tv_video_duration.setText(utils.stringForTime(currentPosition)
						+ "/" + utils.stringForTime(duration));
				seekBar_video.setProgress(currentPosition);
				if (isNewUrl) {
					// Scales the buffered percentage to the bar's range, e.g. 30% of a 200000 ms
					// bar gives 60000. When isNewUrl is false the buffered bar is cleared instead.
					int bufferPercentage = videoview.getBufferPercentage();
					int secondaryProgress = bufferPercentage
							* seekBar_video.getMax() / 100;
					seekBar_video.setSecondaryProgress(secondaryProgress);
				} else {
					seekBar_video.setSecondaryProgress(0);
				}
				// Re-posts itself every 1000 ms; onDestroy sets isStoped so the loop ends on its
				// next tick.
				if (!isStoped) {
					handler.sendEmptyMessageDelayed(PROGRESS, 1000);
				}
				break;
			}
			case FINISH:
				// Stops the player before closing the screen.
				videoview.stopPlayback();
				finish();
			case 888: {
				// 根据传感器角度切换横竖屏
				int orientation = msg.arg1;
				if (orientation > 45 && orientation < 135) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					sensor_flag = false;
					stretch_flag = false;
				} else if (orientation > 225 && orientation < 315) {
					System.out.println("切换成横屏");
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					sensor_flag = false;
					stretch_flag = false;
				} else if ((orientation > 315 && orientation < 360)
						|| (orientation > 0 && orientation < 45)) {
					System.out.println("切换成竖屏");
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					sensor_flag = true;
					stretch_flag = true;
				}
				break;
			}
			case DELAYED_HIDE_MESSAGE:
				hideControl();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles the play/pause and full-screen buttons.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_play_pause:
				playAndPause();
				break;
			case R.id.btn_full:
				// Stops auto-rotation so the sensor does not undo the user's choice right away;
				// OrientationSensorListener2 registers it again once the device tilt matches
				// stretch_flag.
				sm.unregisterListener(listener);
				// Toggles between forced landscape and forced portrait, keeping stretch_flag in
				// step with the requested orientation.
				if (stretch_flag) {
					stretch_flag = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					stretch_flag = true;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				toFullShow();
				break;
			default:
				break;
			}
			// Any button press restarts the 6-second hide countdown; removing first keeps a single
			// hide message pending.
			removeHideMessage();
			sendHideMessage();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initView, which reads userBean, videoTitle and videoCount;
		// initView must run before setPlayData and setListener, which use the views it looks up.
		super.onCreate(savedInstanceState);
		initData();
		getDataFromLocal();
		initView();
		setPlayData();
		setListener();
		// 获取音频管理器
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		 
	}
	  
	/**
	 * Only GETVIDEOURL is handled, by closing the loading dialog; every other request code is
	 * ignored.
	 */
	@Override
	protected void onNetSuccess(int requestCode, String result,
			Object transmitObject) {
		switch (requestCode) {
		case GETVIDEOURL:
			dismissLoadingDialog();
		  
			break;

		 
		default:
			break;
		}
	}

	/**
	 * A ccVideoId from the intent takes precedence; videoId is used only without it, and with
	 * neither nothing is loaded.
	 */
	private void setPlayData() {
		if (ccVideoId != null) {
			videoview.setVideoId(ccVideoId);

		} else {
			if (videoId != null) {
				// 调用服务器接口获取视频地址 只有通过videoid才去请求服务器接口
				requsetVideoid(videoId);
			}
		}
	}

	/**
	 * The sign is computed from the params already put, so it must be added last to cover method,
	 * appid and videoId.
	 */
	private void requsetVideoid(String video) {
		WebParam wp = new WebParam("http://upoc.example/upoc/index");
		wp.put("method", "GetVideoDetailInfoByVideoId");
		wp.put("appid", "YOUR_APP_ID");
		wp.put("videoId", video);
		wp.put("sign", RequestDataUtil2.getSign(wp.getParams()));
		
	}

	/**
	 * Both ids come from the launching intent and can be null; setPlayData handles either being
	 * missing.
	 */
	private void getDataFromLocal() {
		videoId = getIntent().getStringExtra("videoId");
		ccVideoId = getIntent().getStringExtra("ccVideoId");
 
	}

	private void initData() {
		// Loaded here because initView reads the user type to decide whether to show the send
		// button.
		userBean = new BeanDao(this, UserBean.class).queryUser();
 
		videoTitle = getIntent().getStringExtra("videoTitle");
		videoCount = getIntent().getStringExtra("videoCount");
		classCode = getIntent().getStringExtra("classCode");
		commentsCountInt = getIntent().getStringExtra("commentsCount");
		praisedCountInt = getIntent().getStringExtra("praisedCount");
		mVideoId = getIntent().getStringExtra("sourceid");
		Log.d("播放视频id：", mVideoId);
		// dataPosition is returned to the caller in the result intent on back; showIndex selects
		// the first pager tab (default 0).
		dataPosition = getIntent().getIntExtra("position", 0);
		showIndex = getIntent().getIntExtra("index", 0);
		
		utils = new Utils();
		isPlaying = false;
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		receiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(receiver, filter);
		// 屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 两个值获取当前屏幕的宽和高
		@SuppressWarnings("deprecation")
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// These sizes feed setVideoType and the volume gesture; onConfigurationChanged re-reads
		// them because width and height swap on rotation.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		am = (AudioManager) getSystemService(AUDIO_SERVICE);

		// 获取当前是的音量
		currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 获取最大的音量
		maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Long press toggles play and pause; a confirmed single tap toggles the control panel.
		// Double tap keeps the default behaviour.
		detector = new GestureDetector(this, new SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				playAndPause();
				super.onLongPress(e);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return super.onDoubleTap(e);
			}

			// 点击屏幕出现或消失 控制面板
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Hiding also cancels the pending auto-hide; showing schedules one 6 s later.
				if (isShowControl) {
					hideControl();
					removeHideMessage();
				} else {
					showControl();
					sendHideMessage();
				}
				return super.onSingleTapConfirmed(e);
			}

		});
	}

	protected void showControl() {
		fl_control.setVisibility(View.VISIBLE);
		isShowControl = true;
	}

	protected void hideControl() {
		fl_control.setVisibility(View.GONE);
		isShowControl = false;
	}

	private void removeHideMessage() {
		handler.removeMessages(DELAYED_HIDE_MESSAGE);
	}

	/**
	 * Posts a hide 6000 ms later without cancelling one already queued; callers that may have one
	 * pending call removeHideMessage first.
	 */
	private void sendHideMessage() {
		// 此处为什么不用removemessage？
		handler.sendEmptyMessageDelayed(DELAYED_HIDE_MESSAGE, 6000);
	}

	// 设置音量
	private void updateVolume(int volume) {

		// When muted the stream is set to 0, but currentVolume still records the requested level.
		if (isMute) {
			am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		} else {
			am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		}
		currentVolume = volume;

	}

	private AudioManager audioManager;
	/**
	 * Both are read from STREAM_MUSIC in initData; maxVolume bounds the drag-to-change-volume
	 * gesture.
	 */
	private int maxVolume, currentVolume;
	private boolean isPause = false;
	private boolean isStoped = false;
	private boolean isMute = false;
	private LinearLayout ll;
	/**
	 * Set true while the player reports buffering; onSeekComplete reads it to decide whether to
	 * hide the buffering overlay.
	 */
	private boolean isBuffering = false;
	/**
	 * 广播接收者 监听电量变化
	 */
	private MyBroadcastReceiver receiver;

	/**
	 * Receives ACTION_BATTERY_CHANGED broadcasts and reads the level extra, defaulting to 0.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra("level", 0);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the progress loop, drops any pending view-history task and unregisters the battery
		// receiver from initData.
		isStoped = true;
		if (timer != null) {
			timer.cancel();
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Selects whether the progress refresh draws the buffered part of the seek bar.
	 */
	private boolean isNewUrl = false;
	/**
	 * Video length in ms, set in onPrepared; used as the seek bar max and to time the view-history
	 * task.
	 */
	private int duration;
	private int times;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Landscape hides the title and comment bar, sets the fullscreen flag and makes the video
		// fill its parent.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			seekBar_video.setMax(duration);
			// Installs the same seek behaviour as setListener: user drags seek in milliseconds and
			// pause the auto-hide while the finger is down.
			seekBar_video.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				// 手指松开
				@Override
				public void onStopTrackingTouch(SeekBar arg0) {
					sendHideMessage();
				}

				// 手指按上
				@Override
				public void onStartTrackingTouch(SeekBar arg0) {
					removeHideMessage();
				}

				@Override
				public void onProgressChanged(SeekBar arg0, int arg1,
						boolean fromUser) {
					if (fromUser) {
						videoview.seekTo(arg1);
					}
				}
			});
			// Restarts the progress refresh so the bar updates against the new max.
			handler.sendEmptyMessage(PROGRESS);

			@SuppressWarnings("deprecation")
			WindowManager wm1 = (WindowManager) getSystemService(WINDOW_SERVICE);
			screenWidth = wm1.getDefaultDisplay().getWidth();
			screenHeight = wm1.getDefaultDisplay().getHeight();
			// Recreated with the same long-press and single-tap behaviour as in initData.
			detector = new GestureDetector(this, new SimpleOnGestureListener() {
				@Override
				public void onLongPress(MotionEvent e) {
					playAndPause();
					super.onLongPress(e);
				}

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					return super.onDoubleTap(e);
				}

				// 点击屏幕出现或消失 控制面板
				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					if (isShowControl) {
						hideControl();
						removeHideMessage();
					} else {
						showControl();
						sendHideMessage();
					}
					return super.onSingleTapConfirmed(e);
				}

			});

			commonTitleBar.setVisibility(View.GONE);
			rl_comment_rl.setVisibility(View.GONE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// Both the video container and the video view are set to fill their parents before
			// setVideoType computes the picture size.
			LayoutParams layoutParams = rl_video.getLayoutParams();
			layoutParams.height = LayoutParams.MATCH_PARENT;
			layoutParams.width = LayoutParams.MATCH_PARENT;

			LayoutParams params = videoview.getLayoutParams();
			params.height = LayoutParams.MATCH_PARENT;
			params.width = LayoutParams.MATCH_PARENT;

			setVideoType(SCREEN_DEFAULT);
			// Swaps the full-screen button's background to the landscape drawable.
			btn_full_default.setBackgroundResource(R.drawable.smail720);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			// Marks the controls as hidden, so the next single tap shows them.
			isShowControl = false;

			commonTitleBar.setVisibility(View.VISIBLE);
			rl_comment_rl.setVisibility(View.VISIBLE);
			// The comment bar shows only when the comments tab (page 0) is selected, overriding
			// the line above.
			if (viewpage_content.getCurrentItem() == 0) {
				rl_comment_rl.setVisibility(View.VISIBLE);
			} else {
				rl_comment_rl.setVisibility(View.GONE);
			}
			btn_full_default.setBackgroundResource(R.drawable.full);
			final WindowManager.LayoutParams attrs = getWindow()
					.getAttributes();
			// Clears the full-screen flag through the window attributes and drops the no-limits
			// layout flag, undoing what toFullShow or landscape set.
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			LayoutParams layoutParams = rl_video.getLayoutParams();
			// In portrait the video area is a fixed 210 dp tall across the full width.
			layoutParams.height = UIUtils.dip2px(210);
			layoutParams.width = LayoutParams.MATCH_PARENT;

			setVideoType(SCREEN_DEFAULT);
		}

	}

	private void setListener() {
		btn_play_pause.setOnClickListener(mOnClickListener);// 设置点击事件
		btn_full_default.setOnClickListener(mOnClickListener);// 设置点击事件
		// 进度条

		seekBar_video.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			// 手指松开
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				sendHideMessage();
			}

			// 手指按上
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				removeHideMessage();
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1,
					boolean fromUser) {
				// Only user drags seek; the handler's own setProgress calls pass fromUser false
				// and do not move playback.
				if (fromUser) {
					videoview.seekTo(arg1);
				}
			}
		});
		videoview.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer arg0) {
				// Starts playback, then seeks to curIndex: 0 on first load, or the position saved
				// in onPause.
				videoview.start();
				videoview.seekTo(curIndex);
				// 把界面加载停止
				ll_loading.setVisibility(View.GONE);
				isPlaying = true;
				isStoped = false;
				btn_play_pause.setBackgroundResource(R.drawable.play);
				// 设置最大的值
				duration = videoview.getDuration();
				seekBar_video.setMax(duration);
				// Must follow reading duration, since the task delay is a quarter of it.
				scheduleViewHistoryUpdate();

				// 视频准备完成后 应该隐藏控制界面
				hideControl();
				// 设置默认大小
				setVideoType(SCREEN_DEFAULT);
				handler.sendEmptyMessage(PROGRESS);

			}
		});

		// Resets the button to its play image when the video ends.
		videoview.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				btn_play_pause.setBackgroundResource(R.drawable.play_btn_bg);
			}
		});
		// Shows the buffering overlay between MEDIA_INFO_BUFFERING_START and
		// MEDIA_INFO_BUFFERING_END; returning true reports every info event as handled.
		videoview.setOnInfoListener(new OnInfoListener() {
			/**
			 * 视频播放卡时的回调
			 */
			@Override
			public boolean onInfo(MediaPlayer arg0, int what, int extra) {
				switch (what) {
				// What对应着几个字段
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					ll_vido_buffering.setVisibility(View.VISIBLE);
					isBuffering = true;

					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					ll_vido_buffering.setVisibility(View.GONE);
					isBuffering = false;
					break;

				default:
					break;
				}
				return true;
			}
		});

		videoview.setOnSeekCompleteListener(new OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				if (isBuffering) {
					ll_vido_buffering.setVisibility(View.GONE);
				}
			}
		});

		// 检测设备的方向
		sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Two listeners share the accelerometer: listener is the one that actually rotates the
		// screen (through the handler), listener1 only tracks the device tilt and re-enables
		// listener when it matches the requested orientation.
		sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		listener = new OrientationSensorListener(handler);
		sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);

		sm1 = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensor1 = sm1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		listener1 = new OrientationSensorListener2();
		sm1.registerListener(listener1, sensor1, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {

		// Both sensor listeners are dropped while paused and registered again in onResume.
		isPause = true;
		sm.unregisterListener(listener);
		sm1.unregisterListener(listener1);
		// Saves the position in ms only when the player can pause, so onPrepared can resume from
		// it.
		if (videoview.canPause()) {
			// 记录当前播放的位置
			curIndex = videoview.getCurrentPosition();
			videoview.pause();
			isPlaying = false;
			btn_play_pause.setBackgroundResource(R.drawable.play_btn_bg);
		}
		super.onPause();
	}

	/**
	 * Playback position in ms saved on pause and restored after prepare.
	 */
	private int curIndex = 0;

	@Override
	protected void onResume() {
		isPause = false;
		// Registers listener again even if the full-screen button had removed it.
		sm.registerListener(listener, sensor,
				SensorManager.SENSOR_DELAY_UI);
		sm1.registerListener(listener1, sensor1,
				SensorManager.SENSOR_DELAY_UI);

		super.onResume();
	}

	/**
	 * Each call flips isFulllScreen; true adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, false
	 * removes them.
	 */
	private void toFullShow() {

		isFulllScreen = !isFulllScreen;
		// 设置状态栏是否显示
		if (isFulllScreen) {
			final WindowManager.LayoutParams attrs = getWindow()
					.getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		} else {
			final WindowManager.LayoutParams attrs = getWindow()
					.getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		}

	}

	@Override
	public void onBackPressed() {
		// In portrait, if the comment fragment has started, the caller receives the list position
		// and the current comment count before finishing. In either landscape, back returns to
		// portrait instead of leaving. For any other requested orientation the press has no
		// effect.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			// 竖屏
			if (cFragment != null) {
				if (cFragment.isStart) {
					Intent intent = new Intent();
					intent.putExtra("position", dataPosition);
					intent.putExtra("size", cFragment.getCommentSize());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			super.onBackPressed();
		} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
			// 横屏
			// 切换为竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Flips the status-bar state so it matches the switch back to portrait.
			toFullShow();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		setContentView(R.layout.media_play);
		video_title = (TextView) findViewById(R.id.video_title);
		video_count = (TextView) findViewById(R.id.video_count);
		video_title.setText(videoTitle);
		// Shows the view count from the intent, e.g. "查看12次" for a count of 12.
		video_count.setText("查看" + videoCount + "次");
		et_comment = (EditText) findViewById(R.id.et_comment_ll);
		iv_send = (ImageView) findViewById(R.id.iv_send_ll);
		rl_comment_rl = (RelativeLayout) findViewById(R.id.rl_comment_rl);

		commonTitleBar = (CommonTitleBar) findViewById(R.id.button_title_bar);
		commonTitleBar.setTitleText(videoTitle);
		commonTitleBar.setLeftButtonVisable();
		// The send button is shown unless the user type is "2".
		if (!userBean.getUserType().equals("2")) {
			commonTitleBar.setRightButtonText("");
			commonTitleBar.setRightButtonVisable();
			commonTitleBar.setRightButtonIcon(R.drawable.upoc_send);
		}
		// 视频发送到集团
		commonTitleBar.setRightButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShareCheck(mVideoId, videoName,0);
			}
		});
		
		commonTitleBar.setLeftButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same result handling as onBackPressed, followed by finish for every path.
				if (cFragment != null) {
					if (cFragment.isStart) {
						Intent intent = new Intent();
						intent.putExtra("position", dataPosition);
						intent.putExtra("size", cFragment.getCommentSize());
						setResult(RESULT_OK, intent);
						finish();
					}
				}
				finish();
			}
		});

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setScorl2back(false);
		videoview = (VideoView) findViewById(R.id.playerSurfaceView);
		video_layout_progressbar = findViewById(R.id.video_layout_progressbar);
		video_layout_info = (TextView) findViewById(R.id.video_layout_info);
		rl_video = (RelativeLayout) findViewById(R.id.rl_video);
		seekBar_video = (SeekBar) findViewById(R.id.seekBar_video);
		tv_video_duration = (TextView) findViewById(R.id.tv_video_duration);
		btn_play_pause = (ImageButton) findViewById(R.id.btn_play_pause);
		btn_full_default = (ImageButton) findViewById(R.id.btn_full);
		fl_control = (FrameLayout) findViewById(R.id.fl_control);

		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		ll_vido_buffering = (LinearLayout) findViewById(R.id.ll_vido_buffering);

		view = findViewById(R.id.view);
		rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
		// 初始化动画对象
		initAnimation();

		// 设置音量大小
		rl_video.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The gesture detector sees every event first so taps and long presses still work;
				// returning true keeps the whole gesture on this view.
				detector.onTouchEvent(event);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startY = event.getRawY();// 手指第一次按下的位置
					mVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
					// 计算实际意义上的滑动宽度
					audioTouchRang = Math.min(screenHeight, screenWidth);
					removeHideMessage();
					break;
				case MotionEvent.ACTION_MOVE:
					float endY = event.getRawY();
					float distanceY = startY - endY;
					float deta = distanceY / audioTouchRang;
					float volume = deta * maxVolume;
					int realVolume = (int) Math.min(
							Math.max(mVol + volume, 0), maxVolume);
					// Skips moves with no vertical travel, so a simple tap does not reset the
					// volume.
					if (deta != 0) {
						updateVolume(realVolume);
					}
					break;
				case MotionEvent.ACTION_UP:
					startY = event.getRawY();
					sendHideMessage();
					break;
				}
				return true;
			}

		});
		tabStrip = (PagerSlidingTabStrip4) findViewById(R.id.tabs);

		viewpage_content = (ViewPager) findViewById(R.id.viewpage_content);
		// Keeps one page on each side of the current one alive.
		viewpage_content.setOffscreenPageLimit(1);

		indicatorViewPager = new IndicatorViewPager(null, viewpage_content);
		indicatorViewPager
				.setAdapter(new FoundFAdapter(getSupportFragmentManager()));

		tabStrip.setViewPager(viewpage_content);

		Utils.setTabStrip(tabStrip,context);
		tabStrip.setShouldExpand(false);
		tabStrip.setTabPaddingLeftRight(80);
		tabStrip.setDividerPadding(30);
		tabStrip.setDividerColorResource(R.color.color_list_view_line);
		// The comment bar is shown only for tab 0, matching the page listener below.
		if (showIndex == 0) {
			rl_comment_rl.setVisibility(View.VISIBLE);
		} else {
			rl_comment_rl.setVisibility(View.GONE);
		}
		// ViewPager clamps the index to the adapter's range, which holds one page.
		viewpage_content.setCurrentItem(showIndex);
		tabStrip.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					rl_comment_rl.setVisibility(View.VISIBLE);
				} else {
					rl_comment_rl.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Opens VideoSendActivity with the resource id and name, isSpoc false and classType "1".
	 */
	public void showActionSheet(String strResid,String strVideoName) {
		Intent intent = new Intent(context, VideoSendActivity.class);
		intent.putExtra("isSpoc", false);
		intent.putExtra("videoName", strVideoName);
		intent.putExtra("classType", "1");
		intent.putExtra("resid",strResid );
		context.startActivity(intent);
	}

	/**
	 * Delegates to showActionSheet with the id and name.
	 */
	public void showShareCheck(final String strResid,final String strVideoName,int intAuth) {
		showActionSheet(strResid,strVideoName);
	}

	/**
	 * In landscape the video is fitted inside the screen keeping its aspect ratio: 640x480 on
	 * 1920x1080 gives 640*1080 < 1920*480, so width = 1080*640/480 = 1440, i.e. 1440x1080. Unknown
	 * (zero) video sizes leave the full screen size. In portrait the width is 208 dp in pixels
	 * times the aspect ratio, e.g. 624 px at 3x density for 1280x720 gives 1109, and the size is
	 * left unchanged when the video height is 0.
	 */
	protected void setVideoType(int screenDefault) {
		int width = screenWidth;
		int height = screenHeight;
		switch (screenDefault) {
		case SCREEN_FULL:
		case SCREEN_DEFAULT:
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				int mVideoWidth = videoview.getVideoWidth();
				int mVideoHeight = videoview.getVideoHeight();
				if (mVideoWidth > 0 && mVideoHeight > 0) {
					// 可根据视频的属性调整画面显示比例
					if (mVideoWidth * height > width * mVideoHeight) {
						height = width * mVideoHeight / mVideoWidth;
					} else if (mVideoWidth * height < width * mVideoHeight) {
						width = height * mVideoWidth / mVideoHeight;
					}
				}
				videoview.setVideoSize(width, height);
				isScreenFull = false;

			} else {
				int videoHeight = videoview.getVideoHeight();
				int videoWidth = videoview.getVideoWidth();

				int ht = DensityUtils.dp2px(this, 208);
				if (videoHeight != 0) {
					width = ht * videoWidth / videoHeight;

					videoview.setVideoSize(width, height);
				}
				isScreenFull = false;

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 播放和暂停
	 */
	private void playAndPause() {
		// Decides from the isPlaying flag rather than asking the player, so the flag has to be
		// kept in step wherever playback starts or pauses.
		if (isPlaying) {
			isPlaying = false;
			videoview.pause();
			btn_play_pause.setBackgroundResource(R.drawable.play_btn_bg);
		} else {
			isPlaying = true;
			videoview.start();
			btn_play_pause.setBackgroundResource(R.drawable.play);
		}
	}

	// 单机手机空白处 键盘隐藏
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Tests only the vertical position: a touch between 10 dp above the focused EditText and
		// 10 dp below it keeps the keyboard. Example: top 500 px, height 100 px, 10 dp = 30 px
		// gives the band 470 to 630.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int top = leftTop[1];
			// 对于linearLayout中包括imageView空间开始的高度要减去10，linearLayout空间结束的高度要加上10
			top = top - UIUtils.dip2px(10);

			int bottom = top + v.getHeight() + UIUtils.dip2px(10);
			if (event.getY() > top && event.getY() < bottom) {
				// 点击事件在文本框内，不需要关闭软件盘
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	// 获取点击事件
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN the keyboard may be hidden before normal dispatch; other actions go to
		// the window first and fall back to onTouchEvent when nothing consumes them.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		
		case R.id.ll_loading:
			
			break;
		case R.id.rl_comment_rl:
			
			break;
		case R.id.iv_send_ll:
		  
			break;
		case R.id.view:
		 
			break;
		}
	}

	/**
	 * 初始化动画对象
	 */
	private void initAnimation() {
		// 初始化动画对象
		animation = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setFillAfter(false);
		animation.setDuration(300);
		animation.setRepeatCount(0);
	}

	/**
	 * 控制音量
	 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys change the music stream by one step and show the system volume UI; the event
		// is consumed so the default handling is skipped.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void share() {
		if (videoUrl != null) {
			showLoadingDialog();
			WebParam wp = new WebParam(videoUrl);

		}
	}

	/**
	 * Fires a quarter of the way into the video, e.g. after 60000 ms for a 240000 ms video. The
	 * message is posted only when sourceattr equals "class"; calling equals on the literal also
	 * covers a null sourceattr. Timer.schedule throws IllegalArgumentException on a negative
	 * delay.
	 */
	public void scheduleViewHistoryUpdate() {
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				if ("class".equals(sourceattr)) {
					handler.sendEmptyMessage(UPDATEVIEWHISTORY);
				}
			}
		};
		timer.schedule(tt, duration / 4);

	}

	private IndicatorViewPager indicatorViewPager;
	private ViewPager viewpage_content;
	private TextView video_title;
	private TextView video_count;

	/**
	 * These expose the comment input and the send button to code outside the activity.
	 */
	public EditText getEt_comment() {
		return et_comment;
	}

	public ImageView getIv_send() {
		return iv_send;
	}

	// 配置ViewPager
	private class FoundFAdapter extends
			IndicatorViewPager.IndicatorFragmentPagerAdapter {

		/**
		 * One tab, titled with the comment count from the intent, so getCount returns 1.
		 */
		private final String[] TITLES = { "评论 " + commentsCountInt };

		public FoundFAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			return convertView;
		}

		/**
		 * Each call for page 0 creates a new CommentsFragment and stores it in cFragment, which
		 * back handling reads. The bundle carries the page index, a closeInput flag and the class
		 * code.
		 */
		@Override
		public Fragment getFragmentForPage(int position) {
			Bundle dataBundle = new Bundle();
			dataBundle.putInt(INTENT_INT_INDEX, position);

			dataBundle.putBoolean("closeInput", true);
			dataBundle.putString("classCode", classCode);

			if (position == 0) {
				Utils.CustomEvent(context, "TheCommandListOfClassVideoes");
				cFragment = new CommentsFragment();

				cFragment.setArguments(dataBundle);

				return cFragment;
			}

			return cFragment;

		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild its pages whenever the adapter data changes.
			return PagerAdapter.POSITION_NONE;
		}
	}

	/**
	 * 加速度传感器的监听，根据手机旋转的角度（0~360）更新sensor_flag
	 */
	public class OrientationSensorListener2 implements SensorEventListener {
		/**
		 * Turns accelerometer readings into a device angle. Axis values are negated, and the angle
		 * is kept only when the in-plane gravity is at least half the Z component (4·(X²+Y²) ≥
		 * Z²), so a phone lying flat stays -1 and leaves sensor_flag unchanged. Example: values
		 * (1, 9.8, 0) give atan2(9.8, -1) ≈ 96°, 90 - 96 = -6, normalised to 354, which reads as
		 * portrait.
		 */
		private static final int _DATA_X = 0;
		private static final int _DATA_Y = 1;
		private static final int _DATA_Z = 2;

		public static final int ORIENTATION_UNKNOWN = -1;

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		// event是SensorEvent对象，通过events可以的到当前的系统时间、传感器类型、传感器的精度、产生变化后各个坐标轴的值。
		public void onSensorChanged(SensorEvent event) {

			float[] values = event.values;
			int orientation = ORIENTATION_UNKNOWN;
			float X = -values[_DATA_X];
			float Y = -values[_DATA_Y];
			float Z = -values[_DATA_Z];
			float magnitude = X * X + Y * Y;
			// Don't trust the angle if the magnitude is small compared to the z
			// value
			if (magnitude * 4 >= Z * Z) {
				float OneEightyOverPi = 57.29577957855f;
				float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
				orientation = 90 - Math.round(angle);
				// normalize to 0 - 359 range
				while (orientation >= 360) {
					orientation -= 360;
				}
				while (orientation < 0) {
					orientation += 360;
				}
			}
			if (orientation > 45 && orientation < 135) {
				sensor_flag = false;
			} else if (orientation > 135 && orientation < 225) {
				sensor_flag = true;
			} else if (orientation > 225 && orientation < 315) {
				sensor_flag = false;
			} else if ((orientation > 315 && orientation < 360)
					|| (orientation > 0 && orientation < 45)) {
				sensor_flag = true;
			}
			// When the tilt matches the requested orientation, listener is registered again, which
			// undoes the unregistering done by the full-screen button.
			if (stretch_flag == sensor_flag) {
				System.out.println("激活");
				sm.registerListener(listener, sensor,
						SensorManager.SENSOR_DELAY_UI);
			}

		}
	}

	/**
	 * Uses the same angle maths as OrientationSensorListener2 but only while sensor_flag and
	 * stretch_flag differ. It posts message 888 with the angle in arg1 to the activity's handler,
	 * which applies the rotation.
	 */
	public class OrientationSensorListener implements SensorEventListener {
		private static final int _DATA_X = 0;
		private static final int _DATA_Y = 1;
		private static final int _DATA_Z = 2;

		public static final int ORIENTATION_UNKNOWN = -1;
		private Handler rotateHandler;

		public OrientationSensorListener(Handler handler) {
			rotateHandler = handler;
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		// event是SensorEvent对象，通过events可以的到当前的系统时间、传感器类型、传感器的精度、产生变化后各个坐标轴的值。
		public void onSensorChanged(SensorEvent event) {
			// The flags differ only while the device tilt disagrees with the requested
			// orientation, so no messages are posted while they agree.
			if (sensor_flag != stretch_flag) {
				float[] values = event.values;
				int orientation = ORIENTATION_UNKNOWN;
				float X = -values[_DATA_X];
				float Y = -values[_DATA_Y];
				float Z = -values[_DATA_Z];
				float magnitude = X * X + Y * Y;
				// Don't trust the angle if the magnitude is small compared to
				// the z value
				if (magnitude * 4 >= Z * Z) {
					float OneEightyOverPi = 57.29577957855f;
					float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
					orientation = 90 - Math.round(angle);
					// normalize to 0 - 359 range
					while (orientation >= 360) {
						orientation -= 360;
					}
					while (orientation < 0) {
						orientation += 360;
					}
				}
				if (rotateHandler != null) {
					rotateHandler.obtainMessage(888, orientation, 0)
							.sendToTarget();
				}
			}
		}
	}

}
