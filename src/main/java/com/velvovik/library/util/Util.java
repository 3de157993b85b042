/*
 * Gathers static helpers used across the library: network checks, time and path formatting, name
 * checks, hashing, device and package lookups, the keyboard, and intents. Account and log-out
 * calls do no work here; they forward to the IUtil given to setMethod, and notes open through it
 * too, so setMethod must run first. Helpers without a Context parameter use the one from
 * setContext, or the application instance. Opening a downloaded file resolves a path or filehash,
 * makes a named temporary copy, then opens that by path while Config records its modification
 * time.
 */
package com.velvovik.library.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.R;
import com.velvovik.library.data.VersionData;
import com.velvovik.library.exception.FileOperationException;
import com.velvovik.library.transinterface.IUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers of the cloud-drive library. Account matters go to the app's IUtil (setMethod).
 */
public class Util {
    private static final String XOR_KEY = "velvovik";
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** Characters a file or folder name may not hold. */
    private static final Pattern SPECIAL = Pattern.compile("[\\\\/:*?\"<>|]");
    /** Emoji and other characters outside the basic plane. */
    private static final Pattern EXPRESSION = Pattern.compile("[\\ud800-\\udbff][\\udc00-\\udfff]|[\\u2600-\\u27bf]");

    /**
     * Null until setMethod runs, so every forwarding method below throws NullPointerException
     * before then.
     */
    private static IUtil sMethod;
    private static Context sContext;

    public static void setMethod(IUtil method) {
        sMethod = method;
    }

    /** The context used where no other is given; the application until one is set. */
    public static void setContext(Context context) {
        sContext = context;
    }

    /**
     * Falls back to the application instance, so the no-Context helpers still work before
     * setContext.
     */
    private static Context context() {
        return sContext != null ? sContext : CustomApplication.getInstance();
    }

    public static boolean checkToken(Context context) {
        return sMethod.checkToken(context);
    }

    public static void logOut(Context context, boolean needClearChat) {
        sMethod.logOut(context, needClearChat);
    }

    public static boolean isAccountBinded(Context context) {
        return sMethod.isAccountBinded(context);
    }

    public static void clearAccouts() {
        sMethod.clearAccount();
    }

    public static void downloadApk(Context context, VersionData data) {
        sMethod.downloadApk(context, data);
    }

    public static boolean isNetworkAvailableEx() {
        return isNetworkAvailableEx(context());
    }

