/*
 * Gathers unrelated static helpers used across the app: keyboard and dialog control, avatar and
 * picture loading, score and name formatting, URL building, AMR duration reading, microphone
 * checks and device queries. The methods are independent. The only shared state is lastClickTime,
 * used by isFastDoubleClick, and loadingDialog, used by showDialog; both are static and so common
 * to every caller. Some helpers build on others: getFirstName, getMaxScore and getMaxScoreV2 use
 * isNumber, getArcColor uses getparseFloat, and the two URL builders use encode.
 */
package com.bralarex.vps.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.VPSApp;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.CustomTestBean;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.velvovik.library.util.UtilFile;
import com.zenlenix.utils.DensityUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公共工具方法
 */
public class Utils {

    /**
     * Indexed by digit minus one; getPosition reads it for both the units and the tens.
     */
    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    /** Bytes of an AMR-NB frame (header byte included) by its frame type. */
    private static final int[] AMR_FRAME_SIZE = {13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1};
    /**
     * Time of the last click let through by isFastDoubleClick. It starts at 0, so the first call
     * passes.
     */
    private static long lastClickTime;
    /**
     * Static, so one dialog serves the whole app; showDialog replaces it when it is not showing
     * and closes the one it last opened.
     */
    private static LoadingDialog loadingDialog;

