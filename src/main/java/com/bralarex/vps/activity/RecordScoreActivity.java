/*
 * Records, drafts and sends the test scores of one class. The bundle's recordType picks the mode:
 * CREATE_NEW asks the server for a test type and then loads scores, SAVE reloads a local draft
 * through BeanDao, and COMMIT loads committed scores from the server. mScoreBeans feeds the
 * student grid and ends with an "add" placeholder entry. A keypad grid builds a score in
 * mStringBuilder and writes it to mNewScoreTv, whose TextWatcher stores it into the ScoreBean at
 * mCurrentNamePosition. A test chosen elsewhere waits in mCustomTestBean and mResultTestDate until
 * a title click, a save or a send copies it in.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.ScoreListBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.TempScoreBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.CustomDialog;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordScoreActivity extends BaseActivity {
    /**
     * Request code for CustomTestActivity, opened from titleOnClick; onActivityResult handles its
     * result.
     */
    private static final int REQURST_SELECT_DATE_CODE = 3;
    /**
     * The bound fields are not private because RecordScoreActivity$$ViewBinder in this package
     * assigns them directly by name.
     */
    @Bind(R.id.first_name_tv)
    TextView mFirstNameTv;
    @Bind(R.id.full_name_tv)
    TextView mFullNameTv;
    //班级名称
    @Bind(R.id.class_name_tv)
    TextView mClassNameTv;
    //新的得分
    @Bind(R.id.new_score_tv)
    TextView mNewScoreTv;
    //满分分数
    @Bind(R.id.full_score_tv)
    TextView mFullScoreTv;
    @Bind(R.id.name_grid)
    GridView mNameGrid;
    //修改满分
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
    private CommonTitleBar mTitleBar;
    //缺考
    @Bind(R.id.miss_exam_tv)
    TextView mMissExamTv;
    /**
     * Holds the digits typed for the selected student since the last selection. It is cleared on
     * each grid selection and by the absent action, and the delete key reloads it from the text of
     * mNewScoreTv.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    //表示表格的第几个position被选中了
    private int mCurrentNamePosition;
    /**
     * Set to true by any keypad press and by an accepted full mark.
     */
    private boolean isScoreChanged = false;
    /**
     * True after an accepted full mark, and false after the cancel button of the full-mark dialog.
     */
    private boolean isFullScoreChange;
    /**
     * Read from the bundle in initDate. It is dereferenced without checks there and in every
     * server and database call, so it must be present.
     */
    private ClassBean mClassBean;
    /**
     * A yyyy-MM-dd date in CREATE_NEW mode, otherwise the list bean's date. It is part of every
     * score id and list id.
     */
    private String mTestDate;
    //创建新成绩
    public static final int CREATE_NEW = 10;
    //编辑保存 草稿状态
    public static final int SAVE = 11;
    //提交之后
    public static final int COMMIT = 12;
    //用来记录是哪种类型跳转来的activity
    private int mRecordType;
    /**
     * Holds the student scores followed by one placeholder whose isAdd is "add". MyAdapter holds
     * this same list. Several index rules depend on the placeholder being last: a click on index
     * size-1 opens AddStudentActivity, a size of 1 means there are no students, and initScores and
     * saveScore2Local drop the last entry before working on students.
     */
    private List<ScoreBean> mScoreBeans = new ArrayList<>();
    /**
     * Comes from the bundle in SAVE and COMMIT modes and stays null in CREATE_NEW.
     */
    private ScoreListBean mScoreListBean;
    private MyAdapter mAdapter;
    /**
     * The CREATE_NEW server reply or the list bean sets the test type and name, and a pending
     * custom selection replaces them.
     */
    private String mTestType;
    private String mTestName;
    /**
     * Holds the test picked in CustomTestActivity, with its date in mResultTestDate. Both must be
     * set before titleOnClick, saveScore2Local or commitScore copy them into mTestType, mTestDate
     * and mTestName.
     */
    private CustomTestBean mCustomTestBean;
    private String mResultTestDate;
    /**
     * Request code for AddStudentActivity, opened from the placeholder cell.
     */
    private static final int ADDSTUDENT_CODE = 0X004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_entry_test);
        // initDate must run before initTitle, which reads mRecordType, mScoreListBean, mTestName
        // and mTestDate as initDate sets them.
        initDate();
        initTitle();
        initAction();
    }

    /**
     * Shows the absent label in a fixed box sized by the dp48 and dp20 dimensions, and empties the
     * keypad buffer.
     */
    private void initMissExam() {
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mNewScoreTv.getLayoutParams();
        linearParams.height = (int) getResources().getDimension(R.dimen.dp20);
        linearParams.width = (int) getResources().getDimension(R.dimen.dp48);
        mNewScoreTv.setLayoutParams(linearParams);
        mStringBuilder.delete(0, mStringBuilder.length());
        // Setting this text fires the TextWatcher. Its label branch marks the selected bean absent
        // with an empty score, and the watcher also clears the background, so the colour and
        // background must be applied after this call.
        mNewScoreTv.setText("缺考");
        mNewScoreTv.setTextColor(getResources().getColor(R.color.tv_blue_bg));
        mNewScoreTv.setBackgroundResource(R.drawable.miss_exam_text_bg);
        mNewScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimensionPixelSize(R.dimen.dp4));
    }

    /**
     * Restores the normal score look (full height, width fitted to the text, score colour on gray)
     * and so undoes the box from initMissExam.
     */
    private void initOrangeText() {
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mNewScoreTv.getLayoutParams();
        linearParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        linearParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mNewScoreTv.setLayoutParams(linearParams);
        mNewScoreTv.setTextColor(getResources().getColor(R.color.score));
        mNewScoreTv.setBackgroundResource(R.color.entry_test_gray);
        mNewScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimensionPixelSize(R.dimen.dp_12));
    }

    private void initAction() {
        // The absent button goes through initMissExam, so the bean is changed by the TextWatcher,
        // not here.
        mMissExamTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMissExam();
            }
        });
        mNameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell is the placeholder, so clicking it opens AddStudentActivity, and
                // the new student comes back in onActivityResult.
                if (position == mScoreBeans.size() - 1) {
                    //点击的最后一个是添加按钮；
                    sendBundle.putParcelable("classBean", mClassBean);
                    pullInActivity(AddStudentActivity.class, ADDSTUDENT_CODE);
                } else {
                    // The position is updated before setText because setText runs the TextWatcher,
                    // which writes into the bean at mCurrentNamePosition. In the other order the
                    // newly selected student's score would be copied into the previous student.
                    // For an absent student with an empty score, the watcher's first branch puts
                    // the absent label back.
                    mCurrentNamePosition = position;
                    mNewScoreTv.setText(mScoreBeans.get(position).getScore());
                    // The buffer is cleared after the text is shown, so the next digit key starts
                    // a new score that replaces the shown one.
                    mStringBuilder.delete(0, mStringBuilder.length());
                    mFullNameTv.setText(mScoreBeans.get(position).getStudentName());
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
                // Each change reapplies a 5-character limit for later text and drops the
                // background; the branches below then decide what the selected bean stores.
                mNewScoreTv.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(5)
                });
                mNewScoreTv.setBackground(null);
                if (!Utils.collectionIsEmpty(mScoreBeans)) {
                    ScoreBean tempScoreBean = mScoreBeans.get(mCurrentNamePosition);
                    // Empty text on a bean that is already absent keeps it absent and shows the
                    // label again; that label's own setText then runs the next branch.
                    if (TextUtils.isEmpty(s.toString()) && "1".equals(tempScoreBean.getAbsent())) {
                        tempScoreBean.setAbsent("1");
                        tempScoreBean.setScore("");
                        initMissExam();
                        mAdapter.notifyDataSetChanged();
                    } else if ("缺考".equals(s.toString())) {
                        tempScoreBean.setAbsent("1");
                        tempScoreBean.setScore("");
                        mAdapter.notifyDataSetChanged();
                    } else if (!TextUtils.isEmpty(s.toString()) &&
                            s.toString().indexOf("0") != 0 &&
                            Float.valueOf(s.toString()) >
                                    Float.valueOf(mFullScoreTv.getText().toString().trim())) {
                        // A value above the full mark loses its last character in both the text
                        // and the buffer. Example: with full mark 100 and buffer "10", key 1 gives
                        // "101", which is above 100, so both return to "10", and that setText
                        // stores "10" through the last branch. Text starting with 0, such as
                        // "0.5", skips this check.
                        mNewScoreTv.setText(s.toString().substring(0, s.toString().length() - 1));
                        mStringBuilder.deleteCharAt(mStringBuilder.length() - 1);
                        alert("分数不能大于满分");
                    } else {
                        // Any other text, including empty text on a bean that is not absent, is
                        // stored as the score and clears the absent flag.
                        initOrangeText();
                        tempScoreBean.setScore(!TextUtils.isEmpty(s.toString()) ? s.toString() : "");
                        tempScoreBean.setAbsent("0");
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        //键盘点击监听
        mKeyboardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isScoreChanged) {
                    isScoreChanged = true;
                }
                // The normal style is restored before any key is checked, so even a key that is
                // then ignored removes the absent box.
                initOrangeText();
                // Keys by position: 0 to 8 append the digits 1 to 9, 9 is the decimal point, 10 is
                // zero and 11 deletes. A point is added only once, only after at least one digit,
                // and never when the buffer equals the full-mark text, so "100" with full mark 100
                // cannot become "100.".
                if (9 == position) {
                    if (mStringBuilder.toString().contains(".")) {
                        return;
                    }
                    if (mStringBuilder.length() > 0 && !mStringBuilder.toString().equals(mFullScoreTv.getText().toString())) {
                        mStringBuilder.append(".");
                    }
                } else if (10 == position) {
                    // At most one decimal digit is allowed. Length minus the index of the point is
                    // 1 for "8." and 2 for "8.5", so any digit after "8.5" is refused with an
                    // alert.
                    if (mStringBuilder.toString().contains(".")) {
                        if (mStringBuilder.length() - mStringBuilder.toString().indexOf(".") >= 2) {
                            alert("最多录入一位小数");
                            return;
                        }
                    }
                    // A lone "0" is dropped before appending, so repeated zeros stay "0".
                    if (1 == mStringBuilder.length() && "0".equals(String.valueOf(mStringBuilder.charAt(0)))) {
                        mStringBuilder.delete(0, 1);
                    }
                    mStringBuilder.append("0");
                } else if (11 == position) {
                    //删除
                    if (!TextUtils.isEmpty(mNewScoreTv.getText().toString())) {
                        mStringBuilder.delete(0, mStringBuilder.length());
                        mStringBuilder.append(mNewScoreTv.getText().toString());
                    }
                    if (mStringBuilder.length() == 0) {
                        return;
                    }
                    // On the absent label the whole buffer is cleared instead of one character of
                    // the label.
                    if (!TextUtils.isEmpty(mNewScoreTv.getText().toString()) && "缺考".equals(mNewScoreTv.getText().toString())) {
                        mStringBuilder.delete(0, mStringBuilder.length());
                    } else {
                        mStringBuilder.deleteCharAt(mStringBuilder.length() - 1);
                    }
                } else {
                    // Digits follow the same one-decimal rule and the same leading-zero rule as
                    // the zero key, so "0" followed by 7 gives "7".
                    if (mStringBuilder.toString().contains(".")) {
                        if (mStringBuilder.length() - mStringBuilder.toString().indexOf(".") >= 2) {
                            alert("最多录入一位小数");
                            return;
                        }
                    }
                    if (1 == mStringBuilder.length() && "0".equals(String.valueOf(mStringBuilder.charAt(0)))) {
                        mStringBuilder.delete(0, 1);
                    }
                    mStringBuilder.append(position + 1);
                }
                LogUtil.d("JML", "mStringBuilder = " + mStringBuilder.toString());
                // Every key that is not refused ends here, and the TextWatcher then stores or
                // rejects the value.
                mNewScoreTv.setText(mStringBuilder.toString());
            }
        });
        mFullMarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field takes at most 3 characters of number input. With the checks below,
                // accepted full marks lie from 1 to 999.
                final EditText et = new EditText(RecordScoreActivity.this);
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                et.setMaxLines(1);
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                Utils.showSoftInput(et, RecordScoreActivity.this);
                AlertDialog alertDialog = new AlertDialog.Builder(RecordScoreActivity.this)
                        .setTitle("请输入满分")
                        .setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MobclickAgent.onEvent(RecordScoreActivity.this, "FullMark");
                                String tempFullMark = et.getText().toString().trim();
                                // Each rejected value calls DialogDismiss with false before
                                // dismiss(), which leaves the dialog open for another try.
                                if (TextUtils.isEmpty(tempFullMark)) {
                                    alert("请输入满分数值");
                                    DialogDismiss(dialog, false);
                                    dialog.dismiss();
                                } else if (tempFullMark.length() == 2 && tempFullMark.substring(0, 1).contains("0")) {
                                    alert("满分格式不正确");
                                    DialogDismiss(dialog, false);
                                    dialog.dismiss();
                                } else if (tempFullMark.length() == 3 &&
                                        (tempFullMark.substring(0, 2).contains("00") || tempFullMark.substring(0, 1).contains("0"))) {
                                    alert("满分格式不正确");
                                    DialogDismiss(dialog, false);
                                    dialog.dismiss();
                                } else if (((int)Integer.valueOf(tempFullMark)) == 0) {
                                    alert("满分不能为0");
                                    DialogDismiss(dialog, false);
                                    dialog.dismiss();
                                } else {
                                    // The full mark may not be below the highest entered score
                                    // from Utils.getMaxScoreV2. A whole maximum such as 95.0 is
                                    // compared and shown as 95. A maximum of 95.5 is compared as a
                                    // float, so 95 is refused and the alert shows 95.5.
                                    float maxScore = Utils.getMaxScoreV2(mScoreBeans);
                                    if (String.valueOf(maxScore).endsWith(".0")) {
                                        int finalMaxscore = (int) maxScore;
                                        if (Integer.valueOf(tempFullMark) < (finalMaxscore)) {
                                            alert("您输入的满分低于现有最高分" + finalMaxscore);
                                            DialogDismiss(dialog, false);
                                            dialog.dismiss();
                                            return;
                                        }
                                    } else {
                                        if (Integer.valueOf(tempFullMark) < maxScore) {
                                            alert("您输入的满分低于现有最高分" + maxScore);
                                            DialogDismiss(dialog, false);
                                            dialog.dismiss();
                                            return;
                                        }
                                    }
                                    // Dismissal is re-enabled before the dialog closes, and the
                                    // accepted value is also kept in the full_mark preference.
                                    DialogDismiss(dialog, true);
                                    mFullScoreTv.setText(Integer.valueOf(tempFullMark) + "");
                                    if (!isScoreChanged) {
                                        isScoreChanged = true;
                                    }
                                    isFullScoreChange = true;
                                    SharePrefUtil.setStr("full_mark", tempFullMark);
                                    Utils.hideKeyboard(mFullScoreTv, RecordScoreActivity.this);
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel re-enables dismissal because an earlier rejected try may
                                // have disabled it.
                                isFullScoreChange = false;
                                DialogDismiss(dialog, true);
                                dialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
                // The soft keyboard is hidden on every way the dialog can close.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        Utils.hideKeyboard(mFullScoreTv, RecordScoreActivity.this);
                    }
                });
            }
        });
    }

    /**
     * 关闭dialog
     *
     * @param dialog
     * @param dimiss 判断错误的时候点击确定dialog不消失
     */
    private void DialogDismiss(DialogInterface dialog, boolean dimiss) {
        LogUtil.d("DDD", "DialogDismiss");
        try {
            // Writes the mShowing field of the dialog class's direct superclass, which for an
            // AlertDialog is android.app.Dialog. After false, both the explicit dismiss() and the
            // button's own close leave the dialog on screen until a later call writes true. If the
            // field cannot be set, the exception is only printed and the dialog closes as usual.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            //mShowing为false时，dismiss()不会关闭对话框
            field.set(dialog, dimiss);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.hideKeyboard(mFullScoreTv, this);
    }

    /**
     * Builds the title bar for the mode. CREATE_NEW and SAVE share their handlers: a title click
     * picks a test, back goes through createNewBack, and the right text sends. COMMIT passes
     * View.GONE to setJiaoVisible, has no title click, uses commitBack and offers to send again.
     * The CREATE_NEW title starts empty, and the reply in getLeftTestType fills it.
     */
    private void initTitle() {
        mTitleBar = new CommonTitleBar(this);
        if (mRecordType == CREATE_NEW) {
            mTitleBar.setMidTitle("")
                    .setJiaoVisible(View.VISIBLE)
                    .setMidTitleLayoutOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            titleOnClick();
                        }
                    })
                    .setLeftBackVisible()
                    .setLeftBackOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            createNewBack();
                        }
                    })
                    .setRightText("发送")
                    .setRightTextOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commitScore();
                        }
                    });
        }
        if (mRecordType == SAVE) {
            mTitleBar.setMidTitle(mScoreListBean.getExamName() + " · " + DateStrUtil.dataToMD(mScoreListBean.getTestDate()))
                    .setJiaoVisible(View.VISIBLE)
                    .setMidTitleLayoutOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            titleOnClick();
                        }
                    })
                    .setLeftBackVisible()
                    .setLeftBackOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            createNewBack();
                        }
                    })
                    .setRightText("发送")
                    .setRightTextOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commitScore();
                        }
                    });
        }
        if (mRecordType == COMMIT) {
            mTitleBar.setMidTitle(mTestName + " · " + DateStrUtil.dataToMD(mTestDate))
                    .setJiaoVisible(View.GONE)
                    .setLeftBackVisible()
                    .setLeftBackOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commitBack();
                        }
                    })
                    .setRightText("再次发送")
                    .setRightTextOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commitScore();
                        }
                    });
        }
    }

    /**
     * In COMMIT mode back only asks for confirmation: the positive button stays on the page, and
     * the negative one leaves without saving.
     */
    private void commitBack() {
        AlertDialog alertDialog = new AlertDialog.Builder(RecordScoreActivity.this)
                .setMessage("退出后，将不会保存本次修改")
                .setPositiveButton("留在此页", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("确认退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pullOutActivity();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Leaves at once when Utils.noScores reports no scores. Otherwise a dialog offers three
     * choices: close it, save a draft and leave, or leave without saving.
     */
    private void createNewBack() {
        if (Utils.noScores(mScoreBeans)) {
            pullOutActivity();
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(RecordScoreActivity.this);
            final CustomDialog dialog = builder.cancelTouchout(true)
                    .view(R.layout.x_back_dialog)
                    .heightDimenRes(R.dimen.dp200)
                    .widthDimenRes(R.dimen.dp360)
                    .style(R.style.Dialog)
                    .cancelTouchout(false)
                    .build();
            dialog.show();
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.x_iv:
                            dialog.dismiss();
                            break;
                        case R.id.save_back_tv:
                            saveScore2Local(dialog);
                            break;
                        case R.id.not_save_tv:
                            dialog.dismiss();
                            pullOutActivity();
                            break;

                    }
                }
            };
            builder.addViewOnclick(R.id.x_iv, onClickListener)
                    .addViewOnclick(R.id.save_back_tv, onClickListener)
                    .addViewOnclick(R.id.not_save_tv, onClickListener);
        }
    }

    /**
     * Stores the current scores as a local draft (isSend "0") and leaves with RESULT_OK. Once a test
     * type is known, it removes the add placeholder, so afterwards mScoreBeans holds only students.
     */
    private void saveScore2Local(CustomDialog dialog) {
        BeanDao scoreBeanDao = new BeanDao(this, ScoreBean.class);
        BeanDao scoreListDao = new BeanDao(this, ScoreListBean.class);
        BeanDao userBeanDao = new BeanDao(this, UserBean.class);
        UserBean userBean = userBeanDao.queryUser();
        // A pending custom test first removes the draft saved under the old type and date with
        // flag "0", so the draft moves to the new test instead of leaving a copy behind.
        if (mCustomTestBean != null && !TextUtils.isEmpty(mResultTestDate)) {
            scoreBeanDao.deleteScoresByTime(mClassBean.getClassCode(), mTestType, mTestDate);
            scoreListDao.deleteScoreList(userBean.getSchoolId(), mClassBean.getClassCode(), mTestType, mTestDate
                    , "0");
            mTestType = mCustomTestBean.getTestType();
            mTestDate = mResultTestDate;
            mTestName = mCustomTestBean.getExamName();
        }
        // This check comes before the placeholder is removed, so a refused save leaves the grid as
        // it was.
        if (TextUtils.isEmpty(mTestType)) {
            alert("请选择考试类型");
            return;
        }
        mScoreBeans.remove(mScoreBeans.size() - 1);
        if (Utils.collectionIsEmpty(mScoreBeans)) {
            return;
        }
        // Counts absent beans, beans with a score, and beans with neither, for the list entry.
        // Example: absent, "80" and empty give 1 absent, 1 committed and 1 uncommitted.
        int commitCount = 0, unCommitCount = 0, absentCount = 0;
        for (ScoreBean bean : mScoreBeans) {
            if ("1".equals(bean.getAbsent())) {
                absentCount++;
            } else {
                if (!TextUtils.isEmpty(bean.getScore())) {
                    commitCount++;
                } else
                    unCommitCount++;
            }
            // Each score id joins class code, student number, date and type with dashes, so the
            // same student and test always give the same id.
            bean.setScoreId(mClassBean.getClassCode() + "-" + bean.getStudentNumber() + "-" + mTestDate + "-" + mTestType);
            bean.setFullMark(mFullScoreTv.getText().toString());
            bean.setTestDate(mTestDate);
            bean.setTestType(mTestType);
            bean.setExamName(mTestName);
        }
        scoreBeanDao.createOrUpdateList(mScoreBeans);
        ScoreListBean saveBean = new ScoreListBean();
        // The list id joins school id, class code, date and type. isSend "0" marks a draft, the
        // same flag that getLeftTestType and the delete above look for.
        saveBean.setScoreListId(userBean.getSchoolId() + "-" + mClassBean.getClassCode() + "-" + mTestDate + "-" + mTestType);
        saveBean.setExamType(mTestType);
        saveBean.setExamName(mTestName);
        saveBean.setTestDate(mTestDate);
        saveBean.setCommitCount(String.valueOf(commitCount));
        saveBean.setUncommitCount(String.valueOf(unCommitCount));
        saveBean.setAbsentCount(String.valueOf(absentCount));
        saveBean.setIsSend("0");
        saveBean.setClassCode(mClassBean.getClassCode());
        saveBean.setSchoolId(userBean.getSchoolId());
        scoreListDao.createOrUpdate(saveBean);
        dialog.dismiss();
        setResult(RESULT_OK);
        pullOutActivity();
    }

    private void commitScore() {
        // A pending custom test is applied before the checks, so the checks and the upload both
        // use it.
        if (mCustomTestBean != null && !TextUtils.isEmpty(mResultTestDate)) {
            mTestType = mCustomTestBean.getTestType();
            mTestDate = mResultTestDate;
            mTestName = mCustomTestBean.getExamName();
        }
        //只剩添加按钮时表示没有学员
        if (mScoreBeans.size() == 1 || Utils.collectionIsEmpty(mScoreBeans)) {
            alert("没有学员，无法提交");
            return;
        }
        if (TextUtils.isEmpty(mTestType)) {
            alert("请选择测试类型");
            return;
        }
        // Having no score at all blocks sending, while some missing scores only need a
        // confirmation.
        if (Utils.noScores(mScoreBeans)) {
            alert("您未录入任何成绩");
            return;
        }
        if (Utils.someScoreEmpty(mScoreBeans)) {
            AlertDialog someEmptyDialog = new AlertDialog.Builder(RecordScoreActivity.this)
                    .setMessage("还有部分学员未录入成绩或标记为缺考")
                    .setPositiveButton("仍然发送", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!NetWorkUtil.isNetworkConnected(RecordScoreActivity.this)) {
                                alert("网络不通请检查网络");
                                return;
                            }
                            dialog.dismiss();
                            submitScores();
                        }
                    })
                    .setNegativeButton("继续录入", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            someEmptyDialog.show();
            return;
        }
        // SAVE mode gets an empty message; CREATE_NEW and COMMIT each have their own text.
        AlertDialog alertDialog = null;
        String message = "";
        if (mRecordType == CREATE_NEW) {
            message = "点击发送后，每位学员都会收到自己的分数推送";
        }
        if (mRecordType == COMMIT) {
            message = "确认给成绩被修改的同学发送通知？";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(RecordScoreActivity.this);
        alertDialog = builder.setMessage(message)
                .setPositiveButton("确认发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The network is checked on each confirm press before submitScores runs.
                        if (!NetWorkUtil.isNetworkConnected(RecordScoreActivity.this)) {
                            alert("网络不通请检查网络");
                            return;
                        }
                        dialog.dismiss();
                        submitScores();
                    }
                })
                .setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Drops the placeholder and builds one upload entry per student. Content holds a notice only
     * when a score exists: the class name in parentheses, the date from Utils.getPublicDate, the
     * test name, the score and the full mark. Each entry gets its own sendBatch, made of the
     * current time followed by a random UUID. The caller must put the placeholder back.
     */
    private List<TempScoreBean> initScores() {
        mScoreBeans.remove(mScoreBeans.size() - 1);
        List<TempScoreBean> tempScoreBeans = new ArrayList<>();
        for (ScoreBean bean : mScoreBeans) {
            String scoreMessage = TextUtils.isEmpty(bean.getScore()) ? "" :
                    ("(" + mClassBean.getClassName() + ")" + Utils.getPublicDate(mTestDate)
                            + mTestName + "成绩" + bean.getScore() + "分" + "(满分" + mFullScoreTv.getText().toString() + "分)");
            TempScoreBean tempScoreBean = new TempScoreBean();
            tempScoreBean.setAbsent(bean.getAbsent());
            tempScoreBean.setContent(scoreMessage);
            tempScoreBean.setOwnerName(mClassBean.getOwnerName());
            tempScoreBean.setScore(bean.getScore());
            tempScoreBean.setScoreId(mClassBean.getClassCode() + "-" + bean.getStudentNumber() + "-" + mTestDate + "-" + mTestType);
            tempScoreBean.setSendBatch(DateStrUtil.dateToStr(new java.util.Date(), "yyyy-MM-dd HH:mm:ss")
                    + UUID.randomUUID().toString());
            tempScoreBean.setStudentId(bean.getStudentNumber());
            tempScoreBean.setStudentNumber(bean.getStudentNumber());
            tempScoreBeans.add(tempScoreBean);
        }
        return tempScoreBeans;
    }

    /**
     * Uploads all scores for the test. The first entry is read before initScores removes the
     * placeholder and supplies the class code; the size check in commitScore makes it a student.
     * The server message is shown in every case. On status 1 the list entry of a SAVE draft is
     * deleted locally and the screen closes with RESULT_OK.
     */
    public void submitScores() {
        ScoreBean secondLatestScore = mScoreBeans.get(0);
        BeanDao userBeanDao = new BeanDao(VPSApp.getInstance(), UserBean.class);
        UserBean userBean = userBeanDao.queryUser();
        Map<String, String> params = new HashMap<>();
        params.put("userId", SharePrefUtil.getStr("user_id"));
        params.put("testDate", mTestDate);
        params.put("testType", mTestType);
        params.put("fullMark", mFullScoreTv.getText().toString());
        // initScores runs here, so the placeholder is missing until the lines below add it back.
        params.put("data", JSON.toJSON(initScores()).toString().replace("&", "&"));
        // The add placeholder goes back, so the grid keeps it if the screen stays open.
        ScoreBean addBean = new ScoreBean();
        addBean.setIsAdd("add");
        mScoreBeans.add(addBean);
        params.put("classCode", secondLatestScore.getClassCode());
        params.put("schoolId", userBean.getSchoolId());
        params.put("teacherCode", userBean.getTeacherCode());
        HttpUtil.postWait(this, null, Constant.SUBMIT_SCORES, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int status, String message, Object obj) {
                alert(message);
                if (1 == status) {
                    if (mRecordType == SAVE) {
                        BeanDao scoreListDao = new BeanDao(RecordScoreActivity.this, ScoreListBean.class);
                        scoreListDao.delete(mScoreListBean);
                    }
                    setResult(RESULT_OK);
                    pullOutActivity();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int createIfInexist, String body) {

            }
        });
    }

    /**
     * 跳转到自定义考试类型页面
     */
    private void titleOnClick() {
        // A pending selection is applied first, so CustomTestActivity opens with the test
        // currently shown. Type 2 is passed along, and the saved list bean goes with it when
        // present.
        if (mCustomTestBean != null && !TextUtils.isEmpty(mResultTestDate)) {
            mTestType = mCustomTestBean.getTestType();
            mTestDate = mResultTestDate;
            mTestName = mCustomTestBean.getExamName();
        }
        sendBundle.putString("date", mTestDate);
        sendBundle.putParcelable("classBean", mClassBean);
        sendBundle.putInt("type", 2);
        sendBundle.putString("examName", mTestName);
        sendBundle.putString("testType", mTestType);
        if (mScoreListBean != null) {
            sendBundle.putSerializable("scoreListBean", mScoreListBean);
        }
        pullInActivity(CustomTestActivity.class, REQURST_SELECT_DATE_CODE);
    }

    /**
     * Reads the mode and the class, wires both grid adapters, and then loads data for the mode.
     * The bundle keys differ: SAVE reads "saveListBean" and COMMIT reads "scoreListBean".
     */
    private void initDate() {
        mRecordType = receiveBundle.getInt("recordType");
        mClassBean = receiveBundle.getParcelable("classBean");
        mKeyboardGrid.setAdapter(new KeyboardAdapter(getApplicationContext(), mKeyboardGrid));
        mAdapter = new MyAdapter(this, mScoreBeans);
        mNameGrid.setAdapter(mAdapter);
        mNameGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mClassNameTv.setText(mClassBean.getClassName());
        if (mRecordType == CREATE_NEW) {
            // A missing dateString means today, and a future date only gives a warning.
            mTestDate = receiveBundle.getString("dateString") == null ? DateStrUtil.format(new Date(), "yyyy-MM-dd") : receiveBundle.getString("dateString");
            if (DateStrUtil.getLongDate(mTestDate) > System.currentTimeMillis()) {
                alert("当前选中日期未至，提交前请认真核对哟");
            }
            getLeftTestType(mTestDate);
        }
        if (mRecordType == SAVE) {
            mScoreListBean = (ScoreListBean) receiveBundle.getSerializable("saveListBean");
            mTestDate = mScoreListBean.getTestDate();
            mTestType = mScoreListBean.getExamType();
            mTestName = mScoreListBean.getExamName();
            BeanDao scoreBeanDao = new BeanDao(this, ScoreBean.class);
            // Draft rows come from the local database by class, date and type. The full mark is
            // then taken from the first row in that query's order, not from the sorted grid.
            List<ScoreBean> scores = scoreBeanDao.queryScores(mScoreListBean.getClassCode(),
                    mScoreListBean.getTestDate(), mScoreListBean.getExamType());
            notifyAdapter((ArrayList) scores);
            if (!Utils.collectionIsEmpty(scores)) {
                mFullScoreTv.setText(scores.get(0).getFullMark());
            }
        }
        if (mRecordType == COMMIT) {
            mScoreListBean = (ScoreListBean) receiveBundle.getSerializable("scoreListBean");
            mTestDate = mScoreListBean.getTestDate();
            mTestType = mScoreListBean.getExamType();
            mTestName = mScoreListBean.getExamName();
            getScoreS(mClassBean, mScoreListBean.getTestDate(), mScoreListBean.getExamType());
        }
    }

    /**
     * 服务器获取数据
     */
    private void getScoreS(ClassBean classBean, String time, String type) {
        BeanDao userBeanDao = new BeanDao(this, UserBean.class);
        UserBean userBean = userBeanDao.queryUser();
        Map<String, String> params = new HashMap<>();
        // The requested date is kept in the httpTestTime preference even when it is empty. An
        // empty date is left out of the request, and an empty type is sent as "-1".
        SharePrefUtil.setStr("httpTestTime", time);
        if (!TextUtils.isEmpty(time)) {
            params.put("testDate", time);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("testType", type);
        } else {
            params.put("testType", "-1");
        }
        params.put("classCode", classBean.getClassCode());
        params.put("schoolId", userBean.getSchoolId());
        params.put("teacherCode", userBean.getTeacherCode());
        HttpUtil.postWait(this, null, Constant.NEW_STUDENTSCORES, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int status, String message, Object obj) {
                // Status 0 only shows the message. Any other status takes obj as a list of
                // ScoreBean and replaces the grid with it.
                if (status == 0) {
                    alert(message);
                } else {
                    ArrayList<ScoreBean> scoreBeans = (ArrayList) obj;
                    notifyAdapter(scoreBeans);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int createIfInexist, String body) {
            }
        });
    }

    /**
     * Replaces the contents of mScoreBeans in place because MyAdapter holds this same list;
     * assigning a new list would leave the grid showing the old one.
     */
    private void notifyAdapter(ArrayList<ScoreBean> scoreBeansList) {
        if (scoreBeansList == null || mScoreBeans == null) {
            return;
        }
        mScoreBeans.clear();
        mScoreBeans.addAll(scoreBeansList);
        ScoreBean scoreBean = new ScoreBean();
        scoreBean.setIsAdd("add");
        mScoreBeans.add(scoreBean);
        // Unless the first entry's test type is "0", entries are ordered by score, highest first.
        // Empty scores, including the placeholder, count as -2. Collections.sort is stable, so the
        // placeholder, appended last, stays after the unscored students. Example: keys 90, -2 and
        // 75 plus the placeholder come out as 90, 75, -2, placeholder.
        if (mScoreBeans.size() > 0 && !"0".equals(mScoreBeans.get(0).getTestType())) {
            Collections.sort(mScoreBeans, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    int lhsScore = Integer.parseInt(TextUtils.isEmpty(((ScoreBean) lhs).getScore()) ? "-2" : (Utils.getInteger(((ScoreBean) lhs).getScore()) + ""));
                    int rhsScore = Integer.parseInt(TextUtils.isEmpty(((ScoreBean) rhs).getScore()) ? "-2" : (Utils.getInteger(((ScoreBean) rhs).getScore()) + ""));
                    return rhsScore - lhsScore;
                }
            });
        }
        if (mScoreBeans.size() > 0) {
            mFullNameTv.setText(mScoreBeans.get(0).getStudentName());
            // Shows the first entry's student and full mark, and uses "100" when that entry has no
            // full mark.
            mFullScoreTv.setText(TextUtils.isEmpty(mScoreBeans.get(0).getFullMark()) ? "100" : mScoreBeans.get(0).getFullMark());
        }
        mAdapter.notifyDataSetChanged();
    }

    //服务器获取考试类型
    private void getLeftTestType(final String testDate) {
        // Lists the exam types of this class's local drafts (flag "0") on the date as a
        // comma-separated string with a trailing comma, so types 2 and 5 give "2,5,". The server
        // replies with maxTestType and maxExamName, which become the title and the type passed to
        // getScoreS.
        List<ScoreListBean> scoreListBeanList = new ArrayList<>();
        BeanDao scoreListDao = new BeanDao(this, ScoreListBean.class);
        scoreListBeanList.addAll(scoreListDao.queryScoreList(mClassBean.getSchoolId(), mClassBean.getClassCode(),
                testDate, "0"));
        StringBuilder scoreSb = new StringBuilder();
        for (ScoreListBean bean : scoreListBeanList) {
            scoreSb.append(bean.getExamType());
            scoreSb.append(",");
        }
        BeanDao userBeanDao = new BeanDao(this, UserBean.class);
        UserBean userBean = userBeanDao.queryUser();
        Map<String, String> params = new HashMap<>();
        params.put("date", mTestDate);
        params.put("classCode", mClassBean.getClassCode());
        params.put("schoolId", userBean.getSchoolId());
        params.put("examTypes", scoreSb.toString());
        HttpUtil.postWait(this, null, Constant.GET_LEFT_EXAM, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int status, String message, Object obj) {
                if (status == 0) {
                    alert(message);
                } else {
                    if (obj != null) {
                        JSONObject jsonObject = (JSONObject) obj;
                        try {
                            mTestType = jsonObject.getString("maxTestType");
                            mTestName = jsonObject.getString("maxExamName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // After a JSON error the title is still set, and getScoreS runs with the
                        // type and name held before.
                        mTitleBar.setMidTitle(mTestName + " · " +
                                DateStrUtil.dataToMD(mTestDate));
                        getScoreS(mClassBean, mTestDate, mTestType);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int createIfInexist, String body) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned selection stays pending in mCustomTestBean and mResultTestDate, and only the
        // title changes until it is applied. A testTime in the form Y年M月D日 becomes Y-M-D.
        if (RESULT_OK == resultCode && REQURST_SELECT_DATE_CODE == requestCode) {
            if (data != null) {
                mCustomTestBean = (CustomTestBean) data.getSerializableExtra("customTextBean");
                mResultTestDate = data.getStringExtra("testTime").replace("年", "-").replace("月", "-")
                        .replace("日", "");
                mTitleBar.setMidTitle(mCustomTestBean.getExamName() + " · " +
                        DateStrUtil.dataToMD(mResultTestDate));
            } else {
                // With no data, the current test is cleared when no local custom test in this
                // class matches its name. The empty type then makes save and send ask for a test
                // type.
                BeanDao beanDao = new BeanDao(this, CustomTestBean.class);
                if (beanDao.getCustomTestByTestName(mTestName, mClassBean.getClassCode()) == null) {
                    mCustomTestBean = null;
                    mResultTestDate = "";
                    mTestName = "编辑成绩名称";
                    mTestType = "";
                    mTitleBar.setMidTitle(mTestName + " · " +
                            DateStrUtil.dataToMD(mTestDate));
                }
            }
        }
        if (RESULT_OK == resultCode && ADDSTUDENT_CODE == requestCode) {
            if (data != null) {
                StudentBean studentBean = data.getParcelableExtra("student");
                // An empty list has no placeholder to insert before, so nothing is added.
                if (mScoreBeans.size() == 0) {
                    return;
                } else {
                    // The new student's score takes the screen's test date and type, and its user
                    // and flag from the first entry. It is written to the database immediately.
                    ScoreBean secondLatestScore = mScoreBeans.get(0);
                    ScoreBean scoreBean = new ScoreBean(studentBean.getClassCode() + "-" + studentBean.getStudentNumber()
                            + "-" + mTestDate + "-" + mTestType,
                            studentBean.getClassCode(), "", studentBean.getClassId(), studentBean.getStudentId(),
                            studentBean.getStudentNumber(), studentBean.getStudentName(), mTestType, mFullScoreTv.getText().toString(),
                            secondLatestScore.getUserId(), secondLatestScore.getLiftFlag(),
                            mTestDate, "1", studentBean.getAllPinyin());
                    scoreBean.setIsSystem("N");
                    BeanDao scoreDao = new BeanDao(this, ScoreBean.class);
                    scoreDao.createOrUpdate(scoreBean);
                    // The new student is inserted just before the placeholder, at index size-2,
                    // and selected, so the next key press edits that student.
                    mScoreBeans.add(mScoreBeans.size() - 1, scoreBean);
                    mCurrentNamePosition = mScoreBeans.size() - 2;
                    mFullNameTv.setText(scoreBean.getStudentName());
                    mNewScoreTv.setText("");
                    mStringBuilder.delete(0, mStringBuilder.length());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back only starts the leave flow of the mode, and
        // other mode values do nothing.
        if (mRecordType == CREATE_NEW || mRecordType == SAVE) {
            createNewBack();
        }
        if (mRecordType == COMMIT) {
            commitBack();
        }
    }

    /**
     * Renders each entry of the shared score list as a cell. The placeholder shows the add image.
     * Students show the absent label, their score or a not-entered label above their name, and the
     * selected cell is highlighted.
     */
    public class MyAdapter extends BaseAdapter {

        private Context context;
        private List<ScoreBean> scoreBeans = new ArrayList<>();

        public MyAdapter(Context context, List<ScoreBean> scoreBeans) {
            super();
            this.context = context;
            this.scoreBeans = scoreBeans;
        }

        @Override
        public int getCount() {
            return scoreBeans.size();
        }

        /**
         * Returns the position, not the bean.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Cells are recycled through the view tag, so each student branch sets the background
            // and text colour again.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.entry_test_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            if (position < scoreBeans.size()) {
                final ScoreBean scoreBean = scoreBeans.get(position);
                if ("add".equals(scoreBean.getIsAdd())) {
                    holder.firstName.setText("");
                    holder.firstName.setBackgroundResource(R.drawable.add_test);
                    holder.fullName.setText("");
                } else {
                    // Absent takes precedence over any stored score. Labels use text size 15 and a
                    // score uses 17.
                    if ("1".equals(scoreBean.getAbsent())) {
                        holder.firstName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        holder.firstName.setText("缺考");
                    } else {
                        if (!TextUtils.isEmpty(scoreBean.getScore())) {
                            holder.firstName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                            holder.firstName.setText(scoreBean.getScore());
                        } else {
                            holder.firstName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                            holder.firstName.setText("未录");
                        }
                    }
                    holder.fullName.setText(scoreBean.getStudentName());
                    if (position == mCurrentNamePosition) {
                        holder.firstName.setBackgroundResource(R.drawable.tv_orange_bg);
                        holder.firstName.setTextColor(context.getResources().getColor(android.R.color.white));
                    } else {
                        holder.firstName.setBackgroundResource(R.drawable.tv_white_bg);
                        holder.firstName.setTextColor(context.getResources().getColor(R.color.tv_blue_bg));
                    }
                }
                // The system label shows only for beans whose isSystem is "N", such as students
                // added in onActivityResult.
                holder.systemTv.setVisibility("N".equals(scoreBean.getIsSystem()) ? View.VISIBLE : View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.first_name_tv)
            TextView firstName;
            @Bind(R.id.full_name_tv)
            TextView fullName;
            @Bind(R.id.score_tv)
            TextView score;
            @Bind(R.id.system_tv)
            TextView systemTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

    /**
     * Supplies the 12 keypad cells: positions 0 to 8 show 1 to 9, 9 shows the point, 10 shows
     * zero, and 11 shows a delete image instead of text. The key meanings in initAction depend on
     * these positions.
     */
    public static class KeyboardAdapter extends BaseAdapter {

        private Context mContext;
        private GridView mGridview;

        private KeyboardAdapter(Context mContext, GridView gridview) {
            super();
            this.mContext = mContext;
            this.mGridview = gridview;
        }

        @Override
        public int getCount() {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.keyboard_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            // Visibility is set for every position, so a recycled cell switches correctly between
            // text and the delete image.
            if (11 == position) {
                holder.num.setVisibility(View.GONE);
            } else {
                holder.num.setVisibility(View.VISIBLE);
            }
            if (11 == position) {
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.delete.setVisibility(View.GONE);
            }
            if (9 == position) {
                holder.num.setText("•");
                holder.num.setBackgroundColor(mContext.getResources().getColor(R.color.color_d2d5));
            } else if (10 == position) {
                holder.num.setText("0");
            } else if (11 == position) {
                holder.keyboardLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_d2d5));
            } else
                holder.num.setText(String.valueOf(position + 1));
            // Each cell is a quarter of the grid's current height, which gives four rows; an 800
            // px grid gives 200 px cells. Before the grid is laid out, getHeight() returns 0.
            int hight = mGridview.getHeight();
            LogUtil.d("DDD", "hight = " + hight);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, hight / 4);
            convertView.setLayoutParams(params);
            return convertView;
        }

        static class ViewHolder {
            @Bind(R.id.keyboard_layout)
            RelativeLayout keyboardLayout;
            @Bind(R.id.delete_iv)
            ImageView delete;
            @Bind(R.id.keyboard_item_tv)
            TextView num;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
