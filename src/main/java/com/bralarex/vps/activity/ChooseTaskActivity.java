/*
 * Lets the user pick between a common task and a mock task for a group passed in as "groupBean".
 * Each button forwards that group to its editor screen, started for a result with the same request
 * code. When the editor reports RESULT_OK, this screen passes RESULT_OK with isSelectGroup "0"
 * back to its own caller and closes.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.ui.CommonTitleBar;

/**
 * 添加任务选择类型
 */
public class ChooseTaskActivity extends BaseActivity {

    /**
     * Both child screens share this code, so onActivityResult cannot tell which one finished.
     */
    private static int QUEST_CODE = 1;


    @Bind(R.id.common_task_iv)
    Button mCommonTaskIv;
    @Bind(R.id.mock_task_iv)
    Button mMockTaskIv;

    private NewGroupBean mNewGroupBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_choose_task);
        initTitle();
        initData();
        initAction();
    }

    private void initData() {
        // This is null if the caller sent no "groupBean"; either way it is forwarded unchanged.
        mNewGroupBean = receiveBundle.getParcelable("groupBean");
    }

    private void initTitle() {
        CommonTitleBar title = new CommonTitleBar(this);
        title.setMidTitle("选择任务类型").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        });

    }

    private void initAction() {
        mCommonTaskIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBundle.putParcelable("groupBean", mNewGroupBean);
                pullInActivity(NewSetUpTaskActivity.class,QUEST_CODE);
            }
        });
        mMockTaskIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the mock path tags the request with its origin.
                sendBundle.putString("from", "ChooseTaskActivity");
                sendBundle.putParcelable("groupBean", mNewGroupBean);
                pullInActivity(EditMockTaskActivity.class,QUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child leaves this screen open, so another type can still be chosen.
        if(RESULT_OK == resultCode && QUEST_CODE == requestCode) {
            Intent intent = new Intent();
            intent.putExtra("isSelectGroup","0");
            setResult(RESULT_OK,intent);
            pullOutActivity();
        }
    }
}