    public static boolean collectionIsEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Reports a usage event to the server; no answer is awaited and failures stay silent. */
    public static void statistics(Context context, StatisticBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("operate", bean.getOperate());
        params.put("userId", bean.getUserId());
        params.put("studentNumber", bean.getStudentNumber());
        params.put("classCode", bean.getClassCode());
        params.put("content", bean.getContent());
        params.put("schoolId", bean.getSchoolId());
        params.put("lessonId", bean.getLessonId());
        params.put("source", bean.getSource());
        HttpUtil.post(context, null, Constant.STATISTICS, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object object) {
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String message) {
            }

            @Override
            public void onDBDataCallBack(Object object) {
            }
        });
    }

    /** Shows the avatar at url (a path relative to the server gets BASE_URL), or the default face when there is none. */
    public static void setHead(Context context, ImageView imageView, String url, int defaultFace) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultFace);
            return;
        }
        // A url starting with "http" is used as it is; anything else is taken as a server path, so
        // "img/a.png" loads BASE_URL + "img/a.png". The default face shows while loading and on
        // error.
        Picasso.with(context).load(url.startsWith("http") ? url : Constant.BASE_URL + url)
                .placeholder(defaultFace).error(defaultFace).into(imageView);
    }

    /** Shows the avatar at url with the given loader and options; the options say what shows without one. */
    public static void setHead(ImageLoader imageLoader, DisplayImageOptions options, ImageView imageView, String url,
                               String shortName) {
        // An empty url is passed on unchanged, so the options decide what the view shows.
        // Otherwise the same "http" test as the Picasso variant applies.
        imageLoader.displayImage(TextUtils.isEmpty(url) || url.startsWith("http") ? url : Constant.BASE_URL + url,
                imageView, options);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to close the keyboard against, so
        // nothing is done.
        if (focus != null) {
            hideKeyboard(focus, activity);
        }
    }

    public static void hideKeyboard(View view, Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Focuses the view and opens the keyboard for it once the window can take it. */
    public static void showSoftInput(final View view, final Context context) {
        view.requestFocus();
        // The input method acts only for a view in a focused window, so the request is made 300 ms
        // after focusing rather than at once.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** True for a click within interval milliseconds of the last one that was let through. */
    public static boolean isFastDoubleClick(long interval) {
        long now = System.currentTimeMillis();
        // A blocked click does not move lastClickTime, so in a burst only one tap per interval
        // passes. With interval 500, taps at 0, 300 and 600 ms let through the first and the
        // third.
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static Integer getWindowMaxW(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static Integer getWindowMaxH(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    /**
     * Identical to dp2px; both call DensityUtils.dp2px.
     */
    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    /** Name of the position-th lesson of a polishing task: 0 gives "第一次课". */
    public static String getMockRank(int position) {
        return "第" + getPosition(position) + "次课";
    }

    /** The position counted from one in Chinese numerals: 0 gives "一", 10 gives "十一". */
    public static String getPosition(int position) {
        // position is zero-based; a negative one makes n - 1 fall below 0, and the array lookup
        // throws.
        int n = position + 1;
        if (n <= 10) {
            return NUMBERS[n - 1];
        }
        // Above 10 the tens digit is written only from 2 up, and the units only when non-zero: n =
        // 11 gives "十一", 20 gives "二十", 35 gives "三十五".
        return (n / 10 > 1 ? NUMBERS[n / 10 - 1] : "") + "十" + (n % 10 > 0 ? NUMBERS[n % 10 - 1] : "");
    }

    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // isFile is false for a directory or a missing path, so those are left alone.
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    public static int getExtensionIcon(Context context, String fileName) {
        return UtilFile.getExtensionIcon(context, fileName);
    }

    /** What an avatar shows of a name: its last two characters ("欧阳娜娜" gives "娜娜"). */
    public static String getShortName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Names of one or two characters are returned whole.
        return name.length() > 2 ? name.substring(name.length() - 2) : name;
    }

    /** Shows (true) or closes (false) the loading dialog. */
    public static void showDialog(Context context, boolean show) {
        if (show) {
            // A new dialog is built, with the context given now, whenever none is showing, so a
            // dialog the user closed is never reused.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
            }
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** The whole-number part of a score as text ("92.5" gives "92"); a score that is no number ("缺考") gives "-1". */
    public static String getInteger(String score) {
        try {
            // The cast cuts toward zero, so "99.9" gives "99" and "-2.5" gives "-2". Null and
            // non-numeric text both land in the catch.
            return String.valueOf((int) Float.parseFloat(score));
        } catch (NumberFormatException | NullPointerException e) {
            return "-1";
        }
    }

    public static float getparseFloat(String number) {
        try {
            return Float.parseFloat(number);
        } catch (NumberFormatException | NullPointerException e) {
            // Null, blank or non-numeric input reads as 0, which getArcColor treats as a missing
            // count.
            return 0;
        }
    }

    /** Scales the picture to the view's width, keeping its proportions. */
    public static Transformation getTransformation(final ImageView imageView) {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int width = imageView.getWidth();
                // A view that is not yet laid out has width 0; the picture is then passed through
                // unscaled.
                if (width == 0 || source.getWidth() == 0) {
                    return source;
                }
                // The height follows the width ratio: a 400 by 300 picture in a view 800 wide
                // becomes 800 by 600.
                int height = (int) (source.getHeight() * (width / (double) source.getWidth()));
                if (height == 0 || (width == source.getWidth() && height == source.getHeight())) {
                    return source;
                }
                Bitmap result = Bitmap.createScaledBitmap(source, width, height, false);
                // Picasso expects the source to be recycled when another bitmap is returned.
                // createScaledBitmap can return the source itself, so only a distinct result frees
                // it.
                if (result != source) {
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // The width is part of the cache key, so the same picture scaled for views of
                // other widths is cached separately.
                return "transformation" + imageView.getWidth();
            }
        };
    }

    /** Query of the homework's shared submission list (appended to Constant.SHARE_HOMEWORK). */
    public static String getShareUrl(String classCode, String schoolId, String homeworkId, String homeworkName) {
        // Each value is URL-encoded, so a homework name with spaces or Chinese characters survives
        // in the query. A null value becomes an empty parameter.
        return "?classCode=" + encode(classCode) + "&schoolId=" + encode(schoolId) + "&homeworkId=" + encode(homeworkId)
                + "&homeworkName=" + encode(homeworkName);
    }

    /** The page of a homework's excellent answers. */
    public static String getExcellentUrl(String homeworkId) {
        return Constant.HOMEWORK_SHOWEXCELLENT + "?homeworkId=" + encode(homeworkId);
    }

    private static String encode(String value) {
        try {
            // UTF-8 is always supported by the platform, so the catch only rethrows.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toURLDecoded(String text) {
        try {
            // URLDecoder also turns "+" into a space. A malformed escape such as "%zz" raises
            // IllegalArgumentException, and the input is then returned unchanged.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    public static void CopyText(Context context, TextView textView) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, textView.getText()));
        ToastUtil.getInstance().showMyToast("已复制");
    }

    /** Offers to copy the view's text. */
    public static void showCopy(final Context context, final TextView textView) {
        // The list has a single entry, so any click copies.
        new AlertDialog.Builder(context).setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CopyText(context, textView);
            }
        }).show();
    }

    /** What a score cell shows: a score or "缺考" as it is, otherwise the first character of the name. */
    public static String getFirstName(String value) {
        // Null comes back as "" and an empty string as it is; a name such as "张三" gives "张".
        if (TextUtils.isEmpty(value) || isNumber(value) || "缺考".equals(value)) {
            return value == null ? "" : value;
        }
        return value.substring(0, 1);
    }

    /** A score: digits with an optional decimal part. */
    public static boolean isNumber(String value) {
        // Only unsigned decimals match: "85" and "85.5" do, while "-1", ".5" and "85." do not.
        return value != null && value.matches("\\d+(\\.\\d+)?");
    }

    /**
     * A growth photo as the picture previews list it: its address (a server path gets BASE_URL, a local one
     * stays) followed by ",width,height".
     */
    public static String getPicPath(String photo, String width, String height) {
        photo = photo == null ? "" : photo;
        // A path containing "mnt" or "storage" anywhere counts as local, such as
        // "/storage/emulated/0/a.jpg". A photo "up/a.jpg" with "300" and "200" gives BASE_URL +
        // "up/a.jpg,300,200".
        String path = photo.contains("mnt") || photo.contains("storage") || photo.startsWith("http") ? photo
                : Constant.BASE_URL + photo;
        return path + "," + width + "," + height;
    }

    /** Half-width characters to full width, so that mixed text wraps evenly in a TextView. */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The space is mapped on its own because the offset below applies only to the
            // printable range 33 to 126.
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                // Adding 65248 moves printable ASCII to its full-width form: 'A' (65) becomes
                // 65313, full-width A. Other characters are left as they are.
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /** The system crop screen for a square avatar; the result carries the bitmap as extra "data". */
    public static Intent cropImage(String path) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The crop frame is square and comes back scaled to 200 by 200 pixels.
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        return intent;
    }

    /** A file name from the current time, to the millisecond. */
    public static String getFileName() {
        // Two calls within the same millisecond give the same name.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    public static String[] convertStrToArray(String text) {
        // split drops empty pieces at the end, so "a,b," gives ["a", "b"]; a null text throws.
        return text.split(",");
    }

    /** True with a network; without one the user is told and false is returned. */
    public static boolean netWorkCrimpAlert(Context context) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            return true;
        }
        ToastUtil.getInstance().showMyToast("网络不通请检查网络");
        return false;
    }

    /** The test type of the class's custom test of that name, or testType when there is none. */
    public static String testType(Context context, String testName, String classCode, String testType) {
        // Looks the test up in the local database by name within the class. A stored test with an
        // empty type also falls back to the passed testType.
        CustomTestBean bean = new BeanDao(context, CustomTestBean.class).getCustomTestByTestName(testName, classCode);
        return bean != null && !TextUtils.isEmpty(bean.getTestType()) ? bean.getTestType() : testType;
    }

    /** A test date in a score message: "2016-05-03" gives "5月3日". */
    public static String getPublicDate(String testDate) {
        return DateStrUtil.dataToMD2(testDate);
    }

    /** Seconds of an AMR-NB recording, counted from its 20 ms frames. */
    public static int getAmrDuration(File file) throws IOException {
        long frames = 0;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The first 6 bytes are skipped and not counted; every byte after them belongs to some
            // frame.
            long remaining = file.length() - 6;
            in.skipBytes(6);
            while (remaining > 0) {
                // Bits 3 to 6 of each frame's first byte give its frame type, which picks the
                // frame's full length from the table.
                int size = AMR_FRAME_SIZE[(in.readUnsignedByte() >> 3) & 0x0F];
                // The first byte is already read, so the size minus one remains to skip.
                in.skipBytes(size - 1);
                remaining -= size;
                frames++;
            }
        }
        // Each frame covers 20 ms, and adding 500 rounds to the nearest second. 149 frames are
        // 2980 ms, giving 3; 24 frames are 480 ms, giving 0.
        return (int) ((frames * 20 + 500) / 1000);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** True while no student (the trailing add cell aside) has a score or is marked absent. */
    public static boolean noScores(List<ScoreBean> scoreBeans) {
        for (ScoreBean bean : scoreBeans) {
            // The "add" cell is skipped. Any other bean with a score, or with absent set to "1",
            // ends the search with false; an empty list gives true.
            if (!"add".equals(bean.getIsAdd()) && (!TextUtils.isEmpty(bean.getScore()) || "1".equals(bean.getAbsent()))) {
                return false;
            }
        }
        return true;
    }

    /** True when some student (the trailing add cell aside) has neither a score nor the absent mark. */
    public static boolean someScoreEmpty(List<ScoreBean> scoreBeans) {
        for (ScoreBean bean : scoreBeans) {
            // The mirror of noScores: the first real student with no score who is not absent
            // returns true; an empty list gives false.
            if (!"add".equals(bean.getIsAdd()) && TextUtils.isEmpty(bean.getScore()) && !"1".equals(bean.getAbsent())) {
                return true;
            }
        }
        return false;
    }

    /** Highest score among the entered values; 0 when none is a number. */
    public static float getMaxScore(Map<String, String> nameScores) {
        // Starting from 0 means entries that are all non-numeric, such as "缺考", yield 0.
        float max = 0;
        for (String value : nameScores.values()) {
            if (isNumber(value)) {
                max = Math.max(max, Float.parseFloat(value));
            }
        }
        return max;
    }

    public static float getMaxScoreV2(List<ScoreBean> scoreBeans) {
        float max = 0;
        for (ScoreBean bean : scoreBeans) {
            // Same rule over beans: scores that isNumber rejects, null included, are skipped.
            if (isNumber(bean.getScore())) {
                max = Math.max(max, Float.parseFloat(bean.getScore()));
            }
        }
        return max;
    }

    /** A name for a narrow cell: more than four characters keep the first three and "…". */
    public static String initName(String name) {
        if (name == null) {
            return "";
        }
        // Exactly four characters stay whole; "司马相如君" becomes "司马相…".
        return name.length() > 4 ? name.substring(0, 3) + "…" : name;
    }

    /** Day of the month without its leading zero: "05" gives "5". */
    public static String getDay(String day) {
        // Only one leading zero goes, so "00" gives "0"; a null day throws.
        return day.startsWith("0") ? day.substring(1) : day;
    }

    /** Who posted: the teacher's name (user type "1"), an assistant's marked "(助教)". */
    public static String getFromName(String ownerName, String userType) {
        // The type is trimmed first, so " 1 " counts as the teacher; a null type marks an
        // assistant.
        return "1".equals(userType == null ? null : userType.trim()) ? ownerName : ownerName + "(助教)";
    }

    /** Red when the class's continuation rate lies below the teacher's red line (per cent), green otherwise. */
    public static int getArcColor(Context context, ClassBean classBean) {
        int total = (int) getparseFloat(classBean.getContinueTotalCount());
        int count = (int) getparseFloat(classBean.getContinueCount());
        // Comparing count * 100 with red * total avoids division. Total 40, count 30 and red 80
        // give 3000 < 3200, so red. A total of 0, or one that cannot be parsed, gives green.
        boolean low = total > 0 && count * 100 < SharePrefUtil.getInt("red") * total;
        return context.getResources().getColor(low ? R.color.red : R.color.green);
    }

    public static String getPinYin(String name) {
        return CharacterParser.getInstance().getSelling(name);
    }

    public static Intent callPhone(String phone) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(VPSApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSysVerstion() {
        return Build.VERSION.RELEASE;
    }

    /** Gender code of the shown text: "男" gives "1", "女" gives "2". */
    public static String getStudentSex(String text) {
        // Any other text, null included, gives an empty code.
        return "男".equals(text) ? "1" : "女".equals(text) ? "2" : "";
    }

    /** Text of a gender code: "1" gives "男", "2" gives "女". */
    public static String getSex(String gender) {
        // Any other code, null included, gives empty text.
        return "1".equals(gender) ? "男" : "2".equals(gender) ? "女" : "";
    }

    /** A student number with its middle masked: "20160123" gives "201***23". */
    public static String hideInfo(String number) {
        // Null and numbers of five characters or fewer come back unmasked.
        if (number == null || number.length() <= 5) {
            return number;
        }
        StringBuilder sb = new StringBuilder(number.substring(0, 3));
        // Every character between the first three and the last two becomes '*', so the masked text
        // keeps the input's length.
        for (int i = 3; i < number.length() - 2; i++) {
            sb.append('*');
        }
        return sb.append(number.substring(number.length() - 2)).toString();
    }

    /** Whether the microphone can be recorded from: a short trial recording must start. */
    public static boolean isVoicePermission() {
        // getMinBufferSize reports an unsupported setup as a negative number; the constructor then
        // throws, and false is returned.
        int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (RuntimeException e) {
            return false;
        }
        try {
            record.startRecording();
            // Success is judged by the reported state, not by startRecording returning without an
            // exception.
            boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            if (recording) {
                record.stop();
            }
            return recording;
        } catch (RuntimeException e) {
            return false;
        } finally {
            // The recorder is released on every path once built, so the microphone is not held
            // after the check.
            record.release();
        }
    }
}