    public static boolean isNetworkAvailableEx(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The value is null when no network is active, which counts as offline here.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only for a connected Wi-Fi link; mobile data or no network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int getWifiIp() {
        // The service is fetched from the application context rather than from an activity.
        WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The int comes low byte first, which is the order intToIp expects.
        return wm.getConnectionInfo().getIpAddress();
    }

    /** The address as the Wi-Fi service gives it (low byte first), e.g. 0x0100A8C0 is "192.168.0.1". */
    public static String intToIp(int ip) {
        // The shift keeps the sign, but each part is masked with 0xFF. So an address whose top
        // byte is 128 or more, and is stored as a negative int, still prints 0–255 per part.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /** Seconds since 1970. */
    public static long getUnixDateline() {
        // Integer division truncates, so 1999 ms after a whole second still gives that second.
        return System.currentTimeMillis() / 1000;
    }

    /** "yyyy-MM-dd HH:mm" of a time in seconds. */
    public static String formateTime(long seconds) {
        // A new formatter on each call means no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    public static String formateTime(long millis, String pattern, Context context) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The time of day for today's messages, otherwise the date and time. */
    public static String getChatTimeFormat(long millis, Context context) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // Both year and day of year must match in the default time zone. A message from the same
        // date one year earlier shares DAY_OF_YEAR but gets the full date.
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return formateTime(millis, today ? "HH:mm" : "yyyy-MM-dd HH:mm", context);
    }

    /** A time in seconds as "yyyy-MM-dd HH:mm:ss". */
    public static String customFormat(long seconds, Context context) {
        // The seconds are turned into milliseconds before formatting.
        return formateTime(seconds * 1000, "yyyy-MM-dd HH:mm:ss", context);
    }

    public static String strArrayToString(String[] array, String separator) {
        StringBuilder sb = new StringBuilder();
        // The separator goes only between items: {"a","b"} with "," gives "a,b", and an empty
        // array gives "".
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }

    /** The last part of a path, a folder's with its slash: "a/b/" gives "b/", "a/c.txt" gives "c.txt". */
    public static String getNameFromPath(String path) {
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        // Takes the substring of the untrimmed path, which keeps a folder's slash. "a/b/" trims to
        // "a/b", the last slash is at 1, and index 2 onward gives "b/". With no slash, -1 + 1
        // returns the whole path.
        return path.substring(trimmed.lastIndexOf('/') + 1);
    }

    /** The parent folder without a slash at the end: "a/b/c.txt" and "a/b/c/" give "a/b", "c.txt" gives "". */
    public static String getParentPath(String path) {
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        int index = trimmed.lastIndexOf('/');
        // A name with no slash has no parent and gives "".
        return index < 0 ? "" : trimmed.substring(0, index);
    }

    /** A folder name without surrounding blanks. */
    public static String getTrimDirName(String name) {
        return name.trim();
    }

    public static boolean isContainSpecail(String name) {
        // find() looks anywhere in the name, so one such character is enough.
        return SPECIAL.matcher(name).find();
    }

    public static boolean isContainExpression(CharSequence name) {
        return EXPRESSION.matcher(name).find();
    }

    /** Names the cloud refuses for a file or folder. */
    public static boolean isInvaidName(String name) {
        String trimmed = name.trim();
        // The check runs after trimming, so "  " is invalid, and so is "a." because it ends with a
        // dot.
        return trimmed.length() == 0 || trimmed.equals(".") || trimmed.equals("..") || trimmed.endsWith(".");
    }

    public static boolean isEmail(String email) {
        // Null gives false instead of throwing.
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Deletes a file or a folder with everything in it. */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // listFiles() returns null for a plain file, so that case skips straight to the delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Children are removed first because File.delete fails on a folder that still holds
        // entries.
        file.delete();
    }

    /** MD5 as 32 lower-case hex digits. */
    public static String convert2MD532(String text) {
        try {
            // MD5 gives 16 bytes, which become 32 hex digits.
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The 0xff mask and %02x make each byte exactly two digits, so 0x0a gives "0a" and -1
            // gives "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** HMAC-SHA1 of the UTF-8 text, keyed with the UTF-8 key, in Base64. */
    public static String getHmacSha1(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            // The MAC is 20 bytes, which Base64 turns into 28 characters, one "=" included.
            return Base64.encodeBytes(mac.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** XOR with a fixed key; applying it twice gives the text back. */
    public static String strEnDecodeXor(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key repeats by index, so with its 8 characters, position 8 uses key char 0
            // again; the result may hold non-printable chars.
            chars[i] = (char) (chars[i] ^ XOR_KEY.charAt(i % XOR_KEY.length()));
        }
        return new String(chars);
    }

    public static String osInfo() {
        // Manufacturer and model are joined by a space, followed by ";Android " and the release
        // string.
        return Build.MANUFACTURER + " " + Build.MODEL + ";Android " + Build.VERSION.RELEASE;
    }

    public static String deviceUniqueId() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String osIMIE() {
        // Returns the same ANDROID_ID as deviceUniqueId.
        return deviceUniqueId();
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives "" rather than an exception.
            return "";
        }
    }

    public static boolean isPackageAvaliable(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            // True as soon as the package manager resolves the name; any lookup failure gives
            // false.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Drawable getAppIconFromPackageName(String packageName) {
        try {
            return context().getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives null, which callers must check.
            return null;
        }
    }

    public static String getAppNameFromPackageName(String packageName) {
        PackageManager pm = context().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dip at density 1.5 is 4.5 +
        // 0.5, which gives 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideSoftKeyBoard(Activity activity) {
        // Hiding needs the window token of a view, so nothing happens when no view has focus.
        View view = activity.getCurrentFocus();
        if (view != null) {
            hideSoftKeyBoard(activity, view);
        }
    }

    public static void hideSoftKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyBoard(Context context, View view) {
        // The view takes focus first, because the input method shows for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static SpannableStringBuilder getSepecialfyString(String text, int color, int style, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // start and end are char indices with end exclusive, and both spans cover the same range.
        // EXCLUSIVE_EXCLUSIVE means text later inserted at either edge stays unstyled.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static void copyToClipbord(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label; only the plain text is placed.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void invokeWebBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendCall(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void sendSmsWithNumber(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
    }

    public static void sendSmsWithMessage(Context context, String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", message);
        context.startActivity(intent);
    }

    public static void sendEmail(Context context, String to, String subject, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // A chooser is always shown, titled from a resource, instead of going straight to a
        // default mail app.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.title_send_email)));
    }

    public static void sendEmailWithHtml(Context context, String to, String subject, String html) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The HTML is converted to styled text before it goes in as the body.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.title_send_email)));
    }

