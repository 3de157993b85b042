/*
 * Builds the profile tab of the main tab host. On view creation it reads the stored user record
 * and fills the name, email, avatar and cached counts, then asks the server for fresh counts, the
 * praise total, the retirement permission and the badge count. Every request goes through
 * HttpUtil.post with an IDataCallBack whose onServerDataCallBack updates the bound views, so
 * results arrive after onCreateView has returned. initAction wires each row to an activity launch,
 * the cloud-drive login, sharing or the logout dialog. setTitleBg repeats the refresh when the tab
 * host asks, and onActivityResult reloads the header or the badge when a launched screen returns
 * OK.
 */
package com.bralarex.vps.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.zenlenix.utils.Utils;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.AllStudentsActivity;
import com.bralarex.vps.activity.EditNikeNameActivity;
import com.bralarex.vps.activity.HelpActivity;
import com.bralarex.vps.activity.LoginActivity;
import com.bralarex.vps.activity.MyWorkActivity;
import com.bralarex.vps.activity.OneCardPassActivity;
import com.bralarex.vps.activity.RetireListActivity;
import com.bralarex.vps.activity.SettingActivity;
import com.bralarex.vps.activity.TabHostActivity;
import com.bralarex.vps.activity.TeacherQrCodeActivity;
import com.bralarex.vps.activity.TemplateListActivity;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.interf.OnTabSelectListener;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.upoc.activity.MyDataActivity;
import com.bralarex.vps.upoc.activity.MyVideoActivity;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.StatusBarUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.bralarex.vps.yunpan.WXConfig;
import com.bralarex.vps.yunpan.YunPanUtils;
import com.bralarex.vps.yunpan.YunpanActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.Util;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;
import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host calls onTabSelect through OnTabSelectListener when this tab is chosen.
 */
public class SettingFragment extends BaseFragment implements OnTabSelectListener {
    /**
     * These fields are filled by the generated view binder. They stay package-visible so that
     * binder can assign them.
     */
    @Bind(R.id.yunpan_layout)
    RelativeLayout mYunPanLayout;
    @Bind(R.id.my_work_layout)
    RelativeLayout mMyWorkLayout;
    @Bind(R.id.my_ss_layout)
    RelativeLayout mMySSLayout;
    @Bind(R.id.help_layout)
    RelativeLayout mHelpLayout;
    @Bind(R.id.settings_layout)
    RelativeLayout mSettingsLayout;
    @Bind(R.id.words_layout)
    RelativeLayout mWordsLayout;
    @Bind(R.id.logout_layout)
    RelativeLayout logoutLayout;
    @Bind(R.id.qrcode_layout)
    RelativeLayout qrcode_layout;
    @Bind(R.id.my_file_layout)
    RelativeLayout mMyFileLayout;
    @Bind(R.id.onecard_pass_layout)
    RelativeLayout mOneCardPassLayout;

    /**
     * Tapping this header row opens the nickname editor with REQUEST_SETTING.
     */
    @Bind(R.id.header)
    RelativeLayout mHeadLayout;

    @Bind(R.id.my_video_layout)
    RelativeLayout mVideoLayout;

    /**
     * Filled by setHead from the server icon address. It falls back to a default face built from
     * the nickname.
     */
    @Bind(R.id.header_logo)
    CircleImageView mHeaderLogo;

    @Bind(R.id.name_tv)
    TextView nameTv;
    @Bind(R.id.mail_tv)
    TextView mailTv;
    /**
     * Only filled from getThumbNum. onCreateView calls that only for users of type "1".
     */
    @Bind(R.id.praise_tv)
    TextView mPraiseTv;
    @Bind(R.id.video_count_tv)
    TextView videoCountTv;
    @Bind(R.id.file_count_tv)
    TextView fileCountTv;

    /**
     * Set INVISIBLE rather than GONE for users who are not type "1", so the row keeps its space in
     * the layout.
     */
    @Bind(R.id.praise_layout)
    RelativeLayout praiseLayout;
    /**
     * Shown only when retireStatus receives status 1 with the value "1". Any other answer hides
     * it.
     */
    @Bind(R.id.my_retire_layout)
    RelativeLayout my_retire_layout;

