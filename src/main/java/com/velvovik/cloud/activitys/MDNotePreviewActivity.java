/*
 * Shows a Markdown file, named by the "mdnote_uri" intent extra, as HTML in a WebView built from
 * an asset template, and lets the user switch through the options menu between that preview and a
 * plain-text editor. The working text is held in mTempContent. It is read from disk in initView,
 * taken from the editor on each switch to preview or on back, and written out by saveMDFile.
 * Saving writes the file on a background thread and then passes it to FileDataBaseManager with the
 * cached mount id and folder path. On success after the save menu item, it opens MainViewActivity
 * pointed at the file. Back compares the current text with the text first read and asks before
 * leaving if they differ.
 */
package com.velvovik.cloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.velvovik.cloud.R;
import com.velvovik.library.Config;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.velvovik.library.webview.WebViewCreater;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MDNotePreviewActivity extends BaseActionBarActivity
{
	private static final String MARKDOWN_VIEWER_HTML_PATH = "markdown/index.html";
	private static final String DEFAULT_ENCODE_MD = "UTF-8";

	private String filepath;
	private int mMountId;
	private String mFullPath;
	private Uri mUri;
	private String mNoteContent = "";
	
	private View mMD_ContentView;
	private WebView mMD_webview;
	private String mMD_textStr;
	private boolean isSaved = false;
	private boolean isEditor = false;
	/**
	 * Static, so the value is shared by every instance of this activity and outlives any single
	 * one.
	 */
	private static String mTempContent = "";
	/**
	 * Stays true until the edit menu item is chosen; onBackEvent checks it so it never reads
	 * mET_editor before the editor layout has been shown.
	 */
	private boolean isFirstPreview = true;
	private EditText mET_editor;
	private String saveContent = "";
	private String mHtmlFormat = "";
	public AsyncTask mZipTask;
	private Menu mMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getSupportActionBar().show();
		// Kept in a field so the preview item can reattach the same WebView view after the editor
		// layout has replaced it.
		mMD_ContentView = WebViewCreater.getGetWebViewViewForView(this, null);
        mMD_webview = (WebView) mMD_ContentView.findViewById(R.id.webview);
		setContentView(mMD_ContentView);
		initView();
		// The WebView layout is current here, so mET_editor may still be null; the edit item calls
		// initEditorView again after switching layouts.
		initEditorView();
	}

	public void initView()
	{
		mMountId = Config.getCacheMountId(this);
		mFullPath = Config.getCacheFullPath(this);
		mUri = getIntent().getParcelableExtra("mdnote_uri");
		String filename = mUri.getLastPathSegment();
		setTitle(filename);
		filepath = mUri.getPath();
		// mMD_textStr is the baseline the back check compares against; later edits and saves never
		// update it.
		mMD_textStr = UtilFile.readFileData(filepath, DEFAULT_ENCODE_MD);
		mTempContent = mMD_textStr;
		loadWebWithCharset(mTempContent);
	}
	
	public void initEditorView()
	{
		mET_editor = (EditText) findViewById(R.id.md_editor_et);
	}
	
	/**
	 * overWrite is passed straight to preUploadFile; the save menu item passes true.
	 */
	public void saveMDFile(final boolean overWrite)
	{
		// In editor mode the live text is saved; in preview mode mTempContent already holds the
		// text copied from the editor on the last switch.
		if(isEditor)
		{
			saveContent = mET_editor.getText().toString();
		}
		else
		{
			saveContent = mTempContent;
		}
		mZipTask = new AsyncTask<Void, Void, Boolean>()
		{
			@Override
			protected Boolean doInBackground(Void... params)
			{
				// Upload is only attempted after the local write succeeds, so a failure at either
				// step returns false and shows the toast.
				boolean success = UtilFile.writeFileData(filepath, saveContent, DEFAULT_ENCODE_MD);

				if (success)
				{
					success = FileDataBaseManager.getInstance().preUploadFile(MDNotePreviewActivity.this, mUri, mMountId, mFullPath, false, 0, overWrite);
				}

				return success;
			}

			@Override
			protected void onPostExecute(Boolean success)
			{
				super.onPostExecute(success);
				UtilDialog.dismissLoadingDialog(MDNotePreviewActivity.this);
				if (success)
				{
					// isSaved is set by the save menu item before this task starts.
					if (isSaved)
					{
						FileDataBaseManager.getInstance().addUploadingFiles();

						Intent intent = new Intent(MDNotePreviewActivity.this, MainViewActivity.class);
						intent.putExtra("refresh_view", true);
						intent.putExtra("redirect_file_path", mFullPath + UtilFile.getFileName(MDNotePreviewActivity.this, mUri));
						startActivity(intent);
					}
					else
					{
						FileDataBaseManager.getInstance().addUploadingFiles();
					}
				}
				else
				{
					UtilDialog.showTopToast(MDNotePreviewActivity.this, R.string.tip_upload_exception);
				}
			}
		}.execute();
	}
	
	@Override
	public void onBackPressed()
	{
		onBackEvent();
	}
	
	public void onBackEvent()
	{
		if(isFirstPreview)
		{
			finish();
		}
		else
		{
			// The editor text becomes the working copy before the dialog opens, so cancelling the
			// dialog keeps it.
			String mBackConent = mET_editor.getText().toString();
			mTempContent = mBackConent;
			boolean contentChanged = false;
			// A sequence such as typing "x" and then deleting it counts as unchanged, because only
			// the final text is compared.
			if(!mMD_textStr.equals(mTempContent))
			{
				contentChanged = true;
			}
			if (contentChanged)
			{
				Dialog alertDialog = CustomAlertDialogCreater.build(this).setTitle(getString(R.string.tip)).
						setMessage(getString(R.string.tip_content_has_change)).setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener()
						{
							@Override
							public void onClick(Dialog dialog)
							{
								finish();
							}
						}).setOnNegativeListener(null).create();
				if(alertDialog instanceof Dialog) {
					VdsAgent.showDialog(alertDialog);
				} else {
					alertDialog.show();
				}


			}
			else
			{
				finish();
			}
		}
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		mMenu = menu;
		getMenuInflater().inflate(R.menu.menu_mdnote_preview, menu);
		return true;
	}

	@Override
	@Instrumented
	public boolean onOptionsItemSelected(MenuItem item)
	{
		VdsAgent.onOptionsItemSelected(this, item);
		int itemId = item.getItemId();
		if (itemId == R.id.btn_menu_save_md)
		{
			isSaved = true;
			// This loading dialog is dismissed in onPostExecute, whether the save succeeds or
			// fails.
			UtilDialog.showDialogLoading(MDNotePreviewActivity.this, getString(R.string.tip_is_handling), false);
			saveMDFile(true);
		}
		else if(itemId == R.id.btn_menu_edit_md)
		{
			isEditor = true;
			isFirstPreview = false;
			mMenu.findItem(R.id.btn_menu_preview_md).setVisible(true);
			mMenu.findItem(R.id.btn_menu_save_md).setVisible(true);
			mMenu.findItem(R.id.btn_menu_edit_md).setVisible(false);
			// Replaces the WebView content view; mMD_ContentView keeps the WebView alive for the
			// return to preview.
			setContentView(R.layout.activity_mdnote_editor);
			initEditorView();
			mET_editor.setText(mTempContent);
			Util.showSoftKeyBoard(this, mET_editor);
		}
		else if(itemId == R.id.btn_menu_preview_md)
		{
			mMenu.findItem(R.id.btn_menu_edit_md).setVisible(true);
			mMenu.findItem(R.id.btn_menu_preview_md).setVisible(false);
			isEditor = false;
			Util.hideSoftKeyBoard(this, mET_editor);
			// Syncs the edited text into mTempContent, so a save from preview mode writes what was
			// typed.
			mNoteContent = mET_editor.getText().toString();
			mTempContent = mNoteContent;
			setContentView(mMD_ContentView);
			loadWebWithCharset(mTempContent);
			VdsAgent.handleClickResult(new Boolean(true));
			return true;
		}
		else if(itemId == android.R.id.home)
		{
			onBackEvent();
			VdsAgent.handleClickResult(new Boolean(true));
			return true;
		}
		// save and edit also pass the item on to the base class
		boolean handled = super.onOptionsItemSelected(item);
		VdsAgent.handleClickResult(new Boolean(handled));
		return handled;
	}
	
	private void loadWebWithCharset(String content)
	{
		// The template is read from assets once and cached; later calls reuse mHtmlFormat.
		if (TextUtils.isEmpty(mHtmlFormat))
        {
			mHtmlFormat = Util.getStringFromAssert(MDNotePreviewActivity.this, MARKDOWN_VIEWER_HTML_PATH, DEFAULT_ENCODE_MD);
        }

        // The text is HTML-escaped before substitution, so "a < b" is inserted as "a &lt; b" and
        // is not parsed as markup.
        String replaceContent = mHtmlFormat.replace("$charset", DEFAULT_ENCODE_MD).replace("$content", TextUtils.htmlEncode(content));
        // The asset base URL lets relative references in the template resolve against the
        // markdown/ asset folder.
        mMD_webview.loadDataWithBaseURL("file:///android_asset/markdown/", replaceContent, "text/html", DEFAULT_ENCODE_MD, null);
    }
	
	@Override
	protected void onStart()
	{
		super.onStart();
		DebugFlag.logInfo(MDNotePreviewActivity.class.getSimpleName(), "StartTest");
	}

}
