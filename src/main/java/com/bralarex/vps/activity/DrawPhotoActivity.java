/*
 * Lets the user draw edits over an image already held in the image loader's disk cache. A
 * background ImageThread builds a MosaicImageView from the cached file path, the screen size and
 * the GetImage handler. It then posts the view as message 1, so the handler, created on the main
 * thread, puts it into the canvas layout. Messages 0, 2 and 3 are not sent from this class; the
 * handler is also passed into each view. Sending merges the view's bitmaps into a UUID-named JPEG
 * and returns the file name with RESULT_OK, and leaving with drawn paths asks for confirmation
 * first.
 */
package com.bralarex.vps.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.MosaicImageView;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.ImageUtil;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class DrawPhotoActivity extends BaseActivity {
    // 定义图像来源和操作
    public static final String ACTION = "action";
    public static final String REDRAW = "ReDraw";
    public static final String FROM = "from";
    public static final String TAKEPHOTO = "takephoto";
    public static final String ACTION_INIT = "action_init";
    public static final String FILEPATH = "filepath";
    private LoadingDialog loadingDialog;
    /**
     * Set from the disk cache in onCreate and replaced by handler message 2; ImageThread and
     * cancelDrawImage read it.
     */
    private String filePath = "";// 用于保存源图像文件的路径
    /**
     * touchView is the newest view built; shownView is the one now inside imageContent, kept so
     * that message 1 can remove it before adding its replacement.
     */
    private MosaicImageView touchView; // 管理触摸事件的视图
    private MosaicImageView shownView; // 当前已添加到imageContent中的视图
    public Context context;
    public TextView cancelText; // 取消按钮
    public ImageButton backIB = null;
    public Button finishBtn = null;
    public LinearLayout imageContent; // 图像画布
    public TextView overBt;
    private CommonTitleBar mTitleBar;
    private ProgressDialog progressDialog = null;
    public boolean isReDraw = false;
    private ImageView iv_left, iv_right;
    private GetImage handler;
    Intent intent = null;
    private SeekBar seekBar;

    private String imageUrl;

    public BroadcastReceiver broadcastReceiver = null;

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_draw_photo);

        // fd supplies the images directory that savePic writes into.
        fd = new FileDirUtil();
        imageUrl = receiveBundle.getString("imageUrl");
        DiskCache cache = imageLoader.getDiskCache();
        // get yields null when the URL has no cached file, which leaves filePath empty.
        File f = cache.get(imageUrl);
        // 图片未缓存到磁盘时不加载
        if (f != null) {
            filePath = f.getAbsolutePath();
        }
        loadingDialog = new LoadingDialog(this);
        // The dialog stays up until handler message 3 dismisses it.
        loadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.load_pic);
        // initView must run before the thread starts, because it creates the handler the thread
        // passes to the view and the layout that message 1 adds the view to.
        initView();
        context = this;
        // With no cached file, filePath stays empty, no image view is built, the loading
        // dialog is closed and the activity finishes.
        if (!TextUtils.isEmpty(filePath)) {
            ImageThread thread = new ImageThread();
            thread.start();
        } else {
            loadingDialog.dismiss();
            finish();
        }
        initTitle();
    }

    private void initTitle() {
        // The left text (back) goes through abandonOrNot; the right text (send) saves the image
        // and returns it.
        mTitleBar = new CommonTitleBar(this).setLeftText("返回").setLeftTextOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                abandonOrNot();
            }
        }).setRightText("发送").setRightTextOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                savePic();
            }
        });
    }

    public void abandonOrNot() {
        // savePath is static on MosaicImageView. A non-empty list means drawn paths exist, so
        // confirmation is asked; with none, the screen exits at once.
        if (MosaicImageView.savePath.size() != 0) {
            AlertDialog dialog = new AlertDialog.Builder(this).setMessage("您要放弃本次答案批改吗？").setTitle("提示").setPositiveButton("放弃", new DialogInterface.OnClickListener() {//设置确定按钮

                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                    pullOutActivity();
                }
            }).setNegativeButton("留在本页", new DialogInterface.OnClickListener() {//设置取消按钮

                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                }
            }).create();
            // The dialog is declared as AlertDialog, so the instanceof test is true and the dialog
            // is shown through VdsAgent.showDialog.
            if (!(dialog instanceof AlertDialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
        } else {
            pullOutActivity();
        }
    }

    //UI启用
    private void initView() {
        /* 初始化所有组件 */
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        imageContent = (LinearLayout) findViewById(R.id.draw_photo_view);
        handler = new GetImage();
        cancelText = (TextView) findViewById(R.id.draw_photo_cancel);
        // Undo and recover work on the current view's path lists; onPathChanged, set in message 3,
        // then refreshes both arrow icons.
        iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                touchView.undo();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                touchView.recover();
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                cancelDrawImage();
            }
        });
    }

    public class ImageThread extends Thread {
        @Override
        public void run() {
            /* 获取屏幕宽高 */
            WindowManager manager = getWindowManager();
            // The screen size is read on this worker thread and handed, with the file path and the
            // handler, to the view constructor.
            int ww = manager.getDefaultDisplay().getWidth();
            int hh = manager.getDefaultDisplay().getHeight();
            // The view is built off the main thread and is attached to the layout only when
            // message 1 reaches the handler.
            touchView = new MosaicImageView(DrawPhotoActivity.this, null, filePath, ww, hh, handler);
            Message message = new Message();
            message.what = 1;
            message.obj = touchView;
            handler.sendMessage(message);
        }
    }

    /**
     * 覆写handleMessage函数，接收消息，更新UI
     */
    @SuppressLint("HandlerLeak")
    public class GetImage extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Any showing dialog is dismissed first, then shown again with the progressing
                // text.
                case 0:// 显示圆形进度条
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    break;
                case 1:
                    // Removing the old view first keeps a single view in the layout when a rebuilt
                    // one arrives.
                    if (shownView != null) {
                        // 如果View已经被初始化了，则先要从imageContent中移除
                        imageContent.removeView(shownView);
                    }

                    // msg.obj为刚得到的新的View
                    touchView = (MosaicImageView) msg.obj;
                    // 销毁Cache
                    touchView.destroyDrawingCache();
                    imageContent.addView(touchView);
                    shownView = touchView;

                    break;
                // A new file path starts another ImageThread, whose message 1 then replaces the
                // shown view.
                case 2:// 回传的文件路径
                    filePath = (String) msg.obj;
                    ImageThread thread = new ImageThread();
                    thread.start();
                    break;
                // Message 3 ends loading and installs the listener that keeps the left and right
                // icons in step with the path lists.
                case 3:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    touchView.setPathChangeListener(new MosaicImageView.PathChangeListener() {

                        @Override
                        public void onPathChanged() {
                            // Example: with savePath size 1 the left icon uses
                            // left_arrow_selector; at size 0 or null it uses left_press.
                            // deletePath drives the right icon the same way.
                            if (MosaicImageView.savePath != null && MosaicImageView.savePath.size() > 0) {
                                iv_left.setImageResource(R.drawable.left_arrow_selector);
                            } else {
                                iv_left.setImageResource(R.drawable.left_press);
                            }
                            if (MosaicImageView.deletePath != null && MosaicImageView.deletePath.size() > 0) {
                                iv_right.setImageResource(R.drawable.right_arrow_selector);
                            } else {
                                iv_right.setImageResource(R.drawable.right2_press);
                            }
                        }
                    });

                    break;
            }
            super.handleMessage(msg);
        }
    }

    //保存图片
    public void savePic() {

        // A random UUID name makes a clash unlikely; an existing file of that name is still
        // deleted and recreated.
        String fileName = UUID.randomUUID().toString() + ".jpg";
        File f = new File(fd.getImagesDir() + fileName);
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
            // combineBitmap merges the copy and the source into one bitmap. After saving, all
            // three bitmaps are recycled, so touchView cannot draw from them again, and the
            // activity finishes below.
            Bitmap myBitmap = touchView.combineBitmap(touchView.sourceBitmapCopy, touchView.sourceBitmap);
            ImageUtil.saveMyBitmap(f, myBitmap);
            if (touchView.sourceBitmapCopy != null) {
                touchView.sourceBitmapCopy.recycle();
            }
            touchView.sourceBitmap.recycle();
            myBitmap.recycle();
            touchView.destroyDrawingCache();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        Intent intent = new Intent();
        // Only the bare file name is returned; the file sits in fd.getImagesDir().
        intent.putExtra("fileName", fileName);
        setResult(RESULT_OK, intent);
        finish();
    }

    // 取消按键调用的函数
    @SuppressLint("HandlerLeak")
    public void cancelDrawImage() {
        touchView.destroyDrawingCache();
        // 获取屏幕宽高
        WindowManager manager = getWindowManager();
        int ww = manager.getDefaultDisplay().getWidth();
        int hh = manager.getDefaultDisplay().getHeight();
        // revocation rebuilds the current view from filePath, which message 2 may have replaced,
        // using the screen size.
        touchView.revocation(filePath, ww, hh);
        // The view is re-added only when the layout is empty, so it is never added twice.
        if (imageContent.getChildCount() == 0) {
            imageContent.addView(touchView);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

}
