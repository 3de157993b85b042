/*
 * Lets a teacher enter one exam's scores for every student of a class on a single screen and
 * submit them. Scores come back through HttpUtil.postWait for the class and date, are sorted, and
 * are turned into a LinkedHashMap from a "name,studentId,studentNumber" key to a score string.
 * mKeys holds the keys in grid order, and a trailing "add" entry gives the add-student tile.
 * Tapping a student animates a ball to the top panel and selects that key; the keypad edits
 * mStringBuilder, which is echoed into mNewScoreTv, whose text watcher writes the value back into
 * the map. Sending turns the map into ScoreBean rows and posts them with a JSON payload from
 * initJsonData, then closes the screen; the reply decides what is saved locally.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.VPSApp;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.CustomTestBean;
import com.bralarex.vps.bean.MyworkDBBean;
import com.bralarex.vps.bean.MyworkStudentBean;
import com.bralarex.vps.bean.PublishBean;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.TempScoreBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 录入成绩
 */
public class EntryTestActivity extends BaseActivity {
    //跳转自定义考试的请求码
    private static final int REQURST_SELECT_DATE_CODE = 3;
    //快速录入类型
    public static final int TYPE_QUICK = 1;
    /**
     * Values compared with the "type" int in receiveBundle. Only TYPE_QUICK is tested, so any
     * other type, this one included, takes its date from "dateString" when that is present.
     */
    public static final int TYPE_CLASS = 2;
    @Bind(R.id.first_name_tv)
    TextView mFirstNameTv;//姓名第一个字
    @Bind(R.id.full_name_tv)
    TextView mFullNameTv;//姓名全名
    @Bind(R.id.class_name_tv)
    TextView mClassNameTv;//班级
    @Bind(R.id.new_score_tv)
    TextView mNewScoreTv;//新成绩
    @Bind(R.id.full_score_tv)
    TextView mFullScoreTv;//满分
    @Bind(R.id.name_grid)
    GridView mNameGrid;//姓名列表
    /**
     * Transparent full-window layer on the decor view that holds the flying ball; createAnimLayout
     * makes a new one for each tap.
     */
    private ViewGroup mAnimMaskLayout;//动画层
    @Bind(R.id.full_mark_layout)
    RelativeLayout mFullMarkLayout;

    @Bind(R.id.entry_activity_guid)
    RelativeLayout mGuidLayout;
    @Bind(R.id.entry_iv)
    ImageView mIKnowIv;
    @Bind(R.id.entry_tip_layout)
    LinearLayout mTipLayout;
    @Bind(R.id.checkbox)
    CheckBox mCheckBox;

