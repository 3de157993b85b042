/*
 * Collects free-text feedback and posts it to the server. onCreate sets the layout and builds the
 * title bar, and the same step opens the soft keyboard on the edit field. The title's 提交 button
 * runs initHandler, which hides the keyboard and stops at a prompt if the text is empty. Otherwise
 * it reads the stored user and sends userId, the content, and empty longitude and latitude. The
 * screen closes only when the server answers with a status other than 0.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.utils.Valid;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {
    @Bind(R.id.advice_et_content)
    public EmojiEditText adviceEdit;
    /**
     * Holds the text of the latest submit attempt and is overwritten on each tap of 提交.
     */
    private String content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.feedback);
        initTitle();
    }

    private void initTitle() {
        // Opens the keyboard as soon as the screen is built; initHandler and onPause hide it
        // again.
        Utils.showSoftInput(adviceEdit, this);
        new CommonTitleBar(this).setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                })
                .setRightText("提交").setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                initHandler();
            }
        }).setMidTitle("意见反馈");
    }

    public void initHandler() {
        Utils.hideKeyboard(this);
        content = adviceEdit.getText().toString();
        // Nothing is sent when Valid.isEmpty judges the text empty; the user gets the 请填写内容 prompt
        // instead.
        if (Valid.isEmpty(content)) {
            alert("请填写内容");
        } else {
            // queryUser must return a stored user, since a null result would fail at getUserId.
            UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
            Map<String, String> params = new HashMap<>();
            params.put("userId", userBean.getUserId());
            params.put("content", content);
            params.put("longitude", "");
            params.put("latitude", "");
            // Null is passed where other screens pass their refresh layout, because this screen
            // has none.
            HttpUtil.postWait(this, null, Constant.FEEDBACK_URL, params, new IDataCallBack() {
                @Override
                public void onServerDataCallBack(int statusCode, String message, Object obj) {
                    // Status 0 keeps the screen open with the server's message so the text can be
                    // sent again; any other status closes it.
                    if (statusCode == 0) {
                        alert(message);
                    }else{
                        pullOutActivity();
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {

                }

                @Override
                public void onDBDataCallBack(Object obj) {

                }
            });
        }
    }

    /**
     * Hides the keyboard whenever the activity pauses, including when it closes after a successful
     * submit.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Utils.hideKeyboard(this);
    }
}
