/*
 * Lets a teacher assign a course-based homework to one or more classes and post it. The launch
 * bundle may carry a class and a date: these seed the class list and a default homework name. Two
 * picker screens, for classes and for the course, return through onActivityResult and update cbs
 * and mJdxkBean. The title-bar send action runs submitHomeWork, which checks class, course and
 * description in that order and then builds the request from them. When the server accepts it, the
 * returned link and course title are saved to shared preferences and the screen closes.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.VPSApp;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.HomeworkDetailJDXKBean;
import com.bralarex.vps.bean.SelectClassBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MakeJDXKHomeworkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * REQUEST_CODE2 starts the course picker and REQUEST_CODE3 the class picker. onActivityResult
     * tells the two results apart by these values.
     */
    public static final int REQUEST_CODE2 = 2;
    public static final int REQUEST_CODE3 = 3;
    /**
     * These fields are filled by the matching ViewBinder and stay package-private because that
     * binder assigns them directly.
     */
    @Bind(R.id.show_layout)
    RelativeLayout showLayout;
    @Bind(R.id.rl_jdxk)
    RelativeLayout rl_jdxk;
    @Bind(R.id.iv_select_class)
    ImageView iv_select;
    @Bind(R.id.tv_class_name)
    TextView tv_class_name;
    @Bind(R.id.tv_homework_name)
    TextView tv_homework_name;
    @Bind(R.id.et_homework_desc)
    EditText homework_desc;
    @Bind(R.id.homework_name_edit)
    ImageView homeworkNameEdit;
    @Bind(R.id.rl_homework_name)
    RelativeLayout rlhomeworkNameEdit;
    @Bind(R.id.tv_select_jdxk)
    TextView tv_select_jdxk;
    @Bind(R.id.iv_jdxk_pic)
    ImageView iv_jdxk_pic;
    @Bind(R.id.tv_jdxk_name)
    TextView tv_jdxk_name;

    /**
     * Created by showDialog and replaced only when it is absent or no longer showing.
     */
    private LoadingDialog mLoadingDialog;
    private static AsyncTask mGetLinkTask;

    /**
     * Classes the homework goes to. The list is seeded from the incoming classBean and replaced as
     * a whole by the class picker's result. submitHomeWork refuses to send while it is empty.
     */
    private ArrayList<SelectClassBean> cbs;
    private StringBuilder classCode;
    /**
     * Class passed in under classBean. When it is null the title stays generic and cbs starts
     * empty.
     */
    private ClassBean mClassBean;
    /**
     * Course returned by the course picker, or null until then. submitHomeWork checks it, fills
     * its remaining fields and reads the request values back from it.
     */
    private HomeworkDetailJDXKBean mJdxkBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_make_jdxkhomework);
        // Read before initTitle and initData, because both branch on it.
        mClassBean = receiveBundle.getParcelable("classBean");
        initTitle();
        initData();
        initAction();
    }

    private void initTitle() {
        new CommonTitleBar(this).setMidTitle(mClassBean == null ? "布置练习" : mClassBean.getClassName()).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back clears the shared sendfileData and forwards the same class and date
                // to the homework-type screen. This screen then finishes, so it does not stay on
                // the stack.
                VPSApp.sendfileData = null;
                sendBundle.putParcelable("classBean", receiveBundle.getParcelable("classBean"));
                sendBundle.putString("dateString", receiveBundle.getString("dateString"));
                pullInActivity(ChooseHomeworkTypeActivity.class);
                MakeJDXKHomeworkActivity.this.finish();
            }
        }).setRightText(getResources().getString(R.string.send_homework)).setRightTextColor(Color.parseColor("#76FF03")).setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap that Utils.isFastDoubleClick(2000) does not flag as a quick repeat
                // reaches submitHomeWork, so one burst of taps posts once.
                if (!Utils.isFastDoubleClick(2000)) {
                    submitHomeWork();
                }
            }
        });
    }

    private void initData() {
        cbs = new ArrayList<>();
        if (mClassBean == null) {
            tv_class_name.setText("");
        } else {
            // The class is copied field by field into a SelectClassBean so that cbs holds the same
            // type the class picker returns.
            SelectClassBean selectClassBean = new SelectClassBean();
            selectClassBean.setClassCode(mClassBean.getClassCode());
            selectClassBean.setClassId(mClassBean.getClassId());
            selectClassBean.setBeginTime(mClassBean.getBeginTime());
            selectClassBean.setClassName(mClassBean.getClassName());
            selectClassBean.setClassStatus(mClassBean.getClassStatus());
            selectClassBean.setContinueCount(mClassBean.getContinueCount());
            selectClassBean.setEndTime(mClassBean.getEndTime());
            selectClassBean.setSchoolId(mClassBean.getSchoolId());
            selectClassBean.setLocation(mClassBean.getLocation());
            selectClassBean.setOwnerName(mClassBean.getOwnerName());
            selectClassBean.setContinueTotalCount(mClassBean.getContinueTotalCount());
            cbs.add(selectClassBean);
            tv_class_name.setText(mClassBean.getClassName());
        }

        String date = receiveBundle.getString("dateString");
        if (!TextUtils.isEmpty(date)) {
            // A chosen date later than now only triggers a warning; the screen still proceeds.
            if (DateStrUtil.getLongDate(date) > System.currentTimeMillis()) {
                alert("当前选中日期未至，提交前请认真核对哟");
            }
            // Formatting gives a four-digit year, the year character, then month and day.
            // substring(5) drops those first five characters, leaving month and day, and the
            // suffix is appended to form the default name.
            tv_homework_name.setText(DateStrUtil.format(new Date(DateStrUtil.getLongDate(date)), "yyyy年M月d日").substring(5) + "练习");
        } else {
            tv_homework_name.setText(DateStrUtil.format(new Date(), "yyyy年M月d日").substring(5) + "练习");
        }
    }

    private void initAction() {
        showLayout.setOnClickListener(this);
        rl_jdxk.setOnClickListener(this);
        rlhomeworkNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is edited in a one-line field preloaded with the current name, with the
                // cursor placed at its end.
                final EmojiEditText et = new EmojiEditText(MakeJDXKHomeworkActivity.this);
                et.setMaxLines(1);
                et.setText(tv_homework_name.getText());
                et.setHint("最多输入15个字符");
                et.setSingleLine(true);
                Editable etext = et.getText();
                Selection.setSelection(etext, etext.length());
                et.setFilters(new InputFilter[]{
                        new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                // keep is the room left after the replaced range is taken out.
                                // With 12 characters present, none replaced, and 5 typed: keep =
                                // 15 - 12 = 3, so only the first 3 are inserted. At 15 characters
                                // keep is 0, so the alert shows and nothing is inserted.
                                int keep = 15 - (dest.length() - (dend - dstart));

                                if (keep <= 0) {
                                    alert("最多输入15个字符!");
                                    return "";
                                } else if (keep >= end - start) {
                                    return null; // keep original
                                } else {
                                    return source.subSequence(start, start + keep);
                                }

                            }
                        }
                });
                AlertDialog dialog = new AlertDialog.Builder(MakeJDXKHomeworkActivity.this).setTitle("请输入练习名称").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(MakeJDXKHomeworkActivity.this, "homeworkNameEdit");
                        String mark = et.getText().toString().trim();
                        // A blank or whitespace-only entry leaves the current name as it was.
                        if (TextUtils.isEmpty(mark)) {
                            alert("请输入练习名称");
                        } else {
                            tv_homework_name.setText(mark);
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                dialog.show();
            }
        });
        homework_desc.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Same room calculation as the name filter, with a limit of 1000
                        // characters.
                        int keep = 1000 - (dest.length() - (dend - dstart));

                        if (keep <= 0) {
                            alert("最多输入1000个字符!");
                            return "";
                        } else if (keep >= end - start) {
                            return null; // keep original
                        } else {
                            // When the input must be cut and contains an emoji, none of it is
                            // inserted. Otherwise the alert shows and the first keep characters
                            // are kept.
                            if (EmojiEditText.containsEmoji(source.toString())) {
                                alert("最多输入1000个字符!");
                                return "";
                            }
                            alert("最多输入1000个字符!");
                            return source.subSequence(start, start + keep);
                        }

                    }
                }
        });

    }

    /**
     * 提交作业
     */
    public void submitHomeWork() {
        // Checks run in the order class, course, description, and each failure stops before any
        // request is built.
        if (cbs.size() == 0) {
            ToastUtil.getInstance().showMyToast("请先选择班级再发布");
            return;
        }
        if (mJdxkBean == null) {
            ToastUtil.getInstance().showMyToast("请先选择课单再发布");
            return;
        }       
        if (homework_desc.getText().toString().trim().length() == 0) {
            ToastUtil.getInstance().showMyToast("请先填写练习描述再发布");
            return;
        }
        // sendBatch joins the current time to a random UUID, so two sends within the same second
        // still differ.
        String sendBatch = DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss") + UUID.randomUUID().toString();

        // For classes with codes c1 and c2 the builder holds "c1,c2,", and codes becomes "c1,c2"
        // once the trailing comma is cut. Because cbs is non-empty here, the builder is never
        // empty at that cut.
        classCode = new StringBuilder();//得到班级code
        for (int i = 0; i < cbs.size(); i++) {
            classCode.append(cbs.get(i).getClassCode() + ",");

        }
        String codes = classCode.substring(0, classCode.length() - 1);

        // Only the first class code is stored under the preference key.
        if (codes.contains(",")) {
            SharePrefUtil.setStr(Constant.ADDHOMEWORK + "classCode", codes.split(",")[0]);
        } else {
            SharePrefUtil.setStr(Constant.ADDHOMEWORK + "classCode", codes);
        }

        SelectClassBean cBean = cbs.get(0);
        // The bean, and therefore the request, gets the builder text including its trailing comma,
        // not the trimmed codes.
        mJdxkBean.setClassCodes(classCode.toString());

        // School and owner come from the first class. A class with no school falls back to the
        // school of the user stored locally.
        if (TextUtils.isEmpty(cBean.getSchoolId())) {
            UserBean userBean = new BeanDao<UserBean>(this, UserBean.class).queryUser();
            mJdxkBean.setSchoolId(userBean.getSchoolId());
        } else {
            mJdxkBean.setSchoolId(cBean.getSchoolId());

        }
        if (!TextUtils.isEmpty(cBean.getOwnerName()))
            mJdxkBean.setOwnerName(cBean.getOwnerName());
        mJdxkBean.setSendBatch(sendBatch);
        // Ampersands in the name, and in the description below, are swapped for the full-width
        // form before sending.
        mJdxkBean.setHomeworkname(tv_homework_name.getText().toString().replace("&", "＆"));

        Map<String, String> params = new HashMap<>();
        new BeanDao<UserBean>(this, UserBean.class).queryUser();
        params.put("classCodes",mJdxkBean.getClassCodes());
        params.put("courseId",mJdxkBean.getCourseId());
        params.put("courseImg",mJdxkBean.getCourseImg());
        params.put("courseTitle",mJdxkBean.getCourseTitle());
        params.put("homeworkDesc",homework_desc.getText().toString().replace("&", "＆"));
        params.put("name",mJdxkBean.getHomeworkname());
        params.put("ownerName",mJdxkBean.getOwnerName());
        params.put("schoolId",mJdxkBean.getSchoolId());
        params.put("sendBatch",mJdxkBean.getSendBatch());
        // Posts the form fields to the course-homework endpoint. Only the server callbacks act:
        // the local-data callback is empty.
        HttpUtil.post(this, null, Constant.ADDHOMEWORK_JDXK, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {

            }

            @Override
            public void onServerDataCallBack(int status, String msg, Object data) {
                // The server message is shown for every status. Only status 1 leads to saving and
                // closing.
                ToastUtil.getInstance().showMyToast(msg);
                if (status == 1) {
                    String cloudLink = (String) data;
                    // The preferences are written only when a non-empty link comes back, but the
                    // screen closes either way.
                    if (!TextUtils.isEmpty(cloudLink)) {
                        SharePrefUtil.setStr(Constant.ADDHOMEWORK, cloudLink);
                        SharePrefUtil.setBoolean(Constant.ADDHOMEWORK + "isJDXK", true);
                        SharePrefUtil.setStr(Constant.ADDHOMEWORK + "course", mJdxkBean.getCourseTitle());
                    }
                    finish();

                }
            }

            @Override
            public void onServerDataErrorCallBack(int status, String errorMsg) {

                // Any error status shows one fixed retry message instead of the server's text.
                ToastUtil.getInstance().showMyToast("布置练习失败，请重试");

            }

        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_layout:
                // Hands the current selection and the launch date to the class picker.
                sendBundle.putParcelableArrayList("classBean", cbs);
                sendBundle.putString("dateString", receiveBundle.getString("dateString"));
                pullInActivity(SelectClassesActivity2.class, REQUEST_CODE3);
                break;
            case R.id.rl_jdxk://练习课件
                // The course picker opens only with a network connection; otherwise the
                // network-error text is shown.
                if (NetWorkUtil.isNetworkConnected(MakeJDXKHomeworkActivity.this)) {
                    pullInActivity(ChooseJDXKActivity.class, REQUEST_CODE2);
                } else {
                    alert(getResources().getString(R.string.net_error));
                }
                break;
        }
    }

    /**
     * 显示或关闭等待框
     *
     * @param status
     */
    public void showDialog(boolean status) {
        // Both branches post to the UI thread, so this method may be called from any thread.
        if (status == true) {

            runOnUiThread(new Runnable() {
                public void run() {
                    // A new dialog is made only when none exists or the last one has closed, so
                    // repeated calls while it is showing do not stack dialogs.
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        mLoadingDialog = new LoadingDialog(MakeJDXKHomeworkActivity.this);
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    }
                }
            });
        } else {

            runOnUiThread(new Runnable() {
                public void run() {
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The class picker's result replaces cbs with its "list" extra.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE3) {
            if (null != data) {//班级选择页面返回接收
                cbs.clear();
                cbs = data.getParcelableArrayListExtra("list");
                // The label shows one name, the first name plus a trailing character for several,
                // or nothing for an empty list.
                if (cbs.size() == 1) {
                    tv_class_name.setText(cbs.get(0).getClassName());
                } else if (cbs.size() > 1) {
                    tv_class_name.setText(cbs.get(0).getClassName() + "等");
                } else {
                    tv_class_name.setText("");
                }
            }
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE2) {
            if (null != data) {//课件列表页面返回接收
                // The chosen course arrives as the Serializable extra "course" and is shown at
                // once.
                mJdxkBean = (HomeworkDetailJDXKBean) data.getSerializableExtra("course");
                showJDXKLayout();
            }
        }
    }

    private void showJDXKLayout() {
        // The prompt is hidden and the course name and picture take its place.
        tv_select_jdxk.setVisibility(View.GONE);
        tv_jdxk_name.setVisibility(View.VISIBLE);
        iv_jdxk_pic.setVisibility(View.VISIBLE);
        tv_jdxk_name.setText(mJdxkBean.getCourseTitle());
            // With no image URL the default logo loads directly. With a URL, the same logo is the
            // placeholder and the error image.
            if (TextUtils.isEmpty(mJdxkBean.getCourseImg())) {//无图片时显示默认图片
                Picasso.with(MakeJDXKHomeworkActivity.this).load(R.drawable.noraml_logo).into(iv_jdxk_pic);
            } else {
                Picasso.with(MakeJDXKHomeworkActivity.this).load(mJdxkBean.getCourseImg()).placeholder(R.drawable.noraml_logo).error(R.drawable.noraml_logo).into(iv_jdxk_pic);
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
