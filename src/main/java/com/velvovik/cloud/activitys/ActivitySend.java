/*
 * Receives files shared to the app from other apps and hands them to the upload flow. onCreate
 * collects the shared stream URIs: one for a single send, a list for a multiple send. It stores
 * them on the application object and opens the login start screen or the folder picker in upload
 * mode, depending on whether an account is bound. The activity shows no screen of its own and
 * finishes in every case once it has forwarded the URIs or shown a toast.
 */
package com.velvovik.cloud.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

import java.util.ArrayList;

public class ActivitySend extends Activity {
    /**
     * Starts each onCreate as an empty list, so an action other than single or multiple send
     * forwards an empty list.
     */
    private ArrayList<Uri> mUris = null;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUris = new ArrayList<Uri>();
        Intent intent = getIntent();
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey(Intent.EXTRA_STREAM) && extras.get(Intent.EXTRA_STREAM) != null) {
                if (Intent.ACTION_SEND.equals(action)) {

                    Object obj = extras.get(Intent.EXTRA_STREAM);
                    // A single send may carry a stream extra that is not a Uri; that case is
                    // rejected with a toast and the activity ends early.
                    if (!(obj instanceof Uri)) {
                        UtilDialog.showNormalToast(R.string.tip_can_not_handle_this_kind_of_share);
                        finish();
                        return;
                    }
                    Uri uri = (Uri) extras.get(Intent.EXTRA_STREAM);
                    mUris.add(uri);
                } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                    // Replaces the list built in onCreate with the list taken from the intent.
                    mUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                }
                // Both branches store the URIs on the application first, so the upload flow can
                // read them later even when login has to come first.
                if (!Util.isAccountBinded(this)) {
                    ((GKApplication) getApplication()).setShareUris(mUris);
                    Intent intent1 = new Intent(this, StartActivity.class);
                    startActivity(intent1);
                    UtilDialog.showNormalToast(R.string.tip_is_havent_logined);
                } else {
                    ((GKApplication) getApplication()).setShareUris(mUris);
                    Intent intentFolder = new Intent(this, FolderActivity.class);
                    intentFolder.putExtra("folder_action", "upload_file");
                    startActivity(intentFolder);
                    // The handled-share flag is set only when the URIs go straight to the folder
                    // picker, not when login is still needed.
                    GKApplication.getInstance().setHandledShare(true);
                }

            } else if (extras.containsKey(Intent.EXTRA_TEXT) && extras.get(Intent.EXTRA_TEXT) != null) {
                UtilDialog.showNormalToast(R.string.unsupport_function);
            }
        }
        finish();
    }
}
