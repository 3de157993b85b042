/*
 * Checks the settings screen reached from the main view's sliding menu and the library settings
 * screen opened with a mount_id extra. Each test gets the main view from mainView, opens the
 * screen with open, and drives its views; confirm presses OK on the latest dialog. Results are
 * read from view text, the last toast, and the backend store's cloudMounts and cloudFiles records.
 */
package com.velvovik.cloud.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvovik.cloud.CloudJobTest;
import com.velvovik.cloud.R;
import com.velvovik.library.util.UtilOffline;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsJobTest extends CloudJobTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Presses OK in the dialog shown last, so it must follow right after the action that opens
     * that dialog.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alert_dialog_ok).performClick();
    }

    /** The settings show the cache's size and clear it. */
    @Test
    public void clearTheCache() throws Exception {
        MainViewActivity main = mainView();
        // A 2048-byte file is written into the cache folder. It shows as 2.05 kB, so the display
        // divides by 1000, not 1024.
        try (FileOutputStream out = new FileOutputStream(new File(UtilOffline.getCachePath(), "preview.tmp"))) {
            out.write(new byte[2048]);
        }
        main.findViewById(R.id.sliding_menu_setting_rl).performClick();
        SettingActivity settings = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        waitFor(() -> text(settings, R.id.setting_cache_size_tv).equals("2.05 kB"));

        settings.findViewById(R.id.setting_clear_cache_ll).performClick();
        confirm();
        assertEquals("清除缓存成功", lastToast());
        // After clearing, the size text begins with 0; the unit is not checked.
        waitFor(() -> text(settings, R.id.setting_cache_size_tv).startsWith("0"));
    }

    /** The notice and sound switches show, when the settings open again, the state they were left in. */
    @Test
    public void noticeSwitchesKeepTheirState() {
        MainViewActivity main = mainView();
        main.findViewById(R.id.sliding_menu_setting_rl).performClick();
        SettingActivity settings = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        for (int id : new int[]{R.id.setting_access_push_switch_btn, R.id.setting_access_push_sound_btn}) {
            CompoundButton button = settings.findViewById(id);
            // Each switch is set to the opposite of its current state, so the check holds whatever
            // the starting value is.
            boolean left = !button.isChecked();
            button.setChecked(left);
            // A fresh SettingActivity opened from an empty intent must read the stored state back.
            SettingActivity again = open(SettingActivity.class, new Intent());
            assertEquals(left, ((CompoundButton) again.findViewById(id)).isChecked());
        }
    }

    /** A library's settings show what it uses of the library's own quota. */
    @Test
    public void libraryUsageOfItsQuota() {
        mainView();
        LibSettingActivity lib = open(LibSettingActivity.class, new Intent().putExtra("mount_id", 1));
        // Usage and quota are shown with the same decimal units as the cache size.
        assertEquals("已用70 B，共1.07 GB", text(lib, R.id.lib_detail_usage_description_tv));
    }

    /** The library's creator, whose removal deletes the library, is asked whether to delete it, not to quit it. */
    @Test
    public void theCreatorIsAskedToDeleteTheLibrary() {
        mainView();
        LibSettingActivity lib = open(LibSettingActivity.class, new Intent().putExtra("mount_id", 1));
        lib.findViewById(R.id.lib_detail_delete_btn).performClick();
        // The dialog's content layout holds the message as its first child.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_content_ll);
        assertEquals("确定要删除该云库吗？", ((TextView) content.getChildAt(0)).getText().toString());
    }

    /** A library's settings: its notices switched (on the stand-in), then the library deleted by its creator. */
    @Test
    public void librarySettings() {
        mainView();
        Intent intent = new Intent().putExtra("mount_id", 1);
        LibSettingActivity lib = open(LibSettingActivity.class, intent);
        assertEquals("教研资料库", text(lib, R.id.lib_detail_libname_tv));
        ((CompoundButton) lib.findViewById(R.id.lib_detail_switch_btn)).setChecked(true);
        waitFor(() -> "设置已修改".equals(lastToast()));
        // Switching notices on stores st_allow_notify 1 on the mount's backend record.
        assertEquals(1, backend.store().find("cloudMounts", "mount_id", "1").getIntValue("st_allow_notify"));

        lib.findViewById(R.id.lib_detail_delete_btn).performClick();
        confirm();
        // Deletion finishes the screen with RESULT_OK. The backend then has neither the mount nor
        // any file under mount_id 1.
        waitFor(lib::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(lib).getResultCode());
        assertNull(backend.store().find("cloudMounts", "mount_id", "1"));
        assertTrue(backend.store().where("cloudFiles", "mount_id", "1").isEmpty());
    }
}