    /**
     * Badge that getRetireCount shows for a non-empty count other than "0".
     */
    @Bind(R.id.iv_red_dot)
    ImageView iv_red_dot;
    @Bind(R.id.share_layout)
    RelativeLayout share_layout;
    /**
     * Loaded from the local database in onCreateView. Its schoolId, teacherCode, userId and
     * nickName feed the requests and click handlers, so those handlers rely on onCreateView having
     * run.
     */
    private UserBean userBean;
    /**
     * Set by saveMyBitmap to the absolute path of the PNG it writes.
     */
    private String iconUrl;

    /**
     * The host activity. Handlers cast it to BaseActivity to navigate, and logOut casts it to
     * TabHostActivity to finish it.
     */
    private Context mContext;

    /**
     * Request codes sent with startActivityForResult and matched in onActivityResult. makePhoto
     * uses the picker's own PhotoPicker.REQUEST_CODE.
     */
    public static final int REQUEST_SETTING = 6;
    public static final int REQUEST_CROP = 7;
    /**
     * A result with this code makes onActivityResult refresh the badge through getRetireCount.
     */
    public static final int RETIRE_SETTING = 8;//离退休
    /**
     * Created by showDialog(true) when no dialog is currently showing, and dismissed by
     * showDialog(false).
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Supplies the images directory used by saveMyBitmap. It is created in onCreateView.
     */
    public FileDirUtil fd;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = setFragmentView(inflater, container, R.layout.fragment_setting);
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
        mContext = getActivity();
        initAction();
        fd = new FileDirUtil();
        BeanDao userDao = new BeanDao(mContext, UserBean.class);
        // Every later line in this method dereferences the returned record. A missing stored user
        // therefore fails here.
        userBean = userDao.queryUser();
        mailTv.setText(userBean.getEmail());
        nameTv.setText(userBean.getNickName());

        // The avatar URL is BASE_URL followed by the stored icon address. If that image can't be
        // used, the second argument supplies a face generated from the nickname.
        com.bralarex.vps.utils.Utils.setHead(getActivity(), mHeaderLogo, Constant.BASE_URL + userBean.getIconAddress(), Utils.getDefaultFace2(1, userBean.getNickName()));
        // The keys "vidoe_count" and "file_count" must match the ones getResourceCount writes.
        // Otherwise the cached values shown on start would never update.
        videoCountTv.setText(SharePrefUtil.getStr("vidoe_count"));
        fileCountTv.setText(SharePrefUtil.getStr("file_count"));
        getResourceCount(userBean.getSchoolId());
        getRetireCount();
        // Writing the literal first avoids a NullPointerException when the user type is null; a
        // null type simply takes the else branch.
        if ("1".equals(userBean.getUserType())) {
            praiseLayout.setVisibility(View.VISIBLE);
            getThumbNum();
        } else {
            praiseLayout.setVisibility(View.INVISIBLE);
        }
        retireStatus();
        syncData();

