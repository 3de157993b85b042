/*
 * Runs the app's entry points end to end under Robolectric: browsable ykp links, a partner login
 * link that carries an encrypted password, and a file shared to the app by ACTION_SEND. Each test
 * resolves its intent through the package manager, so the manifest's intent filters choose the
 * screen, and then opens that screen with helpers inherited from CloudJobTest (open, nextActivity,
 * cloudLogin, mainView, waitFor, lastToast). The share test follows the upload through the folder
 * picker and SyncService into the backend store, then reads the file back through the open API.
 */
package com.velvovik.cloud.activitys;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.cloud.CloudJobTest;
import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.cloud.authenticator.AuthenticatorActivity;
import com.velvovik.cloud.authenticator.AuthenticatorWebActivity;
import com.velvovik.library.Config;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.services.SyncService;
import com.velvovik.library.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class EntryJobTest extends CloudJobTest {

    /**
     * Works only on an intent with an explicit component, such as the ones resolve returns; on any
     * other intent getComponent() is null and this throws a NullPointerException.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The component the system hands the intent to (the manifest's intent filters). */
    private Intent resolve(Intent intent) {
        // With flags 0, resolveActivity returns null when no intent filter accepts the intent, so
        // a failure here means the manifest does not take that link or share.
        ResolveInfo info = GKApplication.getInstance().getPackageManager().resolveActivity(intent, 0);
        // Copies the intent so the caller's intent keeps no component, then sets the matched
        // package and class as the copy's explicit target.
        return new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** A ykp:// link opens the start screen: the web login without an account, the main view with one. */
    @Test
    public void deepLink() throws Exception {
        // The link's host is the URL-encoded JSON {"action":"open","params":"{}"}.
        // CATEGORY_BROWSABLE is added because a filter must list every category an intent carries
        // before it can match.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ykp://" + URLEncoder.encode("{\"action\":\"open\",\"params\":\"{}\"}", "UTF-8")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        Intent start = resolve(link);
        assertEquals(StartActivity.class.getName(), screen(start));
        // A ykp-xdf link whose host is just an encoded {} must resolve to the same start screen.
        assertEquals(screen(start), screen(resolve(new Intent(link).setData(Uri.parse("ykp-xdf://%7B%7D")))));
        // No account exists yet, so the start screen goes on to the web login.
        assertEquals(AuthenticatorWebActivity.class.getName(), screen(nextActivity(open(StartActivity.class, start))));

        // The account is added only after the first check, which needs a state with no account;
        // the same intent then leads to the main view.
        cloudLogin(USER);
        assertEquals(MainViewActivity.class.getName(), screen(nextActivity(open(StartActivity.class, start))));
    }

    /** A partner app's ykp login link: user name and AES-encrypted password. */
    private Intent loginLink(String password) throws Exception {
        // AES in ECB mode with PKCS5 padding, keyed with the UTF-8 bytes of
        // Config.AES_PRIVATE_KEY. init throws InvalidKeyException unless those bytes come to 16,
        // 24 or 32.
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Config.AES_PRIVATE_KEY.getBytes("UTF-8"), "AES"));
        // The ciphertext goes into the password as Base64. params is then turned into a string and
        // stored as a string value inside the outer object, so its quotes are escaped once more.
        String params = new JSONObject().put("username", USER).put("password", Base64.encodeBytes(aes.doFinal(password.getBytes("UTF-8"))))
                .put("domain", "xdf").put("invoker", "com.istone.xdf").toString();
        String json = new JSONObject().put("action", "login").put("params", params).toString();
        return resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("ykp://" + URLEncoder.encode(json, "UTF-8"))).addCategory(Intent.CATEGORY_BROWSABLE));
    }

    /** The partner app's login: a wrong password shows the error and closes; else the account screen for that user adds it. */
    @Test
    public void partnerLogin() throws Exception {
        // Opens the start screen with a wrong password. The screen finishes itself and shows the
        // server's error code as a toast; waitFor polls until it has closed.
        StartActivity start = open(StartActivity.class, loginLink("wrong"));
        waitFor(start::isFinishing);
        assertEquals("invalid_grant", lastToast());

        // With the right password, the start screen passes the user on to the account screen.
        Intent account = nextActivity(open(StartActivity.class, loginLink(PASSWORD)));
        assertEquals(AuthenticatorActivity.class.getName(), screen(account));
        // The expected name is not USER, so the username extra carries the name the backend
        // reports for the account rather than the login name taken from the link.
        assertEquals("王老师", account.getStringExtra("username"));
        assertEquals(MainViewActivity.class.getName(), screen(nextActivity(open(AuthenticatorActivity.class, account))));
        // The account screen must have added an account under this type; indexing [0] fails when
        // no account was added.
        assertEquals("王老师", AccountManager.get(GKApplication.getInstance()).getAccountsByType("cn.xdf.woxue.teacher")[0].name);
    }

    /** A file shared from another app: without an account the start screen; with one it is uploaded to the folder picked. */
    @Test
    public void shareAFileIntoALibrary() throws Exception {
        // Writes a known text into the cache directory so that the downloaded body can be compared
        // with it at the end.
        File file = new File(GKApplication.getInstance().getCacheDir(), "期末试卷.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("一、选择题".getBytes("UTF-8"));
        }
        Intent send = resolve(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
        // A text/plain ACTION_SEND that carries an EXTRA_STREAM file Uri is accepted by
        // ActivitySend.
        assertEquals(ActivitySend.class.getName(), screen(send));
        ActivitySend share = open(ActivitySend.class, send);
        assertEquals(StartActivity.class.getName(), screen(shadowOf(share).getNextStartedActivity()));
        assertEquals("尚未登录", lastToast());

        // Works on a copy so that send keeps its stream for the later steps. Sharing only text is
        // refused with an "unsupported" toast.
        Intent text = new Intent(send);
        text.removeExtra(Intent.EXTRA_STREAM);
        open(ActivitySend.class, text.putExtra(Intent.EXTRA_TEXT, "一段文字"));
        assertEquals("暂不支持该功能", lastToast());

        // After mainView(), the same share intent goes on to the folder picker instead of the
        // start screen.
        MainViewActivity main = mainView();
        share = open(ActivitySend.class, send);
        Intent pick = shadowOf(share).getNextStartedActivity();
        assertEquals("upload_file", pick.getStringExtra("folder_action"));
        FolderActivity folder = open(FolderActivity.class, pick);
        // The pinned area's first child is the list of libraries. The loop clicks the first row
        // whose item is a CompareMount and skips rows of any other type.
        ListView libraries = (ListView) ((ViewGroup) folder.findViewById(R.id.pinned_list)).getChildAt(0);
        waitFor(() -> libraries.getAdapter().getCount() > 0);
        for (int i = 0; i < libraries.getAdapter().getCount(); i++) {
            if (libraries.getAdapter().getItem(i) instanceof CompareMount) {
                shadowOf(libraries).performItemClick(i);
                break;
            }
        }
        ListView folders = folder.findViewById(R.id.list);
        // Waits until the list has at least two rows, then builds row 1 fresh (convertView is
        // null) and clicks it. The folder title must then change to that folder's name.
        waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getCount() > 1);
        folders.getAdapter().getView(1, null, folders).performClick();
        waitFor(() -> "教案".equals(((TextView) folder.findViewById(R.id.folder_path_title_tv)).getText().toString()));
        // Confirming the folder finishes the picker, which starts the upload with fullpath set to
        // the folder plus the shared file's name.
        folder.findViewById(R.id.folder_ok_btn).performClick();
        waitFor(folder::isFinishing);
        Intent uploaded = shadowOf(folder).getNextStartedActivity();
        assertEquals("教案/期末试卷.txt", uploaded.getStringExtra("fullpath"));
        // Runs SyncService, then polls until the backend's cloudFiles record for that path has a
        // stored path, which marks the content as uploaded.
        service(folder, SyncService.class);
        waitFor(() -> backend.store().find("cloudFiles", "fullpath", "教案/期末试卷.txt") != null
                && backend.store().find("cloudFiles", "fullpath", "教案/期末试卷.txt").getString("path") != null);
        // Gets a download URL for the uploaded file through the open API and checks that its body
        // equals the text written at the start.
        String url = post("/2/file/open", "token", token(USER), "mount_id", "1", "fullpath", "教案/期末试卷.txt").getJSONArray("urls").getString(0);
        assertEquals("一、选择题", NetConnection.sendRequest(url, "GET", null, null).getString("response"));
    }
}
