/*
 * Shows one student's profile, lets the user edit it, and posts the edited profile when the screen
 * is left. onCreate reads a ScoreBean from the incoming bundle, loads the avatar and requests the
 * full StudentInfoBean, and updataUI then fills the views from that bean. Click handlers open
 * pickers and input screens. Their answers come back through onActivityResult, through
 * onNewIntent, or through SharePrefUtil keys that onResume and saveInfo read. Leaving by the title
 * back button or by the system back key calls saveInfo, which rebuilds the bean from the views and
 * preferences and posts it only when isChange is set, and then clears several of those preference
 * keys. The avatar flow runs PhotoPicker, then a crop screen, then saveMyBitmap, then
 * uploadHeadIcon.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.zenlenix.utils.Utils;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.StudentInfoBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.fragment.DatePickerFragment;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StudentInfoActivity extends BaseActivity {

    public static final String DATA_STUDENT_INFO = "data_student_info";
    @Bind(R.id.studnet_num_tv)
    TextView mStudentNumTv;
    @Bind(R.id.sex_layout)
    RelativeLayout mSexLayout;
    @Bind(R.id.birthday_layout)
    RelativeLayout mBirthdayLayout;
    @Bind(R.id.school_layout)
    RelativeLayout mSchoolLayout;
    @Bind(R.id.add_layout)
    RelativeLayout mAddLayout;
    @Bind(R.id.detail_add_layout)
    RelativeLayout mDetailAddLayout;
    @Bind(R.id.self_phone_layout)
    RelativeLayout mSelfPhoneLayout;
    @Bind(R.id.father_phone_layout)
    RelativeLayout mFatherPhoneLayout;
    @Bind(R.id.mother_phone_layout)
    RelativeLayout mMotherPhoneLayout;
    @Bind(R.id.class_card_num_layout)
    RelativeLayout mClassCardNumLayout;
    @Bind(R.id.in_class_channel)
    RelativeLayout mInClassChannelLayout;
    @Bind(R.id.character_layout)
    RelativeLayout mCharacterLayout;
    @Bind(R.id.remarks_layout)
    RelativeLayout mRemarksLayout;
    @Bind(R.id.self_phone_tv)
    TextView mSelfPhoneTv;
    @Bind(R.id.self_cb)
    CheckBox mSelfCb;
    @Bind(R.id.father_phone_tv)
    TextView mFatherPhoneTv;
    @Bind(R.id.father_cb)
    CheckBox mFatherCb;
    @Bind(R.id.mother_phone_tv)
    TextView mMotherPhoneTv;
    @Bind(R.id.mother_cb)
    CheckBox mMotherCb;
    @Bind(R.id.add_tv)
    TextView mAddTv;
    @Bind(R.id.detail_add_Tv)
    TextView mDetailAddTv;
    @Bind(R.id.sex_tv)
    TextView mSexTv;
    @Bind(R.id.birthday_tv)
    TextView mBirthdayTv;
    @Bind(R.id.school_tv)
    TextView mSchoolTv;
    @Bind(R.id.class_card_num_tv)
    TextView mClassCardNumTv;
    @Bind(R.id.class_channel_tv)
    TextView mClassChannelTv;
    @Bind(R.id.remarks_content_tv)
    TextView mRemarksTv;

    /**
     * Built on UserBean and used only to call queryUser().getSchoolId(), which gives the schoolId
     * sent with requests.
     */
    private BeanDao classDao;
    /**
     * Built on ScoreBean; it stores scoreBean again after a save succeeds or a new avatar is
     * uploaded.
     */
    private BeanDao scoreDao;
    @Bind(R.id.head_iv)
    CircleImageView mHeadIv;
    @Bind(R.id.head_name)
    TextView mNameTv;

    /**
     * Taken from the incoming bundle in initData and never null after that point, since initData
     * dereferences it straight away; the click handlers and the upload callback rely on that.
     */
    private ScoreBean scoreBean;

    /**
     * The three home-address ids come from updataUI or from the area result, and saveInfo
     * overwrites them before it sends them.
     */
    private String mProvinceId;
    private String mCityId;
    private String mAreaId;
    private String mSchoolCode;
    /**
     * Path of the smaller copy that uploadHeadIcon makes; the upload callbacks delete it together
     * with iconUrl.
     */
    private String compIconUrl;
    /**
     * Absolute path of the full-size PNG that saveMyBitmap wrote last.
     */
    private String iconUrl;
    /**
     * Stays null until updataUI receives a non-null bean. saveInfo creates an empty bean if it is
     * still null, but the avatar is uploaded only when this is non-null.
     */
    private StudentInfoBean mStudentInfoBean;
    private String mAreaProvinceName;
    private String mAreaCityName;
    private String mAreaAreaName;

    /**
     * The school fields below are filled either from the server bean or from preference keys
     * written by the school picker; saveInfo decides which source to use.
     */
    private String mSchoolProvinceName;
    private String mSchoolCityName;
    private String mSchoolCountyName;
    private String mSchoolAreaName;
    private String mSchoolProvinceId;
    private String mSchoolCityId;
    private String mSchoolAreaId;
    private String mSchoolName;
    private String studentNum;
    private String classCode;
    /**
     * The preferred-contact code that is sent: "0" means none, and saveInfo sets "1", "2" or "3"
     * for the self, father or mother box.
     */
    private String firstContact = "0";
    private String mRemark;
    private String mChannelId;

    /**
     * Request codes that pair each launch with its branch in onActivityResult. Each branch checks
     * its code on its own, so every code must be distinct from the others.
     */
    private static final int REQUEST_SELECT_AREA = 1; // 选择地址
    private static final int REQUEST_ADDRESS = 2;   //详细地址
    private static final int REQUEST_SELF_PHONE = 3; //本人电话
    private static final int REQUEST_FATHER_PHONE = 4; // 父亲电话
    private static final int REQUEST_MOTHER_PHONE = 5; //母亲电话
    private static final int REQUEST_SETTING_ICON = 6; // 设置头像
    private static final int REQUEST_CROP = 7; // 裁剪
    private static final int REQUEST_SELECT_SCHOOL = 8; // 选择学校
    private static final int REQUEST_CLASS_CARD_NUM = 9; // 班牌号
    private static final int REQUEST_CLASS_CHANNEL = 10; // 班级频道
    private static final int REQUEST_REMARKS = 11; // 备注

    /**
     * A dirty flag. When it is false, saveInfo only leaves the screen and sends nothing. Most
     * handlers set it as soon as the row is tapped, so a picker the user cancels still causes a
     * save.
     */
    private boolean isChange = false;
    /**
     * restoringMotherCb does for the mother box what restoringSelfCb and restoringFatherCb do for theirs: it is set when
     * updataUI restores that box.
     */
    private boolean restoringMotherCb = false;
    private boolean restoringFatherCb = false;
    /**
     * The three flags are all cleared together at the end of updataUI; they only need to hold
     * during its setChecked calls, because the listener runs synchronously inside setChecked.
     */
    private boolean restoringSelfCb = false;
    public static final String TYPE_SCHOOL = "school";
    public static final String TYPE_AREA = "area";
    /**
     * The index of the tapped dialog item selects the text shown in mSexTv, and saveInfo converts
     * that text back with Utils.getStudentSex, so the order and wording of these items matter.
     */
    private String[] sexItem = {"男", "女"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_student_info);


        // initData has to set scoreBean and classDao, because the handlers registered in
        // initAction read them when the user taps.
        initTitle();
        initData();
        initAction();
    }


    private void initAction() {
        //设置头像
        mHeadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only one photo can be picked. The result comes back under
                // PhotoPicker.REQUEST_CODE, and onActivityResult then sends the first selected
                // photo to cropping.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(StudentInfoActivity.this, PhotoPicker.REQUEST_CODE);
            }
        });

        //性别
        mSexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // isChange is set before the dialog opens, so dismissing the dialog without a
                // choice still causes saveInfo to post.
                isChange = true;
                shwoSexDialog();
            }
        });

        // 生日
        mBirthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                isChange = true;
                showBirthdayDialog();
            }
        });

        // 现学校
        mSchoolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                isChange = true;
                // No request code is passed here. The chosen school is read back from the
                // studentSchoolAddress extra in onNewIntent, and saveInfo reads the student*
                // preference keys; "isTypeSchool" tells the picker screens which flow this is.
                sendBundle.putString("type", TYPE_SCHOOL);
                SharePrefUtil.setStr("isTypeSchool", "0");
                pullInActivity(SchoolAreaActivity.class);
            }
        });

        // 家庭地址
        mAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                isChange = true;
                // The home-address choice is read from the studentAddressName and address*
                // preference keys in onResume and saveInfo, not from a result.
                sendBundle.putString("type", TYPE_AREA);
                SharePrefUtil.setStr("isTypeSchool", "1");
                pullInActivity(ProvinceActivity.class);
            }
        });

        // 详细地址
        mDetailAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                isChange = true;
                // InputActivity receives the current text to edit. Its answer comes back under the
                // "inuput" key and is applied by showBackInfo.
                sendBundle.putInt("type", InputActivity.TYPE_TEXT);
                sendBundle.putString("content", mDetailAddTv.getText().toString().trim());
                pullInActivity(InputActivity.class, REQUEST_ADDRESS);
            }
        });

        // 本人电话
        mSelfPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                isChange = true;
                // The three phone rows share this pattern and differ only in the request code,
                // which is what tells onActivityResult which TextView to update.
                sendBundle.putInt("type", InputActivity.TYPE_PHONE);
                sendBundle.putString("content", mSelfPhoneTv.getText().toString().trim());
                pullInActivity(InputActivity.class, REQUEST_SELF_PHONE);
            }
        });

        // 父亲电话
        mFatherPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                isChange = true;
                sendBundle.putInt("type", InputActivity.TYPE_PHONE);
                sendBundle.putString("content", mFatherPhoneTv.getText().toString().trim());
                pullInActivity(InputActivity.class, REQUEST_FATHER_PHONE);

            }
        });

        // 母亲电话
        mMotherPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                isChange = true;
                sendBundle.putInt("type", InputActivity.TYPE_PHONE);
                sendBundle.putString("content", mMotherPhoneTv.getText().toString().trim());
                pullInActivity(InputActivity.class, REQUEST_MOTHER_PHONE);
            }
        });

        // 首选联系人
        mSelfCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // restoringSelfCb is true while updataUI restores this box. During that, toggling
                // this box does not set isChange.
                if (!restoringSelfCb) {
                    isChange = true;
                }
                // The empty-phone test reads the TextView, so the phone has to be shown before the
                // box is checked. For example, with the self phone empty, checking the box shows
                // an alert and unchecks it again.
                if (TextUtils.isEmpty(mSelfPhoneTv.getText().toString().trim()) && isChecked) {
                    if (TextUtils.isEmpty(mSelfPhoneTv.getText().toString().trim())) {
                        alert("本人电话为空，不能设为首选联系人");
                    }
                    mSelfCb.setChecked(false);
                } else {
                    // Checking this box clears the other two, so at most one contact stays
                    // selected. For example, if father is checked and self is tapped with a number
                    // present, the father listener runs with false.
                    if (isChecked) {
                        mFatherCb.setChecked(false);
                        mMotherCb.setChecked(false);
                    }
                }
            }
        });
        mFatherCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (!restoringFatherCb) {
                    isChange = true;
                }

                // Same rule as the self box: a father box without a phone number is refused, and a
                // father box that is accepted clears self and mother.
                if (TextUtils.isEmpty(mFatherPhoneTv.getText().toString().trim()) && isChecked) {
                    if (TextUtils.isEmpty(mFatherPhoneTv.getText().toString().trim())) {
                        alert("父亲电话为空，不能设为首选联系人");
                    }
                    mFatherCb.setChecked(false);
                } else {
                    if (isChecked) {
                        mSelfCb.setChecked(false);
                        mMotherCb.setChecked(false);
                    }
                }
            }
        });
        mMotherCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (!restoringMotherCb) {
                    isChange = true;
                }

                // Same rule for the mother box: it is refused when the phone is empty, and when
                // accepted it clears self and father.
                if (TextUtils.isEmpty(mMotherPhoneTv.getText().toString().trim()) && isChecked) {
                    if (TextUtils.isEmpty(mMotherPhoneTv.getText().toString().trim())) {
                        alert("母亲电话为空，不能设为首选联系人");
                    }
                    mMotherCb.setChecked(false);
                } else {
                    if (isChecked) {
                        mSelfCb.setChecked(false);
                        mFatherCb.setChecked(false);
                    }
                }
            }
        });

        // 班级频道
        mInClassChannelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                isChange = true;
                // The channel screen receives the student's avatar URL and name from scoreBean
                // along with the current mChannelId, and answers through REQUEST_CLASS_CHANNEL.
                sendBundle.putString("stuHeadPortraitURL", scoreBean.getStudentHeadPortraitURL());
                sendBundle.putString("stuName", scoreBean.getStudentName());
                sendBundle.putString("channelId", mChannelId);
                pullInActivity(ClassChannelActivity.class, REQUEST_CLASS_CHANNEL);
            }
        });

        mCharacterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // This row opens a view only: it does not set isChange, and it queries the user at
                // the moment of the tap to get the schoolId.
                sendBundle.putString("schoolId", classDao.queryUser().getSchoolId());
                sendBundle.putString("studentNumber", studentNum);
                pullInActivity(CharacterActivity.class);
            }
        });

        // remarks
        mRemarksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                isChange = true;
                // The remark text is passed along and comes back as the "remarks" extra in
                // onActivityResult.
                sendBundle.putString("remarks", mRemark);
                pullInActivity(RemarksActivity.class, REQUEST_REMARKS);
            }
        });

    }


    private void showBirthdayDialog() {
        DatePickerFragment datePicker = new DatePickerFragment();
        // The date picker writes the chosen date straight into mBirthdayTv. saveInfo later reads
        // that text as the birth date.
        datePicker.setBirthdayTv(mBirthdayTv);
        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogFragment dialogFragment = datePicker;
        // DatePickerFragment can be assigned to a DialogFragment, so this test is false and
        // VdsAgent.showDialogFragment is the path that shows the picker.
        if (!(datePicker instanceof DialogFragment))
            datePicker.show(fragmentManager, "出生日期");
        else VdsAgent.showDialogFragment(dialogFragment, fragmentManager, "出生日期");
    }

    private void shwoSexDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("选择性别")
                .setItems(sexItem, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VdsAgent.onClick(this, dialogInterface, i);
                        // Only the displayed text changes here; the gender code is worked out from
                        // this text when saving.
                        mSexTv.setText(sexItem[i]);
                        dialogInterface.dismiss();
                    }
                }).create();
        // dialog is a non-null AlertDialog, so the else branch always runs and shows it through
        // VdsAgent.
        if (!(dialog instanceof AlertDialog))
            dialog.show();
        else VdsAgent.showDialog(dialog);
    }

    private void initData() {


        // The caller has to put a Serializable ScoreBean under "scoreBean"; if it is missing, the
        // next line throws.
        scoreBean = (ScoreBean) receiveBundle.getSerializable("scoreBean");
        studentNum = scoreBean.getStudentNumber();
        classCode = scoreBean.getClassCode();

        scoreDao = new BeanDao(this, ScoreBean.class);

        classDao = new BeanDao(this, UserBean.class);

        initHead();
        // The request is asynchronous. Until it answers, the views show the layout defaults and
        // mStudentInfoBean stays null.
        getStudentInfo();
    }


    private void initHead() {
        // The default face is built from the student's name with type 0 and is used when the
        // avatar URL gives no image.
        com.bralarex.vps.utils.Utils.setHead(this, mHeadIv, scoreBean.getStudentHeadPortraitURL(), Utils.getDefaultFace2(0, scoreBean.getStudentName()));
    }

    private void getStudentInfo() {
        Map<String, String> param = new HashMap<>();

        param.put("studentNumber", studentNum);
        param.put("schoolId", classDao.queryUser().getSchoolId());
        param.put("classCode", scoreBean.getClassCode());

        // A DB callback and a server answer with a nonzero status both pass a StudentInfoBean to
        // updataUI, so whichever arrives later replaces the views and mStudentInfoBean.
        HttpUtil.postWait(this, null, Constant.GET_STUDENTINFO, param, new IDataCallBack() {


            @Override
            public void onDBDataCallBack(Object obj) {
                updataUI((StudentInfoBean) obj);
            }

            @Override
            public void onServerDataCallBack(int statusCode, String mag, Object obj) {
                // Status 0 is treated as a failure: only the message is shown, and nothing is
                // bound to the views.
                if (statusCode == 0) {
                    alert(mag);
                } else {
                    LogUtil.d("StudentInfoBean", "StudentInfoBean:" + ((StudentInfoBean) obj).toString());
                    updataUI((StudentInfoBean) obj);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorNo, String msg) {

            }
        });

    }


    private void initTitle() {
        CommonTitleBar titleBarHelper = new CommonTitleBar(this);
        titleBarHelper.setMidTitle(getResources().getString(R.string.studnet_info)).setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // saveInfo runs first because it still reads several of the preference
                        // keys cleared below. Clearing studentAddressName stops onResume from
                        // showing an old address the next time this screen opens.
                        saveInfo();
                        SharePrefUtil.setStr("studentSchoolAddress", "");
                        SharePrefUtil.setStr("studentAddressName", "");
                        SharePrefUtil.setStr("addressCountyName", "");
                        SharePrefUtil.setStr("countyName", "");
                        SharePrefUtil.setStr("studentAddressCountyId", "");
                        SharePrefUtil.setStr("studentCountyId", "");
                    }
                });
    }

    /**
     * 保存信息
     */
    private void saveInfo() {
        // When nothing changed, the screen is left without posting and without
        // setResult(RESULT_OK).
        if (!isChange) {
            pullOutActivity();
            return;
        }
        if (mStudentInfoBean == null) {
            mStudentInfoBean = new StudentInfoBean();
        }
        // The text of the sex view is mapped back to a gender code, which is the reverse of the
        // Utils.getSex call in updataUI.
        mStudentInfoBean.setGender(com.bralarex.vps.utils.Utils.getStudentSex(mSexTv.getText().toString().trim()));
        mStudentInfoBean.setBirthDate(mBirthdayTv.getText().toString().trim());

        // mStudentSchoolAddress is non-empty only after onNewIntent has delivered a school. In
        // that case the ids and names come from preference keys written by the picker; otherwise
        // the bean's values are kept as they are.
        if (!TextUtils.isEmpty(mStudentSchoolAddress)) {
            mSchoolProvinceId = SharePrefUtil.getStr("studentProvinceId");
            mSchoolCityId = SharePrefUtil.getStr("studentCityId");
            mSchoolAreaId = SharePrefUtil.getStr("studentCountyId");
            mSchoolCode = SharePrefUtil.getStr("studentSchoolId");

            mSchoolCountyName = SharePrefUtil.getStr("countyName");
            mSchoolAreaName = SharePrefUtil.getStr("newSchoolName");


        } else {
            mSchoolProvinceId = mStudentInfoBean.getSchoolProvince();
            mSchoolCityId = mStudentInfoBean.getSchoolCity();
            mSchoolAreaId = mStudentInfoBean.getSchoolArea();
            mSchoolCode = mStudentInfoBean.getSchoolCode();

            mSchoolProvinceName = mStudentInfoBean.getSchoolProvinceName();
            mSchoolCityName = mStudentInfoBean.getSchoolCityName();


            // The names cross over: mSchoolCountyName holds the bean's school area name and
            // mSchoolAreaName holds the school name, and below they go back to setSchoolAreaName
            // and setSchoolName respectively.
            mSchoolCountyName = mStudentInfoBean.getSchoolAreaName();
            mSchoolAreaName = mStudentInfoBean.getSchoolName();

        }


        // onResume fills mStudentAddressName from preferences, so a non-empty value means a new
        // home address was picked on another screen.
        if (!TextUtils.isEmpty(mStudentAddressName)) {
            mProvinceId = SharePrefUtil.getStr("studentAddressProvinceId");
            mCityId = SharePrefUtil.getStr("studentAddressCityId");
            mAreaId = SharePrefUtil.getStr("studentAddressCountyId");

            mAreaProvinceName = SharePrefUtil.getStr("addressProvinceName");
            mAreaCityName = SharePrefUtil.getStr("addressCityName");

            mAreaAreaName = SharePrefUtil.getStr("addressCountyName");
        } else {

            mProvinceId = mStudentInfoBean.getAddressProvince();
            mCityId = mStudentInfoBean.getAddressCity();
            mAreaId = mStudentInfoBean.getAddressArea();
            mAreaProvinceName = mStudentInfoBean.getAddressProvinceName();
            mAreaCityName = mStudentInfoBean.getAddressCityName();
            mAreaAreaName = mStudentInfoBean.getAddressAreaName();
        }

        // The school province and city names are always sent empty, whichever branch above was
        // taken.
        mStudentInfoBean.setSchoolProvinceName("");
        mStudentInfoBean.setSchoolCityName("");

        mStudentInfoBean.setSchoolAreaName(mSchoolCountyName);
        mStudentInfoBean.setSchoolName(mSchoolAreaName);

        mStudentInfoBean.setSchoolProvince(mSchoolProvinceId);
        mStudentInfoBean.setSchoolCity(mSchoolCityId);
        mStudentInfoBean.setSchoolArea(mSchoolAreaId);
        mStudentInfoBean.setSchoolCode(mSchoolCode);


        mStudentInfoBean.setAddressProvinceName(mAreaProvinceName);
        mStudentInfoBean.setAddressCityName(mAreaCityName);
        mStudentInfoBean.setAddressAreaName(mAreaAreaName);

        mStudentInfoBean.setAddressProvince(mProvinceId);
        mStudentInfoBean.setAddressCity(mCityId);
        mStudentInfoBean.setAddressArea(mAreaId);


        mStudentInfoBean.setAddress(mDetailAddTv.getText().toString().trim());
        mStudentInfoBean.setPhone(mSelfPhoneTv.getText().toString().trim());
        mStudentInfoBean.setFatherPhone(mFatherPhoneTv.getText().toString().trim());
        mStudentInfoBean.setMotherPhone(mMotherPhoneTv.getText().toString().trim());
        mStudentInfoBean.setUserId(SharePrefUtil.getStr("user_id"));
        mStudentInfoBean.setClassCardNumber(mClassCardNumTv.getText().toString().trim());
        mStudentInfoBean.setChannel(mClassChannelTv.getText().toString().trim());
        mStudentInfoBean.setChannelId(mChannelId);
        mStudentInfoBean.setRemark(mRemark);
        // The boxes are checked in order and a later one overrides an earlier one. The listeners
        // allow only one box to be checked, and when none is, firstContact stays "0" and the
        // preference keeps the bean's earlier value.
        if (mSelfCb.isChecked()) {
            mStudentInfoBean.setPreference(mSelfPhoneTv.getText().toString().trim());
            firstContact = "1";
        }
        if (mFatherCb.isChecked()) {
            mStudentInfoBean.setPreference(mFatherPhoneTv.getText().toString().trim());
            firstContact = "2";
        }
        if (mMotherCb.isChecked()) {
            mStudentInfoBean.setPreference(mMotherPhoneTv.getText().toString().trim());
            firstContact = "3";
        }
        mStudentInfoBean.setFirstContact(firstContact);

        // A fresh DAO query supplies the vpsToken that authenticates the post.
        UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
        Map<String, String> param = new HashMap<>();
        param.put("device", android.os.Build.MODEL);
        param.put("deviceType", "android");
        // The whole bean is sent as a single fastjson string, together with the device model, the
        // OS release and the app version.
        param.put("studentInfo", JSON.toJSONString(mStudentInfoBean));
        param.put("systemVersion", Build.VERSION.RELEASE);
        // If the package lookup fails, the "version" entry is left out and the post is still sent.
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            param.put("version", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        param.put("vpsToken", userBean.getVpsToken());
        HttpUtil.postWait(this, null, Constant.ADD_STUDENT_INFO, param, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String mag, Object obj) {
                alert(mag);
                // After a save that is not status 0, the cached scoreBean gets the new phone and
                // preference, but only when a preference exists, and it is persisted.
                if (statusCode != 0) {
                    if (!TextUtils.isEmpty(mStudentInfoBean.getPreference())) {
                        scoreBean.setPhone(mStudentInfoBean.getPhone());
                        scoreBean.setPreference(mStudentInfoBean.getPreference());
                        scoreDao.createOrUpdate(scoreBean);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorNo, String msg) {
            }
        });

        // These lines run right after the post is issued, not inside its callback, so the screen
        // closes without waiting for the server's answer.
        setResult(RESULT_OK);
        pullOutActivity();
    }

    /**
     * A null bean is ignored. Otherwise the ids, channel and remark are copied into fields and
     * every view is refilled, with the phones set before any box is checked so that the listeners'
     * empty-phone test sees them.
     */
    private void updataUI(StudentInfoBean obj) {
        if (obj != null) {
            mStudentInfoBean = obj;
            mProvinceId = mStudentInfoBean.getAddressProvince();
            mCityId = mStudentInfoBean.getAddressCity();
            mAreaId = mStudentInfoBean.getAddressArea();
            mSchoolProvinceId = mStudentInfoBean.getSchoolProvince();
            mSchoolCityId = mStudentInfoBean.getSchoolCity();
            mSchoolAreaId = mStudentInfoBean.getSchoolArea();
            mSchoolCode = mStudentInfoBean.getSchoolCode();
            mSchoolName = mStudentInfoBean.getSchoolName();
            mChannelId = mStudentInfoBean.getChannelId();
            mRemark = mStudentInfoBean.getRemark();
            mNameTv.setText(obj.getName());
            mStudentNumTv.setText(obj.getStudentNumber());
            mSexTv.setText(com.bralarex.vps.utils.Utils.getSex(obj.getGender()));
            mBirthdayTv.setText(obj.getBirthDate());
            mSchoolTv.setText(obj.getSchoolAreaName() + obj.getSchoolName());
            mAddTv.setText(obj.getAddressProvinceName() + obj.getAddressCityName() + obj.getAddressAreaName());
            mDetailAddTv.setText(obj.getAddress());
            mSelfPhoneTv.setText(obj.getPhone());
            mFatherPhoneTv.setText(obj.getFatherPhone());
            mMotherPhoneTv.setText(obj.getMotherPhone());
            mClassCardNumTv.setText(obj.getClassCardNumber());
            mClassChannelTv.setText(obj.getChannel());
            mRemarksTv.setText(obj.getRemark());

            // When firstContact is "1", "2" or "3" and a preference exists, the code alone chooses
            // the box; for example, "2" checks father even if the preference does not match the
            // father's phone. If the chosen phone is empty, the listener refuses the box with an
            // alert.
            if (!TextUtils.isEmpty(mStudentInfoBean.getFirstContact()) && !mStudentInfoBean.getFirstContact().equals("0")) {
                if (!TextUtils.isEmpty((obj.getPreference())) && (obj.getFirstContact()).equals("1")) {
                    restoringSelfCb = true;
                    mSelfCb.setChecked(true);
                } else if (!TextUtils.isEmpty((obj.getPreference())) && obj.getFirstContact().equals("2")) {
                    restoringFatherCb = true;
                    mFatherCb.setChecked(true);
                } else if (!TextUtils.isEmpty((obj.getPreference())) && obj.getFirstContact().equals("3")) {
                    restoringMotherCb = true;
                    mMotherCb.setChecked(true);
                } else {
                    // With a contact code present but no preference, the self box is checked as
                    // long as the student's own phone is non-empty.
                    if (TextUtils.isEmpty((obj.getPreference())) && !TextUtils.isEmpty(obj.getPhone())) {
                        restoringSelfCb = true;
                        mSelfCb.setChecked(true);
                    }
                }

            } else {
                // Without a usable code, the preference text is compared with each phone in turn.
                // For example, if the preference equals the father's phone but not the student's
                // own, the father box is checked.
                if (!TextUtils.isEmpty((obj.getPreference())) && obj.getPreference().equals(obj.getPhone())) {
                    restoringSelfCb = true;
                    mSelfCb.setChecked(true);
                } else if (!TextUtils.isEmpty((obj.getPreference())) && obj.getPreference().equals(obj.getFatherPhone())) {
                    restoringFatherCb = true;
                    mFatherCb.setChecked(true);
                } else if (!TextUtils.isEmpty((obj.getPreference())) && obj.getPreference().equals(obj.getMotherPhone())) {
                    restoringMotherCb = true;
                    mMotherCb.setChecked(true);
                } else {
                    if (TextUtils.isEmpty((obj.getPreference())) && !TextUtils.isEmpty(obj.getPhone())) {
                        restoringSelfCb = true;
                        mSelfCb.setChecked(true);
                    }
                }
            }
            // The flags are reset only after every setChecked call has returned, so any later
            // change to a box made by the user sets isChange.
            restoringSelfCb = false;
            restoringFatherCb = false;
            restoringMotherCb = false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 地址
        if (RESULT_OK == resultCode && requestCode == REQUEST_SELECT_AREA) {

            // The label changes only when the "address" extra is non-empty. The ids are taken
            // whenever data is non-null, so an id extra that is absent becomes null.
            showBackInfo(data, mAddTv, "address");
            if (data != null) {
                mProvinceId = data.getStringExtra("provinceId");
                mCityId = data.getStringExtra("cityId");
                mAreaId = data.getStringExtra("areaId");
                LogUtil.d("JML", "mProvinceId = " + mProvinceId + "   mCityId = " + mCityId + "    mAreaId = " + mAreaId);
            }

        }
        // 学校
        if (RESULT_OK == resultCode && requestCode == REQUEST_SELECT_SCHOOL) {
            showBackInfo(data, mSchoolTv, "school");
            if (data != null) {
                mSchoolProvinceId = data.getStringExtra("schoolProvinceId");
                mSchoolCityId = data.getStringExtra("schoolCityId");
                mSchoolAreaId = data.getStringExtra("schoolAreaId");
                mSchoolCode = data.getStringExtra("schoolCode");
                mSchoolName = data.getStringExtra("school");
                LogUtil.d("JML", "mSchoolProvinceId = " + mSchoolProvinceId + "   mSchoolCityId = " + mSchoolCityId + "  mSchoolCode = " + mSchoolCode);
            }
        }
        // 详细地址
        if (RESULT_OK == resultCode && requestCode == REQUEST_ADDRESS) {
            // The detail-address result and the three phone results all read the same "inuput"
            // key.
            showBackInfo(data, mDetailAddTv, "inuput");
        }
        // 本人电话
        if (RESULT_OK == resultCode && requestCode == REQUEST_SELF_PHONE) {

            showBackInfo(data, mSelfPhoneTv, "inuput");
        }
        // 父亲电话
        if (RESULT_OK == resultCode && requestCode == REQUEST_FATHER_PHONE) {

            showBackInfo(data, mFatherPhoneTv, "inuput");
        }

        //母亲电话
        if (RESULT_OK == resultCode && requestCode == REQUEST_MOTHER_PHONE) {
            showBackInfo(data, mMotherPhoneTv, "inuput");
        }
        // 设置头像
        if (RESULT_OK == resultCode && requestCode == PhotoPicker.REQUEST_CODE) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // An empty or missing list of selected photos leaves imgUri null, and then no crop is
            // started.
            String imgUri = photos != null && !photos.isEmpty() ? photos.get(0) : null;
            if (!TextUtils.isEmpty(imgUri)) {
                startActivityForResult(com.bralarex.vps.utils.Utils.cropImage(imgUri), REQUEST_CROP);
            }
        }

        //裁剪
        if (RESULT_OK == resultCode && requestCode == REQUEST_CROP) {
            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            if (extras != null) {
                // The crop screen returns the cropped bitmap in the "data" extra.
                Bitmap photo = extras.getParcelable("data");
                try {
                    // saveMyBitmap sets iconUrl first. The upload also needs mStudentInfoBean for
                    // schoolId and studentNumber, and it needs netWorkCrimpAlert to return true;
                    // otherwise the saved PNG is deleted again.
                    saveMyBitmap("img" + com.bralarex.vps.utils.Utils.getFileName(), photo);
                    if (mStudentInfoBean != null && com.bralarex.vps.utils.Utils.netWorkCrimpAlert(this))
                        uploadHeadIcon(mStudentInfoBean, iconUrl);
                    else
                        com.bralarex.vps.utils.Utils.deleteFile(iconUrl);


                } catch (IOException e) {
                    // When the write fails, only a log line is written and nothing is uploaded.
                    LogUtil.d("error", "保存时出错");
                }

            }

        }

        if (RESULT_OK == resultCode && requestCode == REQUEST_REMARKS) {
            if (data != null) {
                mRemark = data.getStringExtra("remarks");
                LogUtil.d("remarks", mRemark);
                mRemarksTv.setText(mRemark);
            }
        }

        if (RESULT_OK == resultCode && requestCode == REQUEST_CLASS_CHANNEL) {
            if (data != null) {
                // mChannelId is replaced whenever data arrives, but the label changes only when
                // the returned channel name is non-empty.
                String channel = data.getStringExtra("channel");
                mChannelId = data.getStringExtra("channelId");
                if (!TextUtils.isEmpty(channel)) {
                    mClassChannelTv.setText(channel);
                }
            }
        }
    }

    public void saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
        // The file name is the images directory followed by bitName and ".png". iconUrl is set
        // before the file is opened, so it holds this path even when opening fails.
        File f = new File(new FileDirUtil().getImagesDir() + bitName + ".png");
        iconUrl = f.getAbsolutePath().toString();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A failure to open the file is passed on to the caller, while failures in flush and
            // close below are only printed.
            throw e;
        }
        // PNG is lossless, so the quality value of 100 has no effect on the output.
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


    /**
     * The image at iconImgUrl is first written again as a smaller copy under a random UUID name.
     * If that step fails, the method returns without sending anything.
     */
    public void uploadHeadIcon(StudentInfoBean studentInfoBean, String iconImgUrl) {

        Map<String, RequestBody> param = new HashMap<>();
        File compIconFile = null;
        try {
            compIconUrl = new FileDirUtil().getImagesDir() + UUID.randomUUID().toString() + ".png";
            compIconFile = ImageUp.revitionImageSizeHD(iconImgUrl, compIconUrl);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), compIconFile);

        // The map key carries the file name inside quotes after the icon part name, so this part
        // can go out as a file upload; the escaped quotes must stay exactly as written.
        param.put("icon\";filename=\"" + compIconFile.getName(), requestBody);
        param.put("userId", RequestBody.create(MediaType.parse("text/plain"), SharePrefUtil.getStr("user_id")));
        param.put("schoolId", RequestBody.create(MediaType.parse("text/plain"), studentInfoBean.getSchoolId()));
        param.put("studentNumber", RequestBody.create(MediaType.parse("text/plain"), studentInfoBean.getStudentNumber()));

        HttpUtil.postfile(this, null, Constant.STUDENT_INFO_UPLOADICON, param, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String mag, Object obj) {
                // Only status 1 counts as success. obj then holds the new image name, which is
                // stored on scoreBean, persisted and shown. With any other status only the message
                // is shown and both image files are kept.
                if (statusCode == 1) {
                    String imageName = String.valueOf(obj);
                    scoreBean.setStudentHeadPortraitURL(imageName);
                    scoreDao.createOrUpdate(scoreBean);
                    com.bralarex.vps.utils.Utils.setHead(StudentInfoActivity.this, mHeadIv, imageName, Utils.getDefaultFace2(0, studentInfoBean.getName()));
                    com.bralarex.vps.utils.Utils.deleteFile(iconImgUrl);
                    com.bralarex.vps.utils.Utils.deleteFile(compIconUrl);
                }
                alert(mag);

            }

            @Override
            public void onServerDataErrorCallBack(int errorNo, String msg) {
                // A transport error removes both local images, the same as a successful upload
                // does.
                alert(msg);
                com.bralarex.vps.utils.Utils.deleteFile(iconImgUrl);
                com.bralarex.vps.utils.Utils.deleteFile(compIconUrl);
            }
        });
    }


    /**
     * A null intent or an empty extra leaves the TextView unchanged, so cancelling an input never
     * clears a value that is already shown.
     */
    private void showBackInfo(Intent data, TextView backTv, String key) {
        if (data != null) {
            String back = data.getStringExtra(key);
            if (!TextUtils.isEmpty(back)) {
                backTv.setText(back);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; saveInfo closes the screen itself with
        // pullOutActivity, and the preference keys are cleared only after it has read them.
        saveInfo();
        SharePrefUtil.setStr("studentSchoolAddress", "");
        SharePrefUtil.setStr("studentAddressName", "");
        SharePrefUtil.setStr("addressCountyName", "");
        SharePrefUtil.setStr("countyName", "");
        SharePrefUtil.setStr("studentAddressCountyId", "");
        SharePrefUtil.setStr("studentCountyId", "");
    }

    /**
     * Stays null until onNewIntent runs; saveInfo treats null and empty the same way through
     * TextUtils.isEmpty.
     */
    String mStudentSchoolAddress;
    String mStudentAddressName = "";

    @Override
    protected void onResume() {
        super.onResume();
        // The preference is read again on every resume, so an address chosen on another screen
        // appears as soon as the user returns here.
        mStudentAddressName = SharePrefUtil.getStr("studentAddressName");
        if (!TextUtils.isEmpty(mStudentAddressName)) {
            mAddTv.setText(mStudentAddressName);
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so its studentSchoolAddress extra is
        // the one that is read.
        setIntent(intent);
        mStudentSchoolAddress = getIntent().getStringExtra("studentSchoolAddress");
        if (!TextUtils.isEmpty(mStudentSchoolAddress)) {
            mSchoolTv.setText(mStudentSchoolAddress);
        }
    }
}
