/*
 * Shows the detail of one homework for a student who has not submitted it. From this screen the
 * user can send that student a reminder or share a link to the homework. onCreate reads a
 * SubmitRankBean from the incoming bundle and requests the homework detail by its id. fillData
 * then fills the description, teacher line, image grid and first cloud file from the returned
 * HomeworkDetailBean. A bottom popup offers three share targets plus a reminder entry that posts
 * to the expedite endpoint. These handlers read mDetailBean, studentSubmitBean and userBean, so
 * their content depends on the detail response having arrived.
 */
package com.bralarex.vps.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.GridImageAdapter;
import com.bralarex.vps.bean.HomeworkDetailBean;
import com.bralarex.vps.bean.HomeworkImagesBean;
import com.bralarex.vps.bean.HomeworkYunpanDataBean;
import com.bralarex.vps.bean.SubmitRankBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.play.MediaPlayActivity;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.YunPanWebViewActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能:没有提交作业
 */
public class HomeworkNoSubActivity extends BaseActivity {
    @Bind(R.id.problemDescription)
    // 题目描述
            TextView problemDescription;
    @Bind(R.id.chutiren)
    //老师名字
            TextView chutiren;
    @Bind(R.id.filename)
    //显示名称
            TextView filename;
    @Bind(R.id.filesize)
    //显示大小
            TextView filesize;
    @Bind(R.id.answerName)
    // 答案的名称
            TextView answerName;
    @Bind(R.id.answerDescription)
    //答案描述
            TextView answerDescription;
    @Bind(R.id.fileIcon)
    //扩展名图标
            ImageView fileIcon;

    @Bind(R.id.gv_only_images)
    //只有图片
            MyGridView mGridView;
    @Bind(R.id.yunpanLayout)
    //云盘文件
            RelativeLayout yunpanLayout;
    @Bind(R.id.gv_answer_images)
    //答案的图片
            MyGridView mAnswerGridView;
    @Bind(R.id.ll_answer)
    LinearLayout ll_answer;
    @Bind(R.id.sv)
    ScrollView sv;
    private CommonTitleBar mTitleBar;
    /**
     * Starts as an empty bean rather than null, so the share handlers can be tapped before the
     * detail request returns; getHomeworkDetail replaces it after a successful response.
     */
    private HomeworkDetailBean mDetailBean = new HomeworkDetailBean();
    private GridImageAdapter gridImageAdapter;
    /**
     * fillData replaces both lists with the ones inside the detail bean, and the grid and cloud
     * file click handlers read them afterwards.
     */
    private ArrayList<HomeworkImagesBean> homeworkImagesBeen = new ArrayList<>();
    private ArrayList<HomeworkYunpanDataBean> homeworkYunpanDataBeen = new ArrayList<>();
    private PopupWindow popuWindow;// 分享的
    Dialog builder = null;
    //微信
    private LinearLayout weixinBtn;
    //朋友圈
    private LinearLayout Circle;
    //QQ
    private LinearLayout QQ;
    //通过掌上优能提醒
    private LinearLayout ablum;

