/*
 * Shows a swipeable full-screen gallery of homework images where the user can mark the shown work
 * as excellent, open it in a graffiti editor, and either save it to the download folder or delete
 * it from the list. initData reads the incoming bundle into mPhotos and one bean list kept at the
 * same indexes: teacher replies when isreply is ISREPLY, answers otherwise. The pager adapter
 * reads mPhotos directly. A page change or an excellent toggle works on the bean at the current
 * index, and a successful server reply flips that bean's flag together with the star. A non-empty
 * mGrowth turns the title's right button from delete into save, and the edited list goes back to
 * the caller under KEY_BACK_PICS.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.hzw.graffiti.GraffitiActivity;
import cn.hzw.graffiti.GraffitiParams;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.HomeworkAnswerBean;
import com.bralarex.vps.bean.HomeworkTeacherReplyBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.HackyViewPager;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 修改图片
 */
public class PreviewImageEditActivity extends BaseActivity {
    public static final int MODIFY = 1;
    /**
     * The what value the save threads put on their message, so that MyHandler shows the saved-path
     * toast.
     */
    public static final int SAVE = 2;
    /**
     * Result extra key under which the edited photo list goes back to the caller, both from
     * onBackPressed and when the last photo is deleted.
     */
    public static final String KEY_BACK_PICS = "backPics";
    /**
     * Request code passed to GraffitiActivity; onActivityResult acts only on results that carry
     * it.
     */
    public static final int REQUESTCODE = 1;
    private CommonTitleBar mTitleBar;
    /**
     * Photo paths or URLs, one per page. The adapter holds this same list, so removing or
     * appending here changes the page count once notifyDataSetChanged runs.
     */
    private ArrayList<String> mPhotos = new ArrayList<String>();
    private SamplePagerAdapter mAdapter;
    @Bind(R.id.vp)
    HackyViewPager mVp;
    private LoadingDialog mLoadingDialog; // 加载进度条对话框
    String bitmapstr;
    /**
     * Static growth value from the bundle. When it is non-empty, the right title button saves
     * instead of deleting, and the adapter treats entries as growth-record URLs that may carry a
     * comma suffix.
     */
    public static String mGrowth;
    private FileDirUtil fd;
    /**
     * Records whether the incoming picture list held the placeholder entry, which initData strips
     * out before paging.
     */
    private boolean isRemove;
    /**
     * Created together with the activity on the main thread, so save results posted from worker
     * threads are handled on the main thread.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * Teacher-reply beans in the same order as mPhotos. The list is non-null only in reply mode,
     * and the page listener uses that to pick which list to read.
     */
    private ArrayList<HomeworkTeacherReplyBean> replyPics;
    @Bind(R.id.iv_good)
    ShineButton iv_good;
    @Bind(R.id.tv_modify)
    TextView tv_modify;
    private String good;// 是否是优秀作品
    @Bind(R.id.rl_good)
    RelativeLayout rl_good;
    /**
     * ISREPLY or ISNOTREPLY from the bundle; it decides whether the excellent controls toggle
     * reply or answerBean.
     */
    private int isreply;
    public static int ISREPLY = 1;
    public static int ISNOTREPLY = 0;
    @Bind(R.id.tv_message)
    TextView tv_message;
    /**
     * Store for teacher replies; after a reply's flag changes, the stored row with the same media
     * id is updated.
     */
    private BeanDao homeworkTeacherReplyBeanDao;
    @Bind(R.id.iv_modify)
    ImageView iv_modify;
    /**
     * Answer beans indexed like mPhotos outside reply mode. onPause writes them back, so excellent
     * flags changed here persist locally.
     */
    private ArrayList<HomeworkAnswerBean> homeworkAnswerBeen;

    /**
     * Bean of the page now shown in reply mode. It is replaced on each page change and toggled by
     * the excellent controls.
     */
    private HomeworkTeacherReplyBean reply;
    /**
     * Plays the same role as reply, but for answer mode.
     */
    private HomeworkAnswerBean answerBean;
    private String classCode;


