/*
 * Covers screens outside the main flows: search across a library's files and discussion, editing a
 * markdown note and syncing it back, the list of offline files, and the register screen's terms
 * page under the zh-rCN locale. rows() walks a view tree and collects its texts and clickable
 * views; the search test uses it to find the row of a result. Backend records are placed directly
 * into the store before a screen opens, and SyncService is run to upload changes. Robolectric's
 * Config is imported, so the app's own Config is written with its full name.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvovik.cloud.CloudJobTest;
import com.velvovik.cloud.R;
import com.velvovik.library.data.LocalFileData;
import com.velvovik.library.services.SyncService;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreScreensJobTest extends CloudJobTest {

    /** The rows (views with text) of a layout and their texts. */
    private static void rows(View v, List<View> views, List<String> texts) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v.hasOnClickListeners()) {
            views.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                rows(((ViewGroup) v).getChildAt(i), views, texts);
            }
        }
    }

    private static File file(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        return f;
    }

    /** Search a word: the library's files (from the stand-in) and its discussion; a file found is shown in the main view. */
    @Test
    public void search() {
        mainView();
        SearchActivity search = open(SearchActivity.class, new Intent().putExtra("mount_id", 1).putExtra("org_id", 1));
        EditText word = search.getSupportActionBar().getCustomView().findViewById(R.id.search_stick_edit);
        word.setText("板书");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewGroup results = search.findViewById(R.id.content_ll);
        List<View> views = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        // Results arrive asynchronously. Both lists are cleared on each poll so that repeated
        // walks do not pile up entries, and the wait ends once the file name and the discussion
        // line are both shown.
        waitFor(() -> {
            views.clear();
            texts.clear();
            rows(results, views, texts);
            return texts.contains("第12讲板书.png") && texts.contains("李老师 第12讲的板书已上传");
        });
        // Collects the texts inside each clickable view and clicks the views whose texts include
        // the file name.
        for (View v : views) {
            List<String> own = new ArrayList<>();
            rows(v, new ArrayList<>(), own);
            if (own.contains("第12讲板书.png")) {
                v.performClick();
            }
        }
        Intent shown = nextActivity(search);
        assertEquals(MainViewActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("教案/第12讲板书.png", shown.getStringExtra("fullpath"));
    }

    /** A markdown note of the library opened from the file page: previewed, edited and saved back. */
    @Test
    public void editAMarkdownNote() throws Exception {
        MainViewActivity main = mainView();
        // fastjson's JSONObject(true) keeps the keys in insertion order. path points to the
        // content stored by putFile, so the record has a downloadable body.
        JSONObject note = new JSONObject(true);
        note.put("mount_id", 1);
        note.put("fullpath", "教案/备课笔记.md");
        note.put("dir", 0);
        note.put("filesize", 9);
        note.put("filehash", "md1");
        note.put("path", backend.store().putFile("cloud", "note.md", "# 第12讲\n".getBytes("UTF-8")));
        backend.store().add("cloudFiles", note);
        // The local file carries only a name, so the library id and folder are set in advance; the
        // saved note goes to 教案/备课笔记.md.
        com.velvovik.library.Config.setCacheMoundId(main, 1);
        com.velvovik.library.Config.setCacheFullPath(main, "教案/");
        File local = file(main.getCacheDir(), "备课笔记.md", "# 第12讲\n");
        MDNotePreviewActivity md = open(MDNotePreviewActivity.class, new Intent().putExtra("mdnote_uri", Uri.fromFile(local)));
        // The preview page embeds the raw markdown in a hidden pre element with the id note.
        assertTrue(shadowOf((WebView) md.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("<pre id=\"note\" hidden># 第12讲"));
        shadowOf(md).clickMenuItem(R.id.btn_menu_edit_md);
        ((EditText) md.findViewById(R.id.md_editor_et)).setText("# 第12讲\n- 应用题");
        shadowOf(md).clickMenuItem(R.id.btn_menu_save_md);
        service(md, SyncService.class);
        // 22 is the UTF-8 size of the new text: "# " is 2 bytes, each CJK character is 3, "12" is
        // 2, and the two newline and "- " parts add 3, giving 2+3+2+3+1+2+9.
        waitFor(() -> backend.store().find("cloudFiles", "fullpath", "教案/备课笔记.md").getIntValue("filesize") == 22);
    }

    /** The files kept on the device are listed; one is opened. */
    @Test
    public void offlineFiles() throws Exception {
        mainView();
        // The file is written into the offline path before the screen opens, so the screen's first
        // listing contains it.
        file(new File(com.velvovik.library.Config.getOfflineFilePath()), "第12讲讲义.txt", "第12讲：一元一次方程的应用");
        OfflineFileActivity offline = open(OfflineFileActivity.class, new Intent());
        // The list view exists only after the screen has loaded, so the test waits for it before
        // reading item 0.
        waitFor(() -> offline.findViewById(R.id.list) != null);
        ListView list = offline.findViewById(R.id.list);
        assertEquals("第12讲讲义.txt", ((LocalFileData) list.getAdapter().getItem(0)).getFilename());
    }

    /** The register screen's terms open in the module's web page screen. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void termsPage() {
        RegisterActvity register = open(RegisterActvity.class, new Intent());
        register.findViewById(R.id.register_condition_service_tv).performClick();
        FunctionExtendWebViewActivity page = open(FunctionExtendWebViewActivity.class, shadowOf(register).getNextStartedActivity());
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://www.cloudvendor.example/agreement/", shadowOf(web).getLastLoadedUrl());
    }
}
