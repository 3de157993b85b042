/*
 * Shows two image buttons that let the user choose which kind of practice to create, then opens
 * the matching editor screen. onCreate reads a class bean and a date string from the incoming
 * bundle, sets up the title bar and registers the activity itself as the click listener for both
 * images. A click records analytics events, passes the same class bean and date on to the chosen
 * editor and finishes this activity. Back navigation from the editor therefore does not return to
 * this chooser.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

public class ChooseHomeworkTypeActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_jdxk)
    ImageView iv_jdxk;
    @Bind(R.id.iv_normal)
    ImageView iv_normal;
    private ClassBean mClassBean;
    private String dateString;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_choose_homework_type);
        initData();
        initTitle();
        initAction();
    }

    /**
     * Both values are only passed on unchanged to the next screen; nothing here reads their
     * contents.
     */
    private void initData() {
        mClassBean=receiveBundle.getParcelable("classBean");
        dateString = receiveBundle.getString("dateString");
    }

    private void initTitle() {
        CommonTitleBar commonTitleBar = new CommonTitleBar(this);
        commonTitleBar.setMidTitle("选择练习类型").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        }).getBackground(255);
    }
    private void initAction() {
        iv_jdxk.setOnClickListener(this);
        iv_normal.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the two image ids lead anywhere; any other view id falls to the default branch and
        // does nothing.
        switch (v.getId()){
            case R.id.iv_jdxk:
                Utils.statistics(ChooseHomeworkTypeActivity.this, new StatisticBean("hpTosendNormalHomwork", SharePrefUtil.getStr("user_id"), "", ""));
                MobclickAgent.onEvent(this, "choose_jdxkHomework");
                // Both branches put the same two extras and differ only in the analytics event
                // names and the target activity. finish runs after the editor has been started,
                // which takes this chooser off the back stack.
                sendBundle.putParcelable("classBean", mClassBean);
                sendBundle.putString("dateString",dateString);
                pullInActivity(MakeJDXKHomeworkActivity.class);
                finish();
                break;
            case R.id.iv_normal:
                Utils.statistics(ChooseHomeworkTypeActivity.this, new StatisticBean("hpTosendJDXKHomework", SharePrefUtil.getStr("user_id"), "", ""));
                MobclickAgent.onEvent(this, "choose_homework");
                sendBundle.putParcelable("classBean", mClassBean);
                sendBundle.putString("dateString",dateString);
                pullInActivity(MakeHomeworkActivity.class);
                finish();
                break;
            default:
                break;
        }
    }
}
