/*
 * Runs a two-step photo flow through the host activity: takePhoto picks a new file in the images
 * folder and asks the camera app to write there, and the activity must pass its results on to
 * onActivityResult. That method returns the path at once or, when cropping is on, starts the crop
 * and returns the path only with the crop's result. photoPath is the state both steps share, and
 * the cropped picture is written over that same file.
 */
package com.bralarex.vps.upoc.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 拍照: takes a photo with the camera app, optionally has it cropped, and hands back the file's path.
 */
public class SelectPhotoTool {

    /**
     * Request codes that tell this tool's results apart; they must differ from the other request
     * codes the host activity uses.
     */
    private static final int REQUEST_CAMERA = 0x5301;
    private static final int REQUEST_CROP = 0x5302;
    private final Activity activity;
    private boolean userCrop;
    private String photoPath;

    public SelectPhotoTool(Activity activity) {
        this.activity = activity;
    }

    /** true: a taken photo is cropped before it is handed back. */
    public void setUserCrop(boolean userCrop) {
        this.userCrop = userCrop;
    }

    /** One or several pictures from the album: the album is PhotoPicker's part, this tool only takes photos. */
    public void setOneSelect(boolean oneSelect) {
    }

    public void takePhoto() {
        // A random name for each photo keeps earlier photos from being overwritten, and the path
        // is kept because the camera writes the file instead of handing it back.
        photoPath = new FileDirUtil().getImagesDir() + UUID.randomUUID() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** The path of the photo this tool's request brought back; null for other results and cancels. */
    public String onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_CAMERA && photoPath != null && new File(photoPath).exists()) {
            if (!userCrop) {
                return photoPath;
            }
            // Null is returned here; the cropped picture's path comes with the later REQUEST_CROP
            // result.
            activity.startActivityForResult(Utils.cropImage(photoPath), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && data != null && data.getExtras() != null) {
            Bitmap cropped = data.getExtras().getParcelable("data");
            return cropped == null ? null : ImageUp.bitmap2file(cropped, photoPath).getPath();
        }
        return null;
    }

    /** The picture in the file, at most a quarter of its size; null when the file holds none. */
    public static Bitmap file2bitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 reads every fourth pixel in each direction, so a 4000x3000 photo
        // gives 1000x750.
        options.inSampleSize = 4;
        return BitmapFactory.decodeFile(path, options);
    }

    /** An upright, compressed copy of the photo for upload; the photo itself when no copy can be made. */
    public static String rotaingAndCompressImageFile(String path) {
        try {
            return ImageUp.revitionImageSizeHD(path, new FileDirUtil().getImagesDir() + UUID.randomUUID() + ".jpg").getPath();
        } catch (IOException e) {
            // If decoding or writing fails, the original photo is returned without rotation.
            return path;
        }
    }
}
