/*
 * With no extra, a blank title and body are shown; with gknote_uri, the file's name fills a locked
 * title and its UTF-8 text fills the body. Saving checks the title, writes the body to a local
 * file and registers that file with FileDataBaseManager.preUploadFile on a background task. On
 * success it opens MainViewActivity at the note's cloud path; on failure it stays open.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.velvovik.cloud.R;
import com.velvovik.library.Config;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.velvovik.library.util.UtilOffline;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;

/**
 * Writes a note ("title.gknote") and uploads it to the folder and library FileFragment left in
 * Config (cache full path and mount id), like MDNotePreviewActivity. With "gknote_uri" the note at
 * that file is edited and uploaded over itself.
 */
public class GKNoteEditorActivity extends BaseActionBarActivity {

    /**
     * Appended to the title to form a new note's file name.
     */
    private static final String NOTE_EXTENSION = ".gknote";
    private static final String DEFAULT_ENCODE = "UTF-8";

    private EditText mEt_Title;
    private EditText mEt_Content;
    /**
     * Non-null means edit mode; it decides both where the file is written and the overwrite flag
     * passed to preUploadFile.
     */
    private Uri mNoteUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().show();
        setContentView(R.layout.activity_gk_note_editor);
        mEt_Title = (EditText) findViewById(R.id.gk_note_title_et);
        mEt_Content = (EditText) findViewById(R.id.gk_note_content_et);
        mNoteUri = getIntent().getParcelableExtra("gknote_uri");
        if (mNoteUri != null) {
            String filename = mNoteUri.getLastPathSegment();
            setTitle(filename);
            // Strips the extension and its dot: "plan.gknote" gives the title "plan".
            mEt_Title.setText(filename.substring(0, filename.length() - UtilFile.getExtensionWithDot(filename).length()));
            // Locked because saving an edited note reuses the uri's path and ignores the title
            // field's text.
            mEt_Title.setEnabled(false);
            mEt_Content.setText(UtilFile.readFileData(mNoteUri.getPath(), DEFAULT_ENCODE));
        } else {
            setTitle(R.string.cloud_screens_new_note);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.cloud_screens_save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            VdsAgent.onOptionsItemSelected(this, item);
            saveNote();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveNote() {
        // Trimmed, so a title of only spaces counts as empty.
        String title = mEt_Title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            UtilDialog.showNormalToast(R.string.cloud_screens_tip_input_note_title);
            return;
        }
        // Titles with special characters are refused before any file is written.
        if (Util.isContainSpecail(title)) {
            UtilDialog.showNormalToast(R.string.tip_name_contain_special_char);
            return;
        }
        // The target folder and library come from what FileFragment cached in Config, not from the
        // intent.
        final int mountId = Config.getCacheMountId(this);
        final String fullPath = Config.getCacheFullPath(this);
        final boolean overWrite = mNoteUri != null;
        final File file = overWrite ? new File(mNoteUri.getPath())
                : new File(UtilOffline.getCacheTempPath() + title + NOTE_EXTENSION);
        // Only new notes check for a name clash in the cloud folder; edits pass overWrite=true
        // instead.
        if (!overWrite && FileDataBaseManager.getInstance().fileExist(fullPath + file.getName(), mountId)) {
            UtilDialog.showNormalToast(R.string.tip_same_file_name_exist);
            return;
        }
        // Read on the main thread; the task receives only the string and the file.
        final String content = mEt_Content.getText().toString();
        UtilDialog.showDialogLoading(this, getString(R.string.tip_is_handling), false);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // && short-circuits: if the write fails, nothing is registered and the result is
                // false.
                return UtilFile.writeFileData(file.getPath(), content, DEFAULT_ENCODE)
                        && FileDataBaseManager.getInstance().preUploadFile(GKNoteEditorActivity.this,
                        Uri.fromFile(file), mountId, fullPath, false, 0, overWrite);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                UtilDialog.dismissLoadingDialog(GKNoteEditorActivity.this);
                if (success) {
                    // The batch is added only on success; MainViewActivity gets refresh_view and
                    // the note's cloud path to jump to.
                    FileDataBaseManager.getInstance().addUploadingFiles();
                    Intent intent = new Intent(GKNoteEditorActivity.this, MainViewActivity.class);
                    intent.putExtra("refresh_view", true);
                    intent.putExtra("redirect_file_path", fullPath + file.getName());
                    startActivity(intent);
                    finish();
                } else {
                    // On failure the editor stays open with its text, so the save can be retried.
                    UtilDialog.showTopToast(GKNoteEditorActivity.this, R.string.tip_upload_exception);
                }
            }
        }.execute();
    }
}
