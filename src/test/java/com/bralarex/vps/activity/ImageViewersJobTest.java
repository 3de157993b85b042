/*
 * Opens the photo preview, annotation and drawing screens directly, with the extras their callers
 * pass, and checks what each one hands back in its result intent. Before every test, photos writes
 * two small PNGs to mocked external storage. The tests remove a chosen photo in two preview
 * screens, annotate an answer's photo through GraffitiActivity, and draw on an image already in
 * the image loader's disk cache. They then check that the saved drawing exists in the images
 * directory.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.HomeworkAnswerBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.utils.FileDirUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import cn.hzw.graffiti.GraffitiActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image viewers and editors, opened with the extras their callers hand them. */
public class ImageViewersJobTest extends JobTest {

    private String photo1, photo2;

    @Before
    public void photos() throws Exception {
        // The storage state is set before the PNGs are written, so any code that checks it sees
        // mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        photo1 = png("a.png");
        photo2 = png("b.png");
    }

    private static String png(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8x8 ARGB bitmap written as PNG (which ignores the quality argument) gives a real,
            // decodable file at a known path.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    private static Intent open(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * A depth-first search that returns the first TextView whose text equals text exactly, or null
     * when no view matches.
     */
    static View text(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The instanceof test in the loop condition means a leaf that is not a ViewGroup never
        // enters the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View v = text(((ViewGroup) view).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The homework editor's chosen photos: one is removed, the rest go back with the add tile. */
    @Test
    public void removesAChosenPhoto() {
        login();
        Intent start = open(PreviewImageActivity.class).putStringArrayListExtra("pics", new ArrayList<>(Arrays.asList(photo1, photo2, "drawable://")))
                .putExtra("postion", 0);
        PreviewImageActivity viewer = Robolectric.buildActivity(PreviewImageActivity.class, start).setup().get();
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.title_mid_text_tv)).getText().toString());
        // right_text_rv removes the current photo, the one at position 0, so the title drops to
        // 1/1.
        viewer.findViewById(R.id.right_text_rv).performClick();
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.title_mid_text_tv)).getText().toString());
        // Pressing back sets the result, which holds the remaining paths under KEY_BACK_PICS.
        viewer.onBackPressed();
        assertEquals(Arrays.asList(photo2, "drawable://"),
                shadowOf(viewer).getResultIntent().getStringArrayListExtra(PreviewImageActivity.KEY_BACK_PICS));

        // the same in the task's reason screen, which also reports which photos went
        Intent second = open(PreviewImageActivity2.class).putStringArrayListExtra("pics", new ArrayList<>(Arrays.asList(photo1, photo2)))
                .putExtra("postion", 1);
        PreviewImageActivity2 viewer2 = Robolectric.buildActivity(PreviewImageActivity2.class, second).setup().get();
        // Here the photo at position 1 is removed, so photo1 stays and index 1 is reported under
        // deletePhotos.
        viewer2.findViewById(R.id.right_text_rv).performClick();
        viewer2.onBackPressed();
        assertEquals(Arrays.asList(photo1), shadowOf(viewer2).getResultIntent().getStringArrayListExtra(PreviewImageActivity2.KEY_BACK_PICS));
        assertEquals(Arrays.asList(1), shadowOf(viewer2).getResultIntent().getIntegerArrayListExtra("deletePhotos"));
    }

    /** Correcting a homework: the answer's photo is drawn on, the drawing goes back to the reply. */
    @Test
    public void annotatesAnAnswersPhoto() {
        login();
        HomeworkAnswerBean answer = new HomeworkAnswerBean();
        answer.setHomeworkAnswerId("2501");
        answer.setPic("upload/homework/2401.png");
        answer.setIsExcellentHomework("0");
        // answers and pics are parallel lists: index 0 of each describes the same photo, the
        // second given as a full URL under BASE_URL.
        Intent start = open(PreviewImageEditActivity.class).putParcelableArrayListExtra("answers", new ArrayList<>(Arrays.asList(answer)))
                .putStringArrayListExtra("pics", new ArrayList<>(Arrays.asList(Constant.BASE_URL + "upload/homework/2401.png")))
                .putExtra("postion", 0).putExtra("growth", "growth").putExtra("isreply", PreviewImageEditActivity.ISNOTREPLY).putExtra("classCode", "SX2601");
        PreviewImageEditActivity viewer = Robolectric.buildActivity(PreviewImageEditActivity.class, start).setup().get();
        viewer.findViewById(R.id.tv_modify).performClick();
        // Robolectric only records started activities, so the intent for GraffitiActivity is taken
        // and the activity is built by hand.
        Intent draw = shadowOf(viewer).getNextStartedActivity();
        GraffitiActivity graffiti = Robolectric.buildActivity(GraffitiActivity.class, draw).setup().get();
        // The save button is found by its text in the view tree, and the wait ends only while the
        // graffiti screen is still open.
        waitFor(() -> text(graffiti.getWindow().getDecorView(), "保存") != null && !graffiti.isFinishing());
        text(graffiti.getWindow().getDecorView(), "保存").performClick();
        waitFor(graffiti::isFinishing);
        // Passing the graffiti result back through receiveResult is what makes the viewer finish
        // with the drawing's fileName.
        shadowOf(viewer).receiveResult(draw, shadowOf(graffiti).getResultCode(), shadowOf(graffiti).getResultIntent());
        assertTrue(viewer.isFinishing());
        // fileName is appended to getImagesDir to form the path of the saved file.
        assertTrue(new File(new FileDirUtil().getImagesDir() + shadowOf(viewer).getResultIntent().getStringExtra("fileName")).exists());
    }

    /** The photo editor that nothing opens yet: an image of the loader's cache, drawn on and sent. */
    @Test
    public void drawsOnACachedPhoto() throws Exception {
        login();
        String url = Constant.BASE_URL + "upload/homework/2401.png";
        // The image is saved under its URL as the key, where DrawPhotoActivity looks it up through
        // the loader.
        ImageLoader.getInstance().getDiskCache().save(url, android.graphics.BitmapFactory.decodeFile(photo1));
        DrawPhotoActivity draw = Robolectric.buildActivity(DrawPhotoActivity.class, open(DrawPhotoActivity.class).putExtra("imageUrl", url)).setup().get();
        // Waits for draw_photo_view to get a child before the drawing is sent.
        waitFor(() -> ((ViewGroup) draw.findViewById(R.id.draw_photo_view)).getChildCount() > 0);
        // right_text_rv saves the drawing and finishes the screen with its fileName in the result.
        draw.findViewById(R.id.right_text_rv).performClick();
        assertTrue(draw.isFinishing());
        assertTrue(new File(new FileDirUtil().getImagesDir() + shadowOf(draw).getResultIntent().getStringExtra("fileName")).exists());
    }
}