    /**
     * Taken from the submitRankBean bundle entry; it supplies the homework id, class code and
     * student number used in both requests and in the share link.
     */
    private SubmitRankBean studentSubmitBean;
    private UserBean userBean;
    private ShareUtil mShareUtil;// 友盟分享工具类
    private ArrayList<String> fullPic = null;// 班级圈大图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must come before initAction, because initPopuWindow, called from initData,
        // creates the share buttons that initAction gives listeners. fillData sets the title on
        // mTitleBar, which initTitle creates only after initData has started the detail request.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_homework_no_sub);
        initData();
        initTitle();
        initAction();
    }

    //初始化数据
    private void initData() {
        userBean = new BeanDao(this, UserBean.class).queryUser();
        mShareUtil = new ShareUtil(this);
        // The answer views are hidden on this screen, and nothing in this class makes them visible
        // again.
        answerName.setVisibility(View.GONE);
        answerDescription.setVisibility(View.GONE);
        mAnswerGridView.setVisibility(View.GONE);
        ll_answer.setVisibility(View.GONE);
        fullPic = new ArrayList<>();
        //提交学生的信息
        studentSubmitBean = (SubmitRankBean) receiveBundle.getSerializable("submitRankBean");
        getHomeworkDetail();
        initPopuWindow();
    }

    /**
     * 初始化分享弹框
     */
    private void initPopuWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        // The popup height is 90 density-independent pixels converted to pixels, for example 90 *
        // 2.0 = 180 on a density-2 screen; share uses the same value to place it.
        popuWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, (int) (90 * Utils.getDensity(this)));
        popuWindow.setOutsideTouchable(true);
        weixinBtn = (LinearLayout) view.findViewById(R.id.weixin);
        Circle = (LinearLayout) view.findViewById(R.id.weixinCircle);
        QQ = (LinearLayout) view.findViewById(R.id.QQ);
        ablum = (LinearLayout) view.findViewById(R.id.ablumLayout);
        // The fourth entry is made visible and relabelled, so it starts the reminder request
        // instead of a share.
        ablum.setVisibility(View.VISIBLE);
        //设置图片
        ImageView ablumImg = (ImageView) view.findViewById(R.id.ablumImg);
        ablumImg.setImageResource(R.drawable.ic_luncher);
        TextView tv = (TextView) view.findViewById(R.id.ablumText);
        tv.setText("通过掌上优能");
    }


    /**
     * 初始化标题
     */
    private void initTitle() {
        // Every click handler in this class first reports the click to VdsAgent for analytics and
        // then does its work. The back arrow leaves the activity, and the right-hand text opens
        // the share popup.
        mTitleBar = new CommonTitleBar(this).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        }).setRightText("练习提醒").setRightTextColor(Color.parseColor("#76FF03")).setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                share();
            }
        });
    }

    /**
     * 分享的弹框
     */
    public void share() {
        // A background is set before showing, because on older platform versions a PopupWindow
        // without one does not dismiss on outside touches, which setOutsideTouchable relies on.
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        popuWindow.setBackgroundDrawable(cd);
        // With Gravity.NO_GRAVITY the y offset is measured from the top, and it equals
        // getWindowMaxH minus the popup height. For example, 1920 - 180 = 1740 places the popup's
        // top edge so that it fills the bottom 180 pixels.
        VdsAgent.showAtLocation(popuWindow, findViewById(R.id.ll_homeworklayout), Gravity.NO_GRAVITY, 0, Utils.getWindowMaxH(this) - (int) (90 * Utils.getDensity(this)));
        popuWindow.update();
    }


    /**
     * Posts the homework id. Only when the server answers with code 1 does it store the returned
     * detail and fill the screen; other codes and error responses leave the screen as initialised.
     */
    private void getHomeworkDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("homeworkId", studentSubmitBean.getHomeworkId());
        HttpUtil.post(this, null, Constant.HOMEWORK_DETAIL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {

            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object data) {
                if (code == 1) {
                    mDetailBean = (HomeworkDetailBean) data;
                    fillData();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // The description and teacher strings are built by concatenation, so a null field from the
        // server would show as the text null.
        mTitleBar.setMidTitle(mDetailBean.getHomeworkName());
        problemDescription.setText("题目描述：" + mDetailBean.getHomeworkDesc());
        chutiren.setText("(出题人：" + mDetailBean.getTeacherName() + "老师)");
        homeworkImagesBeen = mDetailBean.getHomeworkImages();
        // The image grid is shown only when the detail has at least one image; otherwise it is
        // hidden and gets no adapter.
        if (Utils.collectionIsEmpty(homeworkImagesBeen)) {
            mGridView.setVisibility(View.GONE);
        } else {
            mGridView.setVisibility(View.VISIBLE);
            gridImageAdapter = new GridImageAdapter(homeworkImagesBeen, this);
            mGridView.setAdapter(gridImageAdapter);
        }

        homeworkYunpanDataBeen = mDetailBean.getHomeworkYunpanData();
        if (Utils.collectionIsEmpty(homeworkYunpanDataBeen)) {
            yunpanLayout.setVisibility(View.GONE);
        } else {
            yunpanLayout.setVisibility(View.VISIBLE);
            // Only the first cloud file is displayed, even when the list holds several.
            HomeworkYunpanDataBean homeworkYunpanDataBean = homeworkYunpanDataBeen.get(0);
            // The extension is appended only when the name has no dot and a type exists. Name
            // notes with type pdf shows notes.pdf, while notes.pdf, or notes with an empty type,
            // shows unchanged.
            if (homeworkYunpanDataBean.getFileName().contains(".") || TextUtils.isEmpty(homeworkYunpanDataBean.getFileType())) {
                filename.setText(homeworkYunpanDataBean.getFileName());
            } else {
                filename.setText(homeworkYunpanDataBean.getFileName() + "." + homeworkYunpanDataBean.getFileType());
            }
            // The size is shown only for a non-empty value other than "0". That string is parsed
            // as a long and passed to formatFileSize; otherwise the size view is hidden.
            if (!TextUtils.isEmpty(homeworkYunpanDataBean.getSize()) && !homeworkYunpanDataBean.getSize().equals("0")) {
                filesize.setVisibility(View.VISIBLE);
                filesize.setText(com.velvovik.library.util.Util.formatFileSize(this, Long.parseLong(homeworkYunpanDataBean.getSize())));
            } else {
                filesize.setVisibility(View.GONE);
            }

            // An empty file type selects the folder icon. Otherwise the icon is chosen from name
            // plus type, so notes.pdf with type pdf is looked up as notes.pdf.pdf, whose last
            // extension is still pdf.
            if (TextUtils.isEmpty(homeworkYunpanDataBean.getFileType())) {   //视频 文件夹
                fileIcon.setImageResource(R.drawable.ic_dir_g);
            } else {
                fileIcon.setImageResource(Utils.getExtensionIcon(this, homeworkYunpanDataBean.getFileName() + "." + homeworkYunpanDataBean.getFileType()));
            }
        }
    }

    private void initAction() {
        // The three share buttons differ only in their SHARE_MEDIA target. Each builds the link
        // from the student's class code, the user's school id and the homework id and name, and
        // passes the popup to setShareUrl.
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN, mDetailBean.getHomeworkName() + "提交榜",
                        "隔壁家孩子练习都交了，瞪我干啥？赶紧瞅瞅里面有你名字吗？",
                        Constant.SHARE_HOMEWORK + Utils.getShareUrl(studentSubmitBean.getClassCode(),
                                userBean.getSchoolId(), mDetailBean.getHomeworkId(), mDetailBean.getHomeworkName()), "", "", "", popuWindow);
            }
        });

        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, mDetailBean.getHomeworkName() + "提交榜",
                        "隔壁家孩子练习都交了，瞪我干啥？赶紧瞅瞅里面有你名字吗？",
                        Constant.SHARE_HOMEWORK + Utils.getShareUrl(studentSubmitBean.getClassCode(),
                                userBean.getSchoolId(), mDetailBean.getHomeworkId(), mDetailBean.getHomeworkName()), "", "", "", popuWindow);
            }
        });

        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mShareUtil.setShareUrl(SHARE_MEDIA.QQ, mDetailBean.getHomeworkName() + "提交榜",
                        "隔壁家孩子练习都交了，瞪我干啥？赶紧瞅瞅里面有你名字吗？",
                        Constant.SHARE_HOMEWORK + Utils.getShareUrl(studentSubmitBean.getClassCode(),
                                userBean.getSchoolId(), mDetailBean.getHomeworkId(), mDetailBean.getHomeworkName()), "", "", "", popuWindow);
            }
        });

        // The reminder entry sends its request and closes the popup at once, without waiting for
        // the response.
        ablum.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                expediteHomework();
                popuWindow.dismiss();
            }
        });
        // Opens the first cloud file in one of three ways. With no ccId it goes to the web view;
        // with a ccId and status "0" it also goes to the web view, adding isChanged false. Any
        // other status opens the media player with the ccId as the video id. The filename extra
        // always joins name and type with a dot, unlike the displayed name.
        yunpanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                HomeworkYunpanDataBean homeworkYunpanDataBean = homeworkYunpanDataBeen.get(0);
                if (TextUtils.isEmpty(homeworkYunpanDataBean.getCcId())) {
                    Intent intent = new Intent(HomeworkNoSubActivity.this, YunPanWebViewActivity.class);
                    intent.putExtra("linkPath", homeworkYunpanDataBean.getUrl());
                    intent.putExtra(("filename"), homeworkYunpanDataBean.getFileName() + "." + homeworkYunpanDataBean.getFileType());
                    startActivity(intent);
                } else {
                    if ("0".equals(homeworkYunpanDataBean.getStatus())) {
                        Intent intent = new Intent(HomeworkNoSubActivity.this, YunPanWebViewActivity.class);
                        intent.putExtra("linkPath", homeworkYunpanDataBean.getUrl());
                        intent.putExtra(("filename"), homeworkYunpanDataBean.getFileName() + "." + homeworkYunpanDataBean.getFileType());
                        intent.putExtra("isChanged", false);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(HomeworkNoSubActivity.this, MediaPlayActivity.class);
                        intent.putExtra("videoId", homeworkYunpanDataBean.getCcId());
                        intent.putExtra("videoName", homeworkYunpanDataBean.getFileName());
                        startActivity(intent);
                    }
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // fullPic is cleared before refilling so repeated taps do not pile up URLs. Each
                // picture path is prefixed with BASE_URL, and the tapped position is sent under
                // the key postion.
                fullPic.clear();
                for (HomeworkImagesBean myworkPhotoBean : homeworkImagesBeen) {
                    fullPic.add(Constant.BASE_URL + myworkPhotoBean.getPic());
                }
                sendBundle.putStringArrayList("pics", fullPic);
                sendBundle.putInt("postion", position);
                // growth and good are fixed extras passed to PreviewImageActivity along with the
                // pictures.
                sendBundle.putString("growth", "growth");
                sendBundle.putString("good","0");
                pullInActivity(PreviewImageActivity.class);
            }
        });

        problemDescription.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.showCopy(HomeworkNoSubActivity.this, problemDescription);
                // Returning false leaves the long press unconsumed, so the view's own long-click
                // handling still runs after the copy prompt.
                return false;
            }
        });
    }

    //加急作业
    private void expediteHomework() {
        // Sends the class code, the current user's id and school, the homework id and this
        // student's number. Only code 1 shows the confirmation and logs the analytics event; other
        // outcomes give no feedback.
        Map<String, String> params = new HashMap<>();
        params.put("classCode", studentSubmitBean.getClassCode());
        params.put("userId", userBean.getUserId());
        params.put("schoolId", userBean.getSchoolId());
        params.put("homeworkId", mDetailBean.getHomeworkId());
        params.put("studentNumbers", studentSubmitBean.getStudentNumber());
        HttpUtil.post(this, null, Constant.EXPENDITEHOMEWORK, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {

            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object data) {
                if (1 == code) {
                    alert("已提醒");
                    MobclickAgent.onEvent(HomeworkNoSubActivity.this, "cuizuoyebyvps");
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }
}
