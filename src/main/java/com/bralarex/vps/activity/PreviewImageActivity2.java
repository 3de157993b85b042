/*
 * Shows a list of image paths or URLs in a swipeable pager and lets the user either delete entries
 * or save the current image to the download folder, chosen by whether the "growth" extra is empty.
 * onCreate reads the extras into mPhotos, which the pager adapter shares by reference, so removing
 * an entry and calling notifyDataSetChanged rebuilds every page from the shrunk list. Saving runs
 * a blocking Picasso download on a new thread, writes the bitmap to a file, then posts a SAVE
 * message to myHandler, which shows a toast and passes the path to ShareUtil.fileScan. Leaving by
 * back, by tapping a photo, or by deleting the last photo returns the remaining list and the
 * removed indexes as the activity result.
 */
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewImageActivity2 extends BaseActivity {
    /**
     * Entries to page through; the adapter holds this same list object, so edits here change what
     * the pager shows after notifyDataSetChanged.
     */
    private ArrayList<String> mPhotos = new ArrayList<>();
    private CommonTitleBar mTitleBar;
    public static final int REQUESTCODE = 1;
    public static final String KEY_BACK_PICS = "backPics";
    private SamplePagerAdapter mAdapter;

    @Bind(R.id.vp)
    HackyViewPager mVp;
    /**
     * Pager positions removed in delete mode, in removal order; each is an index into the list as
     * it stood at that moment, so deleting the entry at index 1 of [a, b, c] and then the entry
     * now at index 1 records [1, 1].
     */
    private ArrayList<Integer> mDeletePhotos = new ArrayList<>();
    private LoadingDialog mLoadingDialog;
    /**
     * Static, so it is shared by every instance; a non-empty value puts the screen in save mode,
     * an empty or missing one in delete mode, and the adapter also reads it to choose how to build
     * each image URL.
     */
    public static String mGrowth;
    private boolean isRemove;
    /**
     * Created with the activity, so its messages are handled on the thread that built it rather
     * than on the download threads.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * Message code sent by the download threads once a file has been written; its obj is the saved
     * file name.
     */
    private static final int SAVE = 2;
    private FileDirUtil fd;

    /**
     * Receives SAVE messages so the toast and the fileScan call run off the worker thread; the
     * path used is the download directory joined directly with the file name, e.g. dir +
     * "pic.jpg".
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE:
                    String fileName = (String) msg.obj;
                    VdsAgent.showToast(Toast.makeText(PreviewImageActivity2.this, "图片成功保存至路径" + fd.getDownloadDir() + fileName, Toast.LENGTH_LONG));
                    ShareUtil.fileScan(
                            PreviewImageActivity2.this,
                            fd.getDownloadDir() + fileName);
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_preview_image);
        // initData fills mPhotos and sets the start page before initTitle reads both for the
        // "n/total" title, and initiAction needs the mTitleBar that initTitle creates.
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
                // position is zero-based, so selecting the third of five photos shows "3/5".
                mTitleBar.setMidTitle(position + 1 + "/" + mPhotos.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        fd = new FileDirUtil();
        mPhotos.clear();
        // The "pics" list must be present, since remove is called on it directly below.
        ArrayList<String> pics = receiveBundle.getStringArrayList("pics");
        mGrowth = receiveBundle.getString("growth");
        isRemove = pics.remove("drawable://");
        mPhotos.addAll(pics);
        mAdapter = new SamplePagerAdapter(mPhotos, this);
        mVp.setAdapter(mAdapter);
        // Starts on the page given by the "postion" extra, 0 when that key is absent.
        mVp.setCurrentItem(receiveBundle.getInt("postion"));

    }

    private void initTitle() {
        // The right button reads "删除" (delete) when mGrowth is empty and "保存" (save) otherwise,
        // and its click handler branches on the same test.
        mTitleBar = new CommonTitleBar(this).setMidTitle((mVp.getCurrentItem() + 1) + "/" + mPhotos.size()).setLeftText("返回").setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }).setRightText(TextUtils.isEmpty(mGrowth) ? "删除" : "保存").setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mGrowth)) {
                    // For a current entry "x/y/pic.jpg,90", the last path segment is "pic.jpg,90"
                    // and fileNames[0] becomes "pic.jpg", the name used both for the saved file
                    // and for the duplicate check.
                    String currentUrl = mPhotos.get(mVp.getCurrentItem());
                    String[] split = currentUrl.split("/");
                    String[] fileNames = split[split.length - 1].split(",");
                    if (!TextUtils.isEmpty(mGrowth)) {
                        // Cuts the whole entry at its first comma, e.g. "x/y/pic.jpg,90" becomes
                        // "x/y/pic.jpg".
                        currentUrl = currentUrl.split(",")[0];
                        if (!(fileNames[0].contains("mnt") || fileNames[0].contains("storage"))) {
                                if (!currentUrl.contains(Constant.BASE_URL)) {
                                    currentUrl = Constant.BASE_URL + currentUrl;
                                }
                        } else {
                            currentUrl = ("file://" + fileNames[0].replace(Constant.BASE_URL, ""));

                        }
                    }

                    // currentUrl is logged and then loaded by the download below.
                    LogUtil.d("tag", "currentUrl==" + currentUrl);
                    // Final copies so the download threads can capture them.
                    final String loadUrl = currentUrl;
                    LogUtil.d("tag", fileNames[0] + "");
                    // An exact name match in the download folder asks before overwriting; no match
                    // downloads straight away. Both paths run the same thread body.
                    boolean isHas = false;
                    final String fileName = fileNames[0];
                    File[] downloadFiles = fd.getDownloadFiles();
                    for (File file : downloadFiles) {
                        LogUtil.d("tag", file.getName());
                        if (file.getName().equals(fileNames[0])) {
                            isHas = true;
                            break;
                        }
                    }
                    if (isHas) {
                        AlertDialog dialog = new AlertDialog.Builder(PreviewImageActivity2.this).setMessage("该图片已经存在，是否替换？")
                                .setTitle("保存图片").setPositiveButton("替换", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                       // Picasso's blocking get() runs on a new thread because it
                                       // may not be called on the main thread.
                                       new Thread(new Runnable() {
                                           @Override
                                           public void run() {
                                               Bitmap loadedImage = null;
                                               try {
                                                   loadedImage = Picasso.with(PreviewImageActivity2.this).load(loadUrl).get();
                                                   FileOutputStream fos = null;
                                                   try {
                                                       // Opening the stream truncates any existing file of
                                                       // that name, which is what the replace choice agreed
                                                       // to.
                                                       fos = new FileOutputStream(fd.getDownloadDir() + fileName);
                                                       loadedImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                                       fos.close();
                                                   } catch (Exception e) {
                                                       e.printStackTrace();
                                                       return;
                                                   }

                                                   // A failed load or write skips this message
                                                   // and the toast.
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
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining only closes the dialog; nothing is downloaded.
                                        dialog.dismiss();
                                    }

                                }).create(); // 创建对话框
                        dialog.show();
                    }else{

                        // Same body as the replace path, used when no file of that name exists
                        // yet.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap loadedImage = null;
                                try {
                                    loadedImage = Picasso.with(PreviewImageActivity2.this).load(loadUrl).get();
                                    FileOutputStream fos = null;
                                    try {
                                        fos = new FileOutputStream(fd.getDownloadDir() + fileName);
                                        loadedImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                        fos.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }

                                    // The handler, not this worker thread, shows the toast.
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
                } else {
                    // The index is recorded before removal so it refers to the list as it was when
                    // the user pressed delete.
                    mDeletePhotos.add(mVp.getCurrentItem());
                    mPhotos.remove(mVp.getCurrentItem());
                    // Deleting the last photo ends the screen with the same result extras that
                    // onBackPressed sends.
                    if (mPhotos.size() == 0) {

                        Intent intent = new Intent();
                        intent.putStringArrayListExtra(KEY_BACK_PICS, mPhotos);
                        intent.putIntegerArrayListExtra("deletePhotos", mDeletePhotos);
                        PreviewImageActivity2.this.setResult(RESULT_OK, intent);
                        pullOutActivity();
                    }
                    // Because getItemPosition returns POSITION_NONE, this drops and rebuilds every
                    // page instead of shifting them.
                    mAdapter.notifyDataSetChanged();

                    // Reads the current item after the rebuild; deleting the last of three photos
                    // at index 2 leaves the pager on index 1, so the title shows "2/2".
                    mTitleBar.setMidTitle(mVp.getCurrentItem() + 1 + "/" + mPhotos.size());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with the surviving paths and the removed indexes even when nothing was
        // deleted; leaving is handed to pullOutActivity instead of super.onBackPressed.
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("deletePhotos", mDeletePhotos);
        intent.putStringArrayListExtra(KEY_BACK_PICS, mPhotos);
        setResult(RESULT_OK, intent);
        pullOutActivity();
    }

    /**
     * Builds one page per entry of the shared list, turning each entry into a loadable URI
     * according to mGrowth, the entry's text and the result of ImageUp.loadImg.
     */
    class SamplePagerAdapter extends PagerAdapter {
        private ArrayList<String> photos = new ArrayList<>();
        private Context context;

        public SamplePagerAdapter(ArrayList<String> photos, Context context) {
            // Keeps the caller's list itself, replacing the empty list from the field initializer,
            // so deletions made in the activity are seen here.
            this.photos = photos;
            this.context = context;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View item = View.inflate(container.getContext(), R.layout.item_preview_image, null);
            final PhotoView photoView = (PhotoView) item.findViewById(R.id.phone_view);
            photoView.setVisibility(View.VISIBLE);
            final TextView tv_error_image = (TextView) item.findViewById(R.id.tv_error_image);
            // Save mode: entries may carry a suffix after a comma, and remote entries may lack the
            // BASE_URL prefix.
            if (!TextUtils.isEmpty(mGrowth)) {
                String imageUrl = photos.get(position);
                String[] item1 = imageUrl.split(",");
                // For "x/y/pic.jpg,90" only "x/y/pic.jpg" is used; the rotation is read from that
                // path with BASE_URL stripped.
                if (imageUrl.contains(",")) {
                    imageUrl = item1[0];
                    int degree = ImageUp.readPictureDegree(imageUrl.replace(Constant.BASE_URL, ""));
                    // Nothing is loaded into the page when loadImg returns false.
                    if (ImageUp.loadImg(photoView, imageUrl.replace(Constant.BASE_URL, ""), degree)) {
                        if (item1[0].contains("mnt") || item1[0].contains("storage")) {
                            imageUrl = ("file://" + item1[0].replace(Constant.BASE_URL, ""));
                        }
                        LogUtil.d("JML", "imageUrl = " + imageUrl);
                        // The loading dialog stays up until one of the callbacks below hides it.
                        showDialog(true);
                        if (TextUtils.isEmpty(imageUrl)) {
                            Picasso.with(context).load(R.drawable.noraml_logo).into(photoView);
                        } else {
                            // NO_STORE keeps the full image out of Picasso's memory cache; on
                            // failure the logo is set, but onError also hides the photo and shows
                            // the error text.
                            Picasso.with(context).load(imageUrl).memoryPolicy(MemoryPolicy.NO_STORE).error(R.drawable.noraml_logo).into(photoView, new Callback() {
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
                                        public void onClick(View view) {
                                            // With POSITION_NONE this rebuilds all pages, which
                                            // retries this page's load.
                                            notifyDataSetChanged();
                                        }
                                    });
                                    showDialog(false);
                                }
                            });
                        }
                    }
                } else {
                    int degree = ImageUp.readPictureDegree(imageUrl.replace(Constant.BASE_URL, ""));

                    if (ImageUp.loadImg(photoView, imageUrl.replace(Constant.BASE_URL, ""), degree)) {
                        if (!(imageUrl.contains("mnt") || imageUrl.contains("storage"))) {
                            // Entries already holding BASE_URL, BASE_GROUP_URL or the other listed
                            // host are kept as full URLs; other remote names get BASE_URL
                            // prepended, e.g. "img/a.jpg" becomes BASE_URL + "img/a.jpg".
                            if (!imageUrl.contains(Constant.BASE_URL) && !imageUrl.contains(Constant.BASE_GROUP_URL) && !imageUrl.contains("http://yk3.velvovik.com")) {
                                imageUrl = Constant.BASE_URL + imageUrl;
                            }
                        } else {
                            imageUrl = ("file://" + imageUrl.replace(Constant.BASE_URL, ""));

                        }
                        LogUtil.d("JML", "imageUrl = " + imageUrl);
                        showDialog(true);
                        if (TextUtils.isEmpty(imageUrl)) {
                            Picasso.with(context).load(R.drawable.noraml_logo).into(photoView);
                        } else {
                            Picasso.with(context).load(imageUrl).memoryPolicy(MemoryPolicy.NO_STORE).error(R.drawable.noraml_logo).into(photoView, new Callback() {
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
                                        public void onClick(View view) {
                                            notifyDataSetChanged();
                                        }
                                    });
                                    showDialog(false);
                                }
                            });
                        }
                    }
                }

            } else {
                // Delete mode: BASE_GROUP_URL entries are loaded as given; this branch never calls
                // showDialog(true), but its callbacks still hide a dialog shown by another page.
                if (photos.get(position).contains(Constant.BASE_GROUP_URL)) {
                    Picasso.with(context).load(photos.get(position)).memoryPolicy(MemoryPolicy.NO_STORE).error(R.drawable.noraml_logo).into(photoView, new Callback() {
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
                                public void onClick(View view) {
                                    notifyDataSetChanged();
                                }
                            });
                            showDialog(false);
                        }
                    });
                } else {
                    int degree = ImageUp.readPictureDegree(photos.get(position));
                    /**
                     * 读取本地
                     */
                    if (ImageUp.loadImg(photoView, photos.get(position), degree)) {
                        File file = new File(photos.get(position));
                        if (file.exists()) {
                            showDialog(true);
                            Picasso.with(context)
                                    .load("file://" + photos.get(position)).memoryPolicy(MemoryPolicy.NO_STORE)
                                    .error(R.drawable.noraml_logo).into(photoView, new Callback() {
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
                                        public void onClick(View view) {
                                            notifyDataSetChanged();
                                        }
                                    });
                                    showDialog(false);
                                }
                            });
                        } else {
                            Picasso.with(context).load(R.drawable.noraml_logo).into(photoView);

                        }
                    }
                }
            }
            // The page is attached to the container before it is returned, and isViewFromObject
            // later matches that returned object against the view.
            container.addView(item);
            // Tapping the photo leaves the screen the same way the back button does.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    onBackPressed();
                }
            });
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {


            // object is the inflated page that instantiateItem returned.
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {

            // Reporting every page as gone makes each notifyDataSetChanged destroy and recreate
            // all live pages, which is what lets deletions and retry taps refresh.
            return POSITION_NONE;
        }
    }

    /**
     * Posts to the UI thread so any caller can toggle the single shared loading dialog. Showing
     * creates it on first use and does nothing if it is already up, so several pages loading at
     * once share one dialog; hiding does nothing when it is not showing, and the first load to
     * finish hides it for all.
     */
    public void showDialog(boolean show) {
        if (show) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        if (mLoadingDialog == null)
                            mLoadingDialog = new LoadingDialog(PreviewImageActivity2.this);
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    }
                }
            });
        } else {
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

}
