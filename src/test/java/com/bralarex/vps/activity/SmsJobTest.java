/*
 * Sends an SMS to a class and its teachers, and re-binds the teacher's own phone with a
 * verification code, through SmsActivity. sms opens the screen for class SX2601 and waits until
 * both teacher checkboxes are laid out. teacher reaches the checkbox of one teacher: index 0 is
 * the logged-in teacher and index 1 is the assistant. Sending goes through a confirm dialog and is
 * checked in the backend's stored messages. Ticking one's own box opens a change-phone flow that
 * checks the number locally and the code against the backend.
 */
package com.bralarex.vps.activity;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An SMS to a class and its teachers; binding the teacher's phone with a code. */
public class SmsJobTest extends HomeworkJobTest {

    private SmsActivity sms() {
        login();
        SmsActivity sms = open(SmsActivity.class, intent(SmsActivity.class).putExtra("classCode", "SX2601").putExtra("schoolId", "1"));
        ViewGroup teachers = sms.findViewById(R.id.afl_teacher);
        // Both teacher rows must be present before the teacher helper indexes them.
        waitFor(() -> teachers.getChildCount() == 2);
        return sms;
    }

    private static CheckBox teacher(SmsActivity sms, int i) {
        return ((ViewGroup) sms.findViewById(R.id.afl_teacher)).getChildAt(i).findViewById(R.id.cb_teacher);
    }

    @Test
    public void messageGoesToTheClassAndTheTeachersTicked() {
        SmsActivity sms = sms();
        EditText content = sms.findViewById(R.id.et_content);
        // The content field starts filled with a greeting that names the class.
        assertTrue(content.getText().toString().startsWith("各位家长好：初一数学提高班"));
        assertEquals("全班2人", ((RadioButton) sms.findViewById(R.id.cb_student)).getText().toString());
        CheckBox assistant = teacher(sms, 1);
        assertEquals("李老师(助教)", assistant.getText().toString());
        // Ticking the assistant adds that teacher's phone. The reported total of 3 is the class's
        // 2 students plus this one teacher.
        assistant.performClick();

        sms.findViewById(R.id.right_text_rv).performClick();
        // The send asks for confirmation, and tv_ok in that dialog performs it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> lastToast() != null);
        assertEquals("短信发送成功，共3人", lastToast());
        JSONObject sent = backend.store().find("smsMessages", "classCode", "SX2601");
        assertEquals(content.getText().toString(), sent.getString("message"));
        assertTrue(sent.getJSONArray("phones").contains("13800000002"));

        // Emptying the content makes the send refuse with a toast before any dialog.
        content.setText("");
        sms.findViewById(R.id.right_text_rv).performClick();
        assertEquals("短信内容不能为空", lastToast());
    }

    @Test
    public void ownPhoneIsChangedWithTheCodeSentToIt() {
        SmsActivity sms = sms();
        CheckBox own = teacher(sms, 0);
        // Ticking one's own box opens a dialog instead of just checking it, and tv_change there
        // leads to the verify dialog.
        own.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_change).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.et_phone)).setText("1390000");
        verify.findViewById(R.id.tv_verify).performClick();
        assertEquals("手机号码有误", lastToast());

        ((EditText) verify.findViewById(R.id.et_phone)).setText("13911112222");
        verify.findViewById(R.id.tv_verify).performClick();
        waitFor(() -> "验证码发送成功".equals(lastToast()));
        ((EditText) verify.findViewById(R.id.et_verify)).setText("000000x");
        verify.findViewById(R.id.tv_verify_done).performClick();
        waitFor(() -> "验证码错误".equals(lastToast()));

        // Reads the code the backend stored for this phone, so the next attempt uses the real
        // code.
        String code = backend.store().find("smsCodes", "phone", "13911112222").getString("code");
        ((EditText) verify.findViewById(R.id.et_verify)).setText(code);
        verify.findViewById(R.id.tv_verify_done).performClick();
        waitFor(() -> !verify.isShowing());
        // A correct code closes the dialog, leaves one's own box ticked and stores the new phone
        // on the teacher.
        assertTrue(own.isChecked());
        assertEquals("13911112222", backend.store().find("teachers", "userId", "1001").getString("phone"));
    }
}