        return v;
    }

    /**
     * Posts the school id and toggles the retirement row. Status 1 with the string "1" shows it;
     * status 1 with any other value, a null payload or any other status hides it. On a transport
     * error the row keeps its inflated visibility.
     */
    private void retireStatus() {
        HashMap<String, String> map = new HashMap<>();
        map.put("schoolId", userBean.getSchoolId());
        HttpUtil.post(getActivity(), null, Constant.RETIRE_PERMISSON, map, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 1 && obj != null) {
                    if (((String) obj).equals("1")) {
                        my_retire_layout.setVisibility(View.VISIBLE);
                    } else {
                        my_retire_layout.setVisibility(View.GONE);
                    }
                } else {
                    my_retire_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * Posts an empty parameter map. All three callbacks are empty, so only the server-side effect
     * of the call matters here.
     */
    private void syncData() {
        Map<String, String> params = new HashMap<String, String>();
        HttpUtil.post(getActivity(), null, Constant.SYNC_DATA, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * Expects a payload like {"data":{"resourceCount":"12","videoCount":"3"}}. That example caches
     * and shows 12 files and 3 videos. getString also turns numeric JSON values into text. A zero
     * status or a null payload shows the server message as a toast, and a JSON error only logs, so
     * the cached numbers stay on screen.
     */
    private void getResourceCount(String schoolId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", schoolId);
        HttpUtil.post(getActivity(), null, Constant.GET_RESOURCE_COUNT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode != 0 && obj != null) {
                    JSONObject object = (JSONObject) obj;
                    try {
                        JSONObject json = object.getJSONObject("data");
                        String resourceCount = json.getString("resourceCount");
                        String videoCount = json.getString("videoCount");
                        // Writing the cache before updating the views keeps the next onCreateView
                        // in step with what was last shown.
                        SharePrefUtil.setStr("vidoe_count", videoCount);
                        SharePrefUtil.setStr("file_count", resourceCount);
                        videoCountTv.setText(videoCount);
                        fileCountTv.setText(resourceCount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.getInstance().showMyToast(message);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * Every handler first calls VdsAgent.onClick, then records its analytics events, then
     * navigates. Navigation uses BaseActivity.pullInActivity, which requires the host to be a
     * BaseActivity.
     */
    private void initAction() {
        mHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MobclickAgent.onEvent(getActivity(), "setFragment_headImg");
                com.bralarex.vps.utils.Utils.statistics(getActivity(), new StatisticBean("setToHeadImg", SharePrefUtil.getStr("user_id"), "", ""));
                Intent intent = new Intent();
                intent.setClass(getActivity(), EditNikeNameActivity.class);
                // The intent is started from the fragment, so the result comes back to this
                // fragment's onActivityResult with REQUEST_SETTING.
                startActivityForResult(intent, REQUEST_SETTING);
            }
        });
        mYunPanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The context is set before isNetworkAvailableEx, which takes no context argument
                // itself.
                Util.setContext(getActivity());
                if (!Util.isNetworkAvailableEx()) {
                    ToastUtil.getInstance().showMyToast(getResources().getString(R.string.net_work));
                } else {
                    MobclickAgent.onEvent(getActivity(), "yunpan");
                    // The loading dialog covers the cloud-drive login until the listener answers.
                    showDialog(true);
                    YunPanUtils.getInstance().loginYunPan(getActivity(), new HttpEngine.DataListener() {
                        @Override
                        public void onReceivedData(int apiId, Object object, int errorId) {
                            // The answer can arrive after the fragment has left its activity.
                            // Returning here avoids touching a null activity.
                            if (getActivity() == null) {
                                return;
                            }
                            if (object != null && object.toString().indexOf("token=") >= 0) {
                                com.bralarex.vps.utils.Utils.statistics(getActivity(), new StatisticBean("findToYunPan", SharePrefUtil.getStr("user_id"), "", ""));
                                // Keeps the text from "token=" up to, but not including, the last
                                // character. For "x?token=ab#", s is 2 and n is 11, so the saved
                                // value is "token=ab".
                                int s = object.toString().indexOf("token=");
                                int n = object.toString().length();
                                WXConfig.getInstance().saveToken(getActivity(), object.toString().substring(s, n - 1));
                                // The loading dialog is closed before navigating away, on both the
                                // success and the failure branch.
                                showDialog(false);
                                ((BaseActivity) getActivity()).sendBundle.putBoolean("isNotYunPan", true);
                                ((BaseActivity) getActivity()).pullInActivity(YunpanActivity.class);
                            } else {
                                // Without a token the user stays on this page, with only the
                                // dialog closed.
                                showDialog(false);
                            }
                        }
                    });
                }

            }
        });

        mMyWorkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MobclickAgent.onEvent(getActivity(), "mywork");
                ((BaseActivity) getActivity()).pullInActivity(MyWorkActivity.class);
            }
        });
        mMySSLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The user_id read from preferences becomes the user field of the statistics
                // record.
                com.bralarex.vps.utils.Utils.statistics(getActivity(), new StatisticBean("findToMyStudent", SharePrefUtil.getStr("user_id"), "", ""));
                MobclickAgent.onEvent(getActivity(), "myStu");
                ((BaseActivity) getActivity()).pullInActivity(AllStudentsActivity.class);
            }
        });
        mHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MobclickAgent.onEvent(getActivity(), "findFragment_help");
                com.bralarex.vps.utils.Utils.statistics(getActivity(), new StatisticBean("findToIntroduction", SharePrefUtil.getStr("user_id"), "", ""));
                ((BaseActivity) getActivity()).pullInActivity(HelpActivity.class);
            }
        });
        mSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                ((BaseActivity) mContext).pullInActivity(SettingActivity.class);
            }
        });
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // setCancelable(false) means only the two buttons can close the dialog.
                builder.setMessage("是否注销此账号？")
                        .setCancelable(false)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int id) {
                                VdsAgent.onClick(this, dialog, id);
                                MobclickAgent.onEvent(getActivity(), "logoutExit");
                                com.bralarex.vps.utils.Utils.statistics(getActivity(), new StatisticBean("setToSignOut", SharePrefUtil.getStr("user_id"), "", ""));
                                // Appending "" turns the user id into the String account name that
                                // the push client expects.
                                MiPushClient.unsetUserAccount(getActivity(), userBean.getUserId() + "", null);
                                // Auto-login is switched off before the server call. It stays off
                                // even if logOut's request fails.
                                SharePrefUtil.setBoolean("auto_login", false);
                                // Clears the unread count on the launcher icon.
                                ShortcutBadger.removeCount(getActivity());
                                logOut();
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int id) {
                                VdsAgent.onClick(this, dialog, id);
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                if (dialog instanceof AlertDialog) {
                    VdsAgent.showDialog(dialog);
                } else {
                    dialog.show();
                }
            }
        });
        mWordsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MobclickAgent.onEvent(getActivity(), "tabMyToTemplateList");
                com.bralarex.vps.utils.Utils.statistics(getActivity(), new StatisticBean("tabMyToTemplateList", SharePrefUtil.getStr("user_id"), "", ""));
                ((BaseActivity) mContext).pullInActivity(TemplateListActivity.class);
            }
        });
        qrcode_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                ((BaseActivity) mContext).pullInActivity(TeacherQrCodeActivity.class);
            }
        });
        mOneCardPassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MobclickAgent.onEvent(getActivity(), "tabMyToYikatong");
                ((BaseActivity) mContext).pullInActivity(OneCardPassActivity.class);
            }
        });
        mVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                ((BaseActivity) mContext).pullInActivity(MyVideoActivity.class);
            }
        });

        mMyFileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                ((BaseActivity) mContext).pullInActivity(MyDataActivity.class);
            }
        });
        my_retire_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent();
                intent.setClass(getActivity(), RetireListActivity.class);
                // Started for a result so that returning OK refreshes the red-dot badge.
                startActivityForResult(intent, RETIRE_SETTING);
            }
        });
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The share title is built from the teacher's nickname; the description and
                // download page are fixed.
                new ShareUtil(mContext).setShareURL(userBean.getNickName() + "老师邀请您下载掌上优能", "把老师装进手机，把进步握在手心", "http://sj.qq.com/myapp/detail.htm?apkName=cn.xdf.vps.parents", -1, "", "ATshare", "share_app");
            }
        });
    }

    /**
     * Posts schoolId and teacherCode and shows the returned thumbNum.
     */
    private void getThumbNum() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", userBean.getSchoolId());
        params.put("teacherCode", userBean.getTeacherCode());
        HttpUtil.post(getActivity(), null, Constant.GET_THUMBNUM, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Stops when the activity is gone, finishing or destroyed. isDestroyed only exists
                // from API 17, so the version check must come before it is called.
                if (getActivity() == null || getActivity().isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed())) {
                    return;
                }
                if (statusCode != 0 && obj != null) {
                    JSONObject jsonObject = (JSONObject) obj;
                    try {
                        // Prefixing "" makes setText receive a String. setText(int) would treat
                        // the number as a string resource id.
                        mPraiseTv.setText("" + jsonObject.getInt("thumbNum"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * Posts an empty map. Any non-zero status opens the login screen and finishes the host. Status
     * 0 or a transport error leaves the user on this page.
     */
    private void logOut() {
        Map<String, String> params = new HashMap<String, String>();
        HttpUtil.post(getActivity(), null, Constant.LOGOUT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode != 0) {
                    ((BaseActivity) mContext).pullInActivity(LoginActivity.class);
                    ((TabHostActivity) mContext).finish();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded guards getResources, which throws while the fragment is detached. A pager can
        // deliver this hint before attachment.
        if (isVisibleToUser && isAdded()) {
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
        }
    }

    @Override
    public void setTitleBg() {
        if (isAdded()) {
            MobclickAgent.onEvent(getActivity(), "mainSet");
            com.bralarex.vps.utils.Utils.statistics(getActivity(), new StatisticBean("homePageSet", SharePrefUtil.getStr("user_id"), "", ""));
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
            getResourceCount(userBean.getSchoolId());
            getThumbNum();
            syncData();
            getRetireCount();
        }
    }

    /**
     * Status 1 treats the payload as a String count. Null, empty or "0" hides the red dot, and a
     * value like "3" shows it. Other statuses leave the dot unchanged.
     */
    private void getRetireCount() {
        HashMap<String, String> map = new HashMap<>();
        HttpUtil.post(getActivity(), null, Constant.RETIRE_COUNT, map, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 1) {
                    String count = (String) obj;
                    if (TextUtils.isEmpty(count) || count.equals("0")) {
                        iv_red_dot.setVisibility(View.GONE);
                    } else {
                        iv_red_dot.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * Opens the photo picker limited to one image, with the picker's own request code.
     */
    public void makePhoto() {
        Intent mPickerIntent = new Intent();
        Bundle mPickerOptionsBundle = new Bundle();
        mPickerIntent.setClass(getActivity(), PhotoPickerActivity.class);
        mPickerOptionsBundle.putInt("MAX_COUNT", 1);
        mPickerIntent.putExtras(mPickerOptionsBundle);
        startActivityForResult(mPickerIntent, PhotoPicker.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SETTING && data != null) {
            Bundle extras = data.getExtras();

            if (extras != null) {
                extras.getString("nikeName");
                BeanDao userDao = new BeanDao(mContext, UserBean.class);
                UserBean userBean = userDao.queryUser();
                nameTv.setText(userBean.getNickName());
                com.bralarex.vps.utils.Utils.setHead(mContext, mHeaderLogo, Constant.BASE_URL + userBean.getIconAddress(), Utils.getDefaultFace2(1, userBean.getNickName()));
            }
        }
        // A retirement screen returning OK refreshes the badge count.
        if (resultCode == Activity.RESULT_OK && requestCode == RETIRE_SETTING) {
            getRetireCount();
        }
    }

    /**
     * The path is the images directory concatenated directly with the name and ".png", so the
     * directory string must end with a separator. For example "/x/images/" and "head" give
     * "/x/images/head.png".
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
        File image = new File(fd.getImagesDir() + bitName + ".png");
        iconUrl = image.getAbsolutePath().toString();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(image);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // PNG is lossless, so Android ignores the quality value of 100. The stream is flushed and
        // then closed once compression finishes.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void uploadHeadIcon(final String iconImgUrl) {
    }

    /**
     * Both branches post to the UI thread, so the login listener can call this from any thread.
     * Showing creates a new dialog only when none is showing, which stops repeated calls from
     * stacking dialogs.
     */
    public void showDialog(final boolean show) {
        if (show) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog == null || (mLoadingDialog != null && !mLoadingDialog.isShowing())) {
                        mLoadingDialog = new LoadingDialog(getActivity());
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    }
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onTabSelect() {
        MobclickAgent.onEvent(getActivity(), "mainSet");
        com.bralarex.vps.utils.Utils.statistics(getActivity(), new StatisticBean("homePageSet", SharePrefUtil.getStr("user_id"), "", ""));
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar is recoloured only when the host is the tab host and its current tab
        // label is "我".
        if (getActivity() instanceof TabHostActivity && ((TabHostActivity) getActivity()).mCurrentTab.equals("我")) {
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
        }
    }


}
