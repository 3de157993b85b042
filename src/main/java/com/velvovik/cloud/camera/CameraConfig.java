/*
 * Keeps the camera settings in one private SharedPreferences file, with a static getter and saver
 * for each setting. Each setting has a fixed key and a default that is used when nothing has been
 * saved. Every save commits synchronously, so a read that follows sees the new value. The
 * picture-size helpers convert between Camera.Size and "WxH" strings: initialCameraPictureSize
 * picks and saves a default, setCameraPictureSize applies a saved string, and sizeListToStringList
 * builds the list of choices.
 */
package com.velvovik.cloud.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera settings: flash mode (0 auto, 1 on, 2 off), touch to take, which camera, picture
 * size ("WxH") and white balance.
 */
public class CameraConfig {
    private static final String PREFS = "camera_config";

    /**
     * Every accessor goes through this method, so all settings share the one file named
     * camera_config.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getFlashMode(Context context) {
        return sp(context).getInt("flash_mode", 0);
    }

    public static void saveFlashMode(Context context, int mode) {
        // commit() writes to disk before it returns, blocking the caller; its boolean result is
        // ignored here and in every other saver.
        sp(context).edit().putInt("flash_mode", mode).commit();
    }

    public static boolean getTouchScreenTake(Context context) {
        return sp(context).getBoolean("touch_take", false);
    }

    public static void saveTouchScreenTake(Context context, boolean touchTake) {
        sp(context).edit().putBoolean("touch_take", touchTake).commit();
    }

    public static int getWhichCamera(Context context) {
        // The default is the CAMERA_FACING_BACK constant, kept in the same slot as the camera ids
        // passed to saveWhichCamera.
        return sp(context).getInt("which_camera", Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static void saveWhichCamera(Context context, int cameraId) {
        sp(context).edit().putInt("which_camera", cameraId).commit();
    }

    /** null until a size was chosen. */
    public static String getPictureSize(Context context) {
        return sp(context).getString("picture_size", null);
    }

    public static void savePictureSize(Context context, String size) {
        sp(context).edit().putString("picture_size", size).commit();
    }

    public static String getWhiteBalance(Context context) {
        return sp(context).getString("white_balance", Camera.Parameters.WHITE_BALANCE_AUTO);
    }

    public static void saveWhiteBalance(Context context, String whiteBalance) {
        sp(context).edit().putString("white_balance", whiteBalance).commit();
    }

    /** Takes the largest supported picture size and keeps it as the setting. */
    public static void initialCameraPictureSize(Context context, Camera.Parameters parameters) {
        Camera.Size largest = null;
        // Sizes are compared by pixel area. On equal areas the first one listed wins, since only a
        // strictly larger area replaces it. For example, 4000x3000 (12,000,000) beats 4608x2592
        // (11,943,936).
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            if (largest == null || size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
        }
        // An empty list leaves both the parameters and the saved setting untouched.
        if (largest != null) {
            parameters.setPictureSize(largest.width, largest.height);
            savePictureSize(context, largest.width + "x" + largest.height);
        }
    }

    /** Sets the size named "WxH" when the camera supports it. */
    public static void setCameraPictureSize(String size, List<Camera.Size> supported, Camera.Parameters parameters) {
        // Matches by rebuilding each size's "WxH" string. If nothing matches, the parameters stay
        // as they are, so a saved size the camera does not list is ignored. size must not be null.
        for (Camera.Size item : supported) {
            if (size.equals(item.width + "x" + item.height)) {
                parameters.setPictureSize(item.width, item.height);
                return;
            }
        }
    }

    public static ArrayList<String> sizeListToStringList(List<Camera.Size> sizes, Context context) {
        ArrayList<String> list = new ArrayList<String>();
        for (Camera.Size size : sizes) {
            // Keeps the list order, so entry i of the result names sizes.get(i).
            list.add(size.width + "x" + size.height);
        }
        return list;
    }
}
