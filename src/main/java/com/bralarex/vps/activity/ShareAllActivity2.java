/*
 * Shows a class's score list as a shareable picture, with a bottom popup offering WeChat, WeChat
 * Moments, QQ and save-to-album actions. onCreate reads the class and the scores from
 * receiveBundle, fills the header text and the list, then builds the popup and wires its buttons.
 * When the window gains focus, the row height is set and the popup is shown. Each action renders
 * shareAllLayout off-screen into a bitmap, which is either written to a file for ShareUtil or
 * inserted into MediaStore. Dismissing the popup, coming back after a WeChat share, or a
 * successful save all finish with RESULT_OK.
 */
package com.bralarex.vps.activity;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.ShareScoreAdapter;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class ShareAllActivity2 extends BaseActivity {

    /**
     * Filled by the generated view binder, not by initBind; share() anchors the popup to it and
     * getBitmap() renders it.
     */
    @Bind(R.id.shareAllLayout)
    LinearLayout shareAllLayout;

    ShareUtil mShareUtil;

    private String mTestDate;

    private ClassBean mClassBean;
    private ArrayList<ScoreBean> mScoreBean = null;
    //控件
    private TextView shareName, shareDate;

    private ListView mListView;

    private LinearLayout weixinBtn, Circle, QQ, ablum;

    private PopupWindow popuWindow;

    private TextView testType;

    private Boolean weixinClick = false;

    /**
     * Pixel height of one list row, 80dp times density (160 at density 2); it stays 0 until the
     * window first gains focus, and getBitmap multiplies it by the row count.
     */
    int itemHeight;
    /**
     * Last snapshot from getBitmap; each call replaces it, and onDestroy recycles it unless saving
     * already did.
     */
    private Bitmap bitmap;
    private TextView fullMark;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.shareall);
        // The order matters: initBind finds the views that initDate writes into, and
        // initPopuWindow creates the buttons that initAction attaches listeners to.
        initBind();
        initDate();
        initPopuWindow();
        initAction();
    }

    private void initBind() {

        mShareUtil = new ShareUtil(this);
        shareName = (TextView) findViewById(R.id.shareName);
        shareDate = (TextView) findViewById(R.id.shareDate);
        fullMark = (TextView) findViewById(R.id.fullMark);
        testType = (TextView) findViewById(R.id.testType);
        mListView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // share() runs on every focus gain, not only the first.
            itemHeight = (int) (80 * Utils.getDensity(this));
            share();
        }
    }

    private void initPopuWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        // The popup spans the full width and is 90dp tall, e.g. 270 px at density 3; share() uses
        // the same 90dp to place it at the bottom.
        popuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, (int) (90 * Utils.getDensity(this)));
        popuWindow.setOutsideTouchable(true);
        weixinBtn = (LinearLayout) view.findViewById(R.id.weixin);
        Circle = (LinearLayout) view.findViewById(R.id.weixinCircle);
        QQ = (LinearLayout) view.findViewById(R.id.QQ);
        ablum = (LinearLayout) view.findViewById(R.id.ablumLayout);
        ablum.setVisibility(View.VISIBLE);

    }

    public void share() {

        ColorDrawable cd = new ColorDrawable(0);
        popuWindow.setBackgroundDrawable(cd);
        // y is the window height minus the popup height, so a 1920 px window at density 2 puts the
        // popup's top at 1920 - 180 = 1740.
        VdsAgent.showAtLocation(popuWindow, shareAllLayout, Gravity.NO_GRAVITY, 0, Utils.getWindowMaxH(this).intValue() - (int) (90 * Utils.getDensity(this)));
        popuWindow.update();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only after the WeChat button was tapped, so returning from that share ends this
        // screen with RESULT_OK; the other shares leave it open.
        if (weixinClick) {
            setResult(RESULT_OK);
            finish();
            weixinClick = false;
        }
    }

    private void initAction() {

        weixinBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                weixinClick = true;
                // getFile renders the layout and writes a new timestamped JPEG on each tap; the
                // class code and two fixed tags go to ShareUtil along with it.
                mShareUtil.shareImagebyWeiXin(getFile(), mClassBean.getClassCode(), "ATshare", "pai_hang_bang", null);

            }
        });

        Circle.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mShareUtil.shareImagebyCircle(getFile(), mClassBean.getClassCode(), "ATshare", "pai_hang_bang", null);
            }
        });

        QQ.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mShareUtil.shareImagebyQQ(getFile(), mClassBean.getClassCode(), "ATshare", "pai_hang_bang", null);
            }
        });

        ablum.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(ShareAllActivity2.this, "shareScoreablum");
                saveImageToGallery(getBitmap());
            }
        });

        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Any dismissal, including a touch outside the popup, closes the whole activity
                // with RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    //添加数据
    private void initDate() {
        mTestDate = receiveBundle.getString("dateString");
        mClassBean = (ClassBean) receiveBundle.getParcelable("classBean");
        mScoreBean = (ArrayList<ScoreBean>) receiveBundle.getSerializable("SocreBeans");

        // The same list later sets the snapshot height in getBitmap through its size.
        ShareScoreAdapter myAdapter = new ShareScoreAdapter(mScoreBean, this);
        mListView.setAdapter(myAdapter);

        // The header text comes from the first score only, so the list must hold at least one
        // entry or get(0) throws IndexOutOfBoundsException.
        ScoreBean scoreBean = mScoreBean.get(0);

        String fullScore = TextUtils.isEmpty(scoreBean.getFullMark()) ? "" : scoreBean.getFullMark();
        // The teacher name is left out when the owner name is empty or is the literal text "null"
        // after trimming; otherwise a suffix is appended.
        String teacherName = !TextUtils.isEmpty(mClassBean.getOwnerName()) && !"null".equals(mClassBean.getOwnerName().toString().trim()) ? mClassBean.getOwnerName() + "老师" : "";
        String tempTestType = "";
        // Test type "0" uses a fixed label and leaves the full mark out of the header line; any
        // other value, null included, uses the exam name and adds the full mark in parentheses.
        if ("0".equals(scoreBean.getTestType())) {
            tempTestType = "过关练习";
            shareDate.setText(mClassBean.getGradeName() + mClassBean.getSubjectName() + "  " + teacherName);
        } else {
            tempTestType = scoreBean.getExamName();
            shareDate.setText(mClassBean.getGradeName() + mClassBean.getSubjectName() + "  " + teacherName + "  (满分" + fullScore + ")");

        }
        fullMark.setText(TextUtils.isEmpty(scoreBean.getFullMark()) ? "" : "满分:" + scoreBean.getFullMark());
        shareName.setText(DateStrUtil.dataToMD2(scoreBean.getTestDate()) + "  " + tempTestType + "得分情况");
    }

    public void saveImageToGallery(Bitmap bmp) {

        // An initial capacity of 9 matches the nine columns put below.
        ContentValues values = new ContentValues(9);

        String newname = "" + java.lang.System.currentTimeMillis();
        values.put(MediaStore.Images.ImageColumns.TITLE, newname);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, newname);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "test");

        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, java.lang.System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);

        // DCIM/Camera/ is preferred; if that folder is missing, the image goes straight under
        // DCIM/, which is created if needed. The trailing slash matters because the file name is
        // appended directly.
        String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/";
        if (!CAMERA_IMAGE_BUCKET_NAME.contains("Camera")) {
            CAMERA_IMAGE_BUCKET_NAME = CAMERA_IMAGE_BUCKET_NAME + "Camera/";
        }
        File parent = new File(CAMERA_IMAGE_BUCKET_NAME);
        if (!parent.exists()) {

            CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/";
            parent = new File(CAMERA_IMAGE_BUCKET_NAME);
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }

        // The bucket id is the path string's hashCode, so images saved under the same folder path
        // share one id.
        String BUCKET_ID = String.valueOf(CAMERA_IMAGE_BUCKET_NAME.hashCode());
        parent.getName().toLowerCase();
        values.put(MediaStore.Images.ImageColumns.DATA, CAMERA_IMAGE_BUCKET_NAME
                + newname + ".jpg");
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, BUCKET_ID);
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                CAMERA_IMAGE_BUCKET_NAME);

        // The row is inserted first, and the JPEG bytes are then streamed into the URI it returns.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        try {
            OutputStream outStream = null;
            outStream = getContentResolver().openOutputStream(uri);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();
            // This also recycles the bitmap field, since getBitmap returns that same object;
            // onDestroy checks isRecycled before recycling again.
            bmp.recycle();
            alert("保存成功！");
            setResult(RESULT_OK);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("TAG", "exception while writing image");
            // On failure the user is told, and the activity stays open.
            alert("保存失败！");
        }

        fileScan(CAMERA_IMAGE_BUCKET_NAME + newname
                + ".jpg");
    }

    public void fileScan(String path) {
        // Builds a file URI from the absolute path and broadcasts a media-scan request for that
        // single file.
        Uri data = Uri.parse("file://" + path);
        sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
    }

    private Bitmap getBitmap() {

        // Forces an exact size before drawing: the width is the window width and the height is one
        // row per score plus 180dp. For example, density 2 with 5 scores gives 160 * 5 + 360 =
        // 1160 px.
        shareAllLayout.measure(
                View.MeasureSpec.makeMeasureSpec(Utils.getWindowMaxW(ShareAllActivity2.this), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (itemHeight * mScoreBean.size() + 180 * Utils.getDensity(this)), View.MeasureSpec.EXACTLY));

        // Laying out at the measured size makes getHeight below return that computed height.
        shareAllLayout.layout(0, 0, shareAllLayout.getMeasuredWidth(),
                shareAllLayout.getMeasuredHeight());
        shareAllLayout.destroyDrawingCache();
        shareAllLayout.setDrawingCacheEnabled(true);

        // RGB_565 uses 2 bytes per pixel and has no alpha; the view draws itself onto a Canvas
        // over this bitmap.
        bitmap = Bitmap.createBitmap(Utils.getWindowMaxW(this), shareAllLayout.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmap);
        shareAllLayout.draw(c);

        return bitmap;
    }

    private File getFile() {
        // Each call renders a new bitmap and names the file by the current time in milliseconds,
        // so repeated shares produce separate files.
        return ImageUp.bitmap2file(getBitmap(), new FileDirUtil().getImagesDir2() + java.lang.System.currentTimeMillis() + ".jpg");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a popup that is still showing before the window goes away avoids a
        // leaked-window error.
        if (popuWindow != null && popuWindow.isShowing()) {
            popuWindow.dismiss();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

}
