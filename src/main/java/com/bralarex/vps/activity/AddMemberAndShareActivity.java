/*
 * Finds a user by the typed email or phone and adds that user to a group, handing the found user
 * back to the caller. onCreate reads the group from the incoming bundle and opens the keyboard.
 * The keyboard's search action calls searchEmail, whose reply fills the result row, records email
 * and mChooseAdminBean, and shows the row. Tapping the row calls addMember with mGroupBean and the
 * stored email, so an add depends on an earlier successful search; a later search replaces both
 * values.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.RippleView;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加管理员
 */
public class AddMemberAndShareActivity extends BaseActivity {
    @Bind(R.id.head_name)
    TextView mHeadName;
    @Bind(R.id.add_user)
    TextView mAddUser;
    /**
     * Account key sent with the add request: the found user's email, or their phone when the email
     * is empty. It stays empty until a search succeeds.
     */
    private String email = "";
    @Bind(R.id.head_iv)
    CircleImageView mHeadImg;
    @Bind(R.id.search_et)
    EditText searchText;
    @Bind(R.id.left_back_rv)
    RippleView rvBack;
    @Bind(R.id.rl_search_results)
    RelativeLayout mSearchResult;

    /**
     * User from the latest successful search, put into the result intent under "memberBean" once
     * the add succeeds.
     */
    private ChooseAdminBean mChooseAdminBean;
    /**
     * Group received under "newGroupBean"; only its groupId is sent when adding.
     */
    private NewGroupBean mGroupBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_group_addmembe_sharer);
        intitData();
        initAction();
    }

    private void intitData() {
        // The caller must pass the group under this key, because addMember reads its groupId.
        mGroupBean = receiveBundle.getParcelable("newGroupBean");
        Utils.showSoftInput(searchText, this);
    }

    private void initAction() {
        rvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning true consumes it, while
                // any other action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideKeyboard(AddMemberAndShareActivity.this);
                    searchEmail();
                    return true;
                }
                return false;
            }
        });
        mSearchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The chosen member is returned to the caller with RESULT_OK once the server
                // accepts the add request.
                addMember(mGroupBean, email);
            }
        });

    }

    /**
     * 添加管理员
     */
    private void addMember(final NewGroupBean bean, final String emails) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", emails);
        params.put("groupId", bean.getGroupId());
        HttpUtil.post(this, null, Constant.GET_GROUP_ADD_MEMBER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object obj) {
                // A code of 0 means the server refused: its message is shown and the screen stays
                // open. Any other code shows the message, returns the searched user with RESULT_OK
                // and closes the screen.
                if (code == 0) {
                    alert(msg);
                } else {
                    alert(msg);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("memberBean", mChooseAdminBean);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    pullOutActivity();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorNo, String strMsg) {

            }
        });
    }

    /**
     * 搜索邮箱用户
     */
    private void searchEmail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", "" + searchText.getText().toString().trim().replace("&", "＆"));
        HttpUtil.post(this, null, Constant.GET_GROUP_SEARCH_EMAIL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object obj) {
                // Code 0 means there was no match or an error. Only the message is shown, and any
                // earlier result row and email are left as they were.
                if (code == 0) {
                    alert(msg);
                } else {
                    mChooseAdminBean = (ChooseAdminBean) obj;
                    // A user without an email is keyed by phone, so email then holds the phone
                    // number for addMember.
                    if (TextUtils.isEmpty(mChooseAdminBean.getEmail())) {
                        email = mChooseAdminBean.getPhone();
                        mHeadName.setText(mChooseAdminBean.getPhone());
                    } else {
                        email = mChooseAdminBean.getEmail();
                        mHeadName.setText(mChooseAdminBean.getNickname());
                    }
                    mHeadName.setText(mChooseAdminBean.getNickname());
                    // The head image loads from the user's portrait URL, and a default face built
                    // from the nickname is passed along with it.
                    Utils.setHead(AddMemberAndShareActivity.this, mHeadImg, mChooseAdminBean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1, mChooseAdminBean.getNickname()));
                    mSearchResult.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorNo, String strMsg) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, pullOutActivity also runs, as it does for the back
        // button and after a successful add.
        super.onBackPressed();
        pullOutActivity();
    }
}
