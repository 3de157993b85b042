/*
 * Shows one text field for a team name, filled in from the launching bundle's "nameText" entry,
 * with a back button and a "完成" action in the title bar. The action checks the input, writes the
 * trimmed name to shared preferences and ends with RESULT_OK. Back calls pullOutActivity without
 * setResult, so the caller sees the platform's default canceled result.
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
import com.bralarex.vps.utils.SharePrefUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class EditGroupNameActivity  extends BaseActivity{
    @Bind(R.id.edit_groupname)
    EditText mEditGroupName;
    private  String nameText = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_editgroup);
        // A missing key leaves nameText null, and the isEmpty check at the end of initTitle treats
        // that the same as an empty string.
        nameText = receiveBundle.getString("nameText");
        // initTitle writes into mEditGroupName, so it runs after the content layout is set.
        initTitle();
    }
    private void initTitle() {
        CommonTitleBar commonTitleBar = new CommonTitleBar(EditGroupNameActivity.this);
        commonTitleBar.setMidTitle(getResources().getString(R.string.set_group));
        commonTitleBar.setLeftBackVisible();
        commonTitleBar.setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        });
        commonTitleBar.setRightText("完成");
        commonTitleBar.setRightTextColor(Color.parseColor("#76FF03"));
        commonTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Blank or whitespace-only input is rejected here, before the length check runs.
                if (TextUtils.isEmpty(mEditGroupName.getText().toString().trim())) {
                    alert("请输入团队名称");
                } else if (mEditGroupName.getText().length()>30) {
                    alert("团队名称不能超过30字");
                }
                else {
                    // The caller must read the name from the "editGroupName" preference. The
                    // result intent carries no data.
                    SharePrefUtil.setStr("editGroupName", mEditGroupName.getText().toString().trim());
                    Intent intent = new Intent();
                     setResult(RESULT_OK,intent);
                     pullOutActivity();
                }

            }
        });
        // An absent or empty incoming name leaves the field blank.
        if (!TextUtils.isEmpty(nameText)){
            mEditGroupName.setText(nameText);
        }

    }
}