    /**
     * initData must run before initTitle, because initTitle reads the adapter count and mGrowth.
     * initTitle must run before initiAction, because the page listener writes to mTitleBar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_preview_image_edit);
        iv_good.init(this);
        initData();
        initTitle();
        initiAction();
    }

    /**
     * The star and its text label share one toggle action, and the pencil icon forwards its click
     * to the modify text.
     */
    private void initiAction() {
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Re-syncs the title counter and the excellent controls to the newly shown page; for
            // example, moving to index 2 of 5 pages shows 3/5. Replies whose sender is TEACHER
            // hide the excellent row entirely.
            @Override
            public void onPageSelected(int i) {
                mTitleBar.setMidTitle((i + 1) + "/" + mAdapter.getCount());
                // replyPics is set only in reply mode, so whether it is null decides which bean
                // list lines up with mPhotos at index i.
                if (replyPics != null) {
                    reply = replyPics.get(i);
                    if ("TEACHER".equals(reply.getFrom()))
                        rl_good.setVisibility(View.GONE);
                    else {
                        rl_good.setVisibility(View.VISIBLE);
                        // A flag of "1" shows a checked star with the cancel label; any other
                        // value shows an unchecked star with the mark label.
                        if (reply.getIsExcellentHomework().equals("1")) {
                            iv_good.setChecked(true);
                            tv_message.setText("取消");
                        } else {
                            iv_good.setChecked(false);
                            tv_message.setText("标记优秀练习");
                        }
                    }
                } else {
                    rl_good.setVisibility(View.VISIBLE);
                    answerBean = homeworkAnswerBeen.get(i);
                    if (answerBean.getIsExcellentHomework().equals("1")) {
                        iv_good.setChecked(true);
                        tv_message.setText("取消");
                    } else {
                        iv_good.setChecked(false);
                        tv_message.setText("标记优秀练习");
                    }
                }
            }
        });
        iv_good.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(PreviewImageEditActivity.this, "setExcellent");
                // Toggles the bean chosen for the current page. Before any page change, this is
                // the bean initData picked from the starting position.
                if (isreply == ISREPLY) {
                    setExcellent(reply);
                } else {
                    setExcellent(answerBean);
                }
            }
        });
        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(PreviewImageEditActivity.this, "setExcellent");
                if (isreply == ISREPLY) {
                    setExcellent(reply);
                } else {
                    setExcellent(answerBean);
                }
            }
        });
        tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // An empty path at the current index cannot be edited, so only a toast is shown.
                if (TextUtils.isEmpty(mPhotos.get(mVp.getCurrentItem()))) {
                    ToastUtil.getInstance().showMyToast("图片加载失败，请重试！");

                } else {
                    MobclickAgent.onEvent(PreviewImageEditActivity.this, "homeworkComment_addText");
                    // The editor opens on the current image with paint size 20 and writes its
                    // output into the images directory, treating the save path as a folder. Its
                    // result comes back through onActivityResult with REQUESTCODE.
                    GraffitiParams params = new GraffitiParams();
                    params.mImagePath = mPhotos.get(mVp.getCurrentItem());
                    params.mPaintSize = 20;
                    params.mSavePath = new FileDirUtil().getImagesDir();
                    params.mSavePathIsDir = true;
                    GraffitiActivity.startActivityForResult(PreviewImageEditActivity.this, params, REQUESTCODE);

                }
            }
        });
        iv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reuses tv_modify's handler so both controls behave the same way.
                tv_modify.performClick();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the graffiti editor is handled; any other result leaves
        // this screen open.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            // An int extra of 1 closes this screen with RESULT_OK and no data.
            int fileInt = data.getIntExtra("filename", 0);
            if (fileInt == 1) {
                setResult(RESULT_OK);
                finish();
            }
            // When the editor reports a saved image path, the path is handed back to the previous
            // screen under "fileName" and this screen closes.
            String fileName = data.getStringExtra("key_image_path");
            // 将修改后图片的路径通过结果返回上一个activity
            if (!TextUtils.isEmpty(fileName)) {
                Intent intent = new Intent();
                intent.putExtra("fileName", fileName);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Sends the opposite of the reply's current flag, so "1" posts isExcellent 0 and anything else
     * posts 1. Local state changes only after the server answers.
     */
    public void setExcellent(final HomeworkTeacherReplyBean reply) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("mediaId", reply.getMediaId());
        params.put("homeworkAnswerId", reply.getHomeworkAnswerId());
        if (reply.getIsExcellentHomework().equals("1")) {
            params.put("isExcellent", "0");
        } else {
            params.put("isExcellent", "1");
        }
        HttpUtil.post(this, null, Constant.HOMEWORK_SETEXCELLENT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object obj) {
                // Code 1 means success: the same flag test flips the bean, the star and the label,
                // and then the stored teacher reply with this media id gets the new flag. Any
                // other code shows the server message and leaves everything unchanged.
                if (code == 1) {
                    if (reply.getIsExcellentHomework().equals("1")) {
                        ToastUtil.getInstance().showMyToast("取消成功");
                        reply.setIsExcellentHomework("0");
                        iv_good.setChecked(false);
                        tv_message.setText("标记优秀练习");
                    } else {
                        ToastUtil.getInstance().showMyToast("设置成功");
                        reply.setIsExcellentHomework("1");
                        iv_good.setChecked(true);
                        tv_message.setText("取消");
                    }
                    //更新本地老师回复存储
                    homeworkTeacherReplyBeanDao.updateIsExcellentHomework(reply.getIsExcellentHomework(), reply.getMediaId());
                } else {
                    alert(msg);
                }

            }

            @Override
            public void onServerDataErrorCallBack(int code, String msg) {
            }
        });
    }

    /**
     * Same toggle as the reply overload, but for an answer bean. The local copy is saved later by
     * onPause rather than here.
     */
    public void setExcellent(final HomeworkAnswerBean answerBean) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("mediaId", answerBean.getMediaId());
        params.put("homeworkAnswerId", answerBean.getHomeworkAnswerId());
        if (answerBean.getIsExcellentHomework().equals("1")) {
            params.put("isExcellent", "0");
        } else {
            params.put("isExcellent", "1");
        }
        HttpUtil.post(this, null, Constant.HOMEWORK_SETEXCELLENT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object obj) {
                if (code == 1) {
                    if (answerBean.getIsExcellentHomework().equals("1")) {
                        ToastUtil.getInstance().showMyToast("取消成功");
                        answerBean.setIsExcellentHomework("0");
                        iv_good.setChecked(false);
                        tv_message.setText("标记优秀练习");
                    } else {
                        ToastUtil.getInstance().showMyToast("设置成功");
                        answerBean.setIsExcellentHomework("1");
                        iv_good.setChecked(true);
                        tv_message.setText("取消");
                    }
                } else {
                    alert(msg);
                }

            }

            @Override
            public void onServerDataErrorCallBack(int code, String msg) {
            }
        });
    }

    /**
     * Writes the whole answer list back on every pause, which carries any excellent flags changed
     * on this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //更新本地批改数据因为是否是优秀作品
        if (homeworkAnswerBeen != null) {
            BeanDao homeworkAnswerDao = new BeanDao(this, HomeworkAnswerBean.class);
            homeworkAnswerDao.createOrUpdateList(homeworkAnswerBeen);
        }
    }

    private void initData() {
        fd = new FileDirUtil();
        mPhotos.clear();
        homeworkTeacherReplyBeanDao = new BeanDao(this, HomeworkTeacherReplyBean.class);
        homeworkAnswerBeen = receiveBundle.getParcelableArrayList("answers");
        // Start page index, used both to pick the first bean and to position the pager.
        int postion = receiveBundle.getInt("postion");
        classCode = receiveBundle.getString("classCode");
        isreply = receiveBundle.getInt("isreply");
        // Reply mode: each page is BASE_URL joined to the reply's content path, so index i in
        // mPhotos and index i in replyPics refer to the same reply.
        if (isreply == ISREPLY) {
            replyPics = (ArrayList<HomeworkTeacherReplyBean>) receiveBundle.getSerializable("replypics");
            for (HomeworkTeacherReplyBean replyImage : replyPics) {
                mPhotos.add(Constant.BASE_URL + replyImage.getContent());
            }
            reply = replyPics.get(postion);
            if ("TEACHER".equals(reply.getFrom()))
                rl_good.setVisibility(View.GONE);
            else {
                rl_good.setVisibility(View.VISIBLE);
                if (reply.getIsExcellentHomework().equals("1")) {
                    iv_good.setChecked(true);
                    tv_message.setText("取消");
                } else {
                    iv_good.setChecked(false);
                    tv_message.setText("标记优秀练习");
                }
            }
        } else {
            rl_good.setVisibility(View.VISIBLE);
            answerBean = homeworkAnswerBeen.get(postion);
            // Answer mode: the picture list may contain the placeholder entry. Removing it keeps
            // the pager from showing an extra page, and isRemove records whether it was there. For
            // example, [a.jpg, placeholder] pages as just a.jpg.
            ArrayList<String> pics = receiveBundle.getStringArrayList("pics");
            isRemove = pics.remove("drawable://");
            mPhotos.addAll(pics);
            if (answerBean.getIsExcellentHomework().equals("1")) {
                iv_good.setChecked(true);
                tv_message.setText("取消");
            } else {
                iv_good.setChecked(false);
                tv_message.setText("标记优秀练习");
            }
        }
        mGrowth = receiveBundle.getString("growth");

        // The adapter keeps this same list object, and the delete and back paths rely on that.
        mAdapter = new SamplePagerAdapter(mPhotos);
        mVp.setAdapter(mAdapter);
        // Jumps to the start page. The page-change listener is not attached yet, so the controls
        // were already synced above instead.
        mVp.setCurrentItem(receiveBundle.getInt("postion"));
    }

    /**
     * Builds the title bar with a page counter, a back action and a right action whose label and
     * behavior depend on mGrowth.
     */
    private void initTitle() {

        mTitleBar = new CommonTitleBar(this).setMidTitle((mVp.getCurrentItem() + 1) + "/" + mAdapter.getCount())
                .setLeftText("返回").setLeftTextOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        onBackPressed();
                    }
                }).setRightText(!TextUtils.isEmpty(mGrowth) ? "保存" : "删除").setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (!TextUtils.isEmpty(mGrowth)) {
                            String currentUrl = mPhotos.get(mVp.getCurrentItem());

                            // The file name is the last path segment up to any comma. For BASE_URL
                            // + "up/p.png,3", the segment is "p.png,3" and the name is "p.png".
                            final String[] strs = currentUrl.split("/");
                            final String[] strings = strs[strs.length - 1].split(",");
                            if (!TextUtils.isEmpty(mGrowth)) {
                                currentUrl = currentUrl.split(",")[0];
                                //成长档案url来源于本地
                                if (!strings[0].contains("mnt") && !strings[0].contains("storage")) {
                                    if (!currentUrl.contains(Constant.BASE_URL)) {
                                        currentUrl = Constant.BASE_URL + currentUrl;
                                    }
                                } else {
                                    currentUrl = "file://" + strings[0].replace(Constant.BASE_URL, "");
                                }
                            }
                            LogUtil.d("tag", "currentUrl==" + currentUrl);
                            LogUtil.d("tag", strings[0]);
                            final String loadUrl = currentUrl;

                            final String fileName = strings[0];
                            // Looks in the download folder for a file with the same name. A match
                            // asks before replacing, and both branches then run the same
                            // download-and-write job.
                            File[] files = fd.getDownloadFiles();
                            boolean isHas = false;
                            for (File f : files) {
                                LogUtil.d("tag", f.getName());
                                if (f.getName().equals(fileName)) {
                                    isHas = true;
                                    break;
                                }
                            }
                            if (isHas) {
                                AlertDialog dialog = new AlertDialog.Builder(PreviewImageEditActivity.this)
                                        .setMessage("该图片已经存在，是否替换？")
                                        .setTitle("保存图片")
                                        .setPositiveButton("替换", new DialogInterface.OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(DialogInterface dialog, int which) {
                                                VdsAgent.onClick(this, dialog, which);
                                                // Picasso's get() blocks while loading, so the
                                                // download and the write run on a new thread. A
                                                // failed write returns without posting, and only a
                                                // written file posts SAVE to myHandler.
                                                new Thread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        try {
                                                            Bitmap bitmap = Picasso.with(PreviewImageEditActivity.this).load(loadUrl).get();
                                                            try {
                                                                FileOutputStream ostream = new FileOutputStream(fd.getDownloadDir() + fileName);
                                                                // Re-encodes the image as PNG at quality 100 under
                                                                // the original name.
                                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);

                                                                ostream.close();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                return;
                                                            }
                                                            Message message = myHandler.obtainMessage();
                                                            message.obj = fileName;
                                                            message.what = SAVE;
                                                            myHandler.sendMessage(message);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).start();
                                            }
                                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(DialogInterface dialog, int which) {
                                                VdsAgent.onClick(this, dialog, which);
                                                dialog.dismiss();
                                            }
                                        }).create();
                                if (!(dialog instanceof AlertDialog)) {
                                    dialog.show();
                                } else {
                                    VdsAgent.showDialog(dialog);
                                }
                            } else {
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            Bitmap bitmap = Picasso.with(PreviewImageEditActivity.this).load(loadUrl).get();
                                            try {
                                                FileOutputStream ostream = new FileOutputStream(fd.getDownloadDir() + fileName);
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);

                                                ostream.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            Message message = myHandler.obtainMessage();
                                            message.obj = fileName;
                                            message.what = SAVE;
                                            myHandler.sendMessage(message);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        } else {
                            // Delete mode removes the current page from the shared list and its bean.
                            int removed = mVp.getCurrentItem();
                            // The same index is removed from mPhotos and from the active bean list
                            // so that later page changes still read matching entries.
                            mPhotos.remove(removed);
                            if (replyPics != null) {
                                replyPics.remove(removed);
                            } else {
                                homeworkAnswerBeen.remove(removed);
                            }
                            // Deleting the last photo returns a list holding only the placeholder
                            // and closes the screen.
                            if (mPhotos.size() == 0) {
                                mPhotos.add("drawable://");
                                Intent intent = new Intent();
                                intent.putStringArrayListExtra(KEY_BACK_PICS, mPhotos);
                                setResult(RESULT_OK, intent);
                                pullOutActivity();
                            }
                            // getItemPosition returns POSITION_NONE, so every page is rebuilt and
                            // the removed one disappears. The counter is then recomputed; for
                            // example, deleting page 2 of 3 leaves a count of 2.
                            mAdapter.notifyDataSetChanged();
                            mTitleBar.setMidTitle((mVp.getCurrentItem() + 1) + "/" + mAdapter.getCount());
                        }
                    }
                });
    }

    /**
     * Always returns the current list under KEY_BACK_PICS with RESULT_OK, including when reached
     * by tapping a photo. For example, two photos and no placeholder become [p1, p2, placeholder],
     * while nine photos are sent unchanged.
     */
    @Override
    public void onBackPressed() {
        // 图片未满9张时补回添加图片的占位项
        if (mPhotos.size() < 9 && !mPhotos.contains("drawable://")) {
            mPhotos.add("drawable://");
            mAdapter.notifyDataSetChanged();
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra(KEY_BACK_PICS, mPhotos);
        setResult(RESULT_OK, intent);
        pullOutActivity();
    }

    /**
     * Pages over the shared photo list. Each page inflates a fresh layout holding a PhotoView and
     * a hidden error label.
     */
    class SamplePagerAdapter extends PagerAdapter {
        private ArrayList<String> photos = new ArrayList<String>();

        public SamplePagerAdapter(ArrayList<String> photos) {
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Shows the loading dialog for every page created; the Picasso callbacks below hide it
            // again.
            View view = View.inflate(container.getContext(), R.layout.item_preview_image, null);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.phone_view);
            photoView.setVisibility(View.VISIBLE);
            final TextView tv_error_image = (TextView) view.findViewById(R.id.tv_error_image);
            showDialog(true);
            // Growth mode: an entry is either a bare path or a path with a comma suffix, and only
            // the part before the first comma names the image.
            if (!TextUtils.isEmpty(mGrowth)) {
                String imageUrl = photos.get(position);
                String[] item = imageUrl.split(",");
                if (!imageUrl.contains(",")) {
                    // The rotation is read from the path with BASE_URL stripped. Loading continues
                    // only if ImageUp.loadImg returns true for that path and angle.
                    int degree = ImageUp.readPictureDegree(imageUrl.replace(Constant.BASE_URL, ""));
                    if (ImageUp.loadImg(photoView, imageUrl.replace(Constant.BASE_URL, ""), degree)) {
                        if (imageUrl.contains("mnt") || imageUrl.contains("storage")) {
                            imageUrl = "file://" + imageUrl.replace(Constant.BASE_URL, "");
                        } else {
                            if (!imageUrl.contains(Constant.BASE_URL)) {
                                imageUrl = Constant.BASE_URL + imageUrl;
                            }
                        }
                        if (TextUtils.isEmpty(imageUrl)) {
                            Picasso.with(PreviewImageEditActivity.this).load(R.drawable.noraml_logo)
                                    .into(photoView);
                        } else {
                            // NO_STORE keeps these images out of Picasso's memory cache. On
                            // failure, the logo becomes the error image and the page switches to
                            // the retry label.
                            Picasso.with(PreviewImageEditActivity.this).load(imageUrl)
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
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    // Rebuilds all pages through POSITION_NONE, which
                                                    // runs this load again.
                                                    notifyDataSetChanged();
                                                }
                                            });
                                            showDialog(false);
                                        }
                                    });
                        }
                        LogUtil.d("JML", "imageUrl = " + imageUrl);
                    }
                } else {
                    imageUrl = item[0];
                    int degree = ImageUp.readPictureDegree(imageUrl.replace(Constant.BASE_URL, ""));

                    if (ImageUp.loadImg(photoView, imageUrl.replace(Constant.BASE_URL, ""), degree)) {
                        if (item[0].contains("mnt") || item[0].contains("storage")) {
                            imageUrl = "file://" + item[0].replace(Constant.BASE_URL, "");
                        }
                        LogUtil.d("JML", "imageUrl = " + imageUrl);
                        if (TextUtils.isEmpty(imageUrl)) {
                            Picasso.with(PreviewImageEditActivity.this).load(R.drawable.noraml_logo)
                                    .into(photoView);
                        } else {
                            Picasso.with(PreviewImageEditActivity.this).load(imageUrl)
                                    .memoryPolicy(MemoryPolicy.NO_STORE)
                                    .error(R.drawable.noraml_logo)
                                    .into(photoView, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            showDialog(false);
                                        }

                                        @Override
                                        public void onError() {
                                            showDialog(false);
                                            photoView.setVisibility(View.GONE);
                                            tv_error_image.setVisibility(View.VISIBLE);
                                            tv_error_image.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                }

            } else {
                int degree = ImageUp.readPictureDegree(photos.get(position));
                if (ImageUp.loadImg(photoView, photos.get(position), degree)) {
                    if (new File(photos.get(position)).exists()) {
                        Picasso.with(PreviewImageEditActivity.this)
                                .load("file://" + photos.get(position))
                                .memoryPolicy(MemoryPolicy.NO_STORE)
                                .error(R.drawable.noraml_logo)
                                .into(photoView, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        showDialog(false);
                                    }

                                    @Override
                                    public void onError() {
                                        showDialog(false);
                                        photoView.setVisibility(View.GONE);
                                        tv_error_image.setVisibility(View.VISIBLE);
                                        tv_error_image.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(View v) {
                                                VdsAgent.onClick(this, v);
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                });
                    } else {
                        Picasso.with(PreviewImageEditActivity.this).load(R.drawable.noraml_logo)
                                .into(photoView);
                    }
                }
            }
            // Tapping the photo acts as back, which returns the list to the caller.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    onBackPressed();
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returning POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages,
         * and both the delete path and the retry path depend on this.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Called from page creation and from Picasso callbacks, and both branches post their work to
     * the UI thread. Showing creates the dialog once and does nothing if it is already visible;
     * hiding acts only on a visible dialog, so extra calls have no effect.
     */
    public void showDialog(boolean isShow) {
        if (isShow) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = new LoadingDialog(PreviewImageEditActivity.this);
                        }
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Handles only SAVE messages: it shows the full saved path in a toast and passes the same path
     * to ShareUtil.fileScan.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SAVE:
                    String fileName = (String) msg.obj;
                    Toast toast = Toast.makeText(PreviewImageEditActivity.this, "图片成功保存至路径" + fd.getDownloadDir() + fileName,
                            Toast.LENGTH_LONG);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    ShareUtil.fileScan(PreviewImageEditActivity.this, fd.getDownloadDir() + fileName);

                    break;
                default:
                    break;
            }
        }
    }
}
