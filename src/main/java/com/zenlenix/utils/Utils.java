/*
 * Static helpers for an Android app. They pick a default avatar drawable from a hash of a phone or
 * account string, queue a system download of a fixed APK, and open http(s) links in a browser.
 * They also mask and validate mobile numbers, build android.resource URIs and turn a seconds count
 * into a minutes-and-seconds label. The methods share no state beyond the two URI constants and
 * can be called in any order. Avatar choice is repeatable, because String.hashCode is defined by
 * the language, so the same string and type always give the same drawable.
 */
package com.zenlenix.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.example.baselibry.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Scheme prefix joined with the package name and FOREWARD_SLASH in resourceIdToUri.
     */
    public static final String ANDROID_RESOURCE = "android.resource://";
    public static final String FOREWARD_SLASH = "/";

    public static void CustomEvent(Context context, String key) {
    }

    /**
     * Type 0 picks from six student faces and any other type from six teacher faces. A null or
     * empty telephone gives face 1 of that set.
     */
    public static int getDefaultFace2(int type, String telephone){
        int face_default;
        if(type == 0){
            if( TextUtils.isEmpty(telephone)){
                face_default = R.drawable.defaultface_stu_1;

            }else{

                int hashcode = telephone.hashCode();
                // Java's % keeps the sign of the hash, so value spans -4 to 6 rather than 1 to 6.
                // A hash of 14 gives 14 % 6 + 1 = 3 and stu_3, while -14 gives -2 + 1 = -1, which
                // matches no numbered branch and falls to stu_6.
                int value = hashcode % 6 + 1;
                if (value == 1) {
                    face_default = R.drawable.defaultface_stu_1;
                } else if (value == 2) {
                    face_default = R.drawable.defaultface_stu_2;
                } else if (value == 3) {
                    face_default = R.drawable.defaultface_stu_3;
                } else if (value == 4) {
                    face_default = R.drawable.defaultface_stu_4;
                } else if (value == 5) {
                    face_default = R.drawable.defaultface_stu_5;
                } else {
                    face_default = R.drawable.defaultface_stu_6;
                }
            }

        }else{
            if( TextUtils.isEmpty(telephone)){
                face_default = R.drawable.defaultface_tea_1;

            }else{
                // Takes the last character of the decimal hash; a minus sign can only lead, so
                // this is always a digit. For a hash of -1234567 the digit is 7, giving tea_4.
                // Digits 1-2, 3-4, 5-6 and 7-8 map to faces 1 to 4, 9 gives face 5 and 0 gives
                // face 6.
                int lastnumber = Integer.parseInt(String.valueOf(telephone.hashCode()).substring(String.valueOf(telephone.hashCode()).length()-1));
                if (lastnumber == 1 || lastnumber == 2) {
                    face_default = R.drawable.defaultface_tea_1;
                } else if (lastnumber == 3 || lastnumber == 4) {
                    face_default = R.drawable.defaultface_tea_2;
                } else if (lastnumber == 5 || lastnumber == 6) {
                    face_default = R.drawable.defaultface_tea_3;
                } else if (lastnumber == 7 || lastnumber == 8) {
                    face_default = R.drawable.defaultface_tea_4;
                } else if (lastnumber == 9) {
                    face_default = R.drawable.defaultface_tea_5;
                } else {
                    face_default = R.drawable.defaultface_tea_6;
                }
            }

        }
        return face_default;
    }


    /**
     * Unlike getDefaultFace2, type 1 rather than 0 selects the student set. Both sets here use the
     * last-digit mapping described above, and an empty accid gives face 1.
     */
    public static int getDefaultFace(int type, String accid){
        int face_default;
        if(type == 1){
            if( TextUtils.isEmpty(accid)){
                face_default = R.drawable.defaultface_stu_1;

            }else{

                int lastnumber = Integer.parseInt(String.valueOf(accid.hashCode()).substring(String.valueOf(accid.hashCode()).length()-1));
                if (lastnumber == 1 || lastnumber == 2) {
                    face_default = R.drawable.defaultface_stu_1;
                } else if (lastnumber == 3 || lastnumber == 4) {
                    face_default = R.drawable.defaultface_stu_2;
                } else if (lastnumber == 5 || lastnumber == 6) {
                    face_default = R.drawable.defaultface_stu_3;
                } else if (lastnumber == 7 || lastnumber == 8) {
                    face_default = R.drawable.defaultface_stu_4;
                } else if (lastnumber == 9) {
                    face_default = R.drawable.defaultface_stu_5;
                } else {
                    face_default = R.drawable.defaultface_stu_6;
                }
            }

        }else{
            if( TextUtils.isEmpty(accid)){
                face_default = R.drawable.defaultface_tea_1;

            }else{
                int lastnumber = Integer.parseInt(String.valueOf(accid.hashCode()).substring(String.valueOf(accid.hashCode()).length()-1));
                if (lastnumber == 1 || lastnumber == 2) {
                    face_default = R.drawable.defaultface_tea_1;
                } else if (lastnumber == 3 || lastnumber == 4) {
                    face_default = R.drawable.defaultface_tea_2;
                } else if (lastnumber == 5 || lastnumber == 6) {
                    face_default = R.drawable.defaultface_tea_3;
                } else if (lastnumber == 7 || lastnumber == 8) {
                    face_default = R.drawable.defaultface_tea_4;
                } else if (lastnumber == 9) {
                    face_default = R.drawable.defaultface_tea_5;
                } else {
                    face_default = R.drawable.defaultface_tea_6;
                }
            }

        }
        return face_default;
    }

    /**
     * 打开手机系统下载管理
     * @param context 上下文
     */
    public static void openSystemDowload(Context context){
        // Queues the download with the system DownloadManager and returns at once; the transfer
        // itself runs in the system service.
        DownloadManager dowanloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        String downloadUrl = "https://openbox.mobilem.360.cn/index/d/sid/2583300";
        DownloadManager.Request request_Android = new DownloadManager.Request(
                Uri.parse(downloadUrl));
        // The file lands in an upoc subfolder of the public Downloads directory as upoc.apk.
        request_Android.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "upoc/upoc.apk");
        request_Android.setTitle("优播课");
        request_Android.setDescription("优播课更新");
        // The notification shows during the download and stays after it completes.
        request_Android
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        dowanloadManager.enqueue(request_Android);
    }

    /**
     * 启动浏览器
     * @param context 上下文
     * @param strUri url
     */
    public static void startBrows(Context context,String strUri){
        if(!TextUtils.isEmpty(strUri)){
            if(strUri.startsWith("http://") || strUri.startsWith("https://")){
                Uri uri = Uri.parse(strUri);
                // ACTION_VIEW lets the system choose whichever installed app handles the URL.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        }

    }

    public static String getPhoneReplaceStar(String pNumber){
        if(TextUtils.isEmpty(pNumber)){
            return "";
        }
        //隐藏手机号中间数字
        return pNumber.replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})", "*");
    }

    /**
     * 判断是否是手机号
     */
    public static boolean isMobileNO(String mobiles) {
        if(TextUtils.isEmpty(mobiles)){
            return false;
        }else{
            // matches() requires the whole string to fit: 11 digits, first 1, second one of 3, 4,
            // 5, 7 or 8. So 13812345678 passes, while 16612345678 and the 12-digit 138123456789
            // fail.
            Pattern p = Pattern
                    .compile("[1][34578]\\d{9}");
            Matcher m = p.matcher(mobiles);
            return m.matches();
        }

    }

    public static Uri resourceIdToUri(Context context, int resourceId) {
        return Uri.parse(ANDROID_RESOURCE + context.getPackageName() + FOREWARD_SLASH + resourceId);
    }

    public static String showAudioTime(int progress){
        String showTime = "";
        // Below 59 only seconds are shown, so 45 gives 45''. 59 itself takes the other branch and
        // gives 0'59''.
        if(progress < 59){
            showTime = progress+"''";
        }else{
            int sec = progress % 60;
            // Seconds are zero-padded to two digits: 125 gives 2'05'' and 600 gives 10'00''.
            if(sec < 10){
                showTime = progress / 60 + "'0"+sec+"''";
            }else{
                showTime = progress / 60 + "'"+ sec+"''";
            }
        }
        return showTime;
    }

}
