/*
 * Edits a single piece of text passed in by the caller and hands back the trimmed result. initData
 * reads the type and starting content from the incoming bundle, then shows the keyboard. back is
 * reached from both the title's back arrow and the system back key. It returns the text under the
 * key inuput with RESULT_OK.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class InputActivity extends BaseActivity {
    // 文字
    public static final int TYPE_TEXT = 1;
    // 数字
    public static final int TYPE_PHONE = 2;
    @Bind(R.id.input_et)
    EmojiEditText mInputEt;
    /**
     * Set from the bundle's type entry. Only TYPE_PHONE changes behaviour; any other value keeps
     * the layout's input type.
     */
    private int mType;


    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_input);
        initTitle();
        initData();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        mType = receiveBundle.getInt("type");
        content = receiveBundle.getString("content");
        mInputEt.setText(content);
        // The cursor goes to the length of the trimmed text, so content "abc  " puts it at 3,
        // before the trailing spaces.
        mInputEt.setSelection(mInputEt.getText().toString().trim().length());
        if (mType == TYPE_PHONE)
            mInputEt.setInputType(InputType.TYPE_CLASS_PHONE);
        Utils.showSoftInput(mInputEt, this);
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        new CommonTitleBar(this).setMidTitle("").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                back();

            }
        });
    }
    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // System back also goes through back, so leaving always returns RESULT_OK with the current
        // text; there is no cancel result.
        back();
    }

    /**
     * 返回
     */
    private void back() {
        // The keyboard is hidden before the result is set and the activity leaves.
        Utils.hideKeyboard(this);
        Intent i = new Intent();
        i.putExtra("inuput", mInputEt.getText().toString().trim());
        setResult(Activity.RESULT_OK, i);
        pullOutActivity();
    }

}
