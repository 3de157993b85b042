/*
 * Asks whether to upload a locally modified file back to the cloud folder it came from, or to
 * discard the change. The file URI comes from the intent, and the target mount id and folder path
 * come from values cached in Config. Upload first asks the server for the folder's permissions
 * (request code 124). Only if the answer has write permission does saveFileModify queue the file
 * in the background with overwrite on. Discarding clears the outside-opened flag and closes; back
 * is ignored, so one of the two buttons has to be chosen.
 */
package com.velvovik.cloud.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.data.RedirectData;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;

public class FileModifyActivity extends Activity implements View.OnClickListener, HttpEngine.DataListener {

	private LinearLayout mUpload_ll;
	private LinearLayout mDiscard_ll;

	private TextView mFilename_tv;
	private TextView mFilesize_tv;
	private TextView mFileModifyTime_tv;
	private ImageView mImgV_Pic;

	private String filename;
	private long filemodifytime;
	private String filesize;

	private int mMountId;
	private String mFullPath;

	private Uri mUri;
	private String filepath;
	private AsyncTask mGetPermissionList;
    /**
     * Set true only once the server grants write permission, just before saving. onPostExecute
     * uses it to decide whether to open the file's viewer.
     */
    private boolean isSaved = false;

	/**
	 * Left public, unlike the other fields.
	 */
	public AsyncTask mZipTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_modify);
		initData();
		initView();
	}

	public void initData() {
		mMountId = Config.getCacheMountId(this);
		mFullPath = Config.getCacheFullPath(this);
		// The intent must carry "filemodify_uri"; a missing extra would fail at the next line. The
		// name shown is the last segment of the URI path.
		mUri = getIntent().getParcelableExtra("filemodify_uri");
		filename = mUri.getLastPathSegment();
		filepath = mUri.getPath();
		// If nothing exists at the path, File returns 0 for both the modification time and the
		// length.
		File file = new File(filepath);

		filemodifytime = file.lastModified();
		filesize = Util.formatFileSize(FileModifyActivity.this, file.length());
	}

	public void initView() {
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lay = getWindow().getAttributes();
		// Stretches the window to the full display width.
		lay.width = display.getWidth();
		getWindow().setAttributes(lay);

		mUpload_ll = (LinearLayout) findViewById(R.id.file_modify_upload_ll);
		mDiscard_ll = (LinearLayout) findViewById(R.id.file_modify_discard_ll);

		mFilename_tv = (TextView) findViewById(R.id.file_moidfy_name);
		mFilesize_tv = (TextView) findViewById(R.id.file_modify_size);
		mFileModifyTime_tv = (TextView) findViewById(R.id.file_modify_dateline);
		mImgV_Pic = (ImageView) findViewById(R.id.file_modify_pic);

		mFilename_tv.setText(filename);
		// lastModified is in milliseconds and formateTime receives seconds, so 1,500,000 ms is
		// passed as 1500.
		mFileModifyTime_tv.setText(Util.formateTime(filemodifytime / 1000));
		mImgV_Pic.setImageResource(UtilFile.getExtensionIcon(this, filename));
		mFilesize_tv.setText(filesize);

		mUpload_ll.setOnClickListener(FileModifyActivity.this);
		mDiscard_ll.setOnClickListener(FileModifyActivity.this);
	}

    public void saveFileModify(final boolean overWrite, final PropertyData propertyData) {
        mZipTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                // Runs off the main thread and returns true when the file was queued for upload.
                return FileDataBaseManager.getInstance()
                        .preUploadFile(FileModifyActivity.this, mUri, mMountId, mFullPath, false, 0, overWrite);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    // On success the file is no longer marked as opened outside the app, and the
                    // upload list is refreshed.
                    Config.setFileIsOutsideOpend(FileModifyActivity.this, false);
                    if (isSaved) {
                        FileDataBaseManager.getInstance().addUploadingFiles();
                        // The uploaded file opens in the viewer only if the folder allows reading
                        // or preview; otherwise a no-rights toast is shown instead.
                        if (propertyData.isFileRead() || propertyData.isFilePreview()) {
                            Intent intent = new Intent(FileModifyActivity.this, MainViewActivity.class);
                            // The viewer path is the cached folder path followed by the file name
                            // read from the URI.
                            intent.putExtra("fullpath", mFullPath + UtilFile.getFileName(FileModifyActivity.this,
                                    mUri));
                            intent.putExtra("mount_id", mMountId);
                            intent.putExtra("redirect_file", 0);
                            startActivity(intent);
                        } else {
                            UtilDialog.showNoRightToast(getString(R.string.view_this_folder));
                        }

                    } else {
                        FileDataBaseManager.getInstance().addUploadingFiles();
                    }
                    finish();
                } else {
                    UtilDialog.showTopToast(FileModifyActivity.this, R.string.tip_upload_exception);
                }
            }
        }.execute();
    }

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {

		case R.id.file_modify_upload_ll:
             // The answer comes back to onReceivedData with request code 124.
             mGetPermissionList = YKHttpEngine.getInstance()
                     .getPermissionOfList(this, this, mMountId, mFullPath, 1, 2, null);
			 // Shown with the request just started, so cancelling the dialog cancels it. Without a
			 // network no request starts (null) and the answer has already come.
			 if (mGetPermissionList != null) {
				 UtilDialog.showDialogLoading(this, getString(R.string.tip_is_handling), mGetPermissionList);
			 }
			break;
		case R.id.file_modify_discard_ll:
			Config.setFileIsOutsideOpend(FileModifyActivity.this,false);
            isSaved = false;
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Back does nothing, so the screen can only be left by upload or discard.
		return;
	}

	@Override
	public void finish() {
		super.finish();
		// Runs for every close, keeping the same fade-out animation.
		overridePendingTransition(R.anim.hold, R.anim.abc_fade_out);
	}

	@Override
	public void onReceivedData(int requestCode, Object result, int failCode) {
        UtilDialog.dismissLoadingDialog(this);
        if (failCode == 1) {
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
            return;
        }
        if (requestCode == 124) {
            UtilDialog.dismissLoadingDialog(this);
            if (result != null) {
                RedirectData data = (RedirectData) result;
                if (data.getCode() == 200) {
                    // Only action 2 is handled; any other action leaves the screen open and does
                    // nothing.
                    if (data.getAction() == 2) {
                        if (!data.getPropertyData().isFileWrite()) {
                            UtilDialog.showNoRightToast(getString(R.string.upload));
                        } else {
                            isSaved = true;
                            saveFileModify(true, data.getPropertyData());
                        }
                    }

                } else {
                    UtilDialog.showNormalToast(data.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        }
	}
}
