/*
 * Lets the user add one student to a class by hand and stores the server's copy locally. The
 * confirm button in the title bar calls initStudent. initStudent checks that name and number are
 * filled, builds a StudentBean from the form, the logged-in user and the class, and passes it to
 * addStudent. On success, addStudent updates the bean with the server's fields, saves it, raises
 * the class count by one and returns the bean with RESULT_OK. While the user types, the number
 * field rejects characters other than ASCII letters and digits.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 手动添加学生
 */
public class AddStudentActivity extends BaseActivity {

    @Bind(R.id.name_et)
    public EmojiEditText mNameEt;
    @Bind(R.id.studentNum_et)
    public EditText mStudentNumEt;

    /**
     * Class received under "classBean". It supplies classCode, classId and the student count that
     * is raised after an add.
     */
    private ClassBean mClassBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.student_info);
        initTitle();
        initDate();
    }

    /**
     * 数据初始化
     */
    private void initDate() {
        mClassBean = receiveBundle.getParcelable("classBean");
        mStudentNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count holds how many characters the latest change inserted, which
                // afterTextChanged uses to undo that change.
                this.count = count;
            }

            int count = 0;

            @Override
            public void afterTextChanged(Editable edt) {
                // Only the last character is tested. If all text is deleted, substring starts at
                // -1 and throws, and the catch swallows the exception, so an empty field passes.
                try {
                    String temp = edt.toString();
                    String tem = temp.substring(temp.length() - 1, temp.length());
                    char[] temC = tem.toCharArray();
                    int lastChar = temC[0];
                    // The three ranges are the ASCII digits, upper-case letters and lower-case
                    // letters.
                    if (!((lastChar >= 48 && lastChar <= 57) || // 数字
                            (lastChar >= 65 && lastChar <= 90) || // 大写字母
                            (lastChar >= 97 && lastChar <= 122))) {
                        alert("学号只能输入英文字符和数字!");
                        // The inserted characters are cut from the end. For example, typing "#"
                        // after "A1" gives count 1 and text "A1#", so delete(2, 3) leaves "A1".
                        edt.delete(temp.length() - count, temp.length());
                    }
                } catch (Exception e) {
                }
            }
        });
        Utils.showSoftInput(mNameEt, AddStudentActivity.this);
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        new CommonTitleBar(this).setMidTitle("学员信息")
                .setRightText("确定").setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                initStudent();
            }
        })
                .setLeftText("取消").setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        });
    }

    /**
     * 添加学生
     */
    private void initStudent() {
        // Name is checked before number, so only the first empty field is reported. Both fields
        // are trimmed first, so spaces alone count as empty.
        if (TextUtils.isEmpty(mNameEt.getText().toString().trim())) {
            alert("姓名不可为空！");
        } else if (TextUtils.isEmpty(mStudentNumEt.getText().toString().trim())) {
            alert("学号不可为空！");
        } else {
            // The student is tied to the user stored in the local database; userId, schoolId and
            // teacherCode are read from that user.
            final UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
            final StudentBean studentBean = new StudentBean();
            // A random id is sent with the request, and the server's reply replaces it.
            studentBean.setStudentId(UUID.randomUUID().toString());
            studentBean.setUserId(userBean.getUserId());
            studentBean.setAllPinyin(Utils.getPinYin(mNameEt.getText().toString().trim()));
            studentBean.setClassCode(mClassBean.getClassCode());
            studentBean.setClassId(mClassBean.getClassId());
            studentBean.setLiftFlag("a");
            studentBean.setStudentHeadPortraitURL("");
            studentBean.setStudentName(mNameEt.getText().toString().trim());
            studentBean.setStudentNumber(mStudentNumEt.getText().toString().trim());
            // isSyn "0" marks the bean as not yet synced; it is set to "1" once the server accepts
            // the student.
            studentBean.setIsContinue("0");
            studentBean.setIsSyn("0");

            addStudent(userBean, studentBean);
        }
    }

    /**
     * 添加学生
     */
    private void addStudent(final UserBean userBean, final StudentBean studentBean) {
        Utils.hideKeyboard(AddStudentActivity.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userBean.getUserId());
        params.put("studentName", studentBean.getStudentName());
        params.put("studentNumber", studentBean.getStudentNumber().toUpperCase());
        params.put("classCode", studentBean.getClassCode());
        params.put("schoolId", userBean.getSchoolId());
        params.put("teacherCode", userBean.getTeacherCode());
        params.put("studentId", studentBean.getStudentId());
        HttpUtil.postWait(AddStudentActivity.this, null, Constant.ADDSTUDENT_URL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int m, String msg, Object obj) {
                // A result of 0 means the server refused, and only its message is shown; any other
                // value is taken as success.
                if (m == 0) {
                    alert(msg);
                } else {
                    alert("添加成功");
                    // The reply is a colon-separated string: new id, pinyin, short name and, if
                    // present, a head portrait URL. For example, "id7:zhangsan:zs" has no fourth
                    // part, so the empty URL stays.
                    String[] temp = String.valueOf(obj).split(":");
                    BeanDao beanDao = new BeanDao(AddStudentActivity.this, StudentBean.class);
                    //修改
                    studentBean.setIsSyn("1");
                    studentBean.setStudentId(temp[0]);
                    studentBean.setAllPinyin(temp[1]);
                    studentBean.setStudentNameShort(temp[2]);
                    if (temp.length > 3)
                        studentBean.setStudentHeadPortraitURL(temp[3]);
                    // The local key is the upper-cased class code followed by the upper-cased
                    // number. For example, class "c01" and number "s12" give "C01S12".
                    studentBean.setId(studentBean.getClassCode().toUpperCase() + studentBean.getStudentNumber().toUpperCase());
                    beanDao.createOrUpdate(studentBean);
                    BeanDao classDao = new BeanDao(AddStudentActivity.this, ClassBean.class);
                    // The new count is the class's stored count plus one, with an empty value read
                    // as 0: "" gives 1 and "5" gives 6.
                    classDao.updataClassStudentCount(mClassBean.getClassCode(), Integer.parseInt(TextUtils.isEmpty(mClassBean.getContinueTotalCount()) ? "0" : mClassBean.getContinueTotalCount()) + 1);
                    Intent intent = new Intent();
                    intent.putExtra("student", studentBean);
                    setResult(RESULT_OK, intent);
                    pullOutActivity();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorNo, String strMsg) {
                // Only errorNo -1 is reported, with a no-network message; other errors show
                // nothing and leave the screen open.
                if (-1 == errorNo) {
                    alert("无网络不能添加学员");
                }
            }
        });
    }
}
