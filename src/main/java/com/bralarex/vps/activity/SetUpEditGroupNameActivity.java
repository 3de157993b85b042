/*
 * Screen where the user enters or edits a team name and hands it back to the caller. The current
 * name arrives in the bundle under nameText and prefills the field. Pressing 完成 validates the
 * input and returns the trimmed text as setUpEditGroupName with RESULT_OK.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 编辑团队名称
 */
public class SetUpEditGroupNameActivity extends BaseActivity {


    /**
     * Filled by the generated ViewBinder from edit_groupname.
     */
    @Bind(R.id.edit_groupname)
    EditText mEditGroupName;

    /**
     * 测评组名称
     */
    private String nameText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_editgroup);
        nameText = this.receiveBundle.getString("nameText");
        initTitle();
    }

    private void initTitle() {
        new CommonTitleBar(this)
                .setMidTitle(getResources().getString(R.string.setup_group))
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                })
                .setRightText("完成")
                .setRightTextColor(Color.parseColor("#76FF03"))
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Blank or whitespace-only input is rejected. The 30-character limit is
                        // checked on the untrimmed text while the returned value is trimmed, so "
                        // abc  " returns "abc", but surrounding spaces still count toward the
                        // limit.
                        if (TextUtils.isEmpty(mEditGroupName.getText().toString().trim())) {
                            alert("请输入团队名称");

                        } else if (mEditGroupName.getText().length() > 30) {
                            alert("团队名称不能超过30字");

                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("setUpEditGroupName", mEditGroupName.getText().toString().trim());
                            setResult(RESULT_OK, intent);
                            pullOutActivity();
                        }
                    }
                });
        // A null or empty incoming name leaves the field as laid out.
        if (!TextUtils.isEmpty(nameText)) {
            mEditGroupName.setText(nameText);
        }
    }


}
