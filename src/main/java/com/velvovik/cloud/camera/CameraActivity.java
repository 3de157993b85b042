/*
 * Runs a full-screen still camera that previews, focuses, zooms and captures JPEGs into the media
 * store, then returns the saved image Uris to the caller as an upload list when the activity
 * finishes. Lifecycle and surface callbacks share one preview path: startPreview opens the chosen
 * camera through CameraHolder, applies parameters from CameraConfig and starts preview, and
 * onPause stops and releases it. Focus and capture form a small state machine over mFocusState and
 * mStatus. A shutter press or tap starts autofocus, and a snap either fires at once or waits for
 * the autofocus callback. The JPEG callback stores the image and schedules the preview restart.
 * Deferred work runs as messages on MainHandler on the main thread: first-time setup, focus
 * cancel, the screen-on timeout and delayed parameter updates.
 */
package com.velvovik.cloud.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Location;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.library.util.DebugFlag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CameraActivity extends Activity
		implements SurfaceHolder.Callback,
		ShutterButton.OnShutterButtonListener,
		Camera.PreviewCallback,
		View.OnClickListener {
	private final static String LOG_TAG = "CameraActivity";
	//照完照片图片的Uri保存路径
	private ArrayList<Uri> mUriList;

	/**
	 * Shutter latency in ms, from onSnap recording mCaptureStartTime to the shutter callback.
	 */
	public long mShutterLag;

	/**
	 * Measured in the JPEG callback, from the shutter to the postview callback, or to the raw
	 * callback when no postview arrived.
	 */
	public long mShutterToPictureDisplayedTime;

	/**
	 * Time from the displayed picture to the JPEG callback; the preview restart delay is derived
	 * from it.
	 */
	public long mPictureDisplayedToJpegCallbackTime;

	/**
	 * Time spent finishing the JPEG callback, measured either at its end or when the delayed
	 * RESTART_PREVIEW message runs.
	 */
	public long mJpegCallbackFinishTime;

	private int mPreviewWidth;

	private int mPreviewHeight;

	/**
	 * Cached copy of the camera parameters. setCameraParameters refreshes it from the device, and
	 * other code (zoom, focus areas, rotation) edits it in place before calling setParameters.
	 */
	private Camera.Parameters mParameters;

	/**
	 * Set in onPause and cleared in onResume; preview start, shutter handling, snapping and the
	 * JPEG callback all bail out while it is set.
	 */
	private boolean isPausing;

	private ContentResolver mContentResolver;

	/**
	 * Written by the background preview thread in setUpView and read after join(). onResume also
	 * checks it so it does not retry a start that already failed.
	 */
	private boolean mStartPreviewFail = false;

	private long mCaptureStartTime;

	private long mRawPictureCallbackTime;

	private long mShutterCallbackTime;

	private long mPostViewPictureCallbackTime;

	private long mJpegPictureCallbackTime;

	/**
	 * True when launched with MediaStore.ACTION_IMAGE_CAPTURE. In that mode captured bytes are
	 * only kept in memory, and thumbnail and orientation-indicator updates are skipped.
	 */
	private boolean mIsImageCaptureIntent;

	private boolean isFirstInitialized;

	/**
	 * Keep-screen-on timeout in ms (60 s), restarted on every user interaction.
	 */
	private static final int SCREEN_DELAY = 60 * 1000;

	/**
	 * Handler message codes follow. Values are shared with other constant groups (FIRST_TIME_INIT
	 * equals SNAPSHOT_IN_PROGRESS), so a code only has meaning in its own group.
	 */
	private static final int RESTART_PREVIEW = 3;

	private static final int CLEAR_SCREEN_DELAY = 4;
	/**
	 * Values for mStatus. The status is SNAPSHOT_IN_PROGRESS from onSnap until startPreview resets
	 * it to IDLE.
	 */
	private static final int IDLE = 1;

	private static final int SNAPSHOT_IN_PROGRESS = 2;
	/**
	 * Values for mZoomState, which the scale gestures and ZoomListener set.
	 */
	private static final int ZOOM_STOPPED = 0;
	private static final int ZOOM_START = 1;
	private static final int FIRST_TIME_INIT = 2;
	private static final int SET_CAMERA_PARAMETERS_WHEN_IDLE = 5;

	/**
	 * Values for mFocusState. CANCEL_FOCUSED is never stored there; it is only used as a handler
	 * message code.
	 */
	private static final int FOCUS_NOT_STARTED = 0;
	private static final int FOCUSING = 1;
	private static final int FOCUSING_SNAP_ON_FINISH = 2;
	private static final int FOCUS_SUCCESS = 3;
	private static final int FOCUS_FAIL = 4;
	private static final int CANCEL_FOCUSED = 6;

	/**
	 * Bit flags for setCameraParameters. UPDATE_PARAM_ALL is -1, so every bit is set and every
	 * optional step runs.
	 */
	private static final int UPDATE_PARAM_INITIALIZE = 1;
	private static final int UPDATE_PARAM_ZOOM = 2;
	private static final int UPDATE_PARAM_ALL = -1;

	/**
	 * Window brightness forced while the system brightness mode is automatic.
	 */
	private static final float DEFAULT_CAMERA_BRIGHTNESS = 0.7f;
	private static final int FOCUS_BEEP_VOLUME = 100;

	private TextView mZoomIndex;

	private OrientationEventListener mOrientationListener;

	private Camera mCamera;
	private boolean isPreview = false;
	private SurfaceView mSurfaceView;
	public static boolean mMediaServerDied = false;

	private int mZoomState = 0;
	private List<Integer> mZoomRatios;
	private final ZoomListener mZoomListener = new ZoomListener();
	/**
	 * Held as Object and created only when ApiHelper.HAS_AUTO_FOCUS_MOVE_CALLBACK is true.
	 * updateAutoFocusMoveCallback casts it back when it registers it.
	 */
	private final Object mAutoFocusMoveCallback =
			ApiHelper.HAS_AUTO_FOCUS_MOVE_CALLBACK
					? new AutoFocusMoveCallback()
					: null;
	private int mTargetZoomValue;
	private boolean isMeteringAreaSupport;

	private GestureDetector mGestureDetector;

	private ScaleGestureDetector mScaleGestureDetector;

	private ImageView mLastPictureButton;

	private Uri imageUri;

	private ShutterButton takePicBtn;
	private ImageView mCameraSwitchBtn;

	/**
	 * Capture status; with mFocusState it decides isCameraIdle and canTakePicture.
	 */
	private int mStatus = IDLE;

	private ImageCapture mImageCapture = null;
	/**
	 * Top-left of the focus rectangle in preview pixels. initFocusLoaction centres it and
	 * setfocusArea moves it to a tap.
	 */
	private int mFocusAreaX;
	private int mFocusAreaY;

	private FocusRectangle mFocusRectangle;
	/**
	 * Current focus phase. AutoFocusCallback, cancelAutoFocus, doSnap and ShutterCallback all
	 * change it, and updateFocusIndicator draws from it.
	 */
	private int mFocusState = FOCUS_NOT_STARTED;
	private long mFocusStartTime;
	private long mFocusCallbackTime;
	public long mAutoFocusTime;
	private ToneGenerator mFocusToneGenerator;
	private List<String> mSupportSizeString;
	private boolean isContinueFocusSupport;
	private List<String> mSupportWhiteBalance;
	private boolean isFlashSupport;
	private ImageView mFlashModeImgBtn;
	private FlashModeChangeDailog mFlashModeChangeDailog;
	private int mOrgId;
	private int mMountId;
	private String mUploadPath = "";
	private ThumbnailController mThumbController;
	/**
	 * Last seen preview surface size. initFocusLoaction updates it, and setfocusArea uses it to
	 * map taps; while it is 0 taps do not set areas.
	 */
	private int mFrameWidth;
	private int mFrameHeight;
	/**
	 * Zoom index from 0 to mZoomMax. Pinch gestures change it and updateCameraParametersZoom
	 * applies it.
	 */
	private int mZoomValue;
	private int mZoomMax;
	/**
	 * Pending UPDATE_PARAM_* bits that accumulate while the camera is busy, until
	 * setCameraParametersWhenIdle can apply them.
	 */
	private int mUpdateSet;
	private AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback();
	private boolean isFocusAreaSupport;
	/**
	 * Rounded device orientation in degrees. It rotates the control icons and is written as the
	 * JPEG rotation in capture.
	 */
	private int mLastOrientation = 0;
	private final ShutterCallback mShutterCallback = new ShutterCallback();
	private final RawPictureCallback mRawPictureCallback = new RawPictureCallback();
	private final PostViewPictureCallback mPostViewPictureCallback = new PostViewPictureCallback();
	private String mFocusMode;
	private final ErrorCallback mErrorCallback = new ErrorCallback();
	private SurfaceHolder mSurfaceHolder;
	private final Handler mHandler = new MainHandler();
	private List<Camera.Size> mSupportPictureSize;
	private ImageView mTouchTakePicBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reads the upload destination from the launching intent; finish() sends mount id and path
		// back with the captured Uris.
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		mUploadPath = intent.getStringExtra("upload_fullpath");
		mMountId = intent.getIntExtra("mount_id", 0);
		mOrgId = intent.getIntExtra("org_id", 0);
		setUpView();

		// The result defaults to cancelled; finish() replaces it with RESULT_OK only when at least
		// one image Uri was collected.
		setResult(Activity.RESULT_CANCELED);
	}

	private void setUpView() {
		setContentView(R.layout.velvovik_camera);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		mSurfaceView = (SurfaceView) findViewById(R.id.camera_preview);
		// Opens the camera and starts preview on a worker thread while the views below are
		// inflated. The join at the end waits for it before showCameraErrorAndFinish can run.
		Thread startPreviewThread = new Thread(new Runnable() {
			public void run() {
				try {
					mStartPreviewFail = false;
					startPreview();
				} catch (CameraHardwareException e) {
					// On engineering builds a hardware failure is rethrown so it crashes loudly.
					// Otherwise it is only recorded in mStartPreviewFail.
					if ("eng".equals(Build.TYPE)) {
						throw new RuntimeException(e);
					}
					mStartPreviewFail = true;
				}
			}
		});
		startPreviewThread.start();
		mSurfaceHolder = mSurfaceView.getHolder();
		// Push-buffer surfaces are required by the camera preview on older platform versions; the
		// setting is ignored on newer ones.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceHolder.addCallback(this);
		mIsImageCaptureIntent = isImageCaptureIntent();

		LayoutInflater inflater = getLayoutInflater();
		// camera_control_right is inflated into the root view and camera_control_left into the
		// preview frame, and the listeners are attached to both.
		ViewGroup rootView = (ViewGroup) findViewById(R.id.camera);
		View control = inflater.inflate(R.layout.camera_control_right, rootView);
		control.findViewById(R.id.param_set_btn).setOnClickListener(this);
		mZoomIndex = (TextView) findViewById(R.id.zoom_index);
		mLastPictureButton = (RotateImageView) findViewById(R.id.img_view);
		mFocusRectangle = (FocusRectangle) findViewById(R.id.focus_rectangle);
		takePicBtn = (ShutterButton) findViewById(R.id.take_pic_imgbtn);
		takePicBtn.setOnShutterButtonListener(this);
		mLastPictureButton.setOnClickListener(this);

		ViewGroup preview = (ViewGroup) findViewById(R.id.frame);
		View controlBar = inflater.inflate(R.layout.camera_control_left, preview);
		mTouchTakePicBtn = (RotateImageView) controlBar.findViewById(R.id.camera_touch_btn);
		mCameraSwitchBtn = (RotateImageView) controlBar.findViewById(R.id.camera_switch_btn);
		mFlashModeImgBtn = (RotateImageView) controlBar.findViewById(R.id.camera_flash_mode_btn);
		mFlashModeImgBtn.setOnClickListener(this);
		mTouchTakePicBtn.setOnClickListener(this);
		mCameraSwitchBtn.setOnClickListener(this);

		// The flash dialog is built up front. On dismissal the field is cleared, and onClick then
		// builds a fresh dialog.
		mFlashModeChangeDailog = new FlashModeChangeDailog(this);
		mFlashModeChangeDailog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				mFlashModeChangeDailog = null;
			}
		});

		try {
			// Blocks until the preview thread ends. An interrupt skips the failure check, and
			// onResume then sees mStartPreviewFail.
			startPreviewThread.join();
			if (mStartPreviewFail) {
				showCameraErrorAndFinish();
			}
		} catch (InterruptedException ex) {
		}
	}

	// Flash modes stored in CameraConfig: 0 = auto, 1 = on, 2 = off
	private void initPreferenceSetting(){
		// Picks the flash icon from the stored mode. Any value other than 0, 1 or 2 leaves the
		// icon as the layout set it.
		if (CameraConfig.getFlashMode(this) == 1) {
			mFlashModeImgBtn.setImageResource(R.drawable.ic_camera_flash_on);
		} else if (CameraConfig.getFlashMode(this) == 0) {
			mFlashModeImgBtn.setImageResource(R.drawable.ic_camera_flash_auto);
		} else if (CameraConfig.getFlashMode(this) == 2) {
			mFlashModeImgBtn.setImageResource(R.drawable.ic_camera_flash_off);
		}

		// The touch-to-shoot icon reflects the stored preference that onSingleTapConfirmed checks.
		mTouchTakePicBtn.setImageResource(CameraConfig.getTouchScreenTake(this) ?
				R.drawable.ic_camera_touch_btn_enable : R.drawable.ic_camera_touch_btn_unable);
	}

	private void addIdleHandler() {
		MessageQueue queue = Looper.myQueue();
		// An IdleHandler that returns false is removed after one run, so the folder check runs
		// once, the first time the main queue goes idle after initialization.
		queue.addIdleHandler(new MessageQueue.IdleHandler() {
			public boolean queueIdle() {
				ImageManager.ensureOSXCompatibleFolder();

				return false;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware camera key starts focus and snaps in one step. The snap waits for the focus
		// result because doSnap sees FOCUSING.
		if (event.getKeyCode() == KeyEvent.KEYCODE_CAMERA) {
			doFocus(true);
			doSnap();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void startPreview() throws CameraHardwareException {
		// Nothing happens while pausing or finishing, so a late surface or handler callback cannot
		// reopen a camera that onPause released.
		if (isPausing || CameraActivity.this.isFinishing()) {
			return;
		}
		ensureCameraDevice();
		// Preview is stopped before display and parameters change, so a restart also works while
		// preview is running.
		if (isPreview) {
			stopPreview();
		}
		setPreviewDisplay(mSurfaceHolder);
		setCameraParameters(UPDATE_PARAM_ALL);
		// Some devices report no focus mode. It defaults to auto so that the equals calls in
		// doFocus and doSnap always have a value.
		mFocusMode = mParameters.getFocusMode();
		if (mFocusMode == null) {
			mFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
		}

		if (isContinueFocusSupport && ApiHelper.HAS_AUTO_FOCUS_MOVE_CALLBACK) {
			Log.i(LOG_TAG, "isContinueFocusSupport");
			updateAutoFocusMoveCallback();
		}

		mCamera.setErrorCallback(mErrorCallback);

		try {
			Log.i(LOG_TAG, "startPreview");
			// Any failure here closes the camera before rethrowing, so the next startPreview opens
			// it again from scratch.
			mCamera.startPreview();
		} catch (Throwable ex) {
			closeCamera();
			throw new RuntimeException("startPreview failed", ex);
		}
		// A successful start also ends any snapshot, so mStatus returning to IDLE lets onSnap and
		// autoFocus run again.
		isPreview = true;
		mZoomState = ZOOM_STOPPED;
		mStatus = IDLE;
	}

	private void stopPreview() {
		if (mCamera != null && isPreview) {
			mCamera.stopPreview();
			Log.i(LOG_TAG, "stopPreview");
			isPreview = false;
		}
	}

	/**
	 * Releases through the shared CameraHolder and drops the reference. ensureCameraDevice will
	 * then reopen, and initSecondTime re-attaches the zoom listener.
	 */
	private void closeCamera() {
		if (mCamera != null) {
			CameraHolder.instance().release();
			mCamera.setZoomChangeListener(null);
			mCamera = null;
			isPreview = false;
		}
	}

	private void ensureCameraDevice() throws CameraHardwareException {
		if (mCamera == null) {
			// Opens whichever facing CameraConfig currently stores; switchCamera changes that
			// value before reopening.
			mCamera = CameraHolder.instance().open(CameraConfig.getWhichCamera(this));
		}
	}

	private void setPreviewDisplay(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);

		} catch (Throwable ex) {
			closeCamera();
			throw new RuntimeException("setPreviewDisplay failed", ex);
		}
	}

	private boolean isImageCaptureIntent() {
		String action = getIntent().getAction();
		return (MediaStore.ACTION_IMAGE_CAPTURE.equals(action));
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width,
							   int height) {
		// Without a surface nothing is attached. The holder is still not stored, so a later
		// onResume will not run initialization.
		if (surfaceholder.getSurface() == null) {
			Log.d(LOG_TAG, "holder.getSurface() == null");
			return;
		}
		mSurfaceHolder = surfaceholder;
		if (mCamera == null || isPausing || CameraActivity.this.isFinishing()) {
			return;
		}
		// While preview is already running and the surface is new, only the display is
		// re-attached. Any other case goes through the full restart.
		if (isPreview && surfaceholder.isCreating()) {
			setPreviewDisplay(surfaceholder);
		} else {
			restartPreview();
		}

		// The first call queues initFirstTime through the handler so it runs after this callback
		// returns; later calls run initSecondTime directly.
		if (!isFirstInitialized) {
			mHandler.sendEmptyMessage(FIRST_TIME_INIT);
		} else {
			initSecondTime();
		}
	}

	public void surfaceCreated(SurfaceHolder surfaceholder) {

	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		// The preview must stop before the surface goes away. The null holder makes onResume skip
		// initialization until the surface returns.
		stopPreview();

		mSurfaceHolder = null;
	}

	@Override
	protected void onPause() {
		// Set first so any callbacks raised during teardown see the pausing state and return
		// early.
		isPausing = true;
		stopPreview();
		closeCamera();
		resetScreenOn();
		// The orientation listener and thumbnail controller exist only after initFirstTime, hence
		// the guard.
		if (isFirstInitialized) {
			mOrientationListener.disable();
			if (!mIsImageCaptureIntent) {
				mThumbController.storeData(ImageManager.getLastImageThumbPath());
			}
		}
		// The tone generator holds a native audio resource, so it is released here; initFirstTime
		// creates a new one.
		if (mFocusToneGenerator != null) {
			mFocusToneGenerator.release();
			mFocusToneGenerator = null;
		}
		// The capture helper is dropped and onResume builds a new one. A JPEG arriving after this
		// point is ignored because of the isPausing check in the callback.
		mImageCapture.clearLastData();
		mImageCapture = null;
		mHandler.removeMessages(RESTART_PREVIEW);
		// Message 2 is FIRST_TIME_INIT, so an initialization queued before the pause does not run
		// against the released camera.
		mHandler.removeMessages(2);

		super.onPause();
		GKApplication.getInstance().activityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPausing = false;

		// Clears the timing and zoom state from the previous session; the camera reopens at zoom
		// 0.
		mJpegPictureCallbackTime = 0;
		mZoomValue = 0;

		mImageCapture = new ImageCapture();

		// Retries the preview only when it is not running and the first attempt did not fail. A
		// hardware error ends the activity.
		if (!isPreview && !mStartPreviewFail) {
			try {
				startPreview();
			} catch (CameraHardwareException e) {
				showCameraErrorAndFinish();
				return;
			}
		}

		// With a surface present, initialization happens now; otherwise surfaceChanged does it
		// when the surface arrives.
		if (mSurfaceHolder != null) {
			if (!isFirstInitialized) {
				mHandler.sendEmptyMessage(FIRST_TIME_INIT);
			} else {
				initSecondTime();
			}
		}

		GKApplication.getInstance().activityResumed();
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		keepScreenOnAwhile();
	}

	private void resetScreenOn() {
		// Removes the pending timeout as well as the flag, so a later CLEAR_SCREEN_DELAY cannot
		// fire.
		mHandler.removeMessages(CLEAR_SCREEN_DELAY);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Each call pushes the timeout back: the flag stays set until 60 s pass with no user
	 * interaction.
	 */
	private void keepScreenOnAwhile() {
		mHandler.removeMessages(CLEAR_SCREEN_DELAY);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mHandler.sendEmptyMessageDelayed(CLEAR_SCREEN_DELAY, SCREEN_DELAY);
	}

	public void onPreviewFrame(byte[] frame, Camera cam) {

	}

	private void viewLastImage() {
		// Does nothing until a picture exists, either loaded from the thumbnail store or saved by
		// ImageCapture.
		if (imageUri != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setDataAndType(imageUri, "image/*");
			try {
				startActivity(Intent.createChooser(intent, getText(R.string.title_open_image)));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.no_way_to_open_image, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initFirstTime() {
		// Guarded so a FIRST_TIME_INIT message queued twice initializes once. switchCamera clears
		// the flag to force a rerun for the new camera.
		if (!isFirstInitialized) {
			mContentResolver = getContentResolver();
			mThumbController = new ThumbnailController(getResources(), mLastPictureButton, mContentResolver);
			mThumbController.loadData(ImageManager.getLastImageThumbPath());
			imageUri = mThumbController.getUri();

			// A listener left from an earlier run (after switchCamera) is disabled before it is
			// replaced.
			if (mOrientationListener != null) {
				mOrientationListener.disable();
			}
			mOrientationListener = new OrientationEventListener(this) {
				@Override
				public void onOrientationChanged(int orientation) {
					if (orientation != ORIENTATION_UNKNOWN) {
						// The raw reading is shifted by 90 degrees before rounding. The indicator
						// changes only when the rounded value differs from mLastOrientation.
						orientation += 90;
					}
					orientation = ImageManager.roundOrientation(orientation);
					if (orientation != mLastOrientation) {
						mLastOrientation = orientation;
						if (!mIsImageCaptureIntent) {
							setOrientationIndicator(mLastOrientation);
						}
					}
				}
			};
			mOrientationListener.enable();
			// The order here matters. initializeZoom reads mParameters and mCamera, and
			// initFlashView reads isFlashSupport; setCameraParameters in startPreview fills all of
			// these.
			updateFocusIndicator();
			initializeScreenBrightness();
			initializeFocusTone();
			initializeZoom();
			initFlashView();
			initPreferenceSetting();
			isFirstInitialized = true;
			addIdleHandler();
		}
	}

	private void initSecondTime() {
		// The orientation listener was disabled in onPause, and closeCamera cleared the zoom
		// listener, so both are restored here.
		mOrientationListener.enable();
		mCamera.setZoomChangeListener(mZoomListener);
		if (!mIsImageCaptureIntent) {
			updateThumbnailButton();
		}
	}

	private void initializeFocusTone() {
		try {
			// ToneGenerator construction can throw when audio is unavailable; a null generator
			// just means no focus beep.
			mFocusToneGenerator = new ToneGenerator(
					AudioManager.STREAM_SYSTEM, FOCUS_BEEP_VOLUME);
		} catch (Throwable ex) {
			mFocusToneGenerator = null;
		}
	}

	private void updateFocusIndicator() {
		// Only cameras that accept focus areas get the centred position recomputed; otherwise the
		// last coordinates are passed through.
		if (isFocusAreaSupport) {
			initFocusLoaction();
		}
		if (mFocusRectangle != null) {
			mFocusRectangle.setFoucsLocation(mFocusAreaX, mFocusAreaY, isFocusAreaSupport);
			// FOCUSING_SNAP_ON_FINISH is drawn the same as FOCUSING. CANCEL_FOCUSED and any other
			// state clear the rectangle.
			if (mFocusState == FOCUSING || mFocusState == FOCUSING_SNAP_ON_FINISH) {
				mFocusRectangle.showStart();
			} else if (mFocusState == FOCUS_SUCCESS) {
				mFocusRectangle.showSuccess();
			} else if (mFocusState == FOCUS_FAIL) {
				mFocusRectangle.showFail();
			} else {
				mFocusRectangle.clear();
			}
		}
	}

	private void initializeScreenBrightness() {
		Window win = getWindow();
		// A missing brightness-mode setting counts as manual, so the window brightness is only
		// overridden when the user chose automatic mode.
		if (Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
				== Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.screenBrightness = DEFAULT_CAMERA_BRIGHTNESS;
			win.setAttributes(winParams);
		}
	}

	private void updateLastImage() {
		// Queries the camera bucket on external storage and shows the image at the last index, or
		// clears the thumbnail when the list is empty.
		IImageList list = ImageManager.makeImageList(
				mContentResolver,
				dataLocation(),
				1,
				1,
				ImageManager.CAMERA_IMAGE_BUCKET_ID);
		int count = list.getCount();
		if (count > 0) {
			IImage image = list.getImageAt(count - 1);
			Uri uri = image.fullSizeImageUri();
			mThumbController.setData(uri, image.miniThumbBitmap());
		} else {
			mThumbController.setData(null, null);
		}
		// The image list holds a query cursor, so it is closed once the thumbnail data has been
		// taken.
		list.close();
	}

	private void updateThumbnailButton() {
		updateLastImage();
		mThumbController.updateDisplayIfNeeded();
	}

	private static ImageManager.DataLocation dataLocation() {
		return ImageManager.DataLocation.EXTERNAL;
	}

	@Override
	public void onClick(View view) {
		// Every click first cancels any running focus via the handler. The message runs after this
		// method, so a click in touch-to-shoot mode still resets the focus rectangle.
		mHandler.sendEmptyMessage(CANCEL_FOCUSED);
		int id = view.getId();
		if (id == R.id.img_view) {
			viewLastImage();
		} else if (id == R.id.param_set_btn) {
			showSetParamDialog();
		} else if (id == R.id.camera_flash_mode_btn) {
			if (mFlashModeChangeDailog != null) {
				mFlashModeChangeDailog.show();
			} else {
				mFlashModeChangeDailog = new FlashModeChangeDailog(this);
				mFlashModeChangeDailog.show();
			}
		} else if (id == R.id.camera_switch_btn) {
			switchCamera();
		} else if (id == R.id.camera_touch_btn) {
			switchTakePhotoMode();
		}
	}

	public void onShutterButtonFocus(ShutterButton b, boolean pressed) {
		if (!isPausing) {
			if (b.getId() == R.id.take_pic_imgbtn) {
				doFocus(pressed);
			}
		}
	}

	public void onShutterButtonClick(ShutterButton b) {
		if (!isPausing) {
			if (b.getId() == R.id.take_pic_imgbtn) {
				doSnap();
			}
		}
	}

	private void doFocus(boolean pressed) {
		// Infinity focus has nothing to drive, so presses and releases are ignored and doSnap
		// captures at once.
		if (!mFocusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)) {
			if (pressed) {
				autoFocus();
			} else {
				cancelAutoFocus();
			}
		}
	}

	private void autoFocus() {
		// Focus starts only when idle with preview running; a second press during focus or capture
		// is ignored.
		if (canTakePicture()) {
			mFocusStartTime = System.currentTimeMillis();
			mFocusState = FOCUSING;
			updateFocusIndicator();
			mCamera.autoFocus(mAutoFocusCallback);
		}
	}

	private void cancelAutoFocus() {
		// The hardware is told to cancel only in states where autoFocus was called. mCamera can be
		// null here when a handler message arrives after closeCamera.
		if (mFocusState == FOCUSING || mFocusState == FOCUS_SUCCESS
				|| mFocusState == FOCUS_FAIL) {
			if (mCamera != null) {
				mCamera.cancelAutoFocus();
			}
		}
		// A pending snap keeps its state, so the AutoFocusCallback still captures after the
		// shutter button is released.
		if (mFocusState != FOCUSING_SNAP_ON_FINISH) {
			clearFocusState();
		}
	}

	private void clearFocusState() {
		mFocusState = FOCUS_NOT_STARTED;
		updateFocusIndicator();
	}

	private void doSnap() {
		// Capture is immediate once focus has a result, even a failed one. While focusing, the
		// snap is deferred to AutoFocusCallback. With focus not started, nothing is taken.
		if (mFocusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)
				|| mFocusState == FOCUS_SUCCESS || mFocusState == FOCUS_FAIL) {
			mImageCapture.onSnap();
		} else if (mFocusState == FOCUSING) {
			mFocusState = FOCUSING_SNAP_ON_FINISH;
		} else if (mFocusState == FOCUS_NOT_STARTED) {
		}
	}

	private void showSetParamDialog() {
		// The summary dialog shows the current size and white balance. Each row closes it and
		// opens a list dialog, and picking an entry saves the choice and reapplies all parameters.
		View view = LayoutInflater.from(this).inflate(R.layout.camera_setting_menu, null);
		((TextView) view.findViewById(R.id.setting_size_tv)).setText(CameraConfig.getPictureSize(this));
		((TextView) view.findViewById(R.id.setting_whitebalance_tv)).setText(UtilCamera.
				getString(this, "pref_camera_whitebalance_entry",
						CameraConfig.getWhiteBalance(CameraActivity.this)));
		final AlertDialog settingDialog = new AlertDialog.Builder(this).setView(view).create();
		settingDialog.show();
		View qualitySettingView = LayoutInflater.from(this).inflate(R.layout.camera_setting_list_view, null);
		((TextView) qualitySettingView.findViewById(R.id.setting_title_tv)).setText(R.string.camera_photo_quality);

		View whiteBalanceView = LayoutInflater.from(this).inflate(R.layout.camera_setting_list_view, null);
		final AlertDialog whiteBalanceDailog = new AlertDialog.Builder(this).setView(whiteBalanceView).create();
		((TextView) whiteBalanceView.findViewById(R.id.setting_title_tv)).setText(R.string.camera_whitebalance);
		// mSupportWhiteBalance is set only when the stored white balance is supported, so
		// otherwise the row is hidden instead of offering an empty list.
		if (mSupportWhiteBalance != null) {
			((ListView) whiteBalanceView.findViewById(R.id.setting_list))
					.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
							UtilCamera.swtichStringList(this,mSupportWhiteBalance, "pref_camera_whitebalance_entry")));
			view.findViewById(R.id.settting_item_whitebalance_ll).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					settingDialog.dismiss();
					whiteBalanceDailog.show();
				}
			});
			((ListView) whiteBalanceView.findViewById(R.id.setting_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					whiteBalanceDailog.dismiss();
					CameraConfig.saveWhiteBalance(CameraActivity.this, mSupportWhiteBalance.get(arg2));
					setCameraParameters(UPDATE_PARAM_ALL);
				}
			});
		} else {
			view.findViewById(R.id.settting_item_whitebalance_ll).setVisibility(View.GONE);
		}

		final AlertDialog qualityListDialog = new AlertDialog.Builder(this).setView(qualitySettingView).create();
		((ListView) qualitySettingView.findViewById(R.id.setting_list))
				.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mSupportSizeString));
		((ListView) qualitySettingView.findViewById(R.id.setting_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				qualityListDialog.dismiss();
				// The list position indexes mSupportSizeString, which setCameraParameters built
				// from the same supported size list.
				CameraConfig.savePictureSize(CameraActivity.this, mSupportSizeString.get(arg2));
				setCameraParameters(UPDATE_PARAM_ALL);
			}
		});
		view.findViewById(R.id.settting_item_quality_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingDialog.dismiss();
				qualityListDialog.show();
			}
		});
	}

	private boolean loadCameraFlashInfo() {
		// Flash counts as supported only for the back camera and only when the system lists the
		// camera-flash feature; the front camera always reports false.
		boolean isFlashSupport = false;
		PackageManager mPackageManage = getPackageManager();
		FeatureInfo[] features = mPackageManage.getSystemAvailableFeatures();
		if (CameraConfig.getWhichCamera(CameraActivity.this) == Camera.CameraInfo.CAMERA_FACING_BACK) {
			for (FeatureInfo f : features) {
				if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
					isFlashSupport = true;
				}
			}
		}
		return isFlashSupport;
	}

	private void setOrientationIndicator(int degree) {
		// Rotates each control icon, and the open flash dialog's buttons, to the rounded
		// orientation.
		RotateImageView imageView = (RotateImageView) findViewById(R.id.img_view);
		imageView.setDegree(degree);
		imageView = (RotateImageView) findViewById(R.id.param_set_btn);
		imageView.setDegree(degree);
		imageView = (RotateImageView) findViewById(R.id.camera_flash_mode_btn);
		imageView.setDegree(degree);
		imageView = (RotateImageView) findViewById(R.id.camera_touch_btn);
		imageView.setDegree(degree);
		imageView = (RotateImageView) findViewById(R.id.camera_switch_btn);
		imageView.setDegree(degree);
		if (mFlashModeChangeDailog != null) {
			mFlashModeChangeDailog.setViewDegree(degree);
		}
	}

	private void setCameraParametersWhenIdle(int additionalUpdateSet) {
		// Bits accumulate across calls, so a zoom request made while busy is kept. With no camera
		// the pending bits are dropped. While busy, at most one retry message is queued 1 s out,
		// and that retry calls back with 0 so only the saved bits apply.
		mUpdateSet |= additionalUpdateSet;
		if (mCamera == null) {
			mUpdateSet = 0;
		} else if (isCameraIdle()) {
			setCameraParameters(mUpdateSet);
			mUpdateSet = 0;
		} else {
			if (!mHandler.hasMessages(SET_CAMERA_PARAMETERS_WHEN_IDLE)) {
				mHandler.sendEmptyMessageDelayed(SET_CAMERA_PARAMETERS_WHEN_IDLE, 1000);
			}
		}
	}

	private void showCameraErrorAndFinish() {
		Resources ress = getResources();

		UtilCamera.showFatalErrorAndFinish(CameraActivity.this,
				ress.getString(R.string.storage_camera_error_title),
				ress.getString(R.string.cannot_connect_camera));
	}

	private void restartPreview() {
		// Any hardware failure on restart is fatal: the error dialog is shown and the activity
		// finishes.
		try {
			startPreview();
		} catch (CameraHardwareException e) {
			showCameraErrorAndFinish();
			return;
		}
	}

	private void setCameraParameters(int updateSet) {
		// Starts from the device's current parameters and then layers on the stored preferences;
		// mParameters keeps the result for later edits.
		mParameters = mCamera.getParameters();
		if ((updateSet & UPDATE_PARAM_INITIALIZE) != 0) {
			updateCameraParametersInitialize();
		}
		if ((updateSet & UPDATE_PARAM_ZOOM) != 0) {
			updateCameraParametersZoom();
		}
		// Flash support is recomputed on every call because it depends on which camera is open.
		isFlashSupport = loadCameraFlashInfo();
		if (isFlashSupport) {
			updateFlashModeParam();
		}
		isFocusAreaSupport = UtilCamera.isFocusAreaSupported(mParameters);
		isMeteringAreaSupport = UtilCamera.isMeteringAreaSupported(mParameters);
		String pictureSize = CameraConfig.getPictureSize(this);
		// With no saved size, CameraConfig picks an initial one; otherwise the saved string is
		// matched against the supported sizes.
		if (pictureSize == null) {
			CameraConfig.initialCameraPictureSize(this, mParameters);
		} else {
			List<Camera.Size> supported = mParameters.getSupportedPictureSizes();
			CameraConfig.setCameraPictureSize(pictureSize, supported, mParameters);
		}
		Camera.Size size = mParameters.getPictureSize();
		PreviewFrameLayout frameLayout = (PreviewFrameLayout) findViewById(R.id.frame_layout);
		// The preview frame takes the picture's aspect ratio; for example a 4000x3000 picture
		// gives a ratio of 1.333.
		frameLayout.setAspectRatio((double) size.width / size.height);

		List<Camera.Size> sizes = mParameters.getSupportedPreviewSizes();
		// A null result (the device lists no preview sizes) leaves the preview size as the device
		// had it.
		Camera.Size optimalSize = getOptimalPreviewSize(sizes,
				(double) size.width / size.height);
		if (optimalSize != null) {
			mParameters.setPreviewSize(optimalSize.width, optimalSize.height);
			mPreviewWidth = optimalSize.width;
			mPreviewHeight = optimalSize.height;
			DebugFlag.logInfo(LOG_TAG, mPreviewWidth + ":" + mPreviewHeight);
		}
		if (mParameters.getSupportedFocusModes() != null) {
			isContinueFocusSupport = mParameters.getSupportedFocusModes().
					contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}

		mSupportPictureSize = mParameters.getSupportedPictureSizes();
		mSupportSizeString = CameraConfig.sizeListToStringList(mSupportPictureSize, CameraActivity.this);

		String whiteBalance = CameraConfig.getWhiteBalance(CameraActivity.this);
		// The stored white balance is applied only if supported; when it is not,
		// mSupportWhiteBalance keeps its previous value.
		if (UtilCamera.isSupported(whiteBalance, mParameters.getSupportedWhiteBalance())) {
			mParameters.setWhiteBalance(whiteBalance);
			mSupportWhiteBalance = mParameters.getSupportedWhiteBalance();
		}
		mCamera.setParameters(mParameters);
	}

	private void initFocusLoaction() {
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.camera_preview);
		int width = surfaceView.getWidth();
		int height = surfaceView.getHeight();
		Resources res = getResources();
		// Recentres only when the surface size changed; for example, 1080x1440 with a 200x200
		// rectangle gives (440, 620). The cached size is then used by setfocusArea.
		if (mFrameWidth != width || mFrameHeight != height) {
			mFocusAreaX = (width - res.getDimensionPixelSize(R.dimen.focus_rect_width)) / 2;
			mFocusAreaY = (height - res.getDimensionPixelSize(R.dimen.focus_rect_height)) / 2;
			mFrameWidth = width;
			mFrameHeight = height;
		}
	}

	private boolean hasFrontCamera() {
		// API level 8 has no Camera.getNumberOfCameras, so it reports no front camera; otherwise
		// any device with two or more cameras counts.
		return Build.VERSION.SDK_INT == 8 ? false : Camera.getNumberOfCameras() > 1;
	}

	private void switchCamera() {
		if (hasFrontCamera()) {
			switch (CameraConfig.getWhichCamera(CameraActivity.this)) {
				case Camera.CameraInfo.CAMERA_FACING_BACK:
					CameraConfig.saveWhichCamera(CameraActivity.this, Camera.CameraInfo.CAMERA_FACING_FRONT);
					break;
				case Camera.CameraInfo.CAMERA_FACING_FRONT:
					CameraConfig.saveWhichCamera(CameraActivity.this, Camera.CameraInfo.CAMERA_FACING_BACK);
					break;
			}
			// Clearing the flag and queueing FIRST_TIME_INIT makes initFirstTime rerun for the new
			// camera. The message runs after this method has reopened the camera.
			isFirstInitialized = false;
			mHandler.sendEmptyMessage(FIRST_TIME_INIT);
			stopPreview();
			closeCamera();

			restartPreview();
			Log.i(LOG_TAG, CameraConfig.getWhichCamera(CameraActivity.this) + "");
		} else {
			Toast.makeText(CameraActivity.this, R.string.unsupport_function, Toast.LENGTH_SHORT).show();
		}
	}

	private void switchTakePhotoMode() {
		// Toggles the stored preference, reads it back and shows the matching toast and icon.
		CameraConfig.saveTouchScreenTake(this, !(CameraConfig.getTouchScreenTake(this)));
		if (CameraConfig.getTouchScreenTake(this)) {
			Toast.makeText(this, R.string.on_touch_take_pic, Toast.LENGTH_SHORT).show();
			mTouchTakePicBtn.setImageResource(R.drawable.ic_camera_touch_btn_enable);
		} else {
			Toast.makeText(this, R.string.off_touch_take_pic, Toast.LENGTH_SHORT).show();
			mTouchTakePicBtn.setImageResource(R.drawable.ic_camera_touch_btn_unable);
		}
	}

	private final class FlashModeChangeDailog extends AlertDialog implements View.OnClickListener {
		private View mView;

		public FlashModeChangeDailog(Context context) {
			super(context);
			mView = LayoutInflater.from(context).inflate(R.layout.flash_mode_menu, null);
			setView(mView);
			mView.findViewById(R.id.btn_flash_auto).setOnClickListener(this);
			mView.findViewById(R.id.btn_flash_off).setOnClickListener(this);
			mView.findViewById(R.id.btn_flash_on).setOnClickListener(this);
		}

		public void setViewDegree(int degree) {
			((RotateImageView) mView.findViewById(R.id.btn_flash_auto)).setDegree(degree);
			((RotateImageView) mView.findViewById(R.id.btn_flash_off)).setDegree(degree);
			((RotateImageView) mView.findViewById(R.id.btn_flash_on)).setDegree(degree);
		}

		@Override
		public void onClick(View view) {
			dismiss();
			int id = view.getId();
			if (id == R.id.btn_flash_auto) {
				// Flash modes are saved as 0 auto, 1 on and 2 off, the same encoding
				// updateFlashModeParam reads.
				CameraConfig.saveFlashMode(CameraActivity.this, 0);
				mFlashModeImgBtn.setImageResource(R.drawable.ic_camera_flash_auto);
			} else if (id == R.id.btn_flash_on) {
				CameraConfig.saveFlashMode(CameraActivity.this, 1);
				mFlashModeImgBtn.setImageResource(R.drawable.ic_camera_flash_on);
			} else if (id == R.id.btn_flash_off) {
				CameraConfig.saveFlashMode(CameraActivity.this, 2);
				mFlashModeImgBtn.setImageResource(R.drawable.ic_camera_flash_off);
			}

			// Reapplying all parameters pushes the new flash mode to the camera straight away.
			setCameraParameters(UPDATE_PARAM_ALL);
		}
	}

	private void updateFlashModeParam() {
		// Unknown stored values leave the flash mode as the device reported it.
		switch (CameraConfig.getFlashMode(CameraActivity.this)) {
			case 0:
				mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
				break;
			case 1:
				mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
				break;
			case 2:
				mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				break;
		}
	}

	private void updateCameraParametersZoom() {
		// Zoom is applied only where supported; mZoomValue stays in 0..mZoomMax because the scale
		// listener clamps it.
		if (mParameters.isZoomSupported()) {
			mParameters.setZoom(mZoomValue);
		}
	}

	private void updateCameraParametersInitialize() {
		// Chooses the highest supported preview frame rate, for example 30 from {15, 24, 30}.
		List<Integer> frameRates = mParameters.getSupportedPreviewFrameRates();
		if (frameRates != null) {
			Integer max = Collections.max(frameRates);
			mParameters.setPreviewFrameRate(max);
		}
	}

	private void initFlashView() {
		mFlashModeImgBtn.setVisibility(isFlashSupport ? View.VISIBLE : View.GONE);
	}

	private void initializeZoom() {
		// Without zoom support neither detector is created, so dispatchTouchEvent skips pinch and
		// tap handling entirely.
		if (!mParameters.isZoomSupported()) return;
		mParameters = mCamera.getParameters();
		mZoomMax = mParameters.getMaxZoom();
		mZoomRatios = mParameters.getZoomRatios();
		mScaleGestureDetector = new ScaleGestureDetector(this,
				new ScaleGestureDetector.OnScaleGestureListener() {

					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Each scale event moves the zoom by one step, widening for a spreading
						// pinch and narrowing for a closing pinch, and stops at 0 and mZoomMax.
						if (mZoomValue >= 0 && mZoomValue <= mZoomMax) {
							if (detector.getPreviousSpan() < detector
									.getCurrentSpan()) {
								if (mZoomValue != mZoomMax) {
									mZoomValue++;
								}
							} else if (detector.getPreviousSpan() > detector
									.getCurrentSpan()) {
								if (mZoomValue != 0) {
									mZoomValue--;

								}
							}
						}
						setCameraParametersWhenIdle(UPDATE_PARAM_ZOOM);
						// The label reads the zoom stored in mParameters, so it shows the new step
						// only after setCameraParameters has applied it.
						mZoomIndex.setText(getZoomValue(mZoomRatios.get(mParameters.getZoom())));
						return true;
					}

					@Override
					public boolean onScaleBegin(ScaleGestureDetector detector) {
						mZoomState = ZOOM_START;
						mZoomIndex.setVisibility(View.VISIBLE);
						mHandler.sendEmptyMessage(CANCEL_FOCUSED);
						return true;
					}

					@Override
					public void onScaleEnd(ScaleGestureDetector detector) {
						mZoomState = ZOOM_STOPPED;
						mZoomIndex.setVisibility(View.GONE);
					}
				});
		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// In touch-to-shoot mode a tap focuses on that point and snaps, and the snap waits
				// for focus. Otherwise the tap cancels the current focus, refocuses there and
				// schedules a cancel 2.5 s later.
				if (CameraConfig.getTouchScreenTake(CameraActivity.this)) {
					setfocusArea((int) e.getX(), (int) e.getY());
					doFocus(true);
					doSnap();
				} else {
					doFocus(false);
					setfocusArea((int) e.getX(), (int) e.getY());
					doFocus(true);
					mHandler.sendEmptyMessageDelayed(CANCEL_FOCUSED, 2500);
				}
				return super.onSingleTapConfirmed(e);
			}
		});

		mCamera.setZoomChangeListener(mZoomListener);
	}


	public String getZoomValue(int value) {
		// Zoom ratios are in hundredths, so the value becomes one decimal by truncation; for
		// example 235 gives 23, then 2 and 3, so "2.3x".
		int i = value / 10;
		int ZoomSig = i / 10;
		int ZoomFraction = i % 10;
		return ZoomSig + "." + ZoomFraction + "x";
	}

	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@TargetApi(14)
	private void setfocusArea(int x, int y) { //get the requested area in pixels
		// Until initFocusLoaction has recorded the surface size, taps are ignored, which avoids
		// dividing by zero below.
		if (mFrameWidth == 0 || mFrameHeight == 0) return;

		int focusAreaWidth = getResources().getDimensionPixelSize(R.dimen.focus_rect_width);
		int focusAreaHeight = getResources().getDimensionPixelSize(R.dimen.focus_rect_height);

		// Centres the rectangle on the tap and clamps it inside the frame. Example: a 1000x800
		// frame, a 100x100 rectangle and a tap at (30, 400) give left 0 and top 350.
		int left = UtilCamera.clamp(x - focusAreaWidth / 2, 0, mFrameWidth - focusAreaWidth);
		int top = UtilCamera.clamp(y - focusAreaHeight / 2, 0, mFrameHeight - focusAreaHeight);

		// Maps pixels to the camera's -1000..1000 area coordinates. Continuing the example, the
		// rectangle becomes (-1000, -125, -800, 125).
		Rect areaRect = new Rect(left * 2000 / mFrameWidth - 1000,
				top * 2000 / mFrameHeight - 1000,
				(left + focusAreaWidth) * 2000 / mFrameWidth - 1000,
				(top + focusAreaHeight) * 2000 / mFrameHeight - 1000);

		if (isMeteringAreaSupport) {
			List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
			meteringAreas.add(new Camera.Area(areaRect, 1));
			mParameters.setMeteringAreas(meteringAreas);
		}
		if (isFocusAreaSupport) {
			List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
			focusAreas.add(new Camera.Area(areaRect, 1));
			mParameters.setFocusAreas(focusAreas);
		}
		// A rejected area is ignored; the on-screen rectangle still moves to the tapped position.
		try {
			mCamera.setParameters(mParameters);
		} catch (RuntimeException e) {
		}
		mFocusAreaX = left;
		mFocusAreaY = top;
		mFocusRectangle.setFoucsLocation(left, top, isFocusAreaSupport);
	}

	@TargetApi(16)
	private void updateAutoFocusMoveCallback() {
		// The move callback is wanted only in continuous-picture mode; any other mode unregisters
		// it.
		if (mParameters.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			mCamera.setAutoFocusMoveCallback((AutoFocusMoveCallback) mAutoFocusMoveCallback);
		} else {
			mCamera.setAutoFocusMoveCallback(null);
		}
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean retVal = super.dispatchTouchEvent(ev);
		// Returns true when the view tree handled the event or either detector is missing.
		// Otherwise the scale detector sees the event, and the gesture detector only when the
		// scale detector returned true.
		return retVal || mScaleGestureDetector == null || mGestureDetector == null
				|| (mScaleGestureDetector.onTouchEvent(ev) && mGestureDetector.onTouchEvent(ev));
	}

	private boolean isCameraIdle() {
		return mStatus == IDLE
				&& mFocusState == FOCUS_NOT_STARTED;
	}

	private boolean canTakePicture() {
		return isCameraIdle() && isPreview;
	}

	private void setLastPictureThumb(byte[] data, int degree, Uri uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at one sixteenth of each dimension; a 4000x3000 JPEG gives a thumbnail of about
		// 250x188.
		options.inSampleSize = 16;
		Bitmap lastPictureThumb = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		lastPictureThumb = UtilCamera.rotate(lastPictureThumb, degree);
		mThumbController.setData(uri, lastPictureThumb);
	}

	private String createName(long dateTaken) {
		Date date = new Date(dateTaken);
		// The file name comes from the date pattern held in a string resource, applied to the
		// capture time.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				getString(R.string.image_file_name_format));

		return dateFormat.format(date);
	}

	private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes,
											  double targetRatio) {
		if (sizes == null) {
			return null;
		}
		Camera.Size optimalSize = null;
		double MAX_INITIAL_VALUE = Double.MAX_VALUE;
		double minDiff = MAX_INITIAL_VALUE;

		Display display = getWindowManager().getDefaultDisplay();
		// Preview sizes are compared by height against the shorter screen side. If the display
		// reports a zero size, the window service's default display height is used.
		int targetHeight = Math.min(display.getHeight(), display.getWidth());

		if (targetHeight <= 0) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			targetHeight = wm.getDefaultDisplay().getHeight();
		}

		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			// Sizes whose ratio is more than 0.05 from the target are skipped. For target 1.333
			// and height 1080, a 1440x1080 size beats 640x480, and 1280x720 is excluded.
			if (Math.abs(ratio - targetRatio) > 0.05)
				continue;
			// The comparison is strictly less-than, so the first of several equally close sizes
			// wins.
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}
		if (optimalSize == null) {
			Log.v(LOG_TAG, "No preview size match the aspect ratio");
			minDiff = MAX_INITIAL_VALUE;
			// The fallback ignores the aspect ratio and takes the closest height, so a non-empty
			// list always yields a size.
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	@Override
	protected void onDestroy() {
		removeMessages();

		super.onDestroy();
	}

	@Override
	public void finish() {
		// Only a non-empty upload list overrides the cancelled result set in onCreate.
		if ((mUriList != null) && (mUriList.size() > 0)) {
			Intent intent = new Intent();
			intent.putExtra("upload_list", mUriList);
			intent.putExtra("mount_id", mMountId);
			intent.putExtra("upload_fullpath", mUploadPath);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	private void removeMessages() {
		mHandler.removeMessages(CANCEL_FOCUSED);

	}

	@TargetApi(16)
	private final class AutoFocusMoveCallback
			implements Camera.AutoFocusMoveCallback {
		@Override
		public void onAutoFocusMoving(boolean moving, Camera camera) {
			Log.i(LOG_TAG, "moving:" + moving);
			// Reacts only when no focus operation is active: movement cancels the indicator, and
			// the end of a move starts a regular autofocus, which runs only if canTakePicture
			// holds.
			if (mFocusState == FOCUS_NOT_STARTED) {
				if (moving) {
					doFocus(false);
				} else {
					doFocus(true);
				}
			}
		}
	}


	private final class AutoFocusCallback implements Camera.AutoFocusCallback {
		@Override
		public void onAutoFocus(boolean focused, Camera camera) {
			mFocusCallbackTime = System.currentTimeMillis();
			mAutoFocusTime = mFocusCallbackTime - mFocusStartTime;

			// A deferred snap always captures, even when focus failed; only the ordinary focusing
			// path beeps.
			if (mFocusState == FOCUSING_SNAP_ON_FINISH) {
				if (focused) {
					mFocusState = FOCUS_SUCCESS;
				} else {
					mFocusState = FOCUS_FAIL;
				}
				mImageCapture.onSnap();
			} else if (mFocusState == FOCUSING) {
				ToneGenerator tg = mFocusToneGenerator;
				if (tg != null) {
					tg.startTone(ToneGenerator.TONE_PROP_BEEP2);
				}
				if (focused) {
					mFocusState = FOCUS_SUCCESS;
				} else {
					mFocusState = FOCUS_FAIL;
				}
			} else if (mFocusState == FOCUS_NOT_STARTED) {
			}
			updateFocusIndicator();
		}
	}

	private class ImageCapture {
		byte[] mCaptureOnlyData;
		private Uri mLastContentUri;

		/**
		 * ImageManager.addImage writes the stored rotation into degree[0]. Any exception returns 0
		 * and leaves mLastContentUri and imageUri as before.
		 */
		private int storeImage(byte[] data, Location loc) {
			try {
				long dateTaken = System.currentTimeMillis();
				String title = CameraActivity.this.createName(dateTaken);

				String filename = title + ".jpg";

				int[] degree = new int[1];
				mLastContentUri = ImageManager.addImage(
						CameraActivity.this.mContentResolver,
						title,
						dateTaken,
						loc,
						ImageManager.CAMERA_IMAGE_BUCKET_NAME,
						filename,
						null,
						data,
						degree);
				imageUri = mLastContentUri;
				// The Uri is added to the upload list through a post to the main looper, so it
				// lands after the current callback finishes.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {

					@Override
					public void run() {
						ImageCapture.this.addUploadList(imageUri);
					}
				});
				return degree[0];
			} catch (Exception e) {
				return 0;
			}
		}

		public void storeImage(final byte[] data, Camera camera, Location loc) {
			// For a capture intent the JPEG bytes are only kept in mCaptureOnlyData; nothing is
			// written or broadcast.
			if (!mIsImageCaptureIntent) {
				int degree = storeImage(data, loc);
				CameraActivity.this.sendBroadcast(
						new Intent("com.android.camera.NEW_PICTURE", mLastContentUri));
				// The thumbnail is rotated by the degree returned from the store, and the
				// controller holds the newly saved Uri.
				setLastPictureThumb(data, degree, mImageCapture.getLastCaptureUri());
				mThumbController.updateDisplayIfNeeded();

			} else {
				mCaptureOnlyData = data;
			}
		}

		public void addUploadList(Uri savedUri) {
			if (mUriList == null) {
				mUriList = new ArrayList<Uri>();
			}
			mUriList.add(savedUri);
		}

		public void initiate() {
			if (mCamera != null) {
				capture();
			}
		}

		public Uri getLastCaptureUri() {
			return mLastContentUri;
		}

		private void capture() {
			mCaptureOnlyData = null;

			// The last rounded orientation is written as JPEG rotation. If setParameters fails the
			// error is printed and the picture is still taken without it.
			mParameters.setRotation(mLastOrientation);
			try {
				mCamera.setParameters(mParameters);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mCamera.takePicture(
					CameraActivity.this.mShutterCallback,
					CameraActivity.this.mRawPictureCallback,
					CameraActivity.this.mPostViewPictureCallback,
					new JpegPictureCallback(null));
			// Preview stops once takePicture is called, so the flag is cleared; startPreview sets
			// it again on restart.
			CameraActivity.this.isPreview = false;
		}

		public void onSnap() {
			// Ignored while pausing or while a snapshot is in progress; the status returns to IDLE
			// only when the preview restarts.
			if (isPausing
					|| mStatus == SNAPSHOT_IN_PROGRESS
			) {
				return;
			}

			CameraActivity.this.mCaptureStartTime = System.currentTimeMillis();
			CameraActivity.this.mPostViewPictureCallbackTime = 0;
			CameraActivity.this.mStatus = SNAPSHOT_IN_PROGRESS;
			mImageCapture.initiate();
		}

		private void clearLastData() {
			mCaptureOnlyData = null;
		}
	}

	private final class JpegPictureCallback implements Camera.PictureCallback {
		Location mLocation;

		public JpegPictureCallback(Location loc) {
			mLocation = loc;
		}

		public void onPictureTaken(
				final byte[] jpegData, final Camera camera) {
			if (isPausing) {
				return;
			}
			mJpegPictureCallbackTime = System.currentTimeMillis();
			// If postview callback has arrived, the captured image is displayed
			// in postview callback. If not, the captured image is displayed in
			// raw picture callback.
			if (mPostViewPictureCallbackTime != 0) {
				mShutterToPictureDisplayedTime =
						mPostViewPictureCallbackTime - mShutterCallbackTime;
				mPictureDisplayedToJpegCallbackTime =
						mJpegPictureCallbackTime - mPostViewPictureCallbackTime;
			} else {
				mShutterToPictureDisplayedTime =
						mRawPictureCallbackTime - mShutterCallbackTime;
				mPictureDisplayedToJpegCallbackTime =
						mJpegPictureCallbackTime - mRawPictureCallbackTime;
			}

			if (!mIsImageCaptureIntent) {
				// Keeps the captured image on screen for about 1.2 s after it is displayed.
				// Example: a 300 ms gap gives a restart 900 ms later, while a 1500 ms gap gives
				// -300 and restarts at once. Capture intents never restart here.
				long delay = 1200 - mPictureDisplayedToJpegCallbackTime;
				if (delay < 0) {
					restartPreview();
				} else {
					mHandler.sendEmptyMessageDelayed(RESTART_PREVIEW, delay);
				}
			}
			mImageCapture.storeImage(jpegData, camera, mLocation);

			// With no restart pending, the finish time is recorded here; otherwise the
			// RESTART_PREVIEW handler records it after restarting.
			if (!mHandler.hasMessages(RESTART_PREVIEW)) {
				long now = System.currentTimeMillis();
				mJpegCallbackFinishTime = now - mJpegPictureCallbackTime;
				mJpegPictureCallbackTime = 0;
			}
		}
	}

	private final class ShutterCallback implements Camera.ShutterCallback {
		@Override
		public void onShutter() {
			mShutterCallbackTime = System.currentTimeMillis();
			mShutterLag = mShutterCallbackTime - mCaptureStartTime;
			Log.i(LOG_TAG, "mShutterLag = " + mShutterLag + "ms");
			// Clearing the focus state here makes isCameraIdle depend only on mStatus once the
			// shutter fires.
			clearFocusState();
		}
	}

	private final class RawPictureCallback implements Camera.PictureCallback {
		@Override
		public void onPictureTaken(byte[] rawData, Camera camera) {
			mRawPictureCallbackTime = System.currentTimeMillis();
			Log.i(LOG_TAG, "mShutterToRawCallbackTime = "
					+ (mRawPictureCallbackTime - mShutterCallbackTime) + "ms");
		}
	}

	private final class PostViewPictureCallback implements Camera.PictureCallback {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			mPostViewPictureCallbackTime = System.currentTimeMillis();
			Log.i(LOG_TAG, "mShutterToPostViewCallbackTime = "
					+ (mPostViewPictureCallbackTime - mShutterCallbackTime)
					+ "ms");
		}
	}

	private static final class ErrorCallback
			implements android.hardware.Camera.ErrorCallback {
		@Override
		public void onError(int error, Camera camera) {
			if (error == android.hardware.Camera.CAMERA_ERROR_SERVER_DIED) {
				// Only the media-server death error is recorded, in the static flag; other error
				// codes are ignored.
				mMediaServerDied = true;
			}
		}
	}

	private final class ZoomListener implements Camera.OnZoomChangeListener {
		@Override
		public void onZoomChange(
				int value, boolean stopped, Camera camera) {
			// The listener is detached in closeCamera, so this always refers to an open camera.
			mZoomValue = value;
			mParameters.setZoom(value);

			// Keep mParameters up to date. We do not getParameter again in
			// takePicture. If we do not do this, wrong zoom value will be set.

			if (stopped && mZoomState != 0) {
				if (value != mTargetZoomValue) {
					mCamera.startSmoothZoom(mTargetZoomValue);
					mZoomState = ZOOM_START;
				} else {
					// no change.
					mZoomState = ZOOM_STOPPED;
				}
			}
		}
	}

	private class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Each message runs on the main thread, after whatever code posted it has returned;
			// unknown codes are ignored.
			switch (msg.what) {
				case RESTART_PREVIEW:
					restartPreview();
					// Finishes the JPEG timing that the callback left open because a restart was
					// still pending.
					if (mJpegPictureCallbackTime != 0) {
						long now = System.currentTimeMillis();
						mJpegCallbackFinishTime = now - mJpegPictureCallbackTime;
						mJpegPictureCallbackTime = 0;
					}
					break;

				case CANCEL_FOCUSED:
					doFocus(false);
					break;

				case CLEAR_SCREEN_DELAY: {
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					break;
				}

				case FIRST_TIME_INIT: {
					initFirstTime();
					break;
				}

				case SET_CAMERA_PARAMETERS_WHEN_IDLE: {
					// Called with 0 so only the bits saved earlier in mUpdateSet are applied; if
					// still busy, it re-posts itself.
					setCameraParametersWhenIdle(0);
					break;
				}
			}
		}
	}

}
