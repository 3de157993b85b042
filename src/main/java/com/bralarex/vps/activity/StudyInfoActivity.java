/*
 * Shows one student's results for a class in three swipeable tabs (growth, knowledge analysis and
 * score curve fragments), each built by MyAdapter from the extras read in initData, and offers
 * sharing through a bottom popup. The share icon set by initTitle loads growth records through
 * BeanDao and, when any exist, posts a message to mHandler. mHandler calls setShareContent, which
 * builds the share URL, shows the popup and creates the ShareUtil. The popup's weixin,
 * weixinCircle and QQ buttons hand that URL to the matching ShareUtil method, and its album button
 * saves the curve fragment's bitmap to the gallery.
 */
package com.bralarex.vps.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.GrowthBean;
import com.bralarex.vps.bean.PublishBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.fragment.CurveFragment2;
import com.bralarex.vps.fragment.GrowthFragment;
import com.bralarex.vps.fragment.KnowledgeFragment;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.PagerSlidingTabStrip;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class StudyInfoActivity extends BaseActivity {
    /**
     * Tab titles by page index; getCount returns this length, while getItem has branches only for
     * indices 0 to 2.
     */
    private String[] mTitle = new String[]{"成长轨迹", "知识点分析", "成绩曲线"};
    /**
     * Set true by share() when the popup opens and reset by the popup's dismiss listener; while
     * true, the share icon only shows a wait message.
     */
    private boolean isSharing = false;
    private ShareUtil mShareUtil;
    /**
     * mClassBean and the three strings below come from the launching extras and go to every page's
     * fragment; mClassBean also supplies the school id and class code for sharing.
     */
    public ClassBean mClassBean;
    public String mStudentName;
    public String mStudentNum;
    public String mClassCode;
    @Bind(R.id.tab)
    PagerSlidingTabStrip mTab;
    @Bind(R.id.vp)
    ViewPager mVp;
    private MyAdapter mAdapter;
    /**
     * Holds every fragment getItem creates, in creation order; onActivityResult treats index 0 as
     * the growth page and the album button treats index 2 as the curve page.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Refilled on each share tap; only whether it is empty decides if sharing proceeds.
     */
    private List<GrowthBean> growthBeans = new ArrayList<>();
    private LoadingDialog mLoadingDialog;
    private PopupWindow popuWindow;
    private LinearLayout weixinBtn;
    private LinearLayout Circle;
    private LinearLayout QQ;
    private LinearLayout ablum;
    /**
     * A share marker containing the growth marker selects the growth URL and title suffix; any
     * other marker selects the curve ones.
     */
    private String sharetype;
    private String filePath;
    /**
     * The int extra "type", forwarded unchanged to each fragment.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_study_info);
        // initData uses mTab and mVp, so it runs only after the layout is set.
        initData();
        // The popup must exist before initAction attaches listeners to its buttons and before
        // share() can show it.
        initPopuWindow();
        initAction();
    }

    private void initData() {
        // Missing keys leave these strings null and type 0.
        mClassCode = receiveBundle.getString("classCode");
        mStudentNum = receiveBundle.getString("studentNumber");
        mStudentName = receiveBundle.getString("studentName");
        mClassBean = receiveBundle.getParcelable("classBean");
        type = receiveBundle.getInt("type");
        mAdapter = new MyAdapter(getSupportFragmentManager(), getApplicationContext());
        mVp.setAdapter(mAdapter);
        // A limit of 3 with only three pages keeps every fragment alive, so swiping does not
        // rebuild them.
        mVp.setOffscreenPageLimit(3);
        mTab.setViewPager(mVp);
        mTab.setTabBackground(R.color.rippelColor);
        mTab.setTextSize((int) getResources().getDimension(R.dimen.mTab));
        mTab.setTextColorResource(R.color.full_name_color);
        mTab.updateTabStyles(0);
        mTab.setShouldExpand(true);
    }

    //隐藏分享按钮
    public void initNoTitle() {
        // Unlike initTitle, the back action here never sets RESULT_OK.
        new CommonTitleBar(this).setMidTitle(mStudentName).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        }).setRightIcon(0).setRightIconOnClickListener(null);
    }

    /**
     * Also called by the page-scroll listener whenever pages 0 and 1 are being scrolled between,
     * so the bar is rebuilt many times.
     */
    public void initTitle() {
        new CommonTitleBar(this).setMidTitle(mStudentName).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the stored isDeleteScoreGrowth flag is true the caller gets RESULT_OK,
                // matching onBackPressed.
                if (SharePrefUtil.getBoolean("isDeleteScoreGrowth")) {
                    setResult(RESULT_OK);
                }
                pullOutActivity();
            }
        }).setRightIcon(R.drawable.share).setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSharing) {
                    alert("正在生成分享图片中...");
                } else {
                    MobclickAgent.onEvent(StudyInfoActivity.this, "shareGrowth");
                    BeanDao dao = new BeanDao(getApplicationContext(), PublishBean.class);
                    growthBeans.clear();
                    // Cleared first so repeated taps do not accumulate records.
                    growthBeans.addAll(dao.getGrowthLater(mStudentNum, mClassBean.getSubjectCode()));
                    if (growthBeans != null && growthBeans.size() > 0) {
                        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                isSharing = false;
                            }
                        });
                        // setShareContent then runs from mHandler on a later pass of the message
                        // loop, not inside this click.
                        mHandler.sendEmptyMessage(1);
                    } else {
                        alert("暂无分享内容！");
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI so share callbacks complete; the growth page refreshes
        // only after a successful publish request.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == GrowthFragment.REQUEST_PUBLISH && mFragments.size() > 0) {
            ((GrowthFragment) mFragments.get(0)).refresh();
        }
    }

    public void saveImageToGallery(Bitmap bmp) {
        ContentValues values = new ContentValues(9);
        // Millisecond timestamp used as title, display name and file name, so a value t is written
        // as t.jpg.
        String newname = "" + System.currentTimeMillis();
        values.put(MediaStore.Images.ImageColumns.TITLE, newname);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, newname);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "test");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);

        String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getPath() + "/";
        // A DCIM path such as /storage/emulated/0/DCIM/ becomes /storage/emulated/0/DCIM/Camera/.
        if (!CAMERA_IMAGE_BUCKET_NAME.contains("Camera")) {
            CAMERA_IMAGE_BUCKET_NAME += ("Camera" + "/");
        }

        // If the Camera folder is missing the path falls back to DCIM itself, which is created
        // when absent; the Camera folder is not created.
        File parentFile = new File(CAMERA_IMAGE_BUCKET_NAME);
        if (!parentFile.exists()) {
            CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getPath() + "/";
            parentFile = new File(CAMERA_IMAGE_BUCKET_NAME);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }

        // Bucket id is the hash of the chosen folder path, so one folder always maps to one id.
        final String CAMERA_IMAGE_BUCKET_ID = String.valueOf(CAMERA_IMAGE_BUCKET_NAME
                .hashCode());

        parentFile.getName().toLowerCase();
        values.put(MediaStore.Images.ImageColumns.DATA, CAMERA_IMAGE_BUCKET_NAME + newname + ".jpg");
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, CAMERA_IMAGE_BUCKET_ID);
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, CAMERA_IMAGE_BUCKET_NAME);

        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outStream = getContentResolver().openOutputStream(uri);
            // The bitmap is recycled after writing, so callers must not reuse it; the popup closes
            // only on success, and an IOException leaves it open with a failure message.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();
            bmp.recycle();
            alert("保存成功！");
            popuWindow.dismiss();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("TAG", "exception while writing image");
            alert("保存失败！");
        }
        // The scan broadcast is sent whether or not the write succeeded.
        fileScan(CAMERA_IMAGE_BUCKET_NAME + newname + ".jpg");
    }

    public void fileScan(String file) {
        Uri data = Uri.parse("file://" + file);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
    }


    /**
     * The album button is hidden for growth shares because only the curve page provides a bitmap.
     * ShareUtil is created right after the popup is shown, and the popup buttons that use it can
     * only be tapped while it is visible.
     */
    public void setShareContent(String shareContent) {
        sharetype = shareContent;
        if (sharetype.contains("cheng_zhang_gui_ji")) {
            // For student 7, class A1 and school 3 this gives
            // GROWTHSHARE?studentNumber=7&classCode=A1&schoolId=3.
            filePath = Constant.GROWTHSHARE + "?studentNumber=" + mStudentNum + "&classCode=" + mClassCode + "&schoolId=" + mClassBean.getSchoolId();
            ablum.setVisibility(View.INVISIBLE);
        } else {
            filePath = Constant.CURVESHARE + "?studentNumber=" + mStudentNum + "&classCode=" + mClassCode + "&schoolId=" + mClassBean.getSchoolId();
            ablum.setVisibility(View.VISIBLE);
        }
        share();
        mShareUtil = new ShareUtil(this);
    }

    /**
     * Each getItem call creates a new fragment with the same argument bundle and appends it to
     * mFragments, including repeated calls for one position.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {
        private Context context;

        public MyAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            // The student number read under studentNumber is forwarded under the key studentNum.
            bundle.putString("classCode", mClassCode);
            bundle.putString("studentNum", mStudentNum);
            bundle.putString("studentName", mStudentName);
            bundle.putParcelable("classBean", mClassBean);
            bundle.putInt("type", type);
            if (position == 0) {
                fragment = Fragment.instantiate(context, GrowthFragment.class.getName(), bundle);
            } else if (1 == position) {
                fragment = Fragment.instantiate(context, KnowledgeFragment.class.getName(), bundle);
            } else if (2 == position) {
                fragment = Fragment.instantiate(context, CurveFragment2.class.getName(), bundle);
            }
            mFragments.add(fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }

        @Override
        public int getCount() {
            return mTitle.length;
        }

    }

    @Override
    public void onBackPressed() {
        // Same result rule as the title bar back button; pullOutActivity then runs after the
        // default back handling.
        if (SharePrefUtil.getBoolean("isDeleteScoreGrowth")) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
        pullOutActivity();
    }

    private void initPopuWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        // Height is 90 dp in pixels, for example 180 px at density 2.0; share() reuses this value
        // to place the popup.
        popuWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, (int) (90.0F * Utils.getDensity(this)));
        popuWindow.setOutsideTouchable(true);
        weixinBtn = (LinearLayout) view.findViewById(R.id.weixin);
        Circle = (LinearLayout) view.findViewById(R.id.weixinCircle);
        QQ = (LinearLayout) view.findViewById(R.id.QQ);
        ablum = (LinearLayout) view.findViewById(R.id.ablumLayout);
    }

    public void share() {
        isSharing = true;
        // Alpha 0 makes this transparent; having a background lets the outside touches enabled in
        // initPopuWindow dismiss the popup.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popuWindow.setBackgroundDrawable(cd);
        // y is the window height minus the popup height, for example 1920 - 180 = 1740, which pins
        // the popup to the bottom edge.
        popuWindow.showAtLocation((View) findViewById(R.id.studyInfo_layout), Gravity.NO_GRAVITY, 0, Utils.getWindowMaxH(this) - (int) (90.0F * Utils.getDensity(this)));
        popuWindow.update();
    }

    private void initAction() {
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event id joins a fixed prefix with the share marker; the title below is the
                // student name plus the growth or curve suffix picked by that marker.
                MobclickAgent.onEvent(StudyInfoActivity.this, "weixin" + sharetype);
                mShareUtil.shareUrlbyWeiXin(filePath, mStudentName + (sharetype.contains("cheng_zhang_gui_ji") ? "的成长轨迹" : "的成绩曲线"), mClassBean.getClassCode(), sharetype);
                if (popuWindow != null && popuWindow.isShowing()) {
                    popuWindow.dismiss();
                }
            }
        });
        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(StudyInfoActivity.this, "peng_you_quan" + sharetype);
                mShareUtil.shareUrlbyCircle(filePath, mStudentName + (sharetype.contains("cheng_zhang_gui_ji") ? "的成长轨迹" : "的成绩曲线"), mClassBean.getClassCode(), sharetype);
                if (popuWindow != null && popuWindow.isShowing()) {
                    popuWindow.dismiss();
                }
            }
        });
        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(StudyInfoActivity.this, "qq" + sharetype);
                mShareUtil.shareUrlbyQQ(filePath, mStudentName + (sharetype.contains("cheng_zhang_gui_ji") ? "的成长轨迹" : "的成绩曲线"), mClassBean.getClassCode(), sharetype);
                if (popuWindow != null && popuWindow.isShowing()) {
                    popuWindow.dismiss();
                }
            }
        });
        ablum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(StudyInfoActivity.this, "shareablum");
                if (mFragments.size() > 0) {
                    // A null bitmap shows a failure message instead of saving.
                    Bitmap tempBitmap = ((CurveFragment2) mFragments.get(2)).getShareBitmap();
                    if (tempBitmap == null) {
                        alert("图片生成失败！");
                    } else {
                        saveImageToGallery(tempBitmap);
                    }
                }
                // Closes the popup in every case; on a successful save, saveImageToGallery has
                // already closed it.
                popuWindow.dismiss();
            }
        });
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the left page, so any drag between pages 0 and 1, however
                // small, arrives as position 0.
                if (position == 0) {
                    initTitle();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases UMShareAPI's hold on this activity.
        UMShareAPI.get(this).release();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message is not inspected; any message starts a growth share, and initTitle sends
            // what = 1.
            super.handleMessage(msg);
            setShareContent("cheng_zhang_gui_ji");
        }
    };
}
