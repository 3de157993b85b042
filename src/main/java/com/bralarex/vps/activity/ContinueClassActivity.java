/*
 * Edits the saved "red" setting and submits it together with the codeVisible flag from the caller.
 * The field starts from the stored int. The title's confirm button validates the field and posts
 * userId, red and isShowClassCode to Constant.SETTINGSUBMIT_URL. Only on a non-zero status does it
 * save the values locally and close.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.SharePrefUtil;

import java.util.HashMap;
import java.util.Map;

public class ContinueClassActivity extends BaseActivity {

    @Bind(R.id.low_et)
    EditText low_et;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.continue_class);
        init();
        initTitle();
    }


    /**
     * Read from the codeVisible extra, false if absent, and only sent and stored as "1" or "0".
     */
    private Boolean isVisiable = false;

    public void init() {
        isVisiable = receiveBundle.getBoolean("codeVisible",false);
        // Shows the stored value as text, so the user edits the current setting.
        low_et.setText(SharePrefUtil.getInt("red") + "");
    }
    private void initTitle() {
        new CommonTitleBar(this).setLeftText("取消").setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        }).setMidTitle("续班情况颜色设置").setRightText("确认").setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private void initData() {
        // Only empty input is rejected here; any other text is sent as typed.
        if (TextUtils.isEmpty(low_et.getText().toString())) {
            alert("续班情况不能为空！");
        } else {
            UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
            Map<String, String> params = new HashMap<>();
            params.put("userId", userBean.getUserId());
            params.put("red", low_et.getText().toString());
            params.put("isShowClassCode",isVisiable ? "1":"0");
            HttpUtil.post(this, null, Constant.SETTINGSUBMIT_URL, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object obj) {

                }

                @Override
                public void onServerDataCallBack(int statusCode, String message, Object obj) {
                    // Status 0 does nothing, leaving the screen open for another try.
                    if (statusCode == 0) {

                    } else {
                        // The field is read again when the reply arrives and parsed with
                        // Integer.parseInt, which throws NumberFormatException on text that is not
                        // a valid int. isContinueColorChange is set true on every success.
                        SharePrefUtil.setInt("red", Integer.parseInt(low_et.getText().toString()));
                        SharePrefUtil.setBoolean("isContinueColorChange",true);
                        SharePrefUtil.setStr("ShowClassCode",isVisiable ? "1":"0");
                        pullOutActivity();
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {

                }
            });
        }
    }
}