    private static String mimeType(String filename) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(UtilFile.getExtension(filename));
        return mime == null ? "*/*" : mime;
    }

    /** Hands a local file to another app to be sent. */
    public static void send(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType(filePath));
        // The file is passed as a file: Uri in EXTRA_STREAM.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static void openFile(Context context, Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, mimeType);
        // A check first for an app that can handle the intent, so a missing handler shows a toast
        // instead of throwing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            UtilDialog.showNormalToast(R.string.cloud_not_find_the_app);
        }
    }

    /**
     * Opens a local file in another app. The path and its time are remembered, so a change made
     * there is offered for upload when the app comes back (GKApplication). Notes open in the app.
     */
    public static void openLocalFile(Context context, String path, long filesize) {
        File file = new File(path);
        String ext = UtilFile.getExtension(path);
        // The extension test is exact, so only "gknote" and "md" go to the app's own viewers.
        // Those paths record no modification time.
        if (ext.equals("gknote")) {
            sMethod.viewGKnote(context, Uri.fromFile(file));
        } else if (ext.equals("md")) {
            sMethod.viewMDnote(context, Uri.fromFile(file));
        } else {
            // The time is stored before the viewer opens, so a later change shows as a newer
            // lastModified.
            Config.saveFileModify(context, path, file.lastModified());
            openFile(context, Uri.fromFile(file), mimeType(path));
        }
    }

    /**
     * Opens a downloaded file: path is the file itself or the filehash it is kept under
     * (Config.getLocalFilePath). It is opened as a copy that carries the file's name.
     */
    public static void openLocalFile(Context context, String path, String filename, long filesize)
            throws FileOperationException {
        File file = new File(path);
        // If path is not an existing file, it is treated as a filehash and mapped to its local
        // file.
        if (!file.isFile()) {
            file = new File(Config.getLocalFilePath(path));
        }
        if (!file.isFile()) {
            throw new FileOperationException(context.getString(R.string.tip_file_not_exist));
        }
        File target = new File(UtilOffline.getOpenTempPath() + filename);
        // The copy is skipped when the file already is the named temporary copy, for instance when
        // it is reopened. A failed copy raises the same not-exist error.
        if (!target.getAbsolutePath().equals(file.getAbsolutePath()) && !UtilFile.copyFile(file, target)) {
            throw new FileOperationException(context.getString(R.string.tip_file_not_exist));
        }
        // Opens the named copy, so the viewer shows the real file name and any edit lands on the
        // copy.
        openLocalFile(context, target.getAbsolutePath(), filesize);
    }

    /** Copies the content of uri to the local file of its filehash. */
    public static boolean copyFile(Context context, Uri uri, String filehash) {
        try {
            // Any failure to open or write is logged and reported as false.
            UtilFile.copy(UtilFile.openStream(context, uri), new FileOutputStream(Config.getLocalFilePath(filehash)));
            return true;
        } catch (Exception e) {
            DebugFlag.logException("Util", "copyFile(): " + e);
            return false;
        }
    }

    public static String getStringFromAssert(Context context, String path, String encode) {
        try {
            InputStream in = context.getAssets().open(path);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            UtilFile.copy(in, out);
            // An unknown encoding or a missing asset makes this return "".
            return out.toString(encode);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getRealPathFromURI(Uri uri) {
        Cursor cursor = context().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // A null cursor, for a Uri the resolver cannot query, falls back to the Uri's own path.
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            // An empty result also falls back to the Uri path; the cursor is closed either way.
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    /** The picture scaled down by powers of two to at most 1280 pixels on its longer side. */
    public static Bitmap decodeSampledBitmapFromFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // The sample doubles until the longer side fits. For 4000×3000, 4000 is over 1280, then
        // 2000 is over 1280, and 1000 is not, so the sample is 4 and the result is 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static void bitmapToFile(Bitmap bitmap, String path) {
        try {
            File file = new File(path);
            // Missing parent folders are created. A path with no parent gives null here, and the
            // catch below only logs that.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // The bitmap is always saved as JPEG at quality 85 whatever the path's extension; the
            // caller keeps the bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.close();
        } catch (Exception e) {
            DebugFlag.logException("Util", "bitmapToFile(): " + e);
        }
    }
}