    @Bind(R.id.keyboard_grid)
    GridView mKeyboardGrid;
    @Bind(R.id.miss_exam_tv)
    TextView mMissExamTv;
    private CommonTitleBar mCommomTitleBar;
    private MyAdapter mAdapter;
    /**
     * Index into mKeys of the student shown in the top panel. The text watcher and getBall read
     * it, so it must stay below mKeys.size(); notifyAdapter resets it to 0.
     */
    private int mSelectPosition = 0;
    /**
     * Student keys in grid order, each "name,studentId,studentNumber". The adapter looks scores up
     * through these keys, so display order follows this list rather than the map.
     */
    private List<String> mKeys = new ArrayList<String>();
    /**
     * ScoreBeans in the same order as mKeys. Their count is also the grid index of the add-student
     * tile.
     */
    private List<ScoreBean> mSocreBeans = new ArrayList<ScoreBean>();
    /**
     * Score text per key: a number string, "" for none, or "缺考" for absent, plus a last "add"
     * entry that gives the grid its extra tile. MyAdapter holds this same instance, so edits here
     * show after notifyDataSetChanged.
     */
    private LinkedHashMap<String, String> mTempNameScores = new LinkedHashMap<>();
    /**
     * Copy of mTempNameScores taken whenever the map is rebuilt.
     */
    private LinkedHashMap<String, String> mOldScores = new LinkedHashMap<>();
    private static final int ADDSTUDENT_CODE = 4;
    private ClassBean mClassBean;
    /**
     * Publish records that initJsonData builds for each submitted score. The submitScores
     * callbacks write them to the local store or delete them from it.
     */
    public List<PublishBean> mTempPublishs = new ArrayList<PublishBean>();
    private String mTitle;
    /**
     * Set by any keypad press and by a confirmed full mark. While true, leaving the screen or
     * opening the custom-test screen asks for confirmation first.
     */
    private boolean isScoreChanged = false;
    /**
     * Exam name used in the title and in every submitted row. It starts as the entry_test string
     * and is replaced by a loaded bean's exam name or by a chosen custom test's name.
     */
    private String mTestName = "";
    /**
     * Test type taken from the last loaded bean, or "1" when beans carry type "0". It is passed to
     * Utils.testType when rows are built.
     */
    private String mTestType = "";
    /**
     * Exam date as "yyyy-MM-dd", used in score ids, submitted rows and the work record.
     */
    private String mTestTime = "";
    /**
     * Keypad buffer for the score being typed. It is cleared when a new student is selected or
     * absence is marked, so the next key starts a fresh value.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    /**
     * True only after the full-mark dialog was confirmed; it makes updateFullScore rewrite the
     * stored full mark on send.
     */
    private boolean isFullScoreChange;
    /**
     * Scored students of the last submit, built by initJsonData and saved with the work record by
     * the submitScores callbacks.
     */
    private ArrayList<MyworkStudentBean> students;
    /**
     * Work record of the last submit, built by initJsonData and saved by the submitScores
     * callbacks.
     */
    private MyworkDBBean mMyworkDBBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_entry_test);
        // initData loads the class and starts the first score request. initAction then only
        // attaches listeners, which read the state that initData prepared.
        initData();
        initAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guide check runs on every resume, so the overlay keeps coming back until it is
        // closed with the box ticked.
        initGuid();
    }

    /**
     * 初始化引导页
     */
    private void initGuid() {
        // The part of toString() before "@" is used as the preference key for this screen's guide.
        final String activityName = toString().split("@")[0];
        // The guide is shown unless the flag stored under that key is true.
        mGuidLayout.setVisibility(SharePrefUtil.getBoolean(activityName) ? View.GONE : View.VISIBLE);
        mIKnowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGuidLayout.setAnimation(AnimationUtils.loadAnimation(EntryTestActivity.this, R.anim.fade_out));
                mGuidLayout.setVisibility(View.GONE);
                // Stores the checkbox state. Closing the guide without ticking leaves the flag
                // false, so the guide shows again on the next resume.
                SharePrefUtil.setBoolean(activityName, mCheckBox.isChecked());
            }
        });
        // Tapping the tip row toggles the box, which widens the touch area beyond the checkbox
        // itself.
        mTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBox.setChecked(!mCheckBox.isChecked());
            }
        });
        // An empty listener makes the overlay clickable, so taps on it are consumed and do not
        // reach the views below.
        mGuidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // Builds the title text and the title bar. This must happen before any score load, because
        // updataTopLayout writes into mCommomTitleBar.
        mTestName = getResources().getString(R.string.entry_test);

        // Quick entry always uses today's date. Other types use the passed "dateString" and fall
        // back to today when it is empty.
        if (TYPE_QUICK == receiveBundle.getInt("type")) {
            mTestTime = DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd");
        } else {
            mTestTime = TextUtils.isEmpty(receiveBundle.getString("dateString")) ? DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd") : receiveBundle.getString("dateString");
        }

        // Replacing "-" turns "yyyy-MM-dd" into "yyyy月MM月dd"; dropping the first five characters
        // and adding "日" leaves "MM月dd日" after the exam name.
        mTitle = mTestName + "  · " + mTestTime.replace("-", "月").substring(5) + "日";
        mCommomTitleBar = new CommonTitleBar(this)
                .setMidTitle(mTitle)
                .setJiaoVisible(View.VISIBLE)
                .setMidTitleOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With unsaved edits, the custom-test screen opens only after the user
                        // agrees to drop them. Its result returns in onActivityResult under
                        // REQURST_SELECT_DATE_CODE.
                        if (isScoreChanged) {
                            AlertDialog alert = new AlertDialog.Builder(EntryTestActivity.this).setMessage("您要放弃本次成绩编辑吗？")
                                    .setTitle("提示")
                                    .setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            MobclickAgent.onEvent(EntryTestActivity.this, "tocustomtest");
                                            isScoreChanged = false;
                                            // The custom-test screen receives the original date,
                                            // the class, the type and the current exam name.
                                            sendBundle.putString("date", receiveBundle.getString("dateString"));
                                            sendBundle.putParcelable("classBean", mClassBean);
                                            sendBundle.putInt("type", receiveBundle.getInt("type"));
                                            sendBundle.putString("examName", mTestName);
                                            pullInActivity(CustomTestActivity.class, REQURST_SELECT_DATE_CODE);
                                        }
                                    }).setNegativeButton("留在本页", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                            alert.show();
                        } else {
                            MobclickAgent.onEvent(EntryTestActivity.this, "tocustomtest");
                            sendBundle.putString("date", receiveBundle.getString("dateString"));
                            sendBundle.putParcelable("classBean", mClassBean);
                            sendBundle.putInt("type", receiveBundle.getInt("type"));
                            sendBundle.putString("examName", mTestName);
                            pullInActivity(CustomTestActivity.class, REQURST_SELECT_DATE_CODE);
                        }
                    }
                })
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title bar's back arrow and the system back key both go through
                        // abandonOrNot.
                        abandonOrNot();
                    }
                })
                .setRightText("发送")
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds and posts the current scores, then leaves the screen.
                        send();
                    }
                });
    }

    /**
     * 处理各种监听事件
     */
    private void initAction() {
        // Marking absent restyles the score view and sets its text to "缺考"; the text watcher then
        // stores that marker for the selected student.
        mMissExamTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(EntryTestActivity.this, "luchengji_missedExam");
                //缺考

                initMissExam();
            }
        });

        mNameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tile after the last student is the add tile, because the adapter's count
                // includes the "add" entry. It opens AddStudentActivity, whose result is handled
                // in onActivityResult.
                if (position == mSocreBeans.size()) {
                    sendBundle.putParcelable("classBean", mClassBean);
                    pullInActivity(AddStudentActivity.class, ADDSTUDENT_CODE);
                } else {
                    // Any other tile selects that student, but the top panel switches only when
                    // the ball animation ends.
                    mSelectPosition = position;
                    initAnim(view);
                }
            }
        });

        mNewScoreTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without students there is no key to write to, so the text is not stored.
                if (mKeys == null || mKeys.size() == 0) {
                    alert("没有学员，无效的成绩");
                    return;
                }
                // Caps the score text at five characters, which is enough for a value such as
                // "100.5".
                mNewScoreTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});//最大长度为5
                // The absent marker is stored as it is.
                if ("缺考".equals(s.toString())) {
                    mTempNameScores.put(mKeys.get(mSelectPosition), "缺考");
                    mAdapter.notifyDataSetChanged();
                } else if (!TextUtils.isEmpty(s.toString()) && s.toString().indexOf("0") != 0 && Float.valueOf(s.toString()) > Float.valueOf(mFullScoreTv.getText().toString().trim())) {
                    mNewScoreTv.setText(s.toString().substring(0, s.toString().length() - 1));
                    mStringBuilder.deleteCharAt(mStringBuilder.length() - 1);
                    alert("分数不能大于满分");
                } else if (!TextUtils.isEmpty(s.toString())) {
                    Float abs = Math.abs(Float.valueOf(s.toString()));
                    if (abs == 0) {
                    }
                    // Any other non-empty value is stored for the selected student and the grid is
                    // redrawn.
                    mTempNameScores.put(mKeys.get(mSelectPosition), s.toString());
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Empty text clears the student's score.
                    mTempNameScores.put(mKeys.get(mSelectPosition), "");
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // Keypad positions follow KeyboardAdapter: 0 to 8 append the digits 1 to 9, 9 is the
        // decimal point, 10 is zero and 11 deletes.
        mKeyboardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any key marks the scores as changed and restores the normal score style, undoing
                // the absent style.
                isScoreChanged = true;
                initOrangeText();
                // A decimal point is added only once, and never as the first character.
                if (9 == position) {
                    if (mStringBuilder.toString().contains(".")) {
                        return;
                    }
                    if (mStringBuilder.length() > 0)
                        mStringBuilder.append(".");
                } else if (10 == position) {
                    // Allows at most one digit after the point. For "85.5" the length 4 minus the
                    // point index 2 is 2, so another digit is refused; "85." gives 3 minus 2 = 1,
                    // so it accepts one.
                    if (mStringBuilder.toString().contains(".") && mStringBuilder.length() - mStringBuilder.toString().indexOf(".") >= 2) {
                        alert("最多录入一位小数");
                        return;
                    }
                    // A lone leading "0" is replaced, so "0" followed by zero stays "0". "0." is
                    // kept, because its length is 2.
                    if (1 == mStringBuilder.length() && "0".equals(String.valueOf(mStringBuilder.charAt(0)))) {
                        mStringBuilder.delete(0, 1);
                    }
                    mStringBuilder.append("0");
                } else if (11 == position) {
                    // Delete first reloads the buffer from the shown text. It therefore edits a
                    // score that was loaded or entered earlier for this student, not an empty
                    // buffer.
                    if (!TextUtils.isEmpty(mNewScoreTv.getText().toString())) {
                        mStringBuilder.delete(0, mStringBuilder.length());
                        mStringBuilder.append(mNewScoreTv.getText().toString());
                    }
                    if (mStringBuilder.length() == 0) return;
                    // Deleting the absent marker clears it entirely instead of removing a single
                    // character.
                    if (!TextUtils.isEmpty(mNewScoreTv.getText().toString()) && "缺考".equals(mNewScoreTv.getText().toString())) {
                        mStringBuilder.delete(0, mStringBuilder.length());
                    } else {
                        mStringBuilder.deleteCharAt(mStringBuilder.length() - 1);
                    }
                } else {
                    if (mStringBuilder.toString().contains(".") && mStringBuilder.length() - mStringBuilder.toString().indexOf(".") >= 2) {
                        alert("最多录入一位小数");
                        return;
                    }
                    if (1 == mStringBuilder.length() && "0".equals(String.valueOf(mStringBuilder.charAt(0)))) {
                        mStringBuilder.delete(0, 1);
                    }
                    // The digits 1 to 9 sit at positions 0 to 8, hence position + 1.
                    mStringBuilder.append(position + 1);
                }

                LogUtil.d("JML", "mStringBuilder = " + mStringBuilder.toString());
                // Showing the buffer fires the text watcher, which validates the value and stores
                // it.
                mNewScoreTv.setText(mStringBuilder.toString());
            }
        });

        //修改满分
        mFullMarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new full mark is typed into a numeric, single-line field of at most three
                // characters.
                final EditText et = new EditText(EntryTestActivity.this);
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                et.setMaxLines(1);
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

                Utils.showSoftInput(et, EntryTestActivity.this);
                AlertDialog alert = new AlertDialog.Builder(EntryTestActivity.this).setTitle("请输入满分").
                        setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        MobclickAgent.onEvent(EntryTestActivity.this, "FullMark");
                        // Invalid entries keep the dialog open through DialogDismiss(dialog,
                        // false). These are empty text, two or three digits with a leading zero
                        // such as "05" or "050", and zero.
                        String str = et.getText().toString().trim();
                        if (TextUtils.isEmpty(str)) {
                            alert("请输入满分数值");
                            DialogDismiss(dialog, false);
                        } else if (str.length() == 2 && str.substring(0, 1).contains("0")) {
                            alert("满分格式不正确");
                            DialogDismiss(dialog, false);
                        } else if (str.length() == 3 && (str.substring(0, 2).contains("00")
                                || str.substring(0, 1).contains("0"))) {
                            alert("满分格式不正确");
                            DialogDismiss(dialog, false);
                        } else if (Integer.valueOf(str) == 0) {
                            alert("满分不能为0");
                            DialogDismiss(dialog, false);
                        } else {
                            // The full mark may not fall below the highest score entered. A whole
                            // maximum such as 90.0 is compared as 90, a fractional one as a float,
                            // so with a maximum of 92.5 an entry of 92 is refused.
                            float maxScore = Utils.getMaxScore(mTempNameScores);
                            //如果最高分是整数
                            if (String.valueOf(maxScore).endsWith(".0")) {
                                int mMaxScore = (int) maxScore;
                                if (Integer.valueOf(str) < mMaxScore) {
                                    alert("您输入的满分低于现有最高分" + mMaxScore);
                                    DialogDismiss(dialog, false);
                                    return;
                                }
                            }
                            //最高分是小数
                            else {
                                if (Integer.valueOf(str) < maxScore) {
                                    alert("您输入的满分低于现有最高分" + maxScore);
                                    DialogDismiss(dialog, false);
                                    return;
                                }
                            }

                            // Restores the dialog's showing flag before dismissing, since an
                            // earlier refused entry may have cleared it.
                            DialogDismiss(dialog, true);
                            mFullScoreTv.setText(Integer.valueOf(str) + "");
                            isScoreChanged = true;
                            isFullScoreChange = true;
                            // Saved under "full_mark", which updataTopLayout falls back to when a
                            // loaded bean has no full mark.
                            SharePrefUtil.setStr("full_mark", str);
                            Utils.hideKeyboard(EntryTestActivity.this);
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancel clears the change flag and restores the showing flag, so the
                        // dialog can close even after refused entries.
                        isFullScoreChange = false;
                        DialogDismiss(dialog, true);
                        dialog.dismiss();
                    }
                }).create();
                alert.show();
                // Whichever way the dialog closes, the soft keyboard opened for the field is
                // hidden.
                alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Utils.hideKeyboard(EntryTestActivity.this);
                    }
                });
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The passed ClassBean must be present; its name, code and owner are used throughout the
        // screen.
        mClassBean = receiveBundle.getParcelable("classBean");
        LogUtil.d("DDD", "mClassBean.getOwnerName() = " + mClassBean.getOwnerName());
        // The title bar must exist before the first load, because updataTopLayout sets its title.
        initTitle();
        String className = mClassBean.getClassName();
        mClassNameTv.setText(className);

        // Both adapters are created before the request, because notifyAdapter refreshes mAdapter.
        // MyAdapter is given the same map and key list that this class fills.
        mKeyboardGrid.setAdapter(new KeyboardAdapter(getApplicationContext(), mKeyboardGrid));
        mAdapter = new MyAdapter(EntryTestActivity.this, mTempNameScores, mKeys);
        mNameGrid.setAdapter(mAdapter);
        // A transparent selector hides the grid's default highlight.
        mNameGrid.setSelector(new ColorDrawable(0));
        LogUtil.d("JML", "mTestTime = " + mTestTime + "    mTestName = " + mTestName);
        // Quick entry and a missing "dateString" both load today's scores. A given date is used as
        // it is, with a warning when it lies in the future.
        if (TYPE_QUICK == receiveBundle.getInt("type"))
            getLatestScores(mClassBean, DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd"), "");
        else if (TextUtils.isEmpty(receiveBundle.getString("dateString"))) {
            getLatestScores(mClassBean, DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd"), "");
        } else {
            if (DateStrUtil.getLongDate(receiveBundle.getString("dateString")) > System.currentTimeMillis()) {
                alert("当前选中日期未至，提交前请认真核对哟");
            }
            getLatestScores(mClassBean, receiveBundle.getString("dateString"), "");
        }
    }

    /**
     * 根据当前班级获取最近学员的成绩
     *
     * @param classBean
     */
    private void getLatestScores(ClassBean classBean, String date, String testType) {
        // Kept as the title date for when a loaded bean has no test date.
        requestDate = date;
        UserBean userBean = new BeanDao<UserBean>(EntryTestActivity.this, UserBean.class).queryUser();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userBean.getUserId());
        SharePrefUtil.setStr("httpTestTime", date);
        // Date and test type are sent only when they are non-empty.
        if (!TextUtils.isEmpty(date))
            params.put("testDate", date);
        if (!TextUtils.isEmpty(testType))
            params.put("testType", testType);
        params.put("classCode", classBean.getClassCode());
        params.put("schoolId", userBean.getSchoolId());
        params.put("teacherCode", userBean.getTeacherCode());
        // postWait may answer from the local store or from the server, and both results go through
        // notifyAdapter. A server status of 0 shows its message instead, and an error reply
        // changes nothing.
        HttpUtil.postWait(EntryTestActivity.this, null, Constant.STUDENTSCORES, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {
                notifyAdapter((ArrayList<ScoreBean>) object);
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object object) {
                if (statusCode == 0) {
                    alert(message);
                } else {
                    notifyAdapter((ArrayList<ScoreBean>) object);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String error_msg) {

            }

        });

    }

    /**
     * Date of the last score request, as passed to getLatestScores.
     */
    private String requestDate;

    /**
     * Replaces the loaded list and rebuilds the key and score state from it. A null result leaves
     * the screen unchanged.
     */
    private void notifyAdapter(ArrayList<ScoreBean> object) {
        if (object == null || mSocreBeans == null) return;
        mSocreBeans.clear();
        mSocreBeans.addAll(object);
        //按成绩从高到低对数据源集合排序
        if (mSocreBeans.size() > 0 && !"0".equals(mSocreBeans.get(0).getTestType())) {
            // Beans of test type "0" keep their order. All others are sorted by score, highest
            // first, with empty scores counted as -2 so they go last: scores 90, empty and 75 end
            // up as 90, 75, empty.
            Collections.sort(mSocreBeans, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {

                    int lhsScore = Integer.parseInt(TextUtils.isEmpty(((ScoreBean) lhs).getScore()) ? "-2" : Utils.getInteger(((ScoreBean) lhs).getScore()));
                    int rhsScore = Integer.parseInt(TextUtils.isEmpty(((ScoreBean) rhs).getScore()) ? "-2" : Utils.getInteger(((ScoreBean) rhs).getScore()));

                    return rhsScore - lhsScore;
                }
            });
        }
        // The map is rebuilt after sorting, so mKeys follows the sorted order.
        initTempMap(mSocreBeans);
        // The first student is selected, and that student's bean sets the full mark and the title.
        mSelectPosition = 0;
        if (mSocreBeans.size() > 0)
            updataTopLayout(mSocreBeans.get(0), false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置dialog  点击按钮的时候 不消失
     *
     * @param dialog
     * @param dimiss
     */
    private void DialogDismiss(DialogInterface dialog, boolean dimiss) {
        // Writes the given value into the private mShowing field declared in the dialog's
        // superclass. With false, the dialog counts as not showing, so the close that follows a
        // button click leaves it on screen. True must be written back before it can be dismissed.
        // Reflection failures are only printed.
        LogUtil.d("DDD", "DialogDismiss");
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, dimiss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新顶部布局
     *
     * @param scoreBean
     * @param isModifyFullMark 是否修改满分
     */
    private void updataTopLayout(ScoreBean scoreBean, boolean isModifyFullMark) {
        // When called after the ball animation (isModifyFullMark true), the full mark the user set
        // stays. Otherwise it comes from the bean, or from the stored "full_mark" preference when
        // the bean has none.
        if (!isModifyFullMark) {
            //满分
            mFullScoreTv.setText(TextUtils.isEmpty(scoreBean.getFullMark()) ? SharePrefUtil.getFullMarkStr("full_mark") : scoreBean.getFullMark());
        }
        //成绩
        if ("缺考".equals(mTempNameScores.get(mKeys.get(mSelectPosition)))) {
            initMissExam();
        } else {
            initOrangeText();
        }
        // Taking the first character needs a non-empty student name.
        mFirstNameTv.setText(scoreBean.getStudentName().substring(0, 1));
        mFullNameTv.setText(scoreBean.getStudentName());
        // Setting the stored score fires the text watcher, which writes the same value back for
        // mSelectPosition.
        mNewScoreTv.setText(mTempNameScores.get(mKeys.get(mSelectPosition)));

        //改变顶部考试名和日期
        mTestTime = !TextUtils.isEmpty(scoreBean.getTestDate()) ? scoreBean.getTestDate() : mTestTime;
        LogUtil.e("TAD", " scoreBean.getExamName():" + scoreBean.getExamName() + " mTestName:" + mTestName);
        // The bean's test date and exam name replace the current ones only when they are present.
        mTestName = !TextUtils.isEmpty(scoreBean.getExamName()) ? scoreBean.getExamName() : mTestName;
        String tempTestName;
        // Names longer than three characters are cut to their first three plus "...", so a
        // five-character name shows three characters and the dots.
        if (mTestName.length() > 3) {
            //截取前3个字符
            tempTestName = mTestName.substring(0, 3) + "...";
        } else {
            tempTestName = mTestName;
        }
        // Without a test date on the bean, the title falls back to requestDate, converted as in
        // initTitle.
        mCommomTitleBar.setMidTitle(tempTestName + " · " + (TextUtils.isEmpty(scoreBean.getTestDate()) ? requestDate.replace("-", "月").substring(5) + "日" : DateStrUtil.dataToMD(scoreBean.getTestDate())));
    }

    /**
     * 网络数据已加载，配置集合
     *
     * @param scoreBeans
     */
    private void initTempMap(List<ScoreBean> scoreBeans) {
        // Clears both collections and adds one key per bean, in bean order.
        mTempNameScores.clear();
        mKeys.clear();
        for (int i = 0; i < scoreBeans.size(); i++) {
            ScoreBean scoreBean = scoreBeans.get(i);
            // For beans of test type "0", any loaded score is ignored: only absence carries over,
            // and mTestType becomes "1". Other beans keep their score or the absent marker, and
            // mTestType takes their type, so the last bean decides it.
            if ("0".equals(scoreBean.getTestType())) {
                if ("1".equals(scoreBean.getAbsent())) {
                    mTempNameScores.put(scoreBean.getStudentName() + "," + scoreBean.getStudentId() + "," + scoreBean.getStudentNumber(), "缺考");
                    mKeys.add(scoreBean.getStudentName() + "," + scoreBean.getStudentId() + "," + scoreBean.getStudentNumber());
                } else {
                    mTempNameScores.put(scoreBean.getStudentName() + "," + scoreBean.getStudentId() + "," + scoreBean.getStudentNumber(), "");
                    mKeys.add(scoreBean.getStudentName() + "," + scoreBean.getStudentId() + "," + scoreBean.getStudentNumber());
                }
                mTestType = "1";
            } else {
                if ("1".equals(scoreBean.getAbsent())) {
                    mTempNameScores.put(scoreBean.getStudentName() + "," + scoreBean.getStudentId() + "," + scoreBean.getStudentNumber(), "缺考");
                    mKeys.add(scoreBean.getStudentName() + "," + scoreBean.getStudentId() + "," + scoreBean.getStudentNumber());
                } else {
                    mTempNameScores.put(scoreBean.getStudentName() + "," + scoreBean.getStudentId() + "," + scoreBean.getStudentNumber(), scoreBean.getScore());
                    mKeys.add(scoreBean.getStudentName() + "," + scoreBean.getStudentId() + "," + scoreBean.getStudentNumber());
                }
                mTestType = scoreBean.getTestType();
            }
        }
        // The "add" entry goes last, so the grid shows one more tile than there are students.
        mTempNameScores.put("add", "add");
        mOldScores.putAll(mTempNameScores);
    }

    /**
     * 发送
     */
    private void send() {
        // Nothing is sent without students.
        if (mKeys == null || mKeys.size() == 0) {
            alert("没有学员，无法提交");
            return;
        }
        // Missing scores, counted by getNoneScoreCount, need confirmation first; otherwise the
        // send goes ahead at once.
        if (!ifFillAllScore()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(EntryTestActivity.this);
            AlertDialog alert = builder.setMessage("还有" + getNoneScoreCount() + "位学生的成绩未录入，真的要提交么？").setTitle("提示").setPositiveButton("确认", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The full mark is saved first, then the rows are built and posted, and the
                    // screen closes without waiting for the reply.
                    updateFullScore();
                    initScores();
                    pullOutActivity();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            alert.show();
        } else {
            updateFullScore();
            initScores();
            pullOutActivity();
        }
    }

    /**
     * 若满分更改  更新满分
     */
    private void updateFullScore() {
        // The stored full mark is rewritten only after a confirmed change. The date is the part of
        // mTitle after "·", converted by DateStrUtil.dataToYND.
        if (isFullScoreChange) {
            LogUtil.d("TTT", "isFullScoreChange = " + isFullScoreChange);
            BeanDao<ScoreBean> scoreDao = new BeanDao<ScoreBean>(this, ScoreBean.class);
            scoreDao.updataFullScore(mClassBean, Utils.testType(EntryTestActivity.this, mTestName, mClassBean.getClassCode(), mTestType), DateStrUtil.dataToYND(mTitle.split("·")[1].trim()), mFullScoreTv.getText().toString());
        }
    }

    /**
     * 获取填写成绩的学生 提交成绩
     */
    private void initScores() {
        // Without an exam name, nothing is submitted.
        if (TextUtils.isEmpty(mTestName)) {
            alert("请选择考试类型！");
        } else {
            // The "add" entry is dropped so that only students become rows.
            mTempNameScores.remove("add");
            List<ScoreBean> scoreBeans = new ArrayList<ScoreBean>();
            for (Map.Entry<String, String> entry : mTempNameScores.entrySet()) {
                String name = entry.getKey().toString();
                String score = entry.getValue().toString();

                LogUtil.d("JML", "name = " + name + "    score = " + score);
                // Each key splits back into name, student id and student number, in that order.
                String[] names = name.split(",");
                String testType = Utils.testType(EntryTestActivity.this, mTestName, mClassBean.getClassCode(), mTestType);
                ScoreBean scoreBean = new ScoreBean();
                // The score id joins the class code, the student number, the test date as returned
                // by DateStrUtil.dataToYND2, and the test type, with "-".
                scoreBean.setScoreId(mClassBean.getClassCode() + "-" + names[2] + "-" + DateStrUtil.dataToYND2(mTestTime) + "-" + testType);
                scoreBean.setClassCode(mClassBean.getClassCode());
                // Only numeric text is kept as a score. The absent marker and empty text both
                // become "", and absence goes into the absent flag as "1".
                scoreBean.setScore(Utils.isNumber(score) ? score : "");
                scoreBean.setAbsent(score.equals("缺考") ? "1" : "0");
                scoreBean.setClassId(mClassBean.getClassId());
                scoreBean.setStudentName(names[0]);
                scoreBean.setStudentId(names[1]);
                scoreBean.setStudentNumber(names[2]);
                scoreBean.setTestType(testType);
                scoreBean.setExamName(mTestName);
                scoreBean.setFullMark(mFullScoreTv.getText().toString());
                scoreBean.setUserId(SharePrefUtil.getStr("user_id"));
                scoreBean.setLiftFlag("a");
                scoreBean.setTestDate(mTestTime);
                scoreBean.setIsSyn("0");
                scoreBeans.add(scoreBean);
            }
            // This screen passes no handler and no batch.
            submitScores(EntryTestActivity.this, scoreBeans, false, null, null, mClassBean);
        }
    }

    /**
     * 提交成绩
     */
    public void submitScores(Context context, final List<ScoreBean> finalPkgScroes, final boolean isResend, final Handler mHandler,
                             final String sendBatch, final ClassBean classBean) {
        // The first row supplies the date, type, full mark and class code for the whole request,
        // so the list must not be empty. Here it never is, because send refuses an empty key list.
        final ScoreBean scoreBean = finalPkgScroes.get(0);
        // 先删除同一考试已存的交流记录
        BeanDao<MyworkDBBean> workdao = new BeanDao<MyworkDBBean>(VPSApp.getInstance(), MyworkDBBean.class);
        // Work records of the same class and exam, matched on test date plus exam name, and
        // student rows for sendBatch are deleted before the new ones are built.
        workdao.deletebyContent(scoreBean.getTestDate() + scoreBean.getExamName(), scoreBean.getClassCode());
        BeanDao<MyworkStudentBean> studentsBeanDao = new BeanDao<MyworkStudentBean>(VPSApp.getInstance(), MyworkStudentBean.class);
        studentsBeanDao.deletebyuserId(sendBatch);

        UserBean user = new BeanDao<UserBean>(VPSApp.getInstance(), UserBean.class).queryUser();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userId", SharePrefUtil.getStr("user_id"));
        params.put("testDate", scoreBean.getTestDate());
        params.put("testType", scoreBean.getTestType());
        params.put("fullMark", scoreBean.getFullMark());
        // initJsonData also fills students, mMyworkDBBean and mTempPublishs, which the callbacks
        // below save.
        params.put("data", initJsonData(finalPkgScroes, classBean));
        params.put("classCode", scoreBean.getClassCode());
        params.put("schoolId", user.getSchoolId());
        params.put("teacherCode", user.getTeacherCode());
        // The callbacks build their DAOs on the application instance, because send closes this
        // screen right after the post is started.
        HttpUtil.post(context, null, Constant.SUBMIT_SCORES, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object object) {
                // A caller-supplied handler receives message 4 with the status code and batch,
                // whatever the result.
                if (mHandler != null) {
                    Message mesage = new Message();
                    mesage.what = 4;
                    mesage.arg1 = statusCode;
                    mesage.obj = sendBatch;
                    mHandler.sendMessage(mesage);
                }

                // Status 0 counts as a failed submit. Scores and publish records are stored
                // locally as drafts, along with the work record when any student was scored; the
                // toast shows only when there is no handler.
                if (statusCode == 0) {
                    if (mHandler == null)
                        ToastUtil.getInstance().showMyToast("提交失败，已存入草稿箱");
                    BeanDao<ScoreBean> dao = new BeanDao<ScoreBean>(VPSApp.getInstance(), ScoreBean.class);
                    dao.createOrUpdateList(finalPkgScroes);
                    BeanDao<PublishBean> dao1 = new BeanDao<PublishBean>(VPSApp.getInstance(), PublishBean.class);
                    dao1.createOrUpdateList(mTempPublishs);

                    if (!Utils.collectionIsEmpty(students)) {
                        BeanDao<MyworkDBBean> workDao = new BeanDao<MyworkDBBean>(VPSApp.getInstance(), MyworkDBBean.class);
                        workDao.createOrUpdate(mMyworkDBBean);
                        BeanDao<MyworkStudentBean> studentsDao = new BeanDao<MyworkStudentBean>(VPSApp.getInstance(), MyworkStudentBean.class);
                        studentsDao.createOrUpdateList(students);
                    }
                } else {
                    // Any other status is a success, and the work record is marked synced before
                    // it is saved.
                    mMyworkDBBean.setIsSyn("1");
                    if (!Utils.collectionIsEmpty(students)) {
                        BeanDao<MyworkDBBean> workDao = new BeanDao<MyworkDBBean>(VPSApp.getInstance(), MyworkDBBean.class);
                        workDao.createOrUpdate(mMyworkDBBean);
                        BeanDao<MyworkStudentBean> studentsDao = new BeanDao<MyworkStudentBean>(VPSApp.getInstance(), MyworkStudentBean.class);
                        studentsDao.createOrUpdateList(students);
                    }
                    if (!isResend)
                        ToastUtil.getInstance().showMyToast("成绩已提交成功");
                    BeanDao<ScoreBean> dao = new BeanDao<ScoreBean>(VPSApp.getInstance(), ScoreBean.class);
                    // When no row has a score, the local publish records and score rows are
                    // removed after a successful send.
                    boolean isdelete = true;
                    for (ScoreBean item : finalPkgScroes) {
                        if (!TextUtils.isEmpty(item.getScore())) {
                            isdelete = false;
                        }
                    }
                    if (isdelete) {
                        BeanDao<PublishBean> dao1 = new BeanDao<PublishBean>(VPSApp.getInstance(), PublishBean.class);
                        dao1.deleteList(mTempPublishs);
                        dao.deleteList(finalPkgScroes);
                    }
                }

            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String error_msg) {
                // Errors with status -1 or 0 take the same draft path as a status 0 reply; other
                // error codes store nothing.
                if ((-1 == statusCode || statusCode == 0)) {
                    if (mHandler != null) {
                        Message mesage = new Message();
                        mesage.what = 4;
                        mesage.arg1 = statusCode;
                        mesage.obj = sendBatch;
                        mHandler.sendMessage(mesage);
                    }
                    LogUtil.d("JML", "成绩断网提交");
                    if (mHandler == null)
                        ToastUtil.getInstance().showMyToast("提交失败，已存入草稿箱");
                    BeanDao<ScoreBean> dao = new BeanDao<ScoreBean>(VPSApp.getInstance(), ScoreBean.class);
                    dao.createOrUpdateList(finalPkgScroes);
                    BeanDao<PublishBean> dao1 = new BeanDao<PublishBean>(VPSApp.getInstance(), PublishBean.class);
                    dao1.createOrUpdateList(mTempPublishs);

                    if (!Utils.collectionIsEmpty(students)) {
                        BeanDao<MyworkDBBean> workDao = new BeanDao<MyworkDBBean>(VPSApp.getInstance(), MyworkDBBean.class);
                        workDao.createOrUpdate(mMyworkDBBean);
                        BeanDao<MyworkStudentBean> studentsDao = new BeanDao<MyworkStudentBean>(VPSApp.getInstance(), MyworkStudentBean.class);
                        studentsDao.createOrUpdateList(students);
                    }
                }

            }
        });
    }

    /**
     * 初始化交流数据
     *
     * @param finalPkgScroes
     * @param classBean
     * @return
     */
    private String initJsonData(List<ScoreBean> finalPkgScroes, ClassBean classBean) {
        // Builds the JSON sent as "data". As side effects it also builds the publish records, the
        // list of scored students and the work record for this submit.
        List<TempScoreBean> tempScoreBeans = new ArrayList<TempScoreBean>();
        float pjScore = 0;
        String testName = null;
        // The batch id, the current time followed by a random UUID, ties together every
        // TempScoreBean, PublishBean, the work record and the student ids of this submit.
        String sendBatch = DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss") + UUID.randomUUID().toString();

        students = new ArrayList<MyworkStudentBean>();
        mMyworkDBBean = new MyworkDBBean();

        for (ScoreBean scoreBean : finalPkgScroes) {

            testName = scoreBean.getExamName();
            String content;
            String score = scoreBean.getScore();
            // Rows without a score get empty message text. Others get the class, date, exam, score
            // and full mark.
            if (TextUtils.isEmpty(score)) {
                content = "";
            } else {
                content = "(" + classBean.getClassName() + ")" + Utils.getPublicDate(scoreBean.getTestDate()) + testName
                        + "成绩" + scoreBean.getScore() + "分(满分" + scoreBean.getFullMark() + "分)";
            }
            TempScoreBean bean = new TempScoreBean(scoreBean.getScoreId(), scoreBean.getStudentId(), scoreBean.getStudentNumber(), scoreBean.getScore(),
                    sendBatch, content, classBean.getOwnerName(), scoreBean.getAbsent());
            tempScoreBeans.add(bean);

            // Only scored rows add to the sum; empty ones add zero.
            if (TextUtils.isEmpty(scoreBean.getScore())) {
                pjScore += 0f;
            } else {
                pjScore += Float.parseFloat(scoreBean.getScore());
            }

            PublishBean pBean = new PublishBean();
            pBean.setUserId(SharePrefUtil.getStr("user_id"));
            pBean.setClassCode(scoreBean.getClassCode());
            pBean.setContent(bean.getContent());
            pBean.setSendDate(scoreBean.getTestDate());
            pBean.setIsSyn("0");
            pBean.setPhoto("");
            pBean.setSendBatch(sendBatch);
            pBean.setStatusId(scoreBean.getScoreId() + "|" + scoreBean.getStudentNumber());
            pBean.setStudentNumber(scoreBean.getStudentNumber());
            pBean.setCompressPath("");
            pBean.setCreateTime(DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
            pBean.setOrderNumber("0");
            pBean.setSubjectCode(classBean.getSubjectCode());
            pBean.setLiftFlag("a");
            pBean.setUserType("2");
            pBean.setStatusType("1");
            LogUtil.d("DDD", "type = " + pBean.getUserType());
            pBean.setOwnerName(classBean.getOwnerName());
            mTempPublishs.add(pBean);
            // Only scored students join the work record, so the average below is taken over them
            // alone.
            if (!TextUtils.isEmpty(scoreBean.getScore())) {
                MyworkStudentBean myworkStudentBean = new MyworkStudentBean();
                myworkStudentBean.setStudentName(scoreBean.getStudentName());
                myworkStudentBean.setStudentNum(scoreBean.getStudentNumber());
                myworkStudentBean.setId(sendBatch + scoreBean.getStudentNumber());
                myworkStudentBean.setMyworkDBBean(mMyworkDBBean);
                students.add(myworkStudentBean);
            }
        }

        // Parsed as an integer; the full-mark dialog only ever sets integer text.
        int fullMark = Integer.parseInt(finalPkgScroes.get(0).getFullMark());

        mMyworkDBBean.setIsAllStudents(ifFillAllScore() ? "1" : "0");
        mMyworkDBBean.setStudents(students);
        // The average is rounded up. For 90 and 85 the sum is 175, 175 % 2 is 1, so 87 + 1 = 88;
        // for 80 and 90 it is exactly 85. With no scored student, 0f/0 is NaN and the int cast
        // gives 0.
        mMyworkDBBean.setContent("录入" + finalPkgScroes.get(0).getTestDate() + testName + "成绩\n平均分为" +
                (pjScore % students.size() > 0 ? (int) (pjScore / students.size()) + 1 : (int) (pjScore / students.size()))
                + "分(满分" + fullMark + "分)");
        mMyworkDBBean.setIsShowDetele("1");
        mMyworkDBBean.setSendBatch(sendBatch);
        mMyworkDBBean.setSendDate(mTestTime);
        UserBean loginResult = new BeanDao<UserBean>(VPSApp.getInstance(), UserBean.class).queryUser();
        // User type "1" shows the nickname; any other type shows the phone number followed by
        // "(助教)".
        mMyworkDBBean.setTeacherName(("1".equals(loginResult.getUserType().trim())) ? loginResult.getNickName() : loginResult.getPhone() + "(助教)");
        mMyworkDBBean.setClassName(classBean.getClassName());
        mMyworkDBBean.setClassCode(classBean.getClassCode());
        mMyworkDBBean.setClassTime(classBean.getTime());
        mMyworkDBBean.setCreateTime(DateStrUtil.dateToStrSS(new Date(System.currentTimeMillis())));
        mMyworkDBBean.setStateType("1");
        mMyworkDBBean.setLiftFlag("a");
        mMyworkDBBean.setIsSyn("0");
        mMyworkDBBean.setIsResend("2");
        mMyworkDBBean.setUpdateTime(DateStrUtil.dateToStrSS(new Date(System.currentTimeMillis())));
        mMyworkDBBean.setUserId(SharePrefUtil.getStr("user_id"));

        // The TempScoreBean list is serialised into a JSON array string.
        String json = JSON.toJSON(tempScoreBeans).toString();

        LogUtil.d("JML", "json = " + json);
        json = TextUtils.isEmpty(json) ? "" : json;
        return json;
    }


    /**
     * Rebuilds mKeys from the beans after a student is added, keeping every existing score and
     * giving new keys "". The adapter reads scores through mKeys and puts the add tile at the last
     * position, so the new student shows before that tile even though the map keeps its insertion
     * order.
     */
    private void resetTempMap(List<ScoreBean> scoreBeans) {
        mKeys.clear();
        mOldScores.clear();
        for (int i = 0; i < scoreBeans.size(); i++) {
            ScoreBean scoreBean = scoreBeans.get(i);
            mTempNameScores.put(scoreBean.getStudentName() + "," + scoreBean.getStudentId() + "," + scoreBean.getStudentNumber(), TextUtils.isEmpty(mTempNameScores.get(scoreBean.getStudentName() + "," + scoreBean.getStudentId() + "," + scoreBean.getStudentNumber())) ? "" : mTempNameScores.get(scoreBean.getStudentName() + "," + scoreBean.getStudentId() + "," + scoreBean.getStudentNumber()));
            mKeys.add(scoreBean.getStudentName() + "," + scoreBean.getStudentId() + "," + scoreBean.getStudentNumber());
        }
        // Putting "add" again keeps the map one entry larger than the number of students.
        mTempNameScores.put("add", "add");
        mOldScores.putAll(mTempNameScores);
    }

    /**
     * 判断是否填写所有学生的成绩
     *
     * @return
     */
    private boolean ifFillAllScore() {
        // True when every student holds a number or the absent marker; the "add" entry is skipped.
        boolean isFill = true;
        for (Map.Entry<String, String> entry : mTempNameScores.entrySet()) {
            String name = entry.getKey().toString();
            String value = entry.getValue().toString();
            LogUtil.d("JML", "value = " + value);
            if (!Utils.isNumber(value) && !name.equals("add") && !value.equals("缺考")) {
                isFill = false;
                break;
            }
        }

        return isFill;
    }

    /**
     * 获取未填写成绩的学生数
     *
     * @return
     */
    private int getNoneScoreCount() {
        // Counts by the same rule as ifFillAllScore, so the number in the prompt matches what that
        // check found missing.
        int count = 0;
        for (Map.Entry<String, String> entry : mTempNameScores.entrySet()) {
            String name = entry.getKey().toString();
            String value = entry.getValue().toString();
            LogUtil.d("JML", "value = " + value);
            if (!Utils.isNumber(value) && !name.equals("add") && !value.equals("缺考")) {
                count++;
            }
        }

        return count;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a custom test is chosen, its exam name and date come back and the scores for that
        // date and test type are loaded again.
        if (resultCode == RESULT_OK && requestCode == REQURST_SELECT_DATE_CODE && data != null) {
            CustomTestBean customTestBean = (CustomTestBean) data.getSerializableExtra("customTextBean");
            mTestName = customTestBean.getExamName();
            String tempTestName;
            if (mTestName.length() > 3) {
                //截取前3个字符
                tempTestName = mTestName.substring(0, 3) + "...";
            } else {
                tempTestName = mTestName;
            }
            String testTime = data.getStringExtra("testTime");
            // The title keeps the part of "yyyy年MM月dd日" after "年", and mTestTime turns the same
            // text into "yyyy-MM-dd".
            mTitle = tempTestName + " · " + testTime.substring(testTime.indexOf("年") + 1, testTime.length());
            mTestTime = testTime.replace("年", "-").replace("月", "-").replace("日", "");
            mCommomTitleBar.setMidTitle(mTitle);
            LogUtil.d("SSS", "mTestName = " + mTestName + "    data.getStringExtra(testTime) = " + data.getStringExtra("testTime") + "   mTestTime = " + mTestTime + "  mTitle = " + mTitle);
            getLatestScores(mClassBean, mTestTime, "" + customTestBean.getTestType());
        }
        // When a student is added without a loaded row to copy the date, type, user and flag from,
        // the result is ignored.
        if (resultCode == RESULT_OK && requestCode == ADDSTUDENT_CODE && data != null) {
            StudentBean student = data.getParcelableExtra("student");
            if (mSocreBeans.size() == 0) return;
            ScoreBean fullScoreBean = mSocreBeans.get(0);
            // The new row's id joins the class code, student number, test date and test type with
            // "-". Its score is empty and its full mark is the one currently shown.
            ScoreBean scoreBean = new ScoreBean(student.getClassCode() + "-" + student.getStudentNumber() + "-" + fullScoreBean.getTestDate()
                    + "-" + fullScoreBean.getTestType(), student.getClassCode(), "", student.getClassId(), student.getStudentId(), student.getStudentNumber(),
                    student.getStudentName(), fullScoreBean.getTestType(), mFullScoreTv.getText().toString(), fullScoreBean.getUserId(), fullScoreBean.getLiftFlag(), fullScoreBean.getTestDate(), "1", student.getAllPinyin());

            // The row is saved locally and appended after the existing students, and the key state
            // is rebuilt.
            BeanDao<ScoreBean> dao = new BeanDao<ScoreBean>(this, ScoreBean.class);
            dao.createOrUpdate(scoreBean);
            mSocreBeans.add(scoreBean);
            resetTempMap(mSocreBeans);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 监听物理按键Back按键是否点击“放弃成绩编辑”
     */
    @Override
    public void onBackPressed() {
        // The back key does not close the screen directly; abandonOrNot asks first when scores
        // have changed.
        abandonOrNot();
    }

    /**
     * 弹出是否放弃成绩编辑的dialog
     */
    public void abandonOrNot() {
        // Closes at once when nothing changed. Otherwise it closes only if the user chooses to
        // discard.
        if (isScoreChanged) {
            AlertDialog alert = new AlertDialog.Builder(EntryTestActivity.this).setMessage("您要放弃本次成绩编辑吗？")
                    .setTitle("提示")
                    .setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            pullOutActivity();
                        }
                    }).setNegativeButton("留在本页", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            alert.show();
        } else {
            pullOutActivity();
        }
    }

    private void initAnim(View view) {
        //点击项在窗口中的位置，包括left和top信息
        int[] startLocaltion = new int[2];
        // The tapped cell's window position is the ball's starting point.
        view.getLocationInWindow(startLocaltion);
        //将起点横向偏移到中心线
        startLocaltion[0] += mFirstNameTv.getWidth() / 2 - getResources().getDimensionPixelOffset(R.dimen.grid_wid);
        setAnim(getBall(), startLocaltion);

    }

    /**
     * 初始化小球以及其初始化动画
     *
     * @param startLocation
     */
    private void setAnim(final View v, int[] startLocation) {
        // A new overlay layer is added to the window for each tap, and the ball is placed in it at
        // the start position through its margins.
        mAnimMaskLayout = null;
        mAnimMaskLayout = createAnimLayout();
        mAnimMaskLayout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(mAnimMaskLayout, v, startLocation);

        int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
        mFirstNameTv.getLocationInWindow(endLocation);

        // 计算位移
        int endX = 0 - startLocation[0] + mFirstNameTv.getWidth() / 2 + mFirstNameTv.getWidth() / 4;// 动画位移的X坐标
        int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        // Horizontal motion accelerates while vertical motion is linear, so over the 250 ms the
        // ball follows a curve.
        translateAnimationX.setInterpolator(new AccelerateInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new LinearInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        AnimationSet set = new AnimationSet(false);

        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(250);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the ball lands, the top panel shows the selected student with the current
                // full mark kept. The buffer is cleared, so the next key starts a new score.
                v.setVisibility(View.GONE);
                updataTopLayout(mSocreBeans.get(mSelectPosition), true);
                mStringBuilder.delete(0, mStringBuilder.length());
            }
        });
    }


    /**
     * @return 动画layout
     */
    private ViewGroup createAnimLayout() {
        // A full-size transparent LinearLayout is added to the window's decor view, so the ball
        // can travel over any part of the screen.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 动画层添加View
     *
     * @param parent
     * @param view
     * @param location
     * @return
     */
    private View addViewToAnimLayout(final ViewGroup parent, final View view,
                                     int[] location) {
        // Positions the view by left and top margins equal to its window coordinates, because the
        // layer starts at the window's origin.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 获取小球
     *
     * @return
     */
    private View getBall() {
        TextView ball = new TextView(this);
        ball.setHeight(getResources().getDimensionPixelOffset(R.dimen.tv_cicle_dim));
        ball.setWidth(getResources().getDimensionPixelOffset(R.dimen.tv_cicle_dim));
        // The ball copies the tapped tile. Its text comes from the score, or from the key when
        // there is none. It is white with blue text when unscored, and blue with white text
        // otherwise.
        String s = mTempNameScores.get(mKeys.get(mSelectPosition));

        String firstName = TextUtils.isEmpty(s) ? mKeys.get(mSelectPosition) : s;
        LogUtil.d("tag", "firstName====" + firstName);
        ball.setText(Utils.getFirstName(firstName));
        ball.setGravity(Gravity.CENTER);
        ball.setBackgroundResource(TextUtils.isEmpty(mTempNameScores.get(mKeys.get(mSelectPosition))) ? R.drawable.tv_white_bg : R.drawable.tv_blue_bg);
        ball.setTextColor(TextUtils.isEmpty(mTempNameScores.get(mKeys.get(mSelectPosition))) ? getResources().getColor(R.color.tv_blue_bg) : getResources().getColor(android.R.color.white));
        ball.setTextSize(25);
        return ball;
    }

    private void initOrangeText() {
        // Normal score style: the view fills the panel's height, with 44 dip text in the score
        // color.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mNewScoreTv.getLayoutParams();
        linearParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        linearParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mNewScoreTv.setLayoutParams(linearParams);
        mNewScoreTv.setTextColor(getResources().getColor(R.color.score));
        mNewScoreTv.setBackgroundResource(R.color.entry_test_gray);
        mNewScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 44);
    }

    /**
     * 设置缺考样式
     */
    private void initMissExam() {
        // Absent style: a small fixed-size box with 12 dip text. The buffer is cleared and the
        // text becomes the absent marker, which the text watcher stores for the selected student.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mNewScoreTv.getLayoutParams();
        linearParams.height = (int) getResources().getDimension(R.dimen.dp20);
        linearParams.width = (int) getResources().getDimension(R.dimen.dp48);
        mNewScoreTv.setLayoutParams(linearParams);
        mStringBuilder.delete(0, mStringBuilder.length());
        mNewScoreTv.setText("缺考");
        mNewScoreTv.setTextColor(getResources().getColor(R.color.tv_blue_bg));
        mNewScoreTv.setBackgroundResource(R.drawable.miss_exam_text_bg);
        mNewScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    }

    /**
     * 键盘数字输入数据适配器
     */
    public static class KeyboardAdapter extends BaseAdapter {
        private Context mContext;
        private GridView mGridview;

        private KeyboardAdapter(Context context, GridView gridView) {
            mContext = context;
            mGridview = gridView;
        }

        @Override
        public int getCount() {
            // Always twelve keys. Positions 0 to 8 are the digits 1 to 9, 9 is the decimal point
            // shown as "•", 10 is zero and 11 is the delete icon; the keypad listener relies on
            // this layout.
            return 12;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup v) {

            ViewHolder holder = null;
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(mContext, R.layout.keyboard_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            // Only the delete key shows its icon; all the others show their label.
            holder.num.setVisibility(11 == position ? View.GONE : View.VISIBLE);
            holder.delete.setVisibility(11 == position ? View.VISIBLE : View.GONE);
            if (9 == position) {
                holder.num.setText("•");
                holder.num.setBackgroundColor(mContext.getResources().getColor(R.color.color_d2d5));
            } else if (10 == position) {
                holder.num.setText("0");
            } else if (11 == position) {
                holder.keyboardLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_d2d5));
            } else {
                holder.num.setText(String.valueOf(position + 1));
            }
            int pHight = mGridview.getHeight();
            LogUtil.d("DDD", "hight = " + pHight);
            // Each key is a quarter of the grid's current height, which gives four rows.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, pHight / 4);
            view.setLayoutParams(params);

            return view;
        }

        static class ViewHolder {
            @Bind(R.id.keyboard_item_tv)
            TextView num;
            @Bind(R.id.delete_iv)
            ImageView delete;
            @Bind(R.id.keyboard_layout)
            RelativeLayout keyboardLayout;

            public ViewHolder(View view) {
                // Fills the three view fields from the inflated cell once, when the holder is
                // created.
                ButterKnife.bind(this, view);
            }
        }
    }


    /**
     * 姓名成绩列表数据适配器
     */
    public static class MyAdapter extends BaseAdapter {
        private Context context;
        private LinkedHashMap<String, String> map;
        private List<String> keys;

        public MyAdapter(Context context, LinkedHashMap<String, String> map, List<String> keys) {
            this.context = context;
            this.map = map;
            this.keys = keys;
        }

        @Override
        public int getCount() {
            // The map's size includes the "add" entry, so there is one tile per student plus the
            // add tile.
            return map.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup v) {

            ViewHolder holder = null;
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(context, R.layout.entry_test_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            // The last position is the add tile.
            if (position == map.size() - 1) {
                holder.firstName.setText("");
                holder.firstName.setBackgroundResource(R.drawable.add_test);
                holder.fullName.setText("");
            } else {
                String valueFirstName = Utils.getFirstName(map.get(keys.get(position)));
                LogUtil.d("JML", "firstName2 = " + valueFirstName + "    value = " + map.get(keys.get(position)));
                // The circle shows Utils.getFirstName of the score. When that is empty, it shows
                // the key's first character, which is the first character of the name.
                String firstName = TextUtils.isEmpty(Utils.getFirstName(map.get(keys.get(position)))) ? keys.get(position).substring(0, 1).toString() : Utils.getFirstName(map.get(keys.get(position)));
                LogUtil.d("JML", "firstName = " + firstName);
                // Text size shrinks with length. Up to three characters use 23, or 17 for the
                // absent marker; four or five use 17; six or more use 14.
                if (firstName.length() <= 3) {
                    if ("缺考".equals(firstName)) {
                        holder.firstName.setTextSize(17f);
                    } else {
                        holder.firstName.setTextSize(23f);
                    }
                } else if (firstName.length() < 6 && firstName.length() > 3) {
                    holder.firstName.setTextSize(17f);
                } else {
                    holder.firstName.setTextSize(14f);
                }
                holder.firstName.setText(firstName);

                // Unscored students get a white circle with blue text; scored or absent ones get a
                // blue circle with white text.
                holder.firstName.setBackgroundResource(TextUtils.isEmpty(map.get(keys.get(position))) ? R.drawable.tv_white_bg : R.drawable.tv_blue_bg);
                holder.firstName.setTextColor(TextUtils.isEmpty(map.get(keys.get(position))) ? context.getResources().getColor(R.color.tv_blue_bg) : context.getResources().getColor(android.R.color.white));

                // The name under the circle is the key up to its first comma.
                holder.fullName.setText(keys.get(position).substring(0, keys.get(position).indexOf(",")));
            }

            return view;
        }

        static class ViewHolder {
            @Bind(R.id.first_name_tv)
            TextView firstName;
            @Bind(R.id.full_name_tv)
            TextView fullName;
            @Bind(R.id.score_tv)
            TextView score;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
