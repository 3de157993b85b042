package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.HackyViewPager;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览页
 */
public class PreviewImageActivity extends BaseActivity {

    /**
     * Pages shown by the pager; the same list object is handed to SamplePagerAdapter and sent back
     * in the result intent, so a removal here shows up in the pager after the next
     * notifyDataSetChanged.
     */
    private ArrayList<String> mPhotos = new ArrayList<String>();

    public static final int REQUESTCODE = 1;
    /**
     * Message.what value that MyHandler acts on; it is posted only after a saved bitmap has been
     * written and its stream closed.
     */
    private static final int SAVE = 2;

    @Bind(R.id.vp)
    HackyViewPager mVp;

    private SamplePagerAdapter mAdapter;
    private CommonTitleBar mTitleBar;

    public static final String KEY_BACK_PICS = "backPics";

    /**
     * Created along with the activity, so it is bound to the main thread that constructs it, and
     * handleMessage runs there even though the save threads post to it.
     */
    private MyHandler myHandler = new MyHandler();
    private FileDirUtil fd;
    /**
     * Static, so it is shared by every instance and outlives this one; non-empty selects save
     * mode, comma-split entries and address prefixing, while empty or null selects delete mode
     * with plain local paths.
     */
    public static String mGrowth;
    private LoadingDialog mLoadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_preview_image);
        // initData must run before initTitle, because the title text reads mVp.getCurrentItem()
        // and mPhotos.size(), which only make sense once the adapter and start page are set.
        initData();
        initTitle();
        initiAction();
    }

    private void initiAction() {
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based, so selecting the second of five images shows "2/5".
                mTitleBar.setMidTitle(position + 1 + "/" + mPhotos.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private boolean isRemove;

    private void initData() {
        fd = new FileDirUtil();
        //获取预览url地址
        mPhotos.clear();
        // getStringArrayList gives null when the key is absent, and the remove call below would
        // then throw.
        ArrayList<String> pics = receiveBundle.getStringArrayList("pics");
        mGrowth = receiveBundle.getString("growth");
        isRemove = pics.remove("drawable://");
        mPhotos.addAll(pics);
        mAdapter = new SamplePagerAdapter(mPhotos, this);
        mVp.setAdapter(mAdapter);
        //设置当前显示页面
        mVp.setCurrentItem(receiveBundle.getInt("postion"));
    }

    private void initTitle() {
        mTitleBar = new CommonTitleBar(this);
        mTitleBar.setMidTitle(mVp.getCurrentItem() + 1 + "/" + mPhotos.size());
        mTitleBar.setLeftText("返回");
        mTitleBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both the label and the click behaviour are chosen by mGrowth, read once here and again
        // on each click.
        mTitleBar.setRightText(!TextUtils.isEmpty(mGrowth) ? "保存" : "删除");
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mGrowth)) {//保存
                    final String currentUrl = mPhotos.get(mVp.getCurrentItem());
                    // For an entry "a/b/pic.jpg,x" the last "/" segment is "pic.jpg,x", so
                    // strings[0] and the saved file name are "pic.jpg", while contactPath, the
                    // part before the first comma, is "a/b/pic.jpg".
                    String[] strs = (currentUrl.split("/"));
                    String[] strings = strs[strs.length - 1].split(",");
                    String contactPath = currentUrl;
                    if (!TextUtils.isEmpty(mGrowth)) {
                        contactPath = currentUrl.split(",")[0];
                        if (!strings[0].contains("mnt") && !strings[0].contains("storage")) {//非本地图片
                            if (!contactPath.contains(Constant.BASE_URL)) {
                                contactPath = Constant.BASE_URL + contactPath;
                            }
                        } else {
                            contactPath = "file://" + strings[0].replace(Constant.BASE_URL, "");
                        }
                    }

                    LogUtil.d("tag", "currentUrl==" + contactPath);
                    LogUtil.d("tag", strings[0]);
                    // Final copies let the dialog and thread callbacks capture them; they are
                    // fixed at tap time and do not follow later page changes.
                    final String fileName = strings[0];
                    final String loadPath = contactPath;
                    boolean isHas = false;
                    // Matches by exact file name only; a match asks before overwriting, no match
                    // saves at once.
                    File[] files = fd.getDownloadFiles();
                    for (File f : files) {
                        LogUtil.d("tag", f.getName());
                        if (f.getName().equals(fileName)) {
                            isHas = true;
                            break;
                        }
                    }

                    if (isHas) {
                        final AlertDialog alert = new AlertDialog.Builder(PreviewImageActivity.this).setMessage("该图片已经存在，是否替换？").setTitle("保存图片").setPositiveButton("替换", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Picasso's get() loads synchronously and must not run on the main
                                // thread, so download and write happen on a new thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Loads the address computed from the entry at the
                                            // time of the tap.
                                            Bitmap bitmap = Picasso.with(PreviewImageActivity.this).load(loadPath).get();
                                            try {
                                                // The path is plain concatenation of
                                                // getDownloadDir() and the name, so the directory
                                                // string must end with its own separator; an
                                                // existing file of that name is overwritten.
                                                FileOutputStream ostream = new FileOutputStream(fd.getDownloadDir() + fileName);
                                                // The bitmap is always re-encoded as PNG, for which
                                                // Android ignores the quality argument.
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                                                ostream.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            // A failed write or a failed image load skips this
                                            // message.
                                            Message message = myHandler.obtainMessage();
                                            message.what = SAVE;
                                            message.obj = fileName;
                                            myHandler.sendMessage(message);

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining only closes the dialog; nothing is written.
                                dialog.dismiss();
                            }
                        }).create();
                        alert.show();
                    } else {
                        // Same load-and-write path as the replace branch, run without asking when
                        // no file of that name exists.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bitmap bitmap = Picasso.with(PreviewImageActivity.this).load(loadPath).get();
                                    try {
                                        FileOutputStream ostream = new FileOutputStream(fd.getDownloadDir() + fileName);
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                                        ostream.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    Message message = myHandler.obtainMessage();
                                    message.what = SAVE;
                                    message.obj = fileName;
                                    myHandler.sendMessage(message);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                } else {//删除
                    // Removes the entry for the current page from the shared list; the adapter
                    // sees the change at the refresh below.
                    mPhotos.remove(mVp.getCurrentItem());
                    // When the last image is deleted, the list becomes the single marker entry and
                    // is returned at once; the refresh and title update below still run on this
                    // path.
                    if (mPhotos.size() == 0) {
                        mPhotos.add("drawable://");
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra(KEY_BACK_PICS, mPhotos);
                        setResult(RESULT_OK, intent);
                        pullOutActivity();
                    }
                    mAdapter.notifyDataSetChanged();
                    // Re-read after the refresh; deleting one of three images leaves "/2" in the
                    // title.
                    mTitleBar.setMidTitle(mVp.getCurrentItem() + 1 + "/" + mPhotos.size());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Appends the marker only while fewer than nine entries remain and none is present;
        // otherwise the list goes back unchanged.
        if (mPhotos.size() < 9 && !mPhotos.contains("drawable://")) {
            mPhotos.add("drawable://");
            mAdapter.notifyDataSetChanged();
        }
        // The result is always RESULT_OK, even when nothing was edited.
        Intent intent = new Intent();
        intent.putStringArrayListExtra(KEY_BACK_PICS, mPhotos);
        setResult(RESULT_OK, intent);
        pullOutActivity();
    }

    class SamplePagerAdapter extends PagerAdapter {

        private ArrayList<String> photos = new ArrayList<String>();
        private Context context;

        public SamplePagerAdapter(ArrayList<String> photos, Context context) {
            // Keeps a reference rather than a copy, so edits made through mPhotos are what
            // getCount and instantiateItem read.
            this.photos = photos;
            this.context = context;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public View instantiateItem(final ViewGroup container, int position) {
            // A fresh page view is inflated for each position; nothing is reused between pages.
            View view = View.inflate(container.getContext(), R.layout.item_preview_image, null);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.phone_view);
            photoView.setVisibility(View.VISIBLE);
            final TextView tv_error_image = (TextView) view.findViewById(R.id.tv_error_image);
            String imageUrl;
            int degree = 0;
            if (!TextUtils.isEmpty(mGrowth)) {
                String imageUrl1 = photos.get(position);
                String[] item = imageUrl1.split(",");
                // Entries without a comma are used whole.
                if (!imageUrl1.contains(",")) {
                    imageUrl = imageUrl1;
                    // Rotation and loadImg see the entry with BASE_URL removed; only when loadImg
                    // returns true is an address built and a Picasso load started.
                    degree = ImageUp.readPictureDegree(imageUrl.replace(Constant.BASE_URL, ""));
                    if (ImageUp.loadImg(photoView, imageUrl.replace(Constant.BASE_URL, ""), degree)) {
                        if (imageUrl.contains("mnt") || imageUrl.contains("storage")) {
                            imageUrl = "file://" + imageUrl.replace(Constant.BASE_URL, "");
                        } else if (!imageUrl.contains(Constant.BASE_URL) && !imageUrl.contains(Constant.BASE_GROUP_URL) && !imageUrl.contains("http://yk3.velvovik.com")) {
                            imageUrl = Constant.BASE_URL + imageUrl;
                        }
                        LogUtil.d("JML", "imageUrl = " + imageUrl);
                        // Shown before the request and closed by either callback; showDialog skips
                        // showing when one is visible, so pages loading together share one dialog.
                        showDialog(true);
                        if (TextUtils.isEmpty(imageUrl)) {
                            Picasso.with(context).load(R.drawable.noraml_logo).into(photoView);
                        } else
                            Picasso.with(context).load(imageUrl)
                                    .memoryPolicy(MemoryPolicy.NO_STORE)
                                    .error(R.drawable.noraml_logo)
                                    .into(photoView, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            showDialog(false);
                                        }

                                        @Override
                                        public void onError() {
                                            // Swaps the image for the error text; tapping it calls
                                            // notifyDataSetChanged, and POSITION_NONE makes every
                                            // page rebuild, which retries this load.
                                            photoView.setVisibility(View.GONE);
                                            tv_error_image.setVisibility(View.VISIBLE);
                                            tv_error_image.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    notifyDataSetChanged();
                                                }
                                            });
                                            showDialog(false);
                                        }
                                    });
                    }
                } else {
                    // With a comma only the part before the first comma is used, and unlike the
                    // branch above no BASE_URL prefix is added to non-local entries.
                    imageUrl = item[0];
                    degree = ImageUp.readPictureDegree(imageUrl.replace(Constant.BASE_URL, ""));
                    if (ImageUp.loadImg(photoView, imageUrl.replace(Constant.BASE_URL, ""), degree)) {
                        if (item[0].contains("mnt") || item[0].contains("storage")) {
                            imageUrl = "file://" + item[0].replace(Constant.BASE_URL, "");
                        }
                        LogUtil.d("JML", "imageUrl = " + imageUrl);
                        showDialog(true);
                        if (TextUtils.isEmpty(imageUrl)) {
                            Picasso.with(context).load(R.drawable.noraml_logo).into(photoView);
                        } else
                            Picasso.with(context).load(imageUrl)
                                    .memoryPolicy(MemoryPolicy.NO_STORE)
                                    .error(R.drawable.noraml_logo)
                                    .into(photoView, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            showDialog(false);
                                        }

                                        @Override
                                        public void onError() {
                                            photoView.setVisibility(View.GONE);
                                            tv_error_image.setVisibility(View.VISIBLE);
                                            tv_error_image.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    notifyDataSetChanged();
                                                }
                                            });
                                            showDialog(false);
                                        }

                                    });
                    }
                }
            } else {
                degree = ImageUp.readPictureDegree(photos.get(position));
                if (ImageUp.loadImg(photoView, photos.get(position), degree)) {
                    if (!new File(photos.get(position)).exists()) {
                        Picasso.with(context).load(R.drawable.noraml_logo).into(photoView);
                    } else {
                        showDialog(true);
                        Picasso.with(context).load("file://" + photos.get(position))
                                .memoryPolicy(MemoryPolicy.NO_STORE)
                                .error(R.drawable.noraml_logo)
                                .into(photoView, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        showDialog(false);
                                    }

                                    @Override
                                    public void onError() {
                                        photoView.setVisibility(View.GONE);
                                        tv_error_image.setVisibility(View.VISIBLE);
                                        tv_error_image.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                notifyDataSetChanged();
                                            }
                                        });
                                        showDialog(false);
                                    }

                                });
                    }
                }
            }

            // The page is added before being returned, because isViewFromObject matches the
            // returned view against the page itself.
            container.addView(view);


            // A single tap on the image acts like Back, so it also sends the result and closes the
            // screen.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    onBackPressed();
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so this undoes the addView
            // there.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes notifyDataSetChanged destroy and recreate all
            // pages, which the delete and retry paths rely on to show the current list.
            return POSITION_NONE;
        }

    }

    /**
     * Callable from any thread since both branches post to the UI thread; the dialog is created on
     * first show and reused, and hiding when none is visible does nothing.
     */
    public void showDialog(boolean show) {
        if (show) {
            // 开启 loading dialog
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        if (mLoadingDialog == null)
                            mLoadingDialog = new LoadingDialog(PreviewImageActivity.this);
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    }

                }
            });
        } else {
            // 关闭 loading dialog
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 保存图片完成后的处理类
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Only SAVE is handled and other codes are ignored; the toast and ShareUtil.fileScan
            // get the same full path the save thread wrote, rebuilt from getDownloadDir() and the
            // name in msg.obj.
            switch (msg.what) {
                case SAVE:
                    String filename = (String) msg.obj;

                    Toast.makeText(PreviewImageActivity.this, "图片成功保存至路径" + fd.getDownloadDir() + filename, Toast.LENGTH_LONG).show();

                    ShareUtil.fileScan(PreviewImageActivity.this, fd.getDownloadDir() + filename);
                    break;
            }
        }
    }
}
