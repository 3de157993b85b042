/*
 * Static helpers for the camera screens: clamping, turning camera parameter values into display
 * strings through resources, checking what a Camera.Parameters supports, rotating bitmaps, and an
 * error dialog that ends the activity.
 */
package com.velvovik.cloud.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.velvovik.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class UtilCamera {

    public static int clamp(int x, int min, int max) {
        // Values outside the range snap to the nearest bound: clamp(120, 0, 100) = 100 and
        // clamp(-5, 0, 100) = 0.
        return x > max ? max : x < min ? min : x;
    }

    /**
     * The display name of a camera value: the string resource named prefix + "_" + value (e.g.
     * "pref_camera_whitebalance_entry_auto"), or the value itself when there is none.
     */
    public static String getString(Context context, String prefix, String value) {
        // Hyphens become underscores because resource names cannot contain hyphens. The value
        // "cloudy-daylight" looks up pref_camera_whitebalance_entry_cloudy_daylight. getIdentifier
        // returns 0 when no such string exists.
        int id = context.getResources().getIdentifier(prefix + "_" + value.replace('-', '_'), "string",
                context.getPackageName());
        return id == 0 ? value : context.getString(id);
    }

    public static ArrayList<String> swtichStringList(Context context, List<String> values, String prefix) {
        ArrayList<String> names = new ArrayList<String>();
        // Keeps the order of values, so entry i of the result names values.get(i).
        for (String value : values) {
            names.add(getString(context, prefix, value));
        }
        return names;
    }

    public static boolean isSupported(String value, List<String> supported) {
        // A null list counts as unsupported. indexOf compares with equals.
        return supported != null && supported.indexOf(value) >= 0;
    }

    public static boolean isFocusAreaSupported(Camera.Parameters parameters) {
        // A camera may report focus areas and still lack auto mode; both are required here.
        return parameters.getMaxNumFocusAreas() > 0 && isSupported(Camera.Parameters.FOCUS_MODE_AUTO,
                parameters.getSupportedFocusModes());
    }

    public static boolean isMeteringAreaSupported(Camera.Parameters parameters) {
        return parameters.getMaxNumMeteringAreas() > 0;
    }

    /** The bitmap turned clockwise by degree; the bitmap itself when degree is 0. */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Rotates about the centre. createBitmap sizes the result to the rotated bounds, so 90 or
        // 270 swaps width and height (640x480 becomes 480x640). The source bitmap is left as it
        // is.
        matrix.setRotate(degree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A dialog that ends the activity when closed. */
    public static void showFatalErrorAndFinish(final Activity activity, String title, String message) {
        DialogInterface.OnClickListener finish = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        };
        // The dialog cannot be cancelled, so the back key does not dismiss it; only the OK button
        // closes it, and that finishes the activity.
        new AlertDialog.Builder(activity).setCancelable(false).setTitle(title).setMessage(message)
                .setNeutralButton(R.string.ok, finish).show();
    }
}
