/*
 * Drives the me tab's header into the nickname screen and checks both the avatar upload and the
 * nickname save, on the backend teacher record and on the locally stored user. The avatar flow
 * runs picker result, then crop request, then crop result, and each result is fed in by hand with
 * receiveResult. The nickname is tried empty, too long and valid. The valid save's result is then
 * given back to the main screen, so the header text updates.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's nickname and avatar, from the me tab's header. */
public class EditNikeNameJobTest extends JobTest {

    private static UserBean user() {
        // Reads the user row the app keeps locally, so it can be compared with the backend record.
        return new BeanDao<UserBean>(RuntimeEnvironment.getApplication(), UserBean.class).queryUser();
    }

    @Test
    public void teacherChangesAvatarAndNickname() throws Exception {
        TabHostActivity main = mainScreen();
        TextView name = (TextView) tab(main, 4).getView().findViewById(R.id.name_tv);
        tab(main, 4).getView().findViewById(R.id.header).performClick();
        Intent editIntent = nextActivity(main);
        // Built from the intent the main screen started, so it gets the real extras. The same
        // intent is kept to deliver the result at the end.
        EditNikeNameActivity edit = Robolectric.buildActivity(EditNikeNameActivity.class, editIntent).setup().get();
        EditText nick = edit.findViewById(R.id.ed_nikevalue);
        assertEquals("王老师", nick.getText().toString());
        assertEquals("wang@school.test", ((TextView) edit.findViewById(R.id.tv_email)).getText().toString());

        // avatar: pick a photo, crop it, upload the crop
        edit.findViewById(R.id.civ_head).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300×300 PNG is written to disk, because the picker result carries only a file
            // path.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker answers under SELECTED_PHOTOS with a list of paths, here one.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Collections.singletonList(photo.getPath()))));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries the bitmap under "data". The upload has to finish before the
        // success toast appears.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        waitFor(() -> "头像上传成功".equals(lastToast()));
        String icon = backend.store().find("teachers", "userId", "1001").getString("iconAddress");
        // The backend stores the file under upload/avatar/, and the same address is written to the
        // local user.
        assertTrue(icon, icon.startsWith("upload/avatar/"));
        assertEquals(icon, user().getIconAddress());

        nick.setText("");
        edit.findViewById(R.id.right_text_rv).performClick();
        assertEquals("昵称不能为空", lastToast());
        // Six characters, one more than the five the toast allows.
        nick.setText("王老师小名字");
        edit.findViewById(R.id.right_text_rv).performClick();
        assertEquals("昵称不能超过5个字", lastToast());
        // Four characters passes, so the screen saves and finishes.
        nick.setText("王小老师");
        edit.findViewById(R.id.right_text_rv).performClick();
        waitFor(edit::isFinishing);
        assertEquals("王小老师", backend.store().find("teachers", "userId", "1001").getString("nickName"));
        assertEquals("王小老师", user().getNickName());
        // Hands the edit screen's result to the main screen, which refreshes the header name from
        // it.
        shadowOf(main).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("王小老师", name.getText().toString());
    }
}
